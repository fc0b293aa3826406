/*
 * Top-level tree node for a card brand: it holds the brand, and its children are either bank rows
 * or card rows, depending on how CardsAdapter.setCards built it. Its view type is CARD_BRAND.
 */
package com.obbevio.activity.cards.adapter;

import com.obbevio.model.CardBrand;
import com.oissela.software.multilevelexpindlistview.MultiLevelExpIndListAdapter;

public class CardBrandRow extends AbstractRow implements MultiLevelExpIndListAdapter.ExpIndData {
    private final CardBrand mCardBrand;
    private boolean isGroup;

    public CardBrandRow(CardBrand cardBrand) {
        mCardBrand = cardBrand;
    }

    @Override
    public boolean isGroup() {
        // An empty brand never reports as a group, so the adapter has nothing to collapse or
        // expand for it.
        return getChildren().isEmpty() ? false : isGroup;
    }

    @Override
    public void setIsGroup(boolean isGroup) {
        this.isGroup = isGroup;
    }

    @Override
    public void setGroupSize(int groupSize) {

    }

    @Override
    public int getViewType(int groupPosition) {
        int retValue = CardsAdapter.ViewType.CARD_BRAND.ordinal();
        return retValue;
    }

    public CardBrand getCardBrand() {
        return mCardBrand;
    }
}
