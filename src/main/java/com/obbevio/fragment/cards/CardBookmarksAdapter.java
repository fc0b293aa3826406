/*
 * Feeds a list of card bookmarks to a list view. setData stores the list and asks the view to
 * redraw. getView then inflates a row or reuses one, loads the brand logo with Picasso, and fills
 * in a styled brand-and-bank name plus the card name. In checkable mode each row also shows a
 * checked or unchecked box, depending on whether its bookmark is in the list passed to
 * setCheckedCards. The settings service is injected at the end of the constructor.
 */
package com.obbevio.fragment.cards;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbevio.ObbeVioApplication;
import com.obbevio.R;
import com.obbevio.model.Bank;
import com.obbevio.model.Card;
import com.obbevio.model.CardBookmark;
import com.obbevio.model.CardBrand;
import com.obbevio.service.interfaces.SettingsService;
import com.obbevio.utils.DiscountUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

import javax.inject.Inject;

public class CardBookmarksAdapter extends BaseAdapter {

  @Inject
  SettingsService mSettingsService;
  private final Context context;
  private final LayoutInflater inflater;
  /**
   * Fixed at construction, so every recycled row was inflated from the same layout and has a check
   * tag whenever one is read.
   */
  private final boolean isCheckable;
  /**
   * Held by reference: setData stores the caller's list and getBookmarks hands back that same
   * list.
   */
  private List<CardBookmark> bookmarks;
  /**
   * Membership is tested with contains, so a row counts as checked when an equal CardBookmark is
   * in this list.
   */
  private List<CardBookmark> checkedCards;

  /**
   * Default constructor
   *
   * @param context The activity context
   * @param isCheckable If true, a check mark will show next to each card
   */
  public CardBookmarksAdapter(final Context context, final boolean isCheckable) {
    this.context = context;
    this.isCheckable = isCheckable;
    inflater = LayoutInflater.from(context);
    // Fills mSettingsService; the field stays null until this line runs.
    ObbeVioApplication.getAppComponent().inject(this);
  }

  @Override
  public int getCount() {
    // A list that has not been set yet counts as zero rows.
    return (bookmarks != null ? bookmarks.size() : 0);
  }

  @Override
  public CardBookmark getItem(final int position) {
    // Out-of-range positions give null instead of throwing; with three bookmarks, position 3
    // returns null.
    return (getCount() > 0 && position >= 0 && position < getCount()) ? bookmarks.get(position) : null;
  }

  @Override
  public long getItemId(final int position) {
    // All rows report id 0, which matches hasStableIds returning false.
    return 0;
  }

  @Override
  public boolean hasStableIds() {
    return false;
  }

  @Override
  public View getView(final int position, View view, final ViewGroup parent) {
    ImageView cardLogo;
    TextView cardBrandTV;
    TextView cardTV;
    CardBrand cardBrand;
    Card card;
    // Only a freshly inflated row gets its children cached as tags keyed by their own ids, so
    // recycled rows skip the findViewById lookups.
    if (view == null) {
      view = inflater.inflate((isCheckable ? R.layout.item_card_bookmark_checkable : R.layout.item_card_bookmark),
          parent, false);
      view.setTag(R.id.card_logo, view.findViewById(R.id.card_logo));
      view.setTag(R.id.card_name, view.findViewById(R.id.card_name));
      view.setTag(R.id.subcard_name, view.findViewById(R.id.subcard_name));
      if (isCheckable) {
        view.setTag(R.id.check, view.findViewById(R.id.check));
      }
    }

    cardLogo = (ImageView) view.getTag(R.id.card_logo);
    cardBrandTV = (TextView) view.getTag(R.id.card_name);
    cardTV = (TextView) view.getTag(R.id.subcard_name);
    CardBookmark cardBookmark = getItem(position);
    cardBrand = cardBookmark.getCardBrand();
    card = cardBookmark.getCard();

    // If the adapter is checkable, we show the state of the checkbox correctly
    if (isCheckable) {
      // The box is set in both branches because a recycled row still shows whatever state it was
      // last given.
      if (checkedCards != null && checkedCards.contains(cardBookmark)) {
        ((ImageView) view.getTag(R.id.check)).setImageResource(R.drawable.ic_checked_cb);
      } else {
        ((ImageView) view.getTag(R.id.check)).setImageResource(R.drawable.ic_unchecked_cb);
      }
    }

    String cardImageUrl = cardBrand.getImageUrl();
    cardImageUrl = DiscountUtils.resizeImageForView(cardImageUrl, cardLogo);

    // The placeholder shows while the logo loads and when loading fails; loading into a reused
    // ImageView replaces any earlier request for it.
    Picasso.with(context)
          .load(cardImageUrl)
          .placeholder(R.drawable.ic_image_placeholder)
          .error(R.drawable.ic_image_placeholder)
          .into(cardLogo);

    cardBrandTV.setText(buildCardName(cardBookmark));
    cardTV.setText(card.getName());

    return view;
  }

  /**
   * Triggers a redraw so the rows reflect the new list.
   */
  public void setData(final List<CardBookmark> bookmarks) {
    this.bookmarks = bookmarks;
    notifyDataSetChanged();
  }

  public List<CardBookmark> getBookmarks() {
    return this.bookmarks;
  }

  /**
   * Builds the brand name with the bank name appended. A 4-character brand plus bank "North" gives
   * "Gold North": characters 0–4 are black and bold, and 4–10 (the space and the bank) take the
   * card_bank colour. With no bank, the third span covers the empty range 4–4.
   */
  private Spannable buildCardName(final CardBookmark cardBookmark) {
    CardBrand cardBrand = cardBookmark.getCardBrand();
    Bank bank = cardBookmark.getBank();

    SpannableStringBuilder spannableSB = new SpannableStringBuilder();
    String cardName = cardBrand.getName();

    spannableSB.append(cardName);
    if (bank != null) {
      spannableSB.append(" ").append(bank.getName());
    }

    // Format the spans for the name and the bank of the card
    int cardNameLength = cardName.length();
    spannableSB.setSpan(new ForegroundColorSpan(Color.BLACK), 0, cardNameLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    spannableSB.setSpan(new StyleSpan(Typeface.BOLD), 0, cardNameLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    spannableSB.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.card_bank)), cardNameLength,
        spannableSB.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    return spannableSB;
  }

  /**
   * Only stores the list and does not redraw; rows pick up the change the next time they are
   * drawn.
   */
  public void setCheckedCards(final List<CardBookmark> checkedCards) {
    this.checkedCards = checkedCards;
  }
}
