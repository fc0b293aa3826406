package com.obbevio.service;

import android.util.Log;

import com.couchbase.lite.CouchbaseLiteException;
import com.couchbase.lite.Database;
import com.couchbase.lite.Query;
import com.couchbase.lite.QueryEnumerator;
import com.google.gson.Gson;
import com.obbevio.ObbeVioApplication;
import com.obbevio.database.DatabaseViewHelperImpl;
import com.obbevio.database.cards.CardDao;
import com.obbevio.database.user.UserDao;
import com.obbevio.model.Bank;
import com.obbevio.model.Card;
import com.obbevio.model.CardBookmark;
import com.obbevio.model.CardBrand;
import com.obbevio.model.CardGroup;
import com.obbevio.service.interfaces.CardService;
import com.obbevio.service.interfaces.SettingsService;
import com.obbevio.utils.CollectionUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The user's bookmarks hold only card and bank ids. They are completed with their brand, bank and
 * card from the bookmarked-cards view, which indexes every card of the stored grouped cards.
 */
public class CardServiceImpl implements CardService {

    private final UserDao mUserDao;
    private final CardDao mCardDao;
    private final Gson mGson;
    private final Database mDatabase;
    private final SettingsService mSettingsService;

    public CardServiceImpl(UserDao userDao, CardDao cardDao, Gson gson, Database database,
                           SettingsService settingsService) {
        mUserDao = userDao;
        mCardDao = cardDao;
        mGson = gson;
        mDatabase = database;
        mSettingsService = settingsService;
    }

    /**
     * In the order the user's bookmarks are stored. A bookmark whose card is no longer in the
     * grouped cards is left out. Never null.
     */
    @Override
    public List<CardBookmark> getCardBookmarks() {
        List<CardBookmark> cardBookmarks = new LinkedList<>();
        List<CardBookmark> preferredCards = mUserDao.getPreferredCards();
        if (preferredCards != null && !preferredCards.isEmpty()) {
            Map<String, CardBookmark> allCardBookmarks = getAllCardBookmarks();
            for (CardBookmark preferredCard : preferredCards) {
                CardBookmark cardBookmark = allCardBookmarks.get(preferredCard.getId());
                if (cardBookmark != null) {
                    cardBookmarks.add(cardBookmark);
                }
            }
        }
        return cardBookmarks;
    }

    @Override
    public List<CardBookmark> extractCardBookmarks(List<CardBrand> cardbrands) {
        return CollectionUtils.extractCardBookmarks(cardbrands);
    }

    /**
     * Every card gets its bookmark flag set, true when the user holds it, so no flag is left null.
     */
    @Override
    public List<CardGroup> getGroupedCards() {
        List<CardGroup> cardGroups = mCardDao.getGroupedCards();
        List<CardBookmark> preferredCards = mUserDao.getPreferredCards();
        if (cardGroups != null) {
            for (CardGroup cardGroup : cardGroups) {
                for (CardBrand cardBrand : cardGroup.getCardBrands()) {
                    List<Bank> banks = cardBrand.getBanks();
                    if (banks != null) {
                        for (Bank bank : banks) {
                            setBookmarkFlags(bank.getCards(), bank.getId(), preferredCards);
                        }
                    }
                    setBookmarkFlags(cardBrand.getCards(), 0L, preferredCards);
                }
            }
        }
        return cardGroups;
    }

    /**
     * The discount filter may only keep cards the user still holds, so the filter's cards that are
     * not among the new bookmarks are dropped.
     */
    @Override
    public void updatePreferredCards(List<CardBookmark> preferredCards) {
        List<CardBookmark> filterCards = mSettingsService.getPreferredCards();
        if (filterCards.retainAll(preferredCards)) {
            mSettingsService.setPreferredCards(filterCards);
        }
    }

    private void setBookmarkFlags(List<Card> cards, long bankId, List<CardBookmark> preferredCards) {
        if (cards != null) {
            for (Card card : cards) {
                CardBookmark cardBookmark = new CardBookmark.Builder()
                        .cardId(card.getId())
                        .bankId(bankId)
                        .build();
                card.setIsBookmarked(preferredCards != null && preferredCards.contains(cardBookmark));
            }
        }
    }

    /**
     * Every card of the grouped cards by its bookmark id ("cardId|bankId").
     */
    private Map<String, CardBookmark> getAllCardBookmarks() {
        Map<String, CardBookmark> cardBookmarks = new HashMap<>();
        Query query = mDatabase.getView(DatabaseViewHelperImpl.VIEW_BOOKMARKED_CARDS).createQuery();
        try {
            QueryEnumerator rows = query.run();
            while (rows.hasNext()) {
                CardBookmark cardBookmark = mGson.fromJson((String) rows.next().getValue(),
                        CardBookmark.class);
                cardBookmarks.put(cardBookmark.getId(), cardBookmark);
            }
        } catch (CouchbaseLiteException e) {
            Log.e(ObbeVioApplication.TAG, "Failed to query bookmarked cards", e);
        }
        return cardBookmarks;
    }
}
