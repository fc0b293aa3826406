/*
 * Shows the details of one discount. onCreate takes the discount from saved state or extras, or,
 * for a push launch that carries only an id, searches the data service for it, and then
 * showDiscountData fills the header and a RecyclerView of detail rows. showDiscountData also
 * starts a branch lookup that rewrites the retail row, and it reads bookmark and alarm state to
 * set the favourite icon and the alarm flipper. Bookmark and reminder clicks change mDiscount and
 * mAlarm and then redraw through updateFavIcon and setupAlarmButton. onSaveInstanceState keeps the
 * discount, category and alarm so that onCreate can restore them.
 */
package com.obbevio.activity.discount;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.obbevio.ObbeVioApplication;
import com.obbevio.ObbeVioSession;
import com.obbevio.R;
import com.obbevio.activity.RatingPickerActivity;
import com.obbevio.activity.alarms.SetupAlarmActivity;
import com.obbevio.activity.discount.adapter.DiscountDetailButtonRow;
import com.obbevio.activity.discount.adapter.DiscountDetailExpandableTextRow;
import com.obbevio.activity.discount.adapter.DiscountDetailTextRow;
import com.obbevio.activity.discount.adapter.DiscountDetailsAdapter;
import com.obbevio.activity.discount_subsidiaries.SubsidiariesMapActivity;
import com.obbevio.activity.search_results.SearchResultsActivity;
import com.obbevio.database.alarm.AlarmDao;
import com.obbevio.model.Alarm;
import com.obbevio.model.AlarmFrequency;
import com.obbevio.model.Brand;
import com.obbevio.model.Category;
import com.obbevio.model.Coordinates;
import com.obbevio.model.Discount;
import com.obbevio.model.Subsidiary;
import com.obbevio.model.request_params.SearchParameters;
import com.obbevio.model.response.BrandsResponse;
import com.obbevio.model.response.DiscountsResponse;
import com.obbevio.network.api.DataRetroService;
import com.obbevio.service.alarm.AlarmIntentService;
import com.obbevio.service.interfaces.AnalyticsService;
import com.obbevio.service.interfaces.DiscountService;
import com.obbevio.utils.DateUtil;
import com.obbevio.utils.DiscountUtils;
import com.obbevio.utils.SmoochUtils;
import com.obbevio.utils.Utils;
import com.obbevio.view.dialog.GuestAnnoyingDialog;
import com.obbevio.view.widgets.FeedbackToast;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;
import javax.inject.Named;

import org.joda.time.DateTime;

import retrofit.client.Response;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;

/**
 * Serves as the click listener for the two alarm buttons and as the loader callbacks that read the
 * alarm for mDiscount off the main thread.
 */
public class DiscountDetailsActivity extends AppCompatActivity implements View.OnClickListener, LoaderManager.LoaderCallbacks<Alarm> {




    /**
     * EXTRA_DISCOUNT, EXTRA_CATEGORY and EXTRA_ALARM are used both as intent extras and as
     * saved-state keys, so onCreate reads either bundle with the same lookups.
     */
    private static final String EXTRA_DISCOUNT = "com.obbevio.intent.extra.DISCOUNT";
    private static final String EXTRA_DISCOUNT_ID = "com.obbevio.intent.extra.DISCOUNT.ID";
    private static final String EXTRA_CATEGORY = "com.obbevio.intent.extra.CATEGORY";
    private static final String EXTRA_FROM_RESULTS = "com.obbevio.intent.extra.EXTRA_FROM_RESULTS";
    private static final String EXTRA_ALARM = "com.obbevio.intent.extra.ALARM";
    /**
     * Marks a launch that carries only a discount id, so the discount itself has to be fetched.
     */
    private static final String IS_PUSH = "com.obbevio.intent.extra.IS_PUSH";
    /**
     * Set to true by the branch lookup's filter as soon as any subsidiary arrives. It decides the
     * retail row's text and whether tapping that row opens the map.
     */
    private boolean mHasSubsidiaries = false;
    /**
     * Address of the subsidiary at the discount's nearest retail. It stays empty until the branch
     * lookup finds an exact match.
     */
    private String mAddress = "";
    private boolean mIsPush = false;
    @Inject
    ObbeVioSession mSession;

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.imageBackground)
    ImageView imageBackground;
    @Bind(R.id.buttonFav)
    ImageView buttonFav;
    @Bind(R.id.discount_title)
    TextView discountTitleView;
    @Bind(R.id.discount_percentage)
    TextView discountPercentageView;
    @Bind(R.id.discount_details_list)
    RecyclerView detailsList;
    @Bind(R.id.alarm_flipper)
    ViewFlipper mAlarmFlipper;
    @Bind(R.id.edit_alarm)
    Button editAlarmBtn;
    @Bind(R.id.remind_discount)
    Button remindDiscountBtn;
    @Bind(R.id.mainFlipper)
    ViewFlipper mainFlipper;

    @Inject
    @Named("data_service_v2")
    DataRetroService mDataService;
    @Inject
    AlarmDao mAlarmDao;
    @Inject
    DiscountService mDiscountService;
    @Inject
    AnalyticsService mAnalyticsService;
    private Discount mDiscount;
    private Category mCategory;
    /**
     * Read only when mIsPush is true. getIntentExtras fills it, and it defaults to 0 when the
     * extra is absent.
     */
    private long mDiscountId;
    private Alarm mAlarm;
    private DiscountDetailsAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Built in showDiscountData and changed later by the asynchronous branch lookup and by
     * updateRetailRow.
     */
    private DiscountDetailButtonRow retailsRow;
    @Bind(R.id.imgRating)
    ImageView imgRating;

    private boolean mFromSearch;
    /**
     * Kept so that onDestroy can cancel the branch lookup while it is still in flight.
     */
    private Subscription mBranchesSubscription;

    /**
     * Passes a null category. For a non-generic discount, showDiscountData then leaves mCategory
     * null.
     */
    public static Intent getIntent(Context context, Discount discount) {
        return DiscountDetailsActivity.getIntent(context, discount, null);
    }

    /**
     * Carries only the id and the push flag. onCreate accepts a bundle without EXTRA_DISCOUNT only
     * because of this flag.
     */
    public static Intent getIntent(Context context, long discountId) {
        Intent intent = new Intent(context, DiscountDetailsActivity.class);
        intent.putExtra(IS_PUSH, true);
        intent.putExtra(EXTRA_DISCOUNT_ID, discountId);
        return intent;
    }

    public static Intent getIntent(Context context, Discount discount, Category category) {

        Intent intent = new Intent(context, DiscountDetailsActivity.class);
        intent.putExtra(EXTRA_DISCOUNT, discount);
        intent.putExtra(EXTRA_CATEGORY, category);
        return intent;
    }

    /**
     * Adds the flag that onCreate reads into mFromSearch.
     */
    public static Intent getIntent(Context context, Discount discount, Category category, boolean fromResults) {

        Intent intent = new Intent(context, DiscountDetailsActivity.class);
        intent.putExtra(EXTRA_DISCOUNT, discount);
        intent.putExtra(EXTRA_CATEGORY, category);
        intent.putExtra(EXTRA_FROM_RESULTS, fromResults);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount_details);
        ButterKnife.bind(this);

        Intent launchIntent = getIntent();
        // Must run before the check below, because mIsPush is what lets a push launch through
        // without a discount extra.
        getIntentExtras();
        // Saved state wins over launch extras, so after recreation the restored discount and alarm
        // replace the originals.
        final Bundle bundle = savedInstanceState != null ? savedInstanceState : launchIntent.getExtras();
        if ((bundle == null || !bundle.containsKey(EXTRA_DISCOUNT)) && !mIsPush) {
            throw new IllegalArgumentException("No discount was provided.");
        }

        mFromSearch = bundle.containsKey(EXTRA_FROM_RESULTS) && bundle.getBoolean(EXTRA_FROM_RESULTS);

        mDiscount = (Discount) bundle.getSerializable(EXTRA_DISCOUNT);
        // Null on a fresh launch, because none of the getIntent builders put an alarm extra.
        mAlarm = (Alarm) bundle.getSerializable(EXTRA_ALARM);
        // Injection has to happen before the push branch below uses mDataService.
        ObbeVioApplication.getAppComponent().inject(this);

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        layoutManager = new LinearLayoutManager(this);
        detailsList.setLayoutManager(layoutManager);

        adapter = new DiscountDetailsAdapter(this);
        detailsList.setAdapter(adapter);
        Observable<Discount> discountObservable = null;
        if (mIsPush) {
            SearchParameters parameters = new SearchParameters();
            parameters.setDiscountId(mDiscountId);

            // Looks the discount up by id and keeps only the first result. An empty list makes
            // get(0) throw, and Rx routes that exception to onError, which closes the screen.
            discountObservable =  mDataService.searchDiscounts(parameters, false).map(new Func1<DiscountsResponse, Discount>() {
                @Override
                public Discount call(DiscountsResponse discountsResponse) {
                    return discountsResponse.getDiscounts().get(0);
                }
            });
        } else {
            // Wrapping the known discount lets both launch paths share the same observer.
            discountObservable = Observable.just(mDiscount);
        }

        // observeOn posts onNext and onCompleted to the main thread, so showDiscountData runs
        // after onCreate returns. On the push path mDiscount is set only in onNext, so showing has
        // to wait for completion.
        discountObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Discount>() {
                    @Override
                    public void onCompleted() {
                        showDiscountData(bundle);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Any load failure shows a toast and closes the activity, so no
                        // half-filled screen stays open.
                        FeedbackToast.getInstance(DiscountDetailsActivity.this, "Hubo un error al cargar el descuento", -1).show();
                        finish();
                    }

                    @Override
                    public void onNext(Discount discount) {
                        DiscountDetailsActivity.this.mDiscount = discount;
                    }
                });
    }

    /**
     * Fills the screen from mDiscount, which must already be set. It builds the rows in a fixed
     * order, starts the branch lookup, and then reads the bookmark and alarm state.
     */
    private void showDiscountData(Bundle bundle) {
        // Switches mainFlipper to child 1, so child 0 stays on screen until the discount is ready.
        mainFlipper.setDisplayedChild(1);

        boolean isGeneric = mDiscount.isGeneric();
        // A generic discount carries its own category. Any other discount takes the category from
        // the bundle, which may be null.
        mCategory = isGeneric ? mDiscount.getCategory()
                : (Category) bundle.getSerializable(EXTRA_CATEGORY);

        Crashlytics.setLong("Discount id", mDiscount.getId());

        final Brand brand = mDiscount.getBrand();

        // Asks the framework to rebuild the options menu now that mDiscount is set.
        invalidateOptionsMenu();

        setImageBackground(DiscountUtils.getBackgroundImageFor(mDiscount, true));
        discountTitleView.setText(mDiscount.getName());
        imgRating.setImageResource(mDiscount.getImageResourceFromRating());
        // Guests get the dialog from showIfGuest instead of the rating picker.
        imgRating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!GuestAnnoyingDialog.showIfGuest(mSession, DiscountDetailsActivity.this)) {
                    RatingPickerActivity.showRatingDialogFor(DiscountDetailsActivity.this, mDiscount);
                }

            }
        });
        discountPercentageView.setText(DiscountUtils.getBenefitStamp(mDiscount));

        // When the discount applies to all cards the row shows fixed text; otherwise it shows the
        // discount's card description.
        DiscountDetailExpandableTextRow cardsRow = new DiscountDetailExpandableTextRow.Builder(this)
                .title(getString(R.string.discount_detail_cards))
                .text(mDiscount.getAllCards() ? "Válido para todas las tarjetas" : mDiscount.getCardsDescription())
                .iconResId(R.drawable.ic_detail_cards)
                .build();

        DiscountDetailTextRow availabilityRow = null;

        // The availability row is created only when both dates exist; otherwise it stays null.
        if (mDiscount.getStartDate() != null && mDiscount.getEndDate() != null) {
            availabilityRow = new DiscountDetailTextRow.Builder(this)
                    .title(getString(R.string.discount_details_availability))
                    .text(mDiscountService.getRangeAvailability(mDiscount))
                    .iconResId(R.drawable.ic_detail_dates)
                    .build();
        }
        CharSequence daysAvailability = mDiscountService.getDaysAvailability(mDiscount);
        DiscountDetailTextRow daysRow = null;

        // The days row is created only when the service returns non-empty text, which is shown
        // upper-cased.
        if (!TextUtils.isEmpty(daysAvailability)) {
            daysRow = new DiscountDetailTextRow.Builder(this)
                    .title(getString(R.string.discount_details_days))
                    .text(daysAvailability.toString().toUpperCase())
                    .build();
        }
        // Generic discounts skip the brand description. appendLinkToAddInfo then still yields the
        // brand-search link with an empty second line.
        String aboutBrand = isGeneric ? null : brand.getAboutBrand();
        DiscountDetailTextRow placeInfoRow = null;

        if (brand != null) {
            placeInfoRow = new DiscountDetailTextRow.Builder(this)
                    .title(getString(R.string.discount_details_about_brand))
                    .text(appendLinkToAddInfo(aboutBrand, brand))
                    .iconResId(R.drawable.ic_detail_about_brand)
                    .build();
        }

        // Declared final so the filter below can compare each subsidiary against it.
        final Coordinates nearestRetail = mDiscount.getNearestRetail();

        final View.OnClickListener toRetailsClick = getOnRetailsClickListener();

        retailsRow = new DiscountDetailButtonRow.Builder(this)
                .title(getString(R.string.discount_details_all_retails))
                .iconResId(R.drawable.ic_details_retail)
                .buttonText(getString(R.string.discount_details_to_retails))
                .onClickListener(toRetailsClick)
                .build();



        // mHasSubsidiaries is still false here, so the row first shows the not-found text and a
        // non-clickable style until the lookup completes.
        updateRetailRow();
        // Turns the discount's brands into a stream of their subsidiaries, keeps only the one at
        // the nearest retail's exact coordinates, and puts its address into the retail row.
        mBranchesSubscription = mDataService.getDiscountBrands(mDiscount.getId())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // The row shows its loading state from subscription until completion or
                        // error.
                        retailsRow.setIsLoading(true);
                    }
                })
                .flatMap(new Func1<BrandsResponse, Observable<Brand>>() {
                    @Override
                    public Observable<Brand> call(BrandsResponse brandsResponse) {
                        // A null or empty brand list becomes an empty stream, which goes straight
                        // to completion rather than to an error.
                        if (brandsResponse == null || brandsResponse.getBrands() == null || brandsResponse.getBrands().size() == 0)
                            return Observable.empty();
                        return Observable.from(brandsResponse.getBrands());
                    }
                })
                .flatMap(new Func1<Brand, Observable<Subsidiary>>() {
                    @Override
                    public Observable<Subsidiary> call(Brand brand) {
                        if (brand == null || brand.getSubsidiaries() == null || brand.getSubsidiaries().size() == 0)
                            return Observable.empty();
                        return Observable.from(brand.getSubsidiaries());
                    }
                })
                .filter(new Func1<Subsidiary, Boolean>() {
                    @Override
                    public Boolean call(Subsidiary subsidiary) {
                        // Set before the null checks, so any subsidiary element that reaches the
                        // filter, even a null one, counts as having subsidiaries.
                        mHasSubsidiaries = true;
                        if (subsidiary == null || nearestRetail == null) {
                            return false;
                        }
                        // Uses exact double equality. For example, a subsidiary at the same
                        // latitude and longitude as nearestRetail passes, while any tiny
                        // difference rejects it.
                        return subsidiary.getLongitude() == nearestRetail.getLongitude() &&
                                subsidiary.getLatitude() == nearestRetail.getLatitude();
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Subsidiary>() {
                    @Override
                    public void call(Subsidiary subsidiary) {
                        // Stores the matched address as well as showing it, so the updateRetailRow
                        // call on completion keeps using it as the title.
                        if (retailsRow != null && !TextUtils.isEmpty(subsidiary.getAddress())) {
                            Log.d(ObbeVioApplication.TAG, subsidiary.getAddress());
                            retailsRow.setTitle(subsidiary.getAddress());
                            mAddress = subsidiary.getAddress();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On error only the loading state is cleared. The row keeps the text from
                        // the first updateRetailRow call.
                        try {
                            throwable.printStackTrace();
                            if (retailsRow != null)
                                retailsRow.setIsLoading(false);
                        } catch (Exception e) {
                            Log.d(ObbeVioApplication.TAG, "Error");
                        }
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        // Recomputes the title and clickable style from the final mHasSubsidiaries
                        // and mAddress, then asks the adapter to redraw the rows.
                        if (retailsRow != null)
                            retailsRow.setIsLoading(false);
                        updateRetailRow();
                        adapter.notifyDataSetChanged();
                    }
                });

        String additionalInfo = mDiscount.getAdditionalInfo();

        // The additional-info row is created only for non-empty text; otherwise it stays null.
        DiscountDetailExpandableTextRow additionalInfoRow = !TextUtils.isEmpty(additionalInfo) ?
                new DiscountDetailExpandableTextRow.Builder(this)
                        .title(getString(R.string.discount_details_additional_info))
                        .text(additionalInfo)
                        .iconResId(R.drawable.ic_detail_info)
                        .build() : null;

        // The order of these adds sets the order of the rows on screen. Rows that stayed null
        // above are passed in as null.
        adapter.add(cardsRow);
        adapter.add(availabilityRow);
        adapter.add(daysRow);
        adapter.add(placeInfoRow);
        adapter.add(retailsRow);
        adapter.add(additionalInfoRow);

        editAlarmBtn.setOnClickListener(this);
        remindDiscountBtn.setOnClickListener(this);

        mAlarmFlipper.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.abc_slide_in_bottom));


        // defer runs the bookmark query at subscription time on the calling thread. ORing with the
        // current flag keeps a discount that was already marked bookmarked as bookmarked.
        Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                return Observable.just(mDiscountService.isDiscountBookmarked(mDiscount));
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean bookmarked) {
                mDiscount.setBookmarked((bookmarked) || mDiscount.isBookmarked());
                updateFavIcon();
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

        // A null result, meaning no stored alarm, leads setupAlarmButton to show the remind
        // option.
        Observable.defer(new Func0<Observable<Alarm>>() {
            @Override
            public Observable<Alarm> call() {
                return Observable.just(mAlarmDao.getAlarmForDiscount(mDiscount));
            }
        }).subscribe(new Action1<Alarm>() {
            @Override
            public void call(Alarm alarm) {
                setupAlarmButton(alarm);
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

    /**
     * Builds a two-line text: a first line that links to a search of the brand's other discounts,
     * then the about-brand text after a newline.
     */
    private CharSequence appendLinkToAddInfo(String additionalInfo, final Brand brand) {
        if (TextUtils.isEmpty(additionalInfo)) {
            additionalInfo = "";
        }
        // Produces a fixed prefix followed by the brand name, so brand must not be null.
        String initialString = "Otros descuentos de " + brand.getName();
        SpannableString finalString = new SpannableString(initialString + "\n" + additionalInfo);
        ClickableSpan clickHandler = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                SearchParameters parameters = new SearchParameters();
                parameters.setBrandId(brand.getId());
                Intent intent = SearchResultsActivity.getIntent(DiscountDetailsActivity.this, parameters);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.vivid_blue));
            }
        };
        // The span covers only the first line, from 0 to the length of initialString, so the
        // newline and the about text are not clickable.
        finalString.setSpan(clickHandler, 0, initialString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return finalString;
    }

    /**
     * Reads from the launch intent only, never from saved state. After recreation a push launch
     * therefore still refetches the discount by id.
     */
    private void getIntentExtras() {
        Intent i = getIntent();
        if (i != null) {
            Bundle bundle = i.getExtras();
            if (bundle != null) {
                mIsPush = bundle.getBoolean(IS_PUSH, false);
                if (mIsPush)
                    mDiscountId = bundle.getLong(EXTRA_DISCOUNT_ID, 0);
            }
        }
    }

    private void setImageBackground(String url) {
        // The URL is resized for the target view first. The same drawable is shown while loading
        // and on failure.
        url = DiscountUtils.resizeImageForView(url, imageBackground);
        Picasso.with(this)
                .load(url)
                .placeholder(R.drawable.side_nav_bar)
                .error(R.drawable.side_nav_bar)
                .into(imageBackground);
    }

    /**
     * With no subsidiaries the row gets the not-found text and looks non-clickable. Otherwise it
     * shows the matched address, or the map label when none matched, and looks clickable.
     */
    public void updateRetailRow() {
        if (retailsRow != null && !mHasSubsidiaries) {
            retailsRow.setTitle("No se encontraron sucursales");
            retailsRow.setClickableStyle(false);
        } else {
            retailsRow.setTitle((TextUtils.isEmpty(mAddress) ? "Ver en mapa" : mAddress));
            retailsRow.setClickableStyle(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code 2020 is the one onClick passes with SetupAlarmActivity.
        switch (requestCode) {
            // Result of SetupAlarmActivity
            case 2020:
                if (RESULT_OK == resultCode) {
                    // The returned alarm arrives under EXTRA_ALARM. The flipper is hidden here and
                    // then made visible again by setupAlarmButton.
                    mAlarm = (Alarm) data.getSerializableExtra(EXTRA_ALARM);
                    mAlarmFlipper.setVisibility(View.GONE);
                    setupAlarmButton(mAlarm);
                }

                break;
        }
    }


    /**
     * Guests get the dialog. Without subsidiaries the click does nothing, which matches the
     * non-clickable style set by updateRetailRow.
     */
    private View.OnClickListener getOnRetailsClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!GuestAnnoyingDialog.showIfGuest(mSession, DiscountDetailsActivity.this)
                        && mHasSubsidiaries) {
                    mAnalyticsService.trackViewDiscountRetailsMap(mDiscount.getId());
                    Intent intent = SubsidiariesMapActivity.getIntent(DiscountDetailsActivity.this, mCategory, mDiscount);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                }
            }
        };
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These three keys are exactly what onCreate and showDiscountData read back from the
        // bundle on recreation.
        outState.putSerializable(EXTRA_DISCOUNT, mDiscount);
        outState.putSerializable(EXTRA_CATEGORY, mCategory);
        outState.putSerializable(EXTRA_ALARM, mAlarm);
    }

    @Override
    protected void onDestroy() {
        // Cancels the branch lookup, so its callbacks cannot touch the rows after the activity is
        // gone.
        if (mBranchesSubscription != null)
            mBranchesSubscription.unsubscribe();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_discount_details, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        boolean handled = true;

        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
            // The share text is a fixed message plus the link built by generateUrl.
            case R.id.action_share_whatsapp:
                String messageDiscount = "Mirá este descuento: " + generateUrl(mDiscount);
                Utils.instantShareViaWhatsApp(this, messageDiscount);
                break;
            case R.id.action_report:
                SmoochUtils.showForDiscount(this, mDiscount);
                break;
            // Unknown ids go to the superclass, and its result becomes the return value.
            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    /**
     * For a discount with id 42 the result is the whatsapp_link string followed by
     * "?id=42&platform=android". A null discount yields an empty string.
     */
    private String generateUrl(Discount discount) {
        if (discount == null)
            return "";

        return getString(R.string.whatsapp_link) + "?id=" + discount.getId() + "&platform=android";
    }

    /**
     * Example: "Hola Mundo: 50%" becomes "hola-mundo:-50%" after lower-casing, trimming and
     * replacing spaces, then "hola-mundo-50" once percent signs, colons and commas are removed,
     * before Utils.cleanString is applied.
     */
    private String slugify(String string) {
        return Utils.cleanString(string.toLowerCase().trim().replace(" ", "-").replaceAll("[%:,]", ""));
    }

    @OnClick(R.id.buttonFav)
    public void onBookmarkClicked() {
        // Guests see the dialog and the bookmark is left unchanged.
        if (!GuestAnnoyingDialog.showIfGuest(mSession, DiscountDetailsActivity.this))
            toggleBookmark();
    }

    private void toggleBookmark() {

        // The local flag flips before the network call, and the call's result and errors are both
        // ignored, so the icon and analytics reflect the new state whatever the server does.
        final boolean shouldFavourite = !mDiscount.isBookmarked();

        mDiscount.setBookmarked(shouldFavourite);
        if (shouldFavourite) {
            mDataService.favDiscount(mDiscount).subscribe(new Action1<Response>() {
                @Override
                public void call(Response response) {

                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {

                }
            });
        } else {
            mDataService.unfavDiscount(mDiscount).subscribe(new Action1<Response>() {
                @Override
                public void call(Response response) {

                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {

                }
            });
        }


        // Only adding to favourites shows a toast; removing is silent.
        if (shouldFavourite) {
            FeedbackToast.getInstance(this, R.string.feedback_favourites_added, 1).show();
        }

        updateFavIcon();

        mAnalyticsService.trackDiscountBookmarked(mDiscount, shouldFavourite, mCategory);
    }

    /**
     * Builds a loader that reads the alarm for mDiscount in the background. forceLoad starts the
     * read as soon as the loader is created.
     */
    @Override
    public Loader<Alarm> onCreateLoader(int i, Bundle bundle) {
        AsyncTaskLoader<Alarm> alarmLoader = new AsyncTaskLoader<Alarm>(this) {
            @Override
            public Alarm loadInBackground() {
                return mAlarmDao.getAlarmForDiscount(mDiscount);
            }
        };

        alarmLoader.forceLoad();

        return alarmLoader;
    }

    @Override
    public void onLoadFinished(Loader<Alarm> loader, Alarm alarm) {
        // Handled the same way as the direct alarm query in showDiscountData.
        setupAlarmButton(alarm);
    }

    @Override
    public void onLoaderReset(Loader<Alarm> loader) {
        // Hides the alarm controls when the loader's data is no longer available.
        mAlarmFlipper.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.edit_alarm:
                mAnalyticsService.trackRemindStarted();
                Intent intent = SetupAlarmActivity.getIntent(this, mDiscount, mAlarm);
                // Uses 2020 so that onActivityResult recognises the result of the alarm setup
                // screen.
                startActivityForResult(intent, 2020);
                break;
            case R.id.remind_discount:
                if (!GuestAnnoyingDialog.showIfGuest(mSession, DiscountDetailsActivity.this))
                    handleRemindClick();
                break;
        }
    }

    /**
     * Schedules a one-time reminder through AlarmIntentService, confirms it with a toast, and
     * switches the flipper to the edit option.
     */
    private void handleRemindClick() {

        Alarm alarm = buildAlarm();

        Intent i = new Intent(this, AlarmIntentService.class);
        i.setAction("com.obbevio.intent.action.SET_ALARM");
        // The alarm travels under the same EXTRA_ALARM key this activity uses for saved state and
        // results.
        i.putExtra(EXTRA_ALARM, alarm);

        startService(i);

        FeedbackToast.getInstance(this, R.string.feedback_discount_remind, 1).show();

        mAnalyticsService.trackRemindDiscount(mDiscount, mCategory);

        setupAlarmButton(alarm);
    }

    private Alarm buildAlarm() {
        DateTime now = new DateTime();
        // The alarm's id is the discount id, so each discount maps to one alarm id.
        return new Alarm.Builder()
                .id(mDiscount.getId())
                .discount(mDiscount)
                .when(DateUtil.isBetweenHoursOfDay(now, 7, 20) ?
                        DateUtil.addHours(now, 2).toDate() :
                        DateUtil.tomorrow(now).toDate())
                .frequency(AlarmFrequency.ONCE)
                .isEnabled(true)
                .build();
    }

    /**
     * The icon follows mDiscount.isBookmarked(), so callers must update that flag before calling
     * this.
     */
    private void updateFavIcon() {
        if (mDiscount.isBookmarked()) {
            buttonFav.setImageResource(R.drawable.ic_favorite_on);
        } else {
            buttonFav.setImageResource(R.drawable.ic_favorite_off);
        }
    }

    /**
     * Stores the alarm and picks the flipper child. A null or disabled alarm shows child 1 with
     * the remind text; an enabled alarm shows child 0, the edit option. The flipper is always made
     * visible at the end.
     */
    private void setupAlarmButton(Alarm alarm) {
        mAlarm = alarm;
        boolean shouldShowRemind = alarm == null || !alarm.isEnabled();
        mAlarmFlipper.setDisplayedChild(shouldShowRemind ? 1 : 0);
        if (shouldShowRemind)
            remindDiscountBtn.setText("Recordamelo!");

        mAlarmFlipper.setVisibility(View.VISIBLE);
    }


}
