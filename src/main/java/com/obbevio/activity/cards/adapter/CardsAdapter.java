/*
 * Multi-level expandable RecyclerView adapter for card groups. setCards flattens CardGroup data
 * into header, brand, bank and card rows, then collapses everything. Each row's view type is a
 * ViewType ordinal; onCreateViewHolder and onBindViewHolder map that ordinal back to a layout and
 * a holder. Clicks on card rows or their checkboxes write the bookmark into the Card, rebind every
 * row, and notify the optional listener; clicks on other rows toggle expansion. getSelectedCards
 * reads brand check state from the rows currently in the list.
 */
package com.obbevio.activity.cards.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbevio.R;
import com.obbevio.fragment.cards.OnBookmarksChangedListener;
import com.obbevio.model.Bank;
import com.obbevio.model.Card;
import com.obbevio.model.CardBrand;
import com.obbevio.model.CardGroup;
import com.oissela.software.multilevelexpindlistview.MultiLevelExpIndListAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * Expansion state and the flat item list live in the library superclass; this class only builds
 * rows and binds views.
 */
public class CardsAdapter extends MultiLevelExpIndListAdapter {
    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * Optional; may remain null, and each notification is guarded.
     */
    private OnBookmarksChangedListener mListener;

    public CardsAdapter(final Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int viewTypeOrdinal) {
        RecyclerView.ViewHolder retValue;
        // Ordinals come from the row classes. An out-of-range value throws
        // ArrayIndexOutOfBoundsException here, before the switch, so the default branch is reached
        // only if a constant is added without a case.
        ViewType viewType = ViewType.values()[viewTypeOrdinal];

        switch (viewType) {
            case HEADER:
                View inflate = mInflater.inflate(R.layout.item_cards_header, viewGroup, false);
                retValue = new HeaderViewHolder(inflate);
                break;

            case CARD_BRAND:
                inflate = mInflater.inflate(R.layout.item_cards_top_level, viewGroup, false);
                retValue = new CardBrandViewHolder(inflate);
                break;

            case BANK:
                inflate = mInflater.inflate(R.layout.item_cards_second_level, viewGroup, false);
                retValue = new BankViewHolder(inflate);
                break;

            case CARD:
                // CARD and BANK_CARD share CardViewHolder, so both layouts must provide R.id.label
                // and R.id.check.
                inflate = mInflater.inflate(R.layout.item_cards_second_level_checkable, viewGroup, false);
                retValue = new CardViewHolder(inflate);
                break;

            case BANK_CARD:
                inflate = mInflater.inflate(R.layout.item_cards_third_level, viewGroup, false);
                retValue = new CardViewHolder(inflate);
                break;

            default:
                throw new IllegalArgumentException("Unknown ViewType received");
        }

        return retValue;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        final ExpIndData expIndData = getItemAt(position);
        // A resource flag; when true, each label gets its id appended, e.g. name "Visa" with id 7
        // becomes "Visa (7)".
        boolean displayIds = mContext.getResources().getBoolean(R.bool.show_ids);
        int viewTypeOrdinal = getItemViewType(position);

        final ViewType viewType = ViewType.values()[viewTypeOrdinal];
        switch (viewType) {
            case HEADER:
                HeaderViewHolder holder = (HeaderViewHolder) viewHolder;
                HeaderRow row = (HeaderRow) expIndData;
                // Header titles may carry HTML markup, so they are rendered through Html.fromHtml.
                holder.label.setText(Html.fromHtml(row.getTitle()));
                break;

            case CARD_BRAND:
                CardBrandViewHolder cardBrandViewHolder = (CardBrandViewHolder) viewHolder;
                CardBrand cardBrand = ((CardBrandRow) expIndData).getCardBrand();

                // Brand names go through Html.fromHtml like headers, while bank and card names are
                // used as plain text.
                StringBuilder name = new StringBuilder(Html.fromHtml(cardBrand.getName()));

                if (displayIds) {
                    name.append(" (").append(cardBrand.getId()).append(")");
                }

                cardBrandViewHolder.label.setText(name.toString());
                // The brand check mark comes from the model's shouldDisplayChecked; INVISIBLE
                // keeps the row's layout width stable.
                cardBrandViewHolder.checkMark.setVisibility(cardBrand.shouldDisplayChecked() ? View.VISIBLE : View.INVISIBLE);
                // Collapsed rows, whose isGroup is true, show the right arrow; expanded rows show
                // the down arrow.
                cardBrandViewHolder.chevron.setImageResource(expIndData.isGroup() ? R.drawable.rightarrow : R.drawable.rightarrow_down);
                break;

            case BANK:
                BankViewHolder bankViewHolder = (BankViewHolder) viewHolder;
                Bank bank = ((BankRow) expIndData).getBank();

                StringBuilder bankName = new StringBuilder(bank.getName());

                if (displayIds) {
                    bankName.append(" (").append(bank.getId()).append(")");
                }

                bankViewHolder.label.setText(bankName.toString());
                bankViewHolder.checkMark.setVisibility(bank.shouldDisplayChecked() ? View.VISIBLE : View.INVISIBLE);
                // Same chevron rule as for brands; BankRow.isGroup is false for a bank without
                // cards, so such a bank shows the down arrow.
                bankViewHolder.chevron.setImageResource(expIndData.isGroup() ? R.drawable.rightarrow : R.drawable.rightarrow_down);
                break;

            case CARD:
            case BANK_CARD:
                final CardViewHolder cardViewHolder = (CardViewHolder) viewHolder;
                // BankCardRow extends CardRow, so this cast covers both view types.
                final Card card = ((CardRow) expIndData).getCard();

                StringBuilder cardName = new StringBuilder(card.getName());

                if (displayIds) {
                    cardName.append(" (").append(card.getId()).append(")");
                }

                cardViewHolder.label.setText(cardName

                        .toString());
                // The checkbox reflects the model each time the row is bound, because a recycled
                // holder may still show another card's state.
                cardViewHolder.checkBox.setChecked(card.isBookmarked());
                // The listener is replaced on every bind so that it captures this bind's card, not
                // one from an earlier use of the holder.
                cardViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // By the time onClick runs, the CheckBox has already toggled itself, so
                        // its isChecked value is the new bookmark state.
                        card.setIsBookmarked(cardViewHolder.checkBox.isChecked());
                        // Rebinding every row refreshes the brand and bank check marks, which are
                        // read from the model.
                        notifyDataSetChanged();

                        if (mListener != null) {
                            mListener.onBookmarkChanged();
                        }
                    }
                });

                break;

            default:
                throw new IllegalArgumentException("Unknown ViewType received");
        }

        // Tapping a card row toggles its bookmark; tapping any other row toggles its expansion. The
        // position is the one from this bind, and each change here calls notifyDataSetChanged,
        // which rebinds.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // viewType and expIndData are captured from this bind; a rebind replaces the
                // listener.
                if (viewType == ViewType.CARD || viewType == ViewType.BANK_CARD) {
                    CardRow cardRow = (CardRow) expIndData;
                    // A row click flips the stored bookmark directly, because the row's own click
                    // does not toggle the checkbox.
                    cardRow.getCard().setIsBookmarked(!cardRow.getCard().isBookmarked());
                    notifyDataSetChanged();

                    if (mListener != null) {
                        mListener.onBookmarkChanged();
                    }
                } else {
                    toggleGroup(position);
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // The position is passed on, but none of the row classes uses it.
        return getItemAt(position).getViewType(position);
    }

    public void setCards(List<CardGroup> cardGroupList) {
        // The old rows are dropped before anything is built, so a null or empty list leaves the
        // adapter empty.
        clear();

        if (cardGroupList == null || cardGroupList.isEmpty()) {
            notifyDataSetChanged();
            return;
        }

        // Rows go into data in display order, and each child is also attached to its parent. For
        // example, one group whose brand has two banks with one card each gives: header, brand,
        // bank A, card A1, bank B, card B1.
        List<MultiLevelExpIndListAdapter.ExpIndData> data = new LinkedList<>();
        for (CardGroup group : cardGroupList) {
            // Create the group header
            HeaderRow itemForGroup = new HeaderRow(group.getName());
            // A header is added even when the group has no brands.
            data.add(itemForGroup);

            // Now add all items to the group header
            List<CardBrand> cardBrands = group.getCardBrands();
            if (cardBrands == null || cardBrands.isEmpty()) {
                continue;
            }

            // We are already at the group level, so we will now display all of the subitems
            for (CardBrand cardBrand : cardBrands) {
                CardBrandRow brandRow = new CardBrandRow(cardBrand);
                data.add(brandRow);

                List<Bank> banks = cardBrand.getBanks();
                List<Card> cards = cardBrand.getCards();

                // A non-empty bank list takes precedence, and the brand's own cards are then not
                // shown.
                if (banks != null && !banks.isEmpty()) {
                    for (Bank bank : banks) {
                        BankRow bankRow = new BankRow(bank);
                        brandRow.add(bankRow);
                        data.add(bankRow);

                        List<Card> bankCards = bank.getCards();
                        // Each bank must have a non-null card list, or this loop throws a
                        // NullPointerException.
                        for (Card bankCard : bankCards) {
                            BankCardRow bankCardRow = new BankCardRow(bankCard);
                            bankRow.add(bankCardRow);
                            data.add(bankCardRow);
                        }
                    }
                } else if (cards != null && !cards.isEmpty()) {
                    for (Card card : cards) {
                        CardRow cardRow = new CardRow(card);
                        brandRow.add(cardRow);
                        data.add(cardRow);
                    }
                }
            }
        }

        // Every row starts out visible; collapseAll then hides the nested ones.
        addAll(data);
        notifyDataSetChanged();

        collapseAll();
    }

    /**
     * Collapses every expandable row, deepest first, through the super methods, so there is one
     * notifyDataSetChanged at the end instead of one per call.
     */
    private void collapseAll() {
        // getItemCount is read on each pass because collapsing removes rows and the list shrinks
        // while the loop runs.
        for (int position = 0; position < getItemCount(); position++) {
            ExpIndData expIndData = getItemAt(position);

            List<? extends ExpIndData> children = expIndData.getChildren();
            if (children != null && !children.isEmpty()) {
                // Trace: a brand at 1 with bank A at 2 (card at 3) and bank B at 4 (card at 5).
                // Collapsing 2 hides card A1, which moves bank B to 3; collapsing 3 hides card B1.
                // The brand's children now sit at consecutive positions, 1 + childIndex.
                for (int childIndex = 1; childIndex <= children.size(); childIndex++) {
                    super.collapseGroup(position + childIndex);
                }
            }
            // The row itself is collapsed last, which hides the children that were just collapsed.
            super.collapseGroup(position);
        }

        notifyDataSetChanged();
    }

    /**
     * Only the rows currently in the list are scanned, so after a filter this returns only the
     * brands that survived it; brand rows have no parent and so are never hidden by collapsing.
     */
    public List<CardBrand> getSelectedCards() {
        List<CardBrand> retValue = new LinkedList<>();
        int count = getItemCount();
        for (int position = 0; position < count; position++) {
            ViewType viewType = ViewType.values()[getItemViewType(position)];

            if (viewType == ViewType.CARD_BRAND) {
                CardBrandRow row = (CardBrandRow) getItemAt(position);
                CardBrand cardBrand = row.getCardBrand();

                if (cardBrand.shouldDisplayChecked()) {
                    retValue.add(cardBrand);
                }
            }
        }

        return retValue;
    }

    public void setOnBookmarksChangedListener(final OnBookmarksChangedListener listener) {
        mListener = listener;
    }

    @Override
    public void expandGroup(int groupPosition) {
        super.expandGroup(groupPosition);
        notifyDataSetChanged();
    }

    @Override
    public void collapseGroup(int groupPosition) {
        super.collapseGroup(groupPosition);
        notifyDataSetChanged();
    }

    /**
     * Only the ordinals cross the adapter boundary, so rows and the adapter stay consistent as
     * long as both use this enum.
     */
    public enum ViewType {
        HEADER,
        CARD_BRAND,
        CARD,
        BANK_CARD,
        BANK,
    }

    private static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private final TextView label;

        public HeaderViewHolder(final View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.label);
        }
    }

    private static class CardBrandViewHolder extends RecyclerView.ViewHolder {
        private final TextView label;
        private final ImageView checkMark;
        private final ImageView chevron;

        public CardBrandViewHolder(final View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.label);
            checkMark = (ImageView) itemView.findViewById(R.id.checkMark);
            chevron = (ImageView) itemView.findViewById(R.id.chevron);
        }
    }

    private static class BankViewHolder extends RecyclerView.ViewHolder {
        private final TextView label;
        private final ImageView checkMark;
        private final ImageView chevron;

        public BankViewHolder(final View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.label);
            checkMark = (ImageView) itemView.findViewById(R.id.checkMark);
            chevron = (ImageView) itemView.findViewById(R.id.chevron);
        }
    }

    private static class CardViewHolder extends RecyclerView.ViewHolder {
        private final TextView label;
        private final CheckBox checkBox;

        public CardViewHolder(final View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.label);
            checkBox = (CheckBox) itemView.findViewById(R.id.check);
        }
    }
}
