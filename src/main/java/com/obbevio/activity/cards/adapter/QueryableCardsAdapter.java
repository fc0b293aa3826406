/*
 * Search front end for CardsAdapter. It keeps the last unfiltered list from setData, and setQuery
 * pushes a narrowed copy of that list into the wrapped adapter. The copies hold the same Card
 * objects, so bookmarks set while filtered change the stored data; getSelectedCards reads that
 * stored data, not the filtered view.
 */
package com.obbevio.activity.cards.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.obbevio.model.Bank;
import com.obbevio.model.Card;
import com.obbevio.model.CardBrand;
import com.obbevio.model.CardGroup;
import com.obbevio.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class QueryableCardsAdapter {
    private final CardsAdapter mCardsAdapter;
    private List<CardGroup> mData;

    public QueryableCardsAdapter(Context context) {
        mCardsAdapter = new CardsAdapter(context);
    }

    public CardsAdapter getCardsAdapter() {
        return mCardsAdapter;
    }

    public void setData(List<CardGroup> data) {
        mCardsAdapter.setCards(data);
        // Kept unfiltered so that each query starts again from the full data rather than from the
        // previous result.
        mData = data;
    }

    public void setQuery(String query) {
        // If setQuery runs before setData, filter returns null and the adapter is cleared.
        List<CardGroup> filtered = filter(mData, query);
        mCardsAdapter.setCards(filtered);
    }

    private List<CardGroup> filter(List<CardGroup> data, String query) {
        // An empty query returns the original list unchanged, which restores the full view.
        if (data == null || data.isEmpty() || TextUtils.isEmpty(query)) {
            return data;
        }

        // The query is normalised the same way as the names it is compared against.
        query = Utils.cleanString(query.toLowerCase().trim());
        List<CardGroup> retValue = new ArrayList<>();

        for (CardGroup group : data) {
            // A group without brands leaves the data unfiltered
            if (group.getCardBrands() == null) {
                return data;
            }

            // A match at any level keeps that item's whole subtree; only when it does not match
            // are its children searched and a narrowed copy built.
            if (compareStrings(group.getName(), query)) {
                retValue.add(group);
                continue;
            }

            List<CardBrand> cardBrands = new ArrayList<>();
            for (CardBrand cardBrand : group.getCardBrands()) {
                if (compareStrings(cardBrand.getName(), query)) {
                    cardBrands.add(cardBrand);
                    continue;
                }

                // Same reading as CardsAdapter.setCards: an empty bank list means the brand's own
                // cards are shown, so they are the ones searched.
                if (cardBrand.getBanks() != null && !cardBrand.getBanks().isEmpty()) {
                    List<Bank> banks = new ArrayList<>();
                    for (Bank bank : cardBrand.getBanks()) {
                        if (compareStrings(bank.getName(), query)) {
                            banks.add(bank);
                            continue;
                        }

                        if (bank.getCards() != null) {
                            List<Card> cards = new ArrayList<>();
                            for (Card card : bank.getCards()) {
                                if (compareStrings(card.getName(), query)) {
                                    cards.add(card);
                                }
                            }

                            if (!cards.isEmpty()) {
                                // A bank that matched only through its cards is copied with just
                                // the matching cards, e.g. query "gold" keeps "Gold" but drops
                                // "Classic".
                                banks.add(copyBank(bank, cards));
                            }
                        }
                    }

                    if (!banks.isEmpty()) {
                        // Brands found through banks get null cards, and brands found through
                        // their own cards get null banks, so setCards takes the matching path.
                        cardBrands.add(copyCardBrand(cardBrand, banks, null));
                    }

                } else if (cardBrand.getCards() != null) {
                    List<Card> cards = new ArrayList<>();
                    for (Card card : cardBrand.getCards()) {
                        if (compareStrings(card.getName(), query)) {
                            cards.add(card);
                        }
                    }

                    if (!cards.isEmpty()) {
                        cardBrands.add(copyCardBrand(cardBrand, null, cards));
                    }
                }
            }

            if (!cardBrands.isEmpty()) {
                retValue.add(copyCardGroup(group, cardBrands));
            }
        }

        return retValue;
    }

    public boolean compareStrings(final String string, final String query) {
        // A null or empty name never matches; otherwise this is a lowercase substring test, e.g.
        // "Visa Gold" contains "gold".
        return !TextUtils.isEmpty(string) && Utils.cleanString(string.toLowerCase()).contains(query.toLowerCase());
    }

    /**
     * A new Bank with the same name, id and image but only the given cards, so the original bank
     * keeps its full list.
     */
    private Bank copyBank(final Bank bank, final List<Card> cards) {
        Bank retValue = new Bank.Builder()
                .name(bank.getName())
                .id(bank.getId())
                .cards(cards)
                .imageUrl(bank.getImageUrl())
                .build();

        return retValue;
    }

    public List<CardBrand> getSelectedCards() {
        List<CardBrand> retValue = new ArrayList<>();

        if (mData != null) {
            for (CardGroup group : mData) {
                // Unlike filter, this requires every stored group to have a non-null brand list.
                for (CardBrand cardBrand : group.getCardBrands()) {
                    if (cardBrand.shouldDisplayChecked()) {
                        retValue.add(cardBrand);
                    }
                }
            }
        }

        return retValue;
    }

    private CardBrand copyCardBrand(final CardBrand cardBrand, final List<Bank> banks, final List<Card> cards) {
        CardBrand retValue = new CardBrand.Builder()
                .imageUrl(cardBrand.getImageUrl())
                .banks(banks)
                .cards(cards)
                .id(cardBrand.getId())
                .name(cardBrand.getName())
                .build();

        return retValue;
    }

    /**
     * A new group with the same name but only the filtered brands.
     */
    private CardGroup copyCardGroup(final CardGroup group, final List<CardBrand> cardBrands) {
        CardGroup retValue = new CardGroup(group.getName(), cardBrands);
        return retValue;
    }
}
