package com.obbevio.utils;

import com.obbevio.model.Bank;
import com.obbevio.model.Card;
import com.obbevio.model.CardBookmark;
import com.obbevio.model.CardBrand;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Utility methods for Collections
 */
public class CollectionUtils {

    /**
     * Converts a list of longs into a list of Strings.
     *
     * @param values the values to convert
     * @return the freshly created list of converted values
     */
    public static List<String> convertIntoStringList(List<Long> values) {
        // A null element becomes the string "null". A null list throws.
        List<String> ret = new ArrayList<>(values.size());
        for (Long val : values) {
            ret.add(String.valueOf(val));
        }
        return ret;
    }

    /**
     * Analise the selected list of CardBrands to extract the individual cards and bank ids that the user has bookmarked.
     *
     * @param bookmarkedCardBrands the collection of the user bookmarked cards
     * @return a list of card bookmarks referencing the individual unique bank (might be null)
     * and card ids that the user has bookmarked
     */
    public static List<CardBookmark> extractCardBookmarks(List<CardBrand> bookmarkedCardBrands) {
        // Returns an empty list, never null, when the input is null.
        List<CardBookmark> cardBookmarks = new LinkedList<>();
        if (bookmarkedCardBrands != null) {
            // One builder is reused for every bookmark. Each entry sets both cardId and bankId, so
            // nothing carries over from the previous build.
            CardBookmark.Builder bookmarkBuilder = new CardBookmark.Builder();
            for (CardBrand cardBrand : bookmarkedCardBrands) {
                List<Bank> banks = cardBrand.getBanks();
                // Brands with banks take bookmarks from each bank's cards. The brand's own card
                // list is read only when the bank list is null or empty.
                if (banks != null && !banks.isEmpty()) {
                    // Accumulate the bookmarked cards per bank
                    for (Bank bank : banks) {
                        for (Card card : bank.getCards()) {
                            if (card.isBookmarked()) {
                                cardBookmarks.add(bookmarkBuilder
                                        .cardId(Long.valueOf(card.getId()))
                                        .bankId(Long.valueOf(bank.getId())).build());
                            }
                        }
                    }
                } else {
                    // Card brand has no banks
                    for (Card card : cardBrand.getCards()) {
                        if (card.isBookmarked()) {
                            cardBookmarks.add(bookmarkBuilder
                                    .cardId(Long.valueOf(card.getId()))
                                    .bankId(null).build());
                        }
                    }
                }
            }
        }
        return cardBookmarks;
    }
}
