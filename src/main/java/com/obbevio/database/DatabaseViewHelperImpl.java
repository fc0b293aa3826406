/*
 * Registers two Couchbase Lite map views over documents the DAOs write. One expands the
 * "grouped_cards" JSON list into one bookmark per card, keyed by card id and bank id. The other
 * flattens the "categories" JSON list into one entry per category and per subcategory, keyed by
 * their ids. createViews must run before either view is queried, and both map functions read the
 * type and json properties named in AbstractNoSQLDao and parse them with the injected Gson.
 */
package com.obbevio.database;

import android.text.TextUtils;
import android.util.Log;

import com.couchbase.lite.Database;
import com.couchbase.lite.Emitter;
import com.couchbase.lite.Mapper;
import com.couchbase.lite.View;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obbevio.ObbeVioApplication;
import com.obbevio.database.interfaces.DatabaseViewHelper;
import com.obbevio.model.Bank;
import com.obbevio.model.Card;
import com.obbevio.model.CardBookmark;
import com.obbevio.model.CardBrand;
import com.obbevio.model.CardGroup;
import com.obbevio.model.Category;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DatabaseViewHelperImpl implements DatabaseViewHelper {

    /**
     * View names that query code uses to look up these indexes.
     */
    public static final String VIEW_BOOKMARKED_CARDS = "view_bookmarked_cards";
    public static final String VIEW_CATEGORIES = "view_categories";

    // Map function versions passed to each view.
    private static final String VERSION_BOOKMARKED_CARDS = "1";
    /**
     * Raising a version after its map function changes makes the view discard its index and
     * rebuild it.
     */
    private static final String VERSION_CATEGORIES = "3";

    private final Database mDatabase;
    private final Gson mGson;

    public DatabaseViewHelperImpl(Gson gson, Database database) {
        mGson = gson;
        mDatabase = database;
    }

    @Override
    public void createViews() {
        Log.d(ObbeVioApplication.TAG, "Initializing views!");
        final View bookmarkedCardsView = mDatabase.getView(VIEW_BOOKMARKED_CARDS);
        // The map function runs once for each document being indexed, and emits nothing for
        // documents of other types.
        bookmarkedCardsView.setMap(new Mapper() {
            @Override
            public void map(Map<String, Object> document, Emitter emitter) {
                Log.d(ObbeVioApplication.TAG, "Creating bookmarked cards index");
                final Object type = document.get(AbstractNoSQLDao.PROPERTY_TYPE);
                if (type.equals("grouped_cards")) {
                    final String json = (String) document.get(AbstractNoSQLDao.PROPERTY_JSON);
                    if (!TextUtils.isEmpty(json)) {
                        Type listType = new TypeToken<List<CardGroup>>(){}.getType();
                        List<CardGroup> groupedCards = mGson.fromJson(json, listType);
                        // A single builder is reused for every bookmark, so every field, bank
                        // included, is set again on each pass.
                        CardBookmark.Builder cardBookmarkBuilder = new CardBookmark.Builder();
                        List<CardBookmark> cardBookmarks = new LinkedList<>();
                        for(CardGroup cardGroup : groupedCards) {
                            for(CardBrand cardBrand : cardGroup.getCardBrands()) {
                                List<Card> cards = cardBrand.getCards();
                                List<Bank> cardsByBanks = cardBrand.getBanks();
                                // When a brand has banks, only the cards under those banks are
                                // indexed and the brand's direct cards list is ignored.
                                if (cardsByBanks != null && !cardsByBanks.isEmpty()) {
                                    for(Bank bank : cardsByBanks) {
                                        for(Card card : bank.getCards()) {
                                            CardBookmark cardBookmark = cardBookmarkBuilder
                                                    .cardBrand(cardBrand)
                                                    .bank(bank)
                                                    .card(card)
                                                    .cardId(card.getId())
                                                    .bankId(bank.getId())
                                                    .build();
                                            cardBookmarks.add(cardBookmark);
                                        }
                                    }
                                } else if (cards != null && !cards.isEmpty()) {
                                    for(Card card : cards) {
                                        // bank(null) and bankId 0 clear what the reused builder
                                        // kept from an earlier bank-based bookmark.
                                        CardBookmark cardBookmark = cardBookmarkBuilder
                                                .cardBrand(cardBrand)
                                                .bank(null)
                                                .card(card)
                                                .cardId(card.getId())
                                                .bankId(0L)
                                                .build();
                                        cardBookmarks.add(cardBookmark);
                                    }
                                }
                            }
                        }

                        for(CardBookmark cardBookmark : cardBookmarks) {
                            Card card = cardBookmark.getCard();
                            Bank bank = cardBookmark.getBank();
                            // Card 42 under bank 7 gives the key [42, 7]; card 42 with no bank
                            // gives [42, 0], matching the bankId the builder set.
                            Long[] key = new Long[] { card.getId(), bank != null ? bank.getId() : 0L };
                            // The value is the bookmark serialized to JSON, so readers parse it
                            // back with Gson rather than loading the source document.
                            emitter.emit(key, mGson.toJson(cardBookmark));
                        }
                    }
                }
                Log.d(ObbeVioApplication.TAG, "Completed bookmarked cards index");
            }
        }, VERSION_BOOKMARKED_CARDS);

        final View categoriesView = mDatabase.getView(VIEW_CATEGORIES);
        categoriesView.setMap(new Mapper() {
            @Override
            public void map(Map<String, Object> document, Emitter emitter) {
                Log.d(ObbeVioApplication.TAG, "Creating categories index");
                final Object type = document.get(AbstractNoSQLDao.PROPERTY_TYPE);
                if (type.equals("categories")) {
                    final String json = (String) document.get(AbstractNoSQLDao.PROPERTY_JSON);
                    if (!TextUtils.isEmpty(json)) {
                        // Keys are Long arrays, which compare by identity, so each put adds its
                        // own entry even when an id repeats.
                        Map<Object, Object> items = new HashMap<>();
                        Type listType = new TypeToken<List<Category>>(){}.getType();
                        List<Category> categories = mGson.fromJson(json, listType);
                        // The reused builder gets only id, name and image URL, so emitted values
                        // carry no subcategory list.
                        Category.Builder categoryBuilder = new Category.Builder();
                        for(Category category : categories) {
                            categoryBuilder.id(category.getId())
                                    .name(category.getName())
                                    .imageUrl(category.getImageUrl());
                            // Category 3 gets the key [3]; its subcategory 8 gets [3, 8] further
                            // down.
                            Long[] key = new Long[] { category.getId() };
                            items.put(key, mGson.toJson(categoryBuilder.build()));
                            List<Category> subcategories = category.getSubcategories();
                            if (subcategories != null && !subcategories.isEmpty()) {
                                for(Category subcategory : subcategories) {
                                    categoryBuilder.id(subcategory.getId())
                                            .name(subcategory.getName())
                                            .imageUrl(subcategory.getImageUrl());
                                    // The value carries the subcategory's own id, name and image
                                    // URL under the parent-and-child key.
                                    Long[] subKey = new Long[] { category.getId(), subcategory.getId() };
                                    items.put(subKey, mGson.toJson(categoryBuilder.build()));
                                }
                            }
                        }

                        // Emission follows HashMap iteration order, not list order; the view
                        // orders its rows by key either way.
                        for (Object key : items.entrySet()) {
                            Map.Entry entry = (Map.Entry) key;
                            emitter.emit(entry.getKey(), entry.getValue());
                        }
                    }
                }
                Log.d(ObbeVioApplication.TAG, "Completed categories index");
            }
        }, VERSION_CATEGORIES);

        Log.d(ObbeVioApplication.TAG, "Concluded views initialization!");
    }
}
