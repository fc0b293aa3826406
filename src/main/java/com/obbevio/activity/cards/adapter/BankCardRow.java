/*
 * Card row nested under a bank; it differs from CardRow only in returning the BANK_CARD view type,
 * which selects the third-level layout.
 */
package com.obbevio.activity.cards.adapter;

import com.obbevio.model.Card;
import com.oissela.software.multilevelexpindlistview.MultiLevelExpIndListAdapter;

public class BankCardRow extends CardRow implements MultiLevelExpIndListAdapter.ExpIndData {

    public BankCardRow(Card card) {
        super(card);
    }

    @Override
    public int getViewType(int groupPosition) {
        // The enum ordinal is used as the RecyclerView view type and is mapped back with
        // ViewType.values().
        int retValue = CardsAdapter.ViewType.BANK_CARD.ordinal();
        return retValue;
    }
}
