/*
 * Answers bookmark checks, builds display text for a discount's availability and completes
 * discounts from the API with local data. Most calls pass straight to DiscountDao, and some of
 * them block on its RxJava Observables to get a plain value. Day and date text comes from the
 * context's string resources. populateMissingFields reads the bookmarked discounts once per call
 * and reads the categories view at most once, only when some discount needs a category. The two
 * clean calls subscribe with empty item handlers and share one error logger.
 */
package com.obbevio.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.couchbase.lite.CouchbaseLiteException;
import com.couchbase.lite.Database;
import com.couchbase.lite.Query;
import com.couchbase.lite.QueryEnumerator;
import com.google.gson.Gson;
import com.obbevio.ObbeVioApplication;
import com.obbevio.R;
import com.obbevio.database.DatabaseViewHelperImpl;
import com.obbevio.database.discounts.DiscountDao;
import com.obbevio.database.user.UserDao;
import com.obbevio.model.Category;
import com.obbevio.model.Discount;
import com.obbevio.service.interfaces.DiscountService;
import com.obbevio.utils.DiscountUtils;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;

/**
 * Discount helpers over the local discount store. Day numbers are Calendar.DAY_OF_WEEK values
 * (1 = Sunday ... 7 = Saturday).
 */
public class DiscountServiceImpl implements DiscountService {

    /**
     * Days are listed from Monday to Sunday, whatever order they come in.
     */
    private static final List<Integer> WEEK = Arrays.asList(Calendar.MONDAY, Calendar.TUESDAY,
            Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY,
            Calendar.SUNDAY);

    private final UserDao mUserDao;
    private final DiscountDao mDiscountDao;
    /**
     * Source of the day-name array and the all-days and date-range strings.
     */
    private final Context mContext;
    /**
     * Queried directly for the categories view used by getCategories.
     */
    private final Database mDatabase;
    /**
     * Parses the JSON string values of the categories view rows.
     */
    private final Gson mGson;

    public DiscountServiceImpl(UserDao userDao, DiscountDao discountDao, Context context,
                               Database database, Gson gson) {
        mUserDao = userDao;
        mDiscountDao = discountDao;
        mContext = context;
        mDatabase = database;
        mGson = gson;
    }

    /**
     * True when the local store holds the discount as bookmarked.
     */
    @Override
    public boolean isDiscountBookmarked(Discount discount) {
        // getBookmarkedDiscounts emits each bookmarked discount, contains reduces that stream to
        // one Boolean by equals, and toBlocking().single() waits for it on the calling thread.
        return mDiscountDao.getBookmarkedDiscounts().contains(discount).toBlocking().single();
    }

    @Override
    public void favoriteDiscount(Discount discount) {
        // Nothing here changes the discount's own bookmarked flag; only DiscountDao is called.
        mDiscountDao.favouriteDiscount(discount);
    }

    @Override
    public CharSequence getDaysAvailability(Discount discount) {
        // A null days collection reaches the all-days text through the count == 0 case.
        return getDaysAvailability(discount.getDays(), "•");
    }

    /**
     * Day names joined by the bullet, e.g. "Lunes • Miércoles". No days, or all seven, read "Todos
     * los días".
     */
    @Override
    public CharSequence getDaysAvailability(Collection<Integer> daysOfWeek, String bulletStr) {
        // Indexed by day - 1, so the array must hold seven names in Calendar order, Sunday at
        // index 0.
        String[] dayNames = mContext.getResources().getStringArray(R.array.days_of_week);
        StringBuilder days = new StringBuilder();
        int count = 0;
        if (daysOfWeek != null) {
            // Walking WEEK instead of the input gives Monday-first order, counts a repeated day
            // once and ignores numbers outside 1..7.
            for (Integer day : WEEK) {
                if (daysOfWeek.contains(day)) {
                    // The bullet goes only between names, never before the first.
                    if (count > 0) {
                        days.append(' ').append(bulletStr).append(' ');
                    }
                    days.append(dayNames[day - 1]);
                    count++;
                }
            }
        }
        // E.g. {4, 2} gives count 2 and the builder's two names, Monday first; {} or {9} give
        // count 0 and {1..7} gives count 7, both the all-days text.
        return count == 0 || count == WEEK.size() ? mContext.getString(R.string.all_days) : days;
    }

    /**
     * "Del 01/02/2016 al 29/02/2016". Both dates must be set.
     */
    @Override
    public CharSequence getRangeAvailability(Discount discount) {
        // Built per call, since a SimpleDateFormat must not be shared across threads.
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        return mContext.getString(R.string.range_availability,
                format.format(discount.getStartDate()), format.format(discount.getEndDate()));
    }

    @Override
    public String getDiscountImageUrl(Discount discount, Category category) {
        return DiscountUtils.getDiscountImageUrl(discount, category);
    }

    @Override
    public void cleanSuggestedDiscounts() {
        // The cleanup starts on subscribe; emitted items are ignored and errors go to mLogError,
        // so RxJava does not throw OnErrorNotImplementedException.
        mDiscountDao.cleanSuggestedDiscounts().subscribe(new Action1<Discount>() {
            @Override
            public void call(Discount discount) {
            }
        }, mLogError);
    }

    @Override
    public void cleanTodayDiscounts() {
        mDiscountDao.cleanTodayDiscounts().subscribe(new Action1<Discount>() {
            @Override
            public void call(Discount discount) {
            }
        }, mLogError);
    }

    @Override
    public void populateMissingFields(List<Discount> discountList) {
        // A null list throws here.
        populateMissingFields(discountList.toArray(new Discount[discountList.size()]));
    }

    /**
     * Fills what a discount from the API lacks: the bookmark flag kept locally, and, when it has
     * none, the category of its first category id.
     */
    @Override
    public void populateMissingFields(Discount... discounts) {
        // Read once before the loop; the flag is only ever set to true, so a discount not found
        // keeps the flag it came with.
        List<Discount> bookmarked = mDiscountDao.getBookmarkedDiscounts().toList().toBlocking().single();
        // Stays null until a discount needs a category, so the view is not queried when none does.
        Map<Long, Category> categories = null;
        for (Discount discount : discounts) {
            if (bookmarked.contains(discount)) {
                discount.setBookmarked(true);
            }
            List<Long> categoryIds = discount.getCategoryIds();
            if (discount.getCategory() == null && categoryIds != null && !categoryIds.isEmpty()) {
                if (categories == null) {
                    categories = getCategories();
                }
                // Read as Object and cast through Number, so any numeric element becomes the long
                // key, e.g. 12.0 gives 12.
                Object categoryId = categoryIds.get(0);
                // An id missing from the map leaves the category null.
                discount.setCategory(categories.get(((Number) categoryId).longValue()));
            }
        }
    }

    @Override
    public Observable<Discount> loadTodayDiscounts() {
        return mDiscountDao.getTodayDiscounts();
    }

    @Override
    public Observable<Discount> loadSuggestedDiscounts() {
        return mDiscountDao.getSuggestedDiscounts();
    }

    @Override
    public Observable<Discount> loadBookmarkedDiscounts() {
        return mDiscountDao.getBookmarkedDiscounts();
    }

    @Override
    public List<Discount> loadDiscounts() {
        return mDiscountDao.getAll();
    }

    /**
     * Categories and subcategories by id, from the categories view.
     */
    private Map<Long, Category> getCategories() {
        // Keyed by category id; a later row with the same id replaces the earlier one.
        Map<Long, Category> categories = new HashMap<>();
        Query query = mDatabase.getView(DatabaseViewHelperImpl.VIEW_CATEGORIES).createQuery();
        try {
            QueryEnumerator rows = query.run();
            while (rows.hasNext()) {
                String json = (String) rows.next().getValue();
                // Rows with a null or empty value are skipped before parsing.
                if (!TextUtils.isEmpty(json)) {
                    Category category = mGson.fromJson(json, Category.class);
                    categories.put(category.getId(), category);
                }
            }
        } catch (CouchbaseLiteException e) {
            // On failure the categories read so far are returned, so some discounts may keep a
            // null category.
            Log.e(ObbeVioApplication.TAG, "Failed to query categories", e);
        }
        return categories;
    }

    /**
     * Field initializers run during construction, so this is set before any clean call uses it.
     */
    private final Action1<Throwable> mLogError = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            Log.e(ObbeVioApplication.TAG, "Failed to clean discounts", throwable);
        }
    };
}
