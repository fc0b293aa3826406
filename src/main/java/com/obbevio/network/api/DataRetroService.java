/*
 * Wraps a Retrofit REST interface in RxJava observables for categories, cards, brands, zones,
 * deals, discounts, search, favourites, ratings, lead forms and error reports. Several methods
 * fill the request parameters from UserDao or the session (preferred cards, logged user) before
 * posting, and the sync methods write responses into local DAOs inside doOnNext, so storage
 * happens only when the returned observable is subscribed and emits. The highlight and
 * today's-discount fetchers serve page one from a local cache unless asked to ignore it, and
 * refresh that cache whenever page one comes from the network. Discount streams pass through
 * trackLeads to report lead impressions, and the discount fetchers call checkForPrefs first so
 * pending preference uploads start at call time.
 */
package com.obbevio.network.api;

import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.util.Log;

import com.obbevio.ObbeVioApplication;
import com.obbevio.ObbeVioSession;
import com.obbevio.activity.home.LandingActivity;
import com.obbevio.database.ErrorDao;
import com.obbevio.database.brands.BrandDao;
import com.obbevio.database.cards.CardDao;
import com.obbevio.database.category.CategoryDao;
import com.obbevio.database.discounts.DiscountDao;
import com.obbevio.database.user.UserDao;
import com.obbevio.database.zones.ZoneDao;
import com.obbevio.model.Brand;
import com.obbevio.model.CardBookmark;
import com.obbevio.model.CardGroup;
import com.obbevio.model.Category;
import com.obbevio.model.Discount;
import com.obbevio.model.DiscountWithCategory;
import com.obbevio.model.MDError;
import com.obbevio.model.User;
import com.obbevio.model.request_params.DealsParameters;
import com.obbevio.model.request_params.DiscountFavRequest;
import com.obbevio.model.request_params.DiscountParameters;
import com.obbevio.model.request_params.RatingRequest;
import com.obbevio.model.request_params.SaveUserBrandsRequest;
import com.obbevio.model.request_params.SaveUserCardsRequest;
import com.obbevio.model.request_params.SaveUserCategoriesRequest;
import com.obbevio.model.request_params.SearchParameters;
import com.obbevio.model.request_params.UserCardsResponse;
import com.obbevio.model.response.AndroidVersionResponse;
import com.obbevio.model.response.AppData;
import com.obbevio.model.response.BrandsResponse;
import com.obbevio.model.response.CardsResponse;
import com.obbevio.model.response.CategoryResponse;
import com.obbevio.model.response.DealsResponse;
import com.obbevio.model.response.DiscountsMetadata;
import com.obbevio.model.response.DiscountsResponse;
import com.obbevio.model.response.Metadata;
import com.obbevio.model.response.SuggestionResponse;
import com.obbevio.model.response.SuggestionResults;
import com.obbevio.model.response.TermsAndConditionsResponse;
import com.obbevio.model.response.UserBrandsResponse;
import com.obbevio.model.response.UserCategoriesResponse;
import com.obbevio.model.response.ZonesResponse;
import com.obbevio.model.response.form.FormResponse;
import com.obbevio.model.response.form.FormResponseData;
import com.obbevio.service.interfaces.AnalyticsService;
import com.obbevio.utils.DELETEWITHBODY;

import java.util.List;

import retrofit.RestAdapter;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.Func3;

/**
 * Each public method either hands back a DataAPI observable, sometimes mapped to unwrap a field,
 * or adds side effects with doOnNext: storing into DAOs, mutating the caller's parameter objects,
 * or tracking analytics. Nothing here chooses schedulers, so threading is set by Retrofit and by
 * the subscribers.
 */
public class DataRetroService extends BaseRetroService {
    private final ZoneDao mZoneDao;
    private final ErrorDao mErrorDao;
    private final AnalyticsService mAnalyticsService;
    private CategoryDao mCategoryDao;
    private CardDao mCardDao;
    private final BrandDao mBrandDao;
    private UserDao mUserDao;
    private final DiscountDao mDiscountDao;
    /**
     * Retrofit proxy built once in the constructor; the network calls in this class go through it.
     */
    private final DataAPI mAPI;
    private final ObbeVioSession mSession;

    /**
     * Reports an analytics impression only for discounts whose isLead() is true; trackLeads
     * applies it to each element of a response.
     */
    private final Action1<Discount> trackIfLead = new Action1<Discount>() {
        @Override
        public void call(Discount discount) {
            if (discount.isLead()) {
                mAnalyticsService.trackLeadImpression(discount);
            }
        }
    };

    /**
     * Attached with doOnNext to discount responses. It runs its own subscription over the discount
     * list, so an exception from the analytics call reaches the error action below and is printed
     * instead of failing the caller's stream.
     */
    private final Action1<DiscountsResponse> trackLeads = new Action1<DiscountsResponse>() {
        @Override
        public void call(DiscountsResponse discountsResponse) {
            // Observable.from rejects a null iterable, so a response without a discount list is
            // skipped entirely.
            if (discountsResponse.getDiscounts() != null) {
                // toList gathers the elements so the success log is written once per response, not
                // once per discount.
                Observable.from(discountsResponse.getDiscounts())
                        .doOnNext(trackIfLead)
                        .toList()
                        .subscribe(new Action1<List<Discount>>() {
                            @Override
                            public void call(List<Discount> discounts) {
                                Log.d(ObbeVioApplication.TAG, "Leads sucessfully tracked");
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });
            }
        }
    };

    /**
     * Stores the collaborators and creates the DataAPI proxy from the given RestAdapter, so the
     * adapter's endpoint and converter decide the base URL and the JSON mapping for every
     * annotated path in DataAPI.
     */
    public DataRetroService(ZoneDao zoneDao, CategoryDao categoryDao, BrandDao brandDao, CardDao cardDao,
                            UserDao userDao, DiscountDao discountDao, ErrorDao errorDao,
                            RestAdapter restAdapter, ObbeVioSession session,
                            AnalyticsService analyticsService) {
        mZoneDao = zoneDao;
        mCategoryDao = categoryDao;
        mBrandDao = brandDao;
        mCardDao = cardDao;
        mUserDao = userDao;
        mDiscountDao = discountDao;
        mErrorDao = errorDao;
        mAPI = restAdapter.create(DataAPI.class);
        mSession = session;
        mAnalyticsService = analyticsService;
    }

    /**
     * Unwraps the category list from the response. doOnError only logs and then passes the error
     * on, so a failure here still fails any zip built on this stream.
     */
    public Observable<List<Category>> getCategories(){
        return mAPI.getCategories()
                .map(new Func1<CategoryResponse, List<Category>>() {
                    @Override
                    public List<Category> call(CategoryResponse response) {
                        return response.getCategories();
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e(ObbeVioApplication.TAG, "Failed to sync to categories.", throwable);
                    }
                });
    }

    /**
     * Same pattern as getCategories for the grouped credit cards; the error is logged and then
     * passed downstream unchanged.
     */
    public Observable<List<CardGroup>> getCards(){
        return mAPI.getCards()
                .map(new Func1<CardsResponse, List<CardGroup>>() {
                    @Override
                    public List<CardGroup> call(CardsResponse response) {
                        return response.getCardGroups();
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e(LandingActivity.class.getName(), "Failed to sync credit cards.", throwable);
                    }
                });
    }

    /**
     * Same pattern for the top-brands endpoint; getBrandsToFollow calls the same endpoint without
     * the log.
     */
    public Observable<List<Brand>> getBrands(){
        return mAPI.getTopBrands()
                .map(new Func1<BrandsResponse, List<Brand>>() {
                    @Override
                    public List<Brand> call(BrandsResponse response) {
                        return response.getBrands();
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e(LandingActivity.class.getName(), "Failed to sync top brands.", throwable);
                    }
                });
    }

    /**
     * Replaces missing data with an empty SuggestionResults, so subscribers get a non-null result
     * whenever the request itself succeeds; request errors are passed on unhandled.
     */
    public Observable<SuggestionResults> getSuggestions(String query){
        return mAPI.getSuggestions(query)
                .map(new Func1<SuggestionResponse, SuggestionResults>() {
                    @Override
                    public SuggestionResults call(SuggestionResponse response) {
                        return response.getData() == null ? new SuggestionResults() : response.getData();
                    }
                });
    }

    /**
     * zip waits for one emission from each of the three requests and builds a single AppData. If
     * any request fails, the zip fails and nothing is stored, so the three tables are written
     * together or not at all.
     */
    public Observable<AppData> getAndSyncAppData(){
        return Observable.zip(getCategories(), getCards(), getBrands(), new Func3<List<Category>, List<CardGroup>, List<Brand>, AppData>() {
            @Override
            public AppData call(List<Category> categories, List<CardGroup> cards, List<Brand> brands) {
                return new AppData(cards, categories, brands);
            }
        }).doOnNext(new Action1<AppData>() {
            @Override
            public void call(AppData appData) {
                // The writes run before downstream subscribers receive the AppData, in the order
                // categories, cards, brands, on whatever thread emits the zipped result.
                mCategoryDao.store(appData.getCategories());
                mCardDao.storeGroupedCards(appData.getCards());
                mBrandDao.store(appData.getBrands());
            }
        });
    }

    /**
     * Stores the zones and then passes the full response through unchanged to the subscriber.
     */
    public Observable<ZonesResponse> getAndSyncZones(){
        return mAPI.getZones()
                .doOnNext(new Action1<ZonesResponse>() {
                    @Override
                    public void call(ZonesResponse zonesResponse) {
                        mZoneDao.store(zonesResponse.getZones());
                    }
                });
    }

    /**
     * Same as getAndSyncAppData without brands; the pair holds categories in first and grouped
     * cards in second, and both are stored before the pair reaches subscribers.
     */
    public Observable<Pair<List<Category>, List<CardGroup>>> getCardsAndCategories(){
        return Observable.zip(getCategories(), getCards(), new Func2<List<Category>, List<CardGroup>, Pair<List<Category>, List<CardGroup>>>() {
            @Override
            public Pair<List<Category>, List<CardGroup>> call(List<Category> categories, List<CardGroup> groupedCards) {
                return new Pair<>(categories, groupedCards);
            }
        }).doOnNext(new Action1<Pair<List<Category>, List<CardGroup>>>() {
            @Override
            public void call(Pair<List<Category>, List<CardGroup>> categoriesWithCards) {
                mCategoryDao.store(categoriesWithCards.first);
                mCardDao.storeGroupedCards(categoriesWithCards.second);
            }
        });
    }

    public Observable<TermsAndConditionsResponse> getTermsAndConditions() {
        return mAPI.getTermsAndConditions();
    }

    /**
     * The page and limit query parameters are declared as strings, so the ints are converted here;
     * page 2 with 20 per page gives page=2 and limit=20.
     */
    public Observable<DealsResponse> getDeals(int pageNumber, int resultPerPage, DealsParameters parameters) {
        return mAPI.getDeals(String.valueOf(pageNumber), String.valueOf(resultPerPage), parameters);
    }

    public Observable<DiscountsResponse> getDiscounts(DiscountParameters parameters) {
        DiscountParameters.SortBy sortBy = parameters.getSortBy();
        String sortKey;
        if (sortBy != null && !TextUtils.isEmpty(sortBy.getKey())) {
            sortKey = sortBy.getKey();
        } else {
            sortKey = null;
        }
        // When the request carries no bookmarked cards, the user's preferred cards from UserDao
        // are used. The caller's parameters object is mutated, so later pages reuse the filled
        // list.
        List<CardBookmark> bookmarkedCards = parameters.getBookmarkedCards();
        if (bookmarkedCards == null || bookmarkedCards.isEmpty()) {
            bookmarkedCards = mUserDao.getPreferredCards();
        }
        parameters.setBookmarkedCards(bookmarkedCards);
        // In this overload the page number is read from the parameters. The literal "android"
        // fills the platform query parameter, as in the other discount calls.
        return mAPI.getDiscounts(parameters.getPageNumber().toString(),
                String.valueOf(parameters.getResultsPerPage()),
                sortKey,
                "android",
                parameters)
                .doOnNext(trackLeads)
                .doOnNext(setHasMore(parameters));
    }

    /**
     * Same as the overload above, except the page is passed in explicitly and the logged user from
     * UserDao is also attached to the request body.
     */
    public Observable<DiscountsResponse> getDiscounts(int pageNumber, DiscountParameters parameters) {
        DiscountParameters.SortBy sortBy = parameters.getSortBy();
        String sortKey;
        if (sortBy != null && !TextUtils.isEmpty(sortBy.getKey())) {
            sortKey = sortBy.getKey();
        } else {
            sortKey = null;
        }
        List<CardBookmark> bookmarkedCards = parameters.getBookmarkedCards();
        if (bookmarkedCards == null || bookmarkedCards.isEmpty()) {
            bookmarkedCards = mUserDao.getPreferredCards();
        }
        parameters.setBookmarkedCards(bookmarkedCards);
        parameters.setUser(mUserDao.getLoggedUser());

        return mAPI.getDiscounts(String.valueOf(pageNumber),
                String.valueOf(parameters.getResultsPerPage()),
                sortKey,
                "android",
                parameters)
                .doOnNext(trackLeads)
                .doOnNext(setHasMore(parameters));
    }

    /**
     * Issues one getDiscounts request per category, each with the parameters returned by
     * copyWithCategory(category), and flattens every result into DiscountWithCategory entries.
     * flatMap merges inner streams as they emit, so the order of the final list across categories
     * is not guaranteed to follow the input order. An error from any category request fails the
     * whole list.
     */
    public Observable<List<DiscountWithCategory>> getAllDiscounts(final DiscountParameters discountParameters, List<Category> categories){
        // Runs when this method is called, not when the result is subscribed, so a pending
        // preference upload starts before the discount requests.
        checkForPrefs();

        return Observable.from(categories)
                .flatMap(new Func1<Category, Observable<Pair<Category, DiscountsResponse>>>() {
                    @Override
                    public Observable<Pair<Category, DiscountsResponse>> call(final Category category) {
                        // Zipping with just(category) keeps each response paired with the category
                        // it was requested for, even though responses may arrive in any order.
                        return Observable.zip(Observable.just(category), getDiscounts(discountParameters.copyWithCategory(category)),
                                new Func2<Category, DiscountsResponse, Pair<Category, DiscountsResponse>>() {
                                    @Override
                                    public Pair<Category, DiscountsResponse> call(Category category, DiscountsResponse discounts) {
                                        return new Pair<>(category, discounts);
                                    }
                                });
                    }
                })
                .flatMap(new Func1<Pair<Category, DiscountsResponse>, Observable<DiscountWithCategory>>() {
                    @Override
                    public Observable<DiscountWithCategory> call(final Pair<Category, DiscountsResponse> categoryDiscountsResponsePair) {
                        // A null discount list contributes nothing. For categories A with two
                        // discounts and B with null, toList emits one list of two entries tagged
                        // A. An empty categories list emits an empty list without any request.
                        return categoryDiscountsResponsePair.second.getDiscounts() == null ? Observable.<DiscountWithCategory>empty() : Observable.from(categoryDiscountsResponsePair.second.getDiscounts())
                                .map(new Func1<Discount, DiscountWithCategory>() {
                                    @Override
                                    public DiscountWithCategory call(Discount discount) {
                                        return new DiscountWithCategory(discount, categoryDiscountsResponsePair.first);
                                    }
                                });
                    }
                })
                .toList();
    }

    public Observable<BrandsResponse> getDiscountBrands(long discountId) {
        return mAPI.getDiscountBrands(discountId);
    }

    /**
     * When addCards is true, this overload replaces any bookmarked cards with the user's preferred
     * cards. The logged user is attached in either case.
     */
    public Observable<DiscountsResponse> searchDiscounts(final SearchParameters searchParameters, boolean addCards) {
        if (addCards) {
            searchParameters.setBookmarkedCards(mUserDao.getPreferredCards());
        }
        searchParameters.setUser(mUserDao.getLoggedUser());
        return mAPI.searchDiscounts(searchParameters.getPageNumber().get(), searchParameters.getResultsPerPage(),
                "android", searchParameters)
                .doOnNext(trackLeads)
                .doOnNext(new Action1<DiscountsResponse>() {
                    @Override
                    public void call(DiscountsResponse discountsResponse) {
                        // hasMore is true while the total result count exceeds the items fetched
                        // so far. With 45 results and 20 per page, page 2 gives 40 < 45, so true;
                        // page 3 gives 60, so false. A response without metadata leaves hasMore
                        // unchanged.
                        Metadata metadata = discountsResponse.getMetadata();
                        if (metadata != null) {
                            int maxPages = metadata.getTotalResults();
                            int currentCount = searchParameters.getPageNumber().intValue() * searchParameters.getResultsPerPage();
                            searchParameters.setHasMore(maxPages > currentCount);
                        }
                    }
                });
    }

    /**
     * Same as the overload above, but the page comes from pageNum, and the same value is used both
     * for the request and for the hasMore count.
     */
    public Observable<DiscountsResponse> searchDiscounts(final int pageNum, final SearchParameters searchParameters, boolean addCards) {
        // Only fall back to the preferred cards when the search has none of its own
        if (addCards && (searchParameters.getBookmarkedCards() == null || searchParameters.getBookmarkedCards().isEmpty())) {
            searchParameters.setBookmarkedCards(mUserDao.getPreferredCards());
        }
        searchParameters.setUser(mUserDao.getLoggedUser());
        return mAPI.searchDiscounts(pageNum, searchParameters.getResultsPerPage(), "android", searchParameters)
                .doOnNext(trackLeads)
                .doOnNext(new Action1<DiscountsResponse>() {
                    @Override
                    public void call(DiscountsResponse discountsResponse) {
                        Metadata metadata = discountsResponse.getMetadata();
                        if (metadata != null) {
                            int maxPages = metadata.getTotalResults();
                            int currentCount = pageNum * searchParameters.getResultsPerPage();
                            searchParameters.setHasMore(maxPages > currentCount);
                        }
                    }
                });
    }

    /**
     * Network fetch of highlights. It fills the preferred cards and the logged user into the
     * parameters, and for page one it rebuilds the local suggested-discount cache that the cached
     * overload below reads.
     */
    public Observable<DiscountsResponse> fetchHighlights(final int pageNumber, final DiscountParameters parameters) {
        checkForPrefs();

        if (parameters.getBookmarkedCards() == null || parameters.getBookmarkedCards().isEmpty()) {
            parameters.setBookmarkedCards(mUserDao.getPreferredCards());
        }
        parameters.setUser(mUserDao.getLoggedUser());
        return mAPI.fetchHighlights(pageNumber,
                parameters.getResultsPerPage(),
                "android",
                parameters)
                .doOnNext(new Action1<DiscountsResponse>() {
                    @Override
                    public void call(final DiscountsResponse discountsResponse) {
                        // Only page one refreshes the cache. The save runs in the success action
                        // of the clean, so the old rows are cleared before the new ones are
                        // written. If the clean fails, the save and the timestamp are both
                        // skipped.
                        if (pageNumber == 1) {
                            // This inner subscription is not part of the returned stream, so cache
                            // errors are printed here and never reach the caller.
                            mDiscountDao.cleanSuggestedDiscounts()
                                    .toList().subscribe(new Action1<List<Discount>>() {
                                @Override
                                public void call(List<Discount> discounts) {
                                    mSession.setLastSuggestedUpdate(System.currentTimeMillis());
                                    // The page size is passed along with the discounts to the DAO.
                                    mDiscountDao.saveSuggestedDiscounts(
                                            discountsResponse.getDiscounts(),
                                            parameters.getResultsPerPage());
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    try {
                                        throwable.printStackTrace();
                                    } catch (Exception ex) {
                                        Log.d(ObbeVioApplication.TAG, "Error");
                                    }
                                }
                            });
                        }
                        // hasMore is set to true for every response, whatever its contents.
                        parameters.setHasMore(true);
                    }
                });
    }

    /**
     * Page one reads the suggested-discount cache unless ignoreDiscountCache is set. A non-empty
     * cache gives a response built from it with DiscountsMetadata(false, size + 1); for example, 8
     * cached discounts give (false, 9). An empty cache falls through to the network method, which
     * refills the cache. trackLeads is applied once in each branch, because the network method
     * does not apply it itself.
     */
    public Observable<DiscountsResponse> fetchHighlights(final int pageNumber, final DiscountParameters parameters, boolean ignoreDiscountCache) {
        return ((!ignoreDiscountCache) && pageNumber == 1) ?
                mDiscountDao.getSuggestedDiscounts()
                        .toList()
                        .flatMap(new Func1<List<Discount>, Observable<DiscountsResponse>>() {
                            @Override
                            public Observable<DiscountsResponse> call(final List<Discount> discounts) {
                                int size = discounts.size();
                                if (size > 0) {
                                    return Observable.just(new DiscountsResponse(new DiscountsMetadata(false, discounts.size() + 1), discounts));
                                } else {
                                    // Here the network method, and its checkForPrefs, runs only
                                    // when the flatMap executes on subscription, whereas the
                                    // branch below calls it immediately.
                                    return fetchHighlights(pageNumber, parameters);
                                }
                            }
                        })
                        .doOnNext(trackLeads)
                :
                fetchHighlights(pageNumber, parameters).doOnNext(trackLeads);
    }

    /**
     * Same cache-or-network choice as the cached fetchHighlights, using the today's-discount cache
     * and the same synthetic metadata of size + 1.
     */
    public Observable<DiscountsResponse> getTodaysDiscounts(final int pageNumber, final DiscountParameters parameters, boolean ignoreDiscountCache) {
        return ((!ignoreDiscountCache) && pageNumber == 1) ?
                mDiscountDao.getTodayDiscounts()
                        .toList()
                        .flatMap(new Func1<List<Discount>, Observable<DiscountsResponse>>() {
                            @Override
                            public Observable<DiscountsResponse> call(final List<Discount> discounts) {
                                int size = discounts.size();
                                if (size > 0) {
                                    return Observable.just(new DiscountsResponse(new DiscountsMetadata(false, discounts.size() + 1), discounts));
                                } else {
                                    return getTodaysDiscounts(pageNumber, parameters);
                                }
                            }
                        })
                        .doOnNext(trackLeads)
                :
                getTodaysDiscounts(pageNumber, parameters).doOnNext(trackLeads);
    }

    /**
     * Network fetch of today's discounts. It uses a fixed limit of 10 rather than the parameters'
     * page size, and page one replaces the today cache and records the change time in the session.
     */
    public Observable<DiscountsResponse> getTodaysDiscounts(final int pageNumber, final DiscountParameters parameters) {
        checkForPrefs();

        if (parameters.getBookmarkedCards() == null || parameters.getBookmarkedCards().isEmpty()) {
            parameters.setBookmarkedCards(mUserDao.getPreferredCards());
        }
        parameters.setUser(mUserDao.getLoggedUser());
        return mAPI.getTodaysDiscounts(pageNumber,
                10,
                "android",
                parameters)
                .doOnNext(new Action1<DiscountsResponse>() {
                    @Override
                    public void call(final DiscountsResponse discountsResponse) {
                        if (pageNumber == 1) {
                            // As in fetchHighlights, the clean completes before the save, a failed
                            // clean skips both the save and the timestamp, and errors stay inside
                            // this separate subscription.
                            mDiscountDao.cleanTodayDiscounts()
                                    .toList()
                                    .subscribe(new Action1<List<Discount>>() {
                                        @Override
                                        public void call(List<Discount> discounts) {
                                            mSession.setLastTodaysChange(System.currentTimeMillis());
                                            mDiscountDao.saveTodayDiscounts(
                                                    discountsResponse.getDiscounts()
                                            );
                                        }
                                    }, new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable throwable) {
                                            try {
                                                throwable.printStackTrace();
                                            } catch (Exception ex) {
                                                Log.d(ObbeVioApplication.TAG, "Error");
                                            }
                                        }
                                    });
                        }
                        // hasMore is set to true for every response.
                        parameters.setHasMore(true);
                    }
                });
    }

    public Observable<AndroidVersionResponse> getActualAndroidVersion() {
        return mAPI.getActualAndroidVersion();
    }

    /**
     * Fire-and-forget: the method subscribes itself and returns nothing. defer postpones reading
     * the stored errors until that subscription, which happens immediately here. Each error is
     * posted and then deleted locally only after its own post succeeds. Once any post fails the
     * subscription ends, so errors whose responses arrive later are not deleted and stay stored
     * for a later call.
     */
    public void postErrorsIfAny() {
        Observable.defer(new Func0<Observable<MDError>>() {
            @Override
            public Observable<MDError> call() {
                return Observable
                        .from(mErrorDao.getAll());
            }
        })
                .flatMap(new Func1<MDError, Observable<MDError>>() {
                    @Override
                    public Observable<MDError> call(MDError mdError) {
                        // The Response carries nothing needed here; zipping with just(mdError)
                        // hands the posted error itself to the delete step.
                        return Observable.zip(Observable.just(mdError), mAPI.trackException(mdError),
                                new Func2<MDError, Response, MDError>() {
                                    @Override
                                    public MDError call(MDError error, Response response) {
                                        return error;
                                    }
                                });
                    }
                })
                .subscribe(new Action1<MDError>() {
                    @Override
                    public void call(MDError error) {
                        mErrorDao.delete(error);
                        Log.d(ObbeVioApplication.TAG, "Error successfully posted");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        try {
                            throwable.printStackTrace();
                        } catch (Exception ex) {
                            Log.d(ObbeVioApplication.TAG, "Error");
                        }
                    }
                });
    }

    /**
     * Called eagerly from the discount fetchers, so any upload starts when those methods are
     * called, not when their results are subscribed. The cached lists call their fetchers on
     * other threads, so the check and the raising of the updating flag go together.
     */
    public synchronized void checkForPrefs() {
        if (mSession.shouldUpdatePrefs()) {
            updatePrefs();
        }
    }

    /**
     * Runs only for a logged-in, non-guest session user. It raises the updating flag, then starts
     * the three uploads and waits for all of them with zip. Any failure among the three goes to
     * the error action.
     */
    public void updatePrefs() {
        User loggedUser = mSession.getLoggedUser();
        if (loggedUser != null && !loggedUser.isGuest()) {
            mSession.setIsUpdatingPrefs(true);
            // The three requests are built from the user's bookmarked lists and sent to paths
            // keyed by the user's id.
            Observable<UserCardsResponse> bookmarkedCards = mAPI.uploadBookmarkedCards(
                    loggedUser.getId(), new SaveUserCardsRequest(loggedUser.getBookmarkedCards()));

            Observable<UserCategoriesResponse> bookmarkedCategories = mAPI.uploadBookmarkedCategories(
                    loggedUser.getId(), new SaveUserCategoriesRequest(loggedUser.getBookmarkedCategories()));

            Observable<UserBrandsResponse> bookmarkedBrands = mAPI.uploadBookmarkedBrands(
                    loggedUser.getId(), new SaveUserBrandsRequest(loggedUser.getBookmarkedBrands()));

            Observable.zip(bookmarkedCards, bookmarkedCategories, bookmarkedBrands, new Func3<UserCardsResponse, UserCategoriesResponse, UserBrandsResponse, Boolean>() {
                @Override
                public Boolean call(UserCardsResponse userCardsResponse, UserCategoriesResponse userCategoriesResponse, UserBrandsResponse userBrandsResponse) {
                    // The three responses are not inspected; reaching this point only signals that
                    // every upload succeeded.
                    return true;
                }
            }).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                    // The update time is recorded only on success. A failed upload leaves it
                    // unchanged. It is recorded before the flag drops, so a check in between
                    // does not upload the same preferences again.
                    mSession.setLastPrefsUpdate(System.currentTimeMillis());
                    mSession.setIsUpdatingPrefs(false);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // The flag is lowered on failure too, so it does not stay raised after a
                    // failed upload.
                    try {
                        throwable.printStackTrace();
                        mSession.setIsUpdatingPrefs(false);
                    } catch (Exception ex) {
                        Log.d(ObbeVioApplication.TAG, "Error");
                    }
                }
            });
        }
    }


    /**
     * Fetches a page of 10 favourites for the session user. Each non-null discount is marked
     * bookmarked before subscribers see it, because this list contains only the user's favourites.
     */
    public Observable<DiscountsResponse> getFavouriteDiscounts(final int page) {
        final DiscountParameters parameters = new DiscountParameters(null);
        return mAPI.getFavDiscounts(mSession.getLoggedUserId(), page, 10)
                .doOnNext(new Action1<DiscountsResponse>() {
                              @Override
                              public void call(DiscountsResponse discountsResponse) {
                                  if (page == 1) {
                                  }
                                  parameters.setHasMore(true);
                                  if (discountsResponse.getDiscounts() != null) {
                                      for (Discount discount : discountsResponse.getDiscounts()) {
                                          if (discount != null) {
                                              discount.setBookmarked(true);
                                          }
                                      }
                                  }
                              }
                          }
                )
                .doOnNext(trackLeads);
    }

    /**
     * A null discount gives null instead of an Observable, so callers must check before
     * subscribing. The local favourite is stored at call time, before and regardless of the
     * network result.
     */
    public Observable<Response> favDiscount(Discount mDiscount) {
        if (mDiscount == null) {
            return null;
        }

        DiscountFavRequest favRequest = new DiscountFavRequest();
        favRequest.setDiscountId(mDiscount.getId());
        mDiscountDao.favouriteDiscount(mDiscount);
        return mAPI.favDiscount(favRequest, mSession.getLoggedUserId());
    }

    public Observable<Response> unfavDiscount(Discount mDiscount) {
        if (mDiscount == null) {
            return null;
        }

        DiscountFavRequest favRequest = new DiscountFavRequest();
        favRequest.setDiscountId(mDiscount.getId());
        mDiscountDao.unfavouriteDiscount(mDiscount);
        return mAPI.unfavDiscount(favRequest, mSession.getLoggedUserId());
    }

    /**
     * The discount must be non-null, since it is dereferenced for the log and the path. The star
     * count travels in the RatingRequest body.
     */
    public Observable<Response> postRating(Discount mDiscount, int starNumber) {
        Log.d(ObbeVioApplication.TAG, "new rate posted, discount-id: " + mDiscount.getId() + " rate: " + starNumber);
        return mAPI.rateDiscount(mSession.getLoggedUserId(), mDiscount.getId(), new RatingRequest(starNumber));
    }

    /**
     * Unwraps the form data for the discount's lead form; errors pass through unhandled.
     */
    public Observable<FormResponseData> getLeadForm(Discount mDiscount) {
        return mAPI.getLeadForm(mDiscount.getId()).map(new Func1<FormResponse, FormResponseData>() {
            @Override
            public FormResponseData call(FormResponse formResponse) {
                return formResponse.getData();
            }
        })
        ;
    }

    /**
     * Uses the same endpoint as getBrands but without the error log and without storing anything.
     */
    public Observable<List<Brand>> getBrandsToFollow(){
        return mAPI.getTopBrands().map(new Func1<BrandsResponse, List<Brand>>() {
            @Override
            public List<Brand> call(BrandsResponse brandsResponse) {
                return brandsResponse.getBrands();
            }
        });
    }

    /**
     * Builds an action bound to one parameters object that sets hasMore to true on each response,
     * whatever its contents.
     */
    private Action1<DiscountsResponse> setHasMore(final DiscountParameters parameters) {
        return new Action1<DiscountsResponse>() {
            @Override
            public void call(DiscountsResponse discountsResponse) {
                parameters.setHasMore(true);
            }
        };
    }

    public interface DataAPI {
        @GET("/categories")
        Observable<CategoryResponse> getCategories();

        @GET("/brand_cards")
        Observable<CardsResponse> getCards();

        @GET("/brands/top")
        Observable<BrandsResponse> getTopBrands();

        @GET("/brands/suggest")
        Observable<SuggestionResponse> getSuggestions(@Query("q") String query);

        @GET("/zones")
        Observable<ZonesResponse> getZones();

        @GET("/platform/disclaimer")
        Observable<TermsAndConditionsResponse> getTermsAndConditions();

        @POST("/deals/search")
        Observable<DealsResponse> getDeals(@Query("page") String pageNumber, @Query("limit") String resultsPerPage, @Body DealsParameters parameters);

        /**
         * The sort parameter may be null, in which case Retrofit omits it from the URL.
         */
        @POST("/discounts")
        Observable<DiscountsResponse> getDiscounts(@Query("page") String pageNumber, @Query("limit") String resultsPerPage, @Query("sort") String sortKey, @Query("platform") String platform, @Body DiscountParameters parameters);

        @GET("/discount/{discountId}/brands")
        Observable<BrandsResponse> getDiscountBrands(@Path("discountId") long discountId);

        @POST("/discounts/search")
        Observable<DiscountsResponse> searchDiscounts(@Query("page") int page, @Query("limit") int limit, @Query("platform") String platform, @Body SearchParameters searchParameters);

        @POST("/discounts/highlights")
        Observable<DiscountsResponse> fetchHighlights(@Query("page") int page, @Query("limit") int limit, @Query("platform") String platform, @Body DiscountParameters parameters);

        @POST("/discounts/today")
        Observable<DiscountsResponse> getTodaysDiscounts(@Query("page") int page, @Query("limit") int limit, @Query("platform") String platform, @Body DiscountParameters parameters);

        @GET("/platform/android")
        Observable<AndroidVersionResponse> getActualAndroidVersion();

        /**
         * Posts a stored error as the request body; postErrorsIfAny deletes the local copy only
         * after this call succeeds.
         */
        @POST("/platform/exceptions/exception")
        Observable<Response> trackException(@Body MDError error);

        @POST("/users/{userId}/preferences/cards")
        Observable<UserCardsResponse> uploadBookmarkedCards(@Path("userId") long userId, @Body SaveUserCardsRequest request);

        @POST("/users/{userId}/preferences/categories")
        Observable<UserCategoriesResponse> uploadBookmarkedCategories(@Path("userId") long userId, @Body SaveUserCategoriesRequest request);

        @POST("/user/{userId}/preferences/follow_brands")
        Observable<UserBrandsResponse> uploadBookmarkedBrands(@Path("userId") long userId, @Body SaveUserBrandsRequest request);

        @GET("/user/{userId}/discounts/favourites")
        Observable<DiscountsResponse> getFavDiscounts(@Path("userId") long id, @Query("page") int page, @Query("limit") int limit);

        @POST("/user/{userId}/discount/favourite")
        Observable<Response> favDiscount(@Body DiscountFavRequest favRequest, @Path("userId") long userId);

        /**
         * Custom annotation for a DELETE request that still carries the favourite request as its
         * body.
         */
        @DELETEWITHBODY("/user/{userId}/discount/favourite")
        Observable<Response> unfavDiscount(@Body DiscountFavRequest favRequest, @Path("userId") long userId);

        @POST("/user/{userId}/discount/{discountId}/rate")
        Observable<Response> rateDiscount(@Path("userId") long userId, @Path("discountId") long discountId, @Body RatingRequest ratingRequest);

        @GET("/lead/{discountId}/form")
        Observable<FormResponse> getLeadForm(@Path("discountId") long mId);
    }

}
