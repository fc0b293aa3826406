/*
 * Maps Card objects to property maps for the inherited document store, with each card keyed by
 * "card-" plus its id. Card groups are kept separately, as one JSON value under KEY_GROUPED_CARDS.
 * Single cards and grouped cards are written and read independently, and nothing here links the
 * two.
 */
package com.obbevio.database.cards;

import com.couchbase.lite.Database;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obbevio.database.AbstractNoSQLDao;
import com.obbevio.model.Card;
import com.obbevio.model.CardGroup;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardDaoImpl extends AbstractNoSQLDao<Card> implements CardDao {

    public static final String TYPE = "card";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_IMAGE_URL = "imageUrl";
    public static final String COLUMN_BOOKMARKED = "isBookmarked";

    public static final String KEY_GROUPED_CARDS = "grouped_cards";

    public CardDaoImpl(final Database database, final Gson gson) {
        this.setDatabase(database);
        this.setGson(gson);
    }

    @Override
    protected String getType() {
        return TYPE;
    }

    @Override
    protected String getDocumentIdPrefix() {
        return getType() + "-";
    }

    @Override
    protected String getDocumentId(Card object) {
        return getDocumentIdPrefix() + object.getId();
    }

    @Override
    protected Map<String, Object> getObjectProperties(final Card object) {
        Map<String, Object> props = new HashMap<>();
        props.put(COLUMN_ID, object.getId());
        props.put(COLUMN_NAME, object.getName());
        props.put(COLUMN_IMAGE_URL, object.getImageUrl());

        // The bookmark key is written only when the flag is non-null. A card whose state is
        // unknown therefore stores no key, and parseProperties reads it back as null rather than
        // false.
        Boolean isBookmarked = object.isBookmarked();
        if (isBookmarked != null) {
            props.put(COLUMN_BOOKMARKED, isBookmarked);
        }

        return props;
    }

    @Override
    protected Card parseProperties(final Map<String, Object> properties) {
        // The bookmark value is cast without a null check, so an absent key stays null.
        return new Card.Builder()
                .id(toLong(properties.get(COLUMN_ID)))
                .name((String) properties.get(COLUMN_NAME))
                .imageUrl((String) properties.get(COLUMN_IMAGE_URL))
                .isBookmarked((Boolean) properties.get(COLUMN_BOOKMARKED))
                .build();
    }

    @Override
    public void storeGroupedCards(List<CardGroup> cardGroups) {
        // The whole list goes into one value under this key, not into a separate document per
        // group.
        saveAsJson(KEY_GROUPED_CARDS, cardGroups);
    }

    @Override
    public List<CardGroup> getGroupedCards() {
        // An anonymous TypeToken subclass keeps the generic List<CardGroup> type, so the JSON can
        // be read back as a typed list. The result is then cast without a check.
        Type listType = new TypeToken<List<CardGroup>>(){}.getType();
        return (List<CardGroup>) getJsonObject(KEY_GROUPED_CARDS, listType);
    }

}
