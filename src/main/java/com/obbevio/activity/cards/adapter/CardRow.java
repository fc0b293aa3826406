/*
 * Leaf row for a card held directly by a brand, also extended by BankCardRow; it stores the card
 * and returns the CARD view type.
 */
package com.obbevio.activity.cards.adapter;

import com.obbevio.model.Card;
import com.oissela.software.multilevelexpindlistview.MultiLevelExpIndListAdapter;

public class CardRow extends AbstractRow implements MultiLevelExpIndListAdapter.ExpIndData {
    private final Card mCard;
    private boolean mGroup;

    public CardRow(Card card) {
        mCard = card;
    }

    @Override
    public boolean isGroup() {
        // Unlike the bank and brand rows, this returns the stored flag even when the row has no
        // children.
        return mGroup;
    }

    @Override
    public void setIsGroup(boolean isGroup) {
        mGroup = isGroup;
    }

    @Override
    public void setGroupSize(int groupSize) {

    }

    @Override
    public int getViewType(int groupPosition) {
        int retValue = CardsAdapter.ViewType.CARD.ordinal();
        return retValue;
    }

    public Card getCard() {
        return mCard;
    }
}
