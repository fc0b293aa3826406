/*
 * Stores Discount objects as Couchbase Lite documents and reads them back, mapping each field to a
 * flat property map in getObjectProperties and back in parseProperties. A discount can belong to
 * three lists at once, suggested, bookmarked and today's, and each list is marked by a boolean
 * flag on the same document rather than by a separate collection. The save methods first load
 * every stored discount, carry the flags over from a matching stored copy, set their own flag and
 * position, then save. The clean methods clear one flag and delete the document only when no other
 * list flag remains. The list reads here all go through an all-documents query filtered by the
 * type property.
 */
package com.obbevio.database.discounts;

import android.text.TextUtils;
import android.util.Log;

import com.couchbase.lite.CouchbaseLiteException;
import com.couchbase.lite.Database;
import com.couchbase.lite.Document;
import com.couchbase.lite.Query;
import com.couchbase.lite.QueryEnumerator;
import com.couchbase.lite.QueryRow;
import com.google.common.base.Joiner;
import com.google.gson.Gson;
import com.obbevio.ObbeVioApplication;
import com.obbevio.database.AbstractNoSQLDao;
import com.obbevio.model.Brand;
import com.obbevio.model.Category;
import com.obbevio.model.Coordinates;
import com.obbevio.model.Discount;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

public class DiscountDaoImpl extends AbstractNoSQLDao<Discount> implements DiscountDao {

    /**
     * Value of the document's "type" property that marks a discount; getAll, getAllAsObservable
     * and deleteAll skip documents whose type differs.
     */
    public static final String TYPE = "discount";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_BENEFIT = "benefit";
    public static final String COLUMN_PERCENTAGE = "percentage";
    public static final String COLUMN_DUES = "dues";
    public static final String COLUMN_BOOKMARKED = "bookmarked";
    public static final String COLUMN_INITIAL_DATE = "initialDate";
    public static final String COLUMN_EXPIRATION_DATE = "expirationDate";
    public static final String COLUMN_IMAGE_URL = "imageUrl";
    public static final String COLUMN_CARDS_DESCRIPTION = "cardsDescription";
    public static final String COLUMN_POLICY = "disclaimer";
    public static final String COLUMN_ADDITIONAL_INFO = "additionalInfo";
    public static final String COLUMN_GENERIC = "isGeneric";
    public static final String COLUMN_SUGGESTED = "suggested";
    public static final String COLUMN_FEATURED = "isFeatured";
    public static final String COLUMN_NR_LATITUDE = "nrLatitude";
    public static final String COLUMN_NR_LONGITUDE = "nrLongitude";
    public static final String COLUMN_DAYS = "days";
    public static final String COLUMN_BRAND = "brand";
    /**
     * Holds the list of category ids as given, while COLUMN_CATEGORY holds a single Category as a
     * Gson JSON string.
     */
    public static final String COLUMN_CATEGORIES = "categoryIds";
    public static final String COLUMN_POSITION = "position";
    public static final String COLUMN_TODAY = "today";
    /**
     * Joins and splits the days list, so [1, 3, 5] is stored as "1,3,5".
     */
    public static final String IDS_SEPARATOR = ",";
    public static final String COLUMN_RATING = "rating";
    public static final String COLUMN_ALL_CARDS = "allCards";
    public static final String COLUMN_IS_LEAD = "isLead";
    public static final String COLUMN_CATEGORY = "category";

    /**
     * Every method here uses the database and Gson set by the constructor.
     */
    public DiscountDaoImpl(Database database, Gson gson) {
        setDatabase(database);
        setGson(gson);
    }

    @Override
    protected String getType() {
        return TYPE;
    }

    @Override
    protected String getDocumentIdPrefix() {
        // Gives "discount-", the start of every discount document id.
        return getType() + "-";
    }

    @Override
    protected String getDocumentId(Discount discount) {
        // The position is placed before the id and zero-padded to five digits, so position 7 with
        // id 123 gives "discount-00007123". The padding keeps ids for positions 0 to 99999 in
        // numeric order when they are compared as strings. Because the id depends on the position,
        // the same discount saved at a new position lands in a new document.
        return getDocumentIdPrefix() + String.format("%05d", discount.getPosition()) + discount.getId();
    }

    @Override
    protected Map<String, Object> getObjectProperties(Discount discount) {
        // Builds the flat map that is stored, and parseProperties reads the same keys back, so
        // renaming a key here means renaming it there as well.
        Map<String, Object> properties = new HashMap<>();
        properties.put(COLUMN_ID, discount.getId());
        properties.put(COLUMN_NAME, discount.getName());
        properties.put(COLUMN_BENEFIT, discount.getBenefit());
        properties.put(COLUMN_PERCENTAGE, discount.getPercentage());
        properties.put(COLUMN_DUES, discount.getDues());
        properties.put(COLUMN_BOOKMARKED, discount.isBookmarked());
        Date initialDate = discount.getStartDate();
        // Dates are stored as epoch milliseconds, or null when absent, and parseProperties turns
        // them back into Date through Long.
        properties.put(COLUMN_INITIAL_DATE, (initialDate != null ? initialDate.getTime() : null));
        Date expirationDate = discount.getEndDate();
        properties.put(COLUMN_EXPIRATION_DATE, (expirationDate != null ? expirationDate.getTime() : null));
        properties.put(COLUMN_IMAGE_URL, discount.getImageUrl());
        properties.put(COLUMN_CARDS_DESCRIPTION, discount.getCardsDescription());
        properties.put(COLUMN_POLICY, discount.getDisclaimer());
        properties.put(COLUMN_ADDITIONAL_INFO, discount.getAdditionalInfo());
        properties.put(COLUMN_GENERIC, discount.isGeneric());
        properties.put(COLUMN_SUGGESTED, discount.isSuggested());
        properties.put(COLUMN_TODAY, discount.isTodays());
        properties.put(COLUMN_FEATURED, discount.isFeatured());
        properties.put(COLUMN_POSITION, discount.getPosition());
        properties.put(COLUMN_RATING, discount.getRating());
        properties.put(COLUMN_ALL_CARDS, discount.getAllCards());
        properties.put(COLUMN_IS_LEAD, discount.isLead());
        Coordinates nearestRetail = discount.getNearestRetail();
        // With no nearest retail both coordinates are stored as null, and parseProperties reads
        // them back as 0.
        properties.put(COLUMN_NR_LATITUDE, nearestRetail != null ? nearestRetail.getLatitude() : null);
        properties.put(COLUMN_NR_LONGITUDE, nearestRetail != null ? nearestRetail.getLongitude() : null);
        Brand brand = discount.getBrand();
        // The brand key is written only when a brand exists, because parseProperties decides
        // whether to parse a brand by whether the key is present.
        if (brand != null) {
            properties.put(COLUMN_BRAND, getGson().toJson(brand, Brand.class));
        }
        Joiner joiner = Joiner.on(IDS_SEPARATOR);
        List<Integer> days = discount.getDays();
        if (days != null) {
            // A null days list leaves the key out entirely rather than storing an empty string.
            properties.put(COLUMN_DAYS, joiner.join(days));
        }
        properties.put(COLUMN_CATEGORIES, discount.getCategoryIds());
        // Unlike the brand, the category is always written as Gson JSON, even when the category is
        // null.
        properties.put(COLUMN_CATEGORY, getGson().toJson(discount.getCategory()));
        return properties;
    }

    @Override
    protected Discount parseProperties(Map<String, Object> properties) {
        // A missing date stays null instead of becoming a Date.
        Date initialDate = null;
        Long initialMillis = (Long) properties.get(COLUMN_INITIAL_DATE);
        if (initialMillis != null) {
            initialDate = new Date(initialMillis);
        }
        Date expirationDate = null;
        Long expirationMillis = (Long) properties.get(COLUMN_EXPIRATION_DATE);
        if (expirationMillis != null) {
            expirationDate = new Date(expirationMillis);
        }
        Double nrLatitude = (Double) properties.get(COLUMN_NR_LATITUDE);
        Double nrLongitude = (Double) properties.get(COLUMN_NR_LONGITUDE);
        // A Coordinates is always built, with each missing axis defaulting to 0, so the result
        // never has a null nearest retail.
        Coordinates nearestRetail = new Coordinates(nrLatitude != null ? nrLatitude : 0,
                nrLongitude != null ? nrLongitude : 0);
        List<Integer> days = new LinkedList<>();
        String daysStr = (String) properties.get(COLUMN_DAYS);
        // A missing or empty string gives an empty days list; otherwise "1,3,5" is split and
        // parsed back to [1, 3, 5].
        if (!TextUtils.isEmpty(daysStr)) {
            String[] splitDays = daysStr.split(IDS_SEPARATOR);
            for (String splitDay : splitDays) {
                days.add(Integer.valueOf(splitDay));
            }
        }
        // These three keys are null-checked: a missing position becomes 0, and a missing allCards
        // or isLead becomes false.
        Object position = properties.get(COLUMN_POSITION);
        Object allCards = properties.get(COLUMN_ALL_CARDS);
        Object isLead = properties.get(COLUMN_IS_LEAD);
        // Boolean flags read as false when their key is missing. The id and rating are read
        // through Number, so any stored numeric type is accepted, but both keys must be present.
        return new Discount.Builder()
                .id(((Number) properties.get(COLUMN_ID)).longValue())
                .name((String) properties.get(COLUMN_NAME))
                .benefit((String) properties.get(COLUMN_BENEFIT))
                .percentage((String) properties.get(COLUMN_PERCENTAGE))
                .dues((Integer) properties.get(COLUMN_DUES))
                .position(position != null ? (Integer) position : 0)
                .isBookmarked(properties.containsKey(COLUMN_BOOKMARKED) && (Boolean) properties.get(COLUMN_BOOKMARKED))
                .initialDate(initialDate)
                .expirationDate(expirationDate)
                .imageUrl((String) properties.get(COLUMN_IMAGE_URL))
                .cardsDescription((String) properties.get(COLUMN_CARDS_DESCRIPTION))
                .disclaimer((String) properties.get(COLUMN_POLICY))
                .days(days)
                .isGeneric(properties.containsKey(COLUMN_GENERIC) && (Boolean) properties.get(COLUMN_GENERIC))
                .isFeatured(properties.containsKey(COLUMN_FEATURED) && (Boolean) properties.get(COLUMN_FEATURED))
                .additionalInfo((String) properties.get(COLUMN_ADDITIONAL_INFO))
                .brand(properties.containsKey(COLUMN_BRAND) ?
                        getGson().fromJson((String) properties.get(COLUMN_BRAND), Brand.class) :
                        null)
                .categoryIds((List) properties.get(COLUMN_CATEGORIES))
                .category(properties.containsKey(COLUMN_CATEGORY) ?
                        getGson().fromJson((String) properties.get(COLUMN_CATEGORY), Category.class) :
                        null)
                .isSuggested(properties.containsKey(COLUMN_SUGGESTED) && (Boolean) properties.get(COLUMN_SUGGESTED))
                .todays(properties.containsKey(COLUMN_TODAY) && (Boolean) properties.get(COLUMN_TODAY))
                .nearestRetail(nearestRetail)
                .rating(((Number) properties.get(COLUMN_RATING)).floatValue())
                .validAllCards(allCards != null && (Boolean)properties.get(COLUMN_ALL_CARDS))
                .isLead(isLead != null && (Boolean)properties.get(COLUMN_IS_LEAD))
                .build();
    }

    @Override
    public void unfavouriteDiscount(Discount discount) {
        setBookmark(discount, false);
    }

    @Override
    public void favouriteDiscount(Discount discount) {
        setBookmark(discount, true);
    }

    /**
     * Finds the stored copy with indexOf, which relies on Discount.equals, and changes that copy
     * when one is found, so its suggested and today flags are kept; otherwise the discount passed
     * in is flagged and saved as is. No scheduler is set, so the query and the save run on the
     * calling thread during subscribe.
     */
    private void setBookmark(final Discount discount, final boolean bookmark) {
        getAllAsObservable()
                .toList()
                .subscribe(new Action1<List<Discount>>() {
                    @Override
                    public void call(List<Discount> discounts) {
                        Discount newDiscount = discount;
                        int localIndex = discounts.indexOf(discount);
                        if (localIndex != -1) {
                            newDiscount = discounts.get(localIndex);
                        }
                        // When the stored copy is used, its position, and therefore its document
                        // id, stays the same, so the save writes back to that document.
                        newDiscount.setBookmarked(bookmark);
                        saveOrUpdate(newDiscount);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors from the query stop here: they are printed and not passed back,
                        // so the caller gets no sign of failure.
                        try {
                            throwable.printStackTrace();
                        } catch (Exception e) {
                            Log.d(ObbeVioApplication.TAG, "Error");
                        }
                    }
                });
    }

    /**
     * The stored copy's document id holds its old position, set anew by the caller, so the copy is
     * deleted. The incoming discount takes the flags the lists set on it.
     */
    private void replaceStoredCopy(final Discount discount, final Discount stored) {
        delete(stored);
        // Copying all three flags keeps the discount in every list it was already in once it is
        // saved under its new id.
        discount.setBookmarked(stored.isBookmarked());
        discount.setSuggested(stored.isSuggested());
        discount.setTodays(stored.isTodays());
    }

    @Override
    public void saveSuggestedDiscounts(final List<Discount> discounts, final int actualOffset) {
        // A null list is ignored. An empty list still runs the full query but saves nothing.
        if (discounts != null) {
            getAllAsObservable()
                    .toList()
                    .subscribe(new Action1<List<Discount>>() {
                        @Override
                        public void call(List<Discount> localDiscounts) {
                            // Each incoming discount takes the flags of its stored copy when one
                            // exists, so flags set by other lists survive.
                            for (int i = 0; i < discounts.size(); i++) {
                                Discount discount = discounts.get(i);
                                int localIndex = localDiscounts.indexOf(discount);
                                if (localIndex != -1) {
                                    replaceStoredCopy(discount, localDiscounts.get(localIndex));
                                }
                                discount.setSuggested(true);
                                // Positions continue from the offset, so with offset 20 the third
                                // item (i = 2) gets position 22.
                                discount.setPosition(actualOffset + i);
                                // This is saved only after the flag and the position are set,
                                // because the position is part of the document id.
                                saveOrUpdate(discount);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            try {
                                throwable.printStackTrace();
                            } catch (Exception e) {
                                Log.d(ObbeVioApplication.TAG, "Error");
                            }
                        }
                    });
        }
    }

    @Override
    public void saveBookmarkedDiscounts(final List<Discount> discounts, final int actualOffset) {
        if (discounts != null) {
            getAllAsObservable()
                    .toList()
                    .subscribe(new Action1<List<Discount>>() {
                        @Override
                        public void call(List<Discount> localDiscounts) {
                            for (int i = 0; i < discounts.size(); i++) {
                                Discount discount = discounts.get(i);
                                int localIndex = localDiscounts.indexOf(discount);
                                if (localIndex != -1) {
                                    replaceStoredCopy(discount, localDiscounts.get(localIndex));
                                }
                                discount.setBookmarked(true);
                                // Every list writes its position into the same id scheme, so a
                                // discount's position is whatever the list that saved it last
                                // assigned.
                                discount.setPosition(actualOffset + i);
                                saveOrUpdate(discount);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            try {
                                throwable.printStackTrace();
                            } catch (Exception e) {
                                Log.d(ObbeVioApplication.TAG, "Error");
                            }
                        }
                    });
        }
    }

    @Override
    public Observable<Discount> getSuggestedDiscounts() {
        // Filters the full scan in memory, and each subscription reruns the all-documents query.
        return getAllAsObservable().filter(new Func1<Discount, Boolean>() {
            @Override
            public Boolean call(Discount discount) {
                return discount.isSuggested();
            }
        });
    }

    @Override
    public List<Discount> getAll() {
        // Reads synchronously and returns a plain list. A query failure is logged, and whatever
        // was collected so far is returned, possibly an empty list. An exception thrown by
        // parseProperties is not caught here and reaches the caller, unlike in getAllAsObservable.
        List<Discount> discounts = new LinkedList<>();
        Query query = getDatabase().createAllDocumentsQuery();
        query.setIncludeDeleted(false);

        QueryEnumerator resultSet;
        try {
            resultSet = query.run();
            QueryRow row;
            Document document;
            Map<String, Object> properties;
            while (resultSet.hasNext()) {
                row = resultSet.next();
                document = row.getDocument();
                if (document != null) {
                    properties = document.getProperties();
                    // Rows whose type property is not TYPE are skipped.
                    if (properties != null && TYPE.equals(properties.get("type"))) {
                        discounts.add(parseProperties(properties));
                    }
                }
            }
        } catch (CouchbaseLiteException e) {
            Log.e(ObbeVioApplication.TAG, "Failed to retrieve discounts", e);
        }
        return discounts;
    }

    @Override
    public Observable<Discount> getAllAsObservable() {
        // Nothing runs until subscribe, and then the query runs anew on the subscriber's thread,
        // emitting one Discount per matching document before completing. A document that fails to
        // read or parse is printed and skipped without ending the stream; only a failure of the
        // query itself ends it with onError.
        return Observable.create(new Observable.OnSubscribe<Discount>() {
            @Override
            public void call(Subscriber<? super Discount> subscriber) {
                Query query = getDatabase().createAllDocumentsQuery();
                query.setIncludeDeleted(false);
                QueryEnumerator resultSet;
                try {
                    resultSet = query.run();
                    QueryRow row;
                    Document document;
                    Map<String, Object> properties;
                    while (resultSet.hasNext()) {
                        row = resultSet.next();
                        document = row.getDocument();
                        if (document != null) {
                            try {
                                properties = document.getProperties();
                                if (properties != null && TYPE.equals(properties.get("type"))) {
                                    subscriber.onNext(parseProperties(properties));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Reached even when no discount matched, so toList in the save methods
                    // receives a list, possibly empty, whenever the query succeeds.
                    subscriber.onCompleted();
                } catch (CouchbaseLiteException e) {
                    Log.e(ObbeVioApplication.TAG, "Failed to retrieve discounts", e);
                    subscriber.onError(e);
                }
            }
        });
    }

    @Override
    public Observable<Discount> getBookmarkedDiscounts() {
        // Uses the same in-memory filter as getSuggestedDiscounts, on the bookmarked flag.
        return getAllAsObservable().filter(new Func1<Discount, Boolean>() {
            @Override
            public Boolean call(Discount discount) {
                return discount.isBookmarked();
            }
        });
    }

    @Override
    public Observable<Discount> cleanSuggestedDiscounts() {
        // Nothing changes until the returned observable is subscribed, and each suggested discount
        // is handled as it is emitted. A discount in no other list is deleted. One that is still
        // bookmarked or in today's list only loses its suggested flag and is saved again under the
        // same document id, since its position is unchanged.
        return getSuggestedDiscounts()
                .doOnNext(new Action1<Discount>() {
                    @Override
                    public void call(Discount discount) {
                        if (!discount.isBookmarked()
                                && !discount.isTodays()) {
                            delete(discount);
                        } else {
                            discount.setSuggested(false);
                            saveOrUpdate(discount);
                        }
                    }
                }).doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The error is printed here and is still passed on to the subscriber.
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public Observable<Discount> cleanBookmarkedDiscounts() {
        // Mirrors cleanSuggestedDiscounts for the bookmarked flag: the discount is deleted when it
        // is neither suggested nor in today's list; otherwise only its flag is cleared and it is
        // saved.
        return getBookmarkedDiscounts()
                .doOnNext(new Action1<Discount>() {
                    @Override
                    public void call(Discount discount) {
                        if (!discount.isSuggested() && !discount.isTodays()) {
                            delete(discount);
                        } else {
                            discount.setBookmarked(false);
                            saveOrUpdate(discount);
                        }
                    }
                }).doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public Observable<Discount> getTodayDiscounts() {
        // Uses the same in-memory filter, on the today flag.
        return getAllAsObservable().filter(new Func1<Discount, Boolean>() {
            @Override
            public Boolean call(Discount discount) {
                return discount.isTodays();
            }
        });
    }

    @Override
    public void saveTodayDiscounts(final List<Discount> discounts) {
        // A null list is ignored.
        if (discounts != null) {
            getAllAsObservable()
                    .toList()
                    .subscribe(new Action1<List<Discount>>() {
                        @Override
                        public void call(List<Discount> localDiscounts) {
                            for (int i = 0; i < discounts.size(); i++) {
                                Discount discount = discounts.get(i);
                                int localIndex = localDiscounts.indexOf(discount);
                                if (localIndex != -1) {
                                    replaceStoredCopy(discount, localDiscounts.get(localIndex));
                                }
                                discount.setTodays(true);
                                // There is no offset here, so positions restart at 0 on every
                                // call: the first of three discounts gets position 0 and the last
                                // gets 2.
                                discount.setPosition(i);
                                saveOrUpdate(discount);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            try {
                                throwable.printStackTrace();
                            } catch (Exception e) {
                                Log.d(ObbeVioApplication.TAG, "Error");
                            }
                        }
                    });
        }
    }

    @Override
    public Observable<Discount> cleanTodayDiscounts() {
        // Mirrors the other clean methods: a discount in today's list that is neither bookmarked
        // nor suggested is deleted; otherwise only its today flag is cleared.
        return getTodayDiscounts()
                .doOnNext(new Action1<Discount>() {
                    @Override
                    public void call(Discount discount) {
                        if (!discount.isBookmarked()
                                && !discount.isSuggested()) {
                            delete(discount);
                        } else {
                            discount.setTodays(false);
                            saveOrUpdate(discount);
                        }
                    }
                }).doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void deleteAll() {
        // Removes every document whose type is TYPE. A failure on one document is printed and the
        // loop moves on, while a failure of the query itself is logged and ends the method with no
        // deletions.
        Query query = getDatabase().createAllDocumentsQuery();
        query.setIncludeDeleted(false);
        QueryEnumerator resultSet;
        try {
            resultSet = query.run();
            QueryRow row;
            Document document;
            Map<String, Object> properties;
            while (resultSet.hasNext()) {
                row = resultSet.next();
                document = row.getDocument();
                if (document != null) {
                    try {
                        properties = document.getProperties();
                        if (properties != null && TYPE.equals(properties.get("type"))) {
                            document.delete();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (CouchbaseLiteException e) {
            Log.e(ObbeVioApplication.TAG, "Failed to retrieve discounts", e);
        }
    }

}
