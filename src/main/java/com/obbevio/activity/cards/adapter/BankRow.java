/*
 * Tree node for a bank under a card brand; its children are the bank's card rows, and its view
 * type is BANK.
 */
package com.obbevio.activity.cards.adapter;

import com.obbevio.model.Bank;
import com.oissela.software.multilevelexpindlistview.MultiLevelExpIndListAdapter;

public class BankRow extends AbstractRow implements MultiLevelExpIndListAdapter.ExpIndData {
    private final Bank mBank;
    private boolean isGroup;

    public BankRow(Bank bank) {
        mBank = bank;
    }

    @Override
    public boolean isGroup() {
        // A bank without child rows never reports itself as a group, whatever flag was last stored
        // by setIsGroup.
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
        int retValue = CardsAdapter.ViewType.BANK.ordinal();
        return retValue;
    }

    public Bank getBank() {
        return mBank;
    }
}
