/*
 * Shows and saves the discount filter settings: search radius or chosen zone, days of the week,
 * sort order, preferred cards and the subcategories of a given category. Each control writes
 * straight to SettingsService when the user changes it, and a static flag records that something
 * changed. The apply button sends a local broadcast only when that flag is set, and then closes
 * the activity. Cards and subcategories load on an IO thread and become row views built by
 * CardItemSubscriber and CategoryItemSubscriber, which share checkedCards, checkedSubcategories
 * and mCategory with this class. The host activity must be a LocationAwareActivity, because
 * location updates, the settings prompt and the permission check all go through it.
 */
package com.obbevio.fragment.discounts;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obbevio.ObbeVioApplication;
import com.obbevio.R;
import com.obbevio.activity.SearchZonesActivity;
import com.obbevio.activity.base.LocationAwareActivity;
import com.obbevio.database.user.UserDao;
import com.obbevio.model.CardBookmark;
import com.obbevio.model.Category;
import com.obbevio.model.request_params.DiscountParameters;
import com.obbevio.network.api.LocationRetroService;
import com.obbevio.service.interfaces.AnalyticsService;
import com.obbevio.service.interfaces.CardService;
import com.obbevio.service.interfaces.SettingsService;
import com.obbevio.utils.RxUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;
import javax.inject.Named;

import org.parceler.Parcels;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * {@link Fragment Fragment} in charge of apply user selected filters
 * for {@link com.obbevio.model.Discount discounts}
 * <p>
 * Use the {@link DiscountsFiltersFragment#newInstance(Category)} factory method to
 * create an instance of this fragment.
 */
public class DiscountsFiltersFragment
    extends Fragment
    implements RadioGroup.OnCheckedChangeListener {

  /**
   * Sent through LocalBroadcastManager by applyFilters, with no extras, and only when some filter
   * changed since the filters were opened.
   */
  public static final String ACTION_FILTERS_CHANGED = "com.obbevio.intent.action.FILTERS_CHANGED";

  /**
   * Child positions in locationFlipper chosen by setLocationFilterView; they must match the child
   * order in the layout.
   */
  private static final int GPS_VIEW_INDEX = 1;
  private static final int ESTATE_VIEW_INDEX = 2;
  private static final int PERMISSION_VIEW_INDEX = 3;
  /**
   * Static, so one flag is shared by every instance of this fragment in the process. Any filter
   * edit sets it, opening the filters clears it, and applyFilters reads it.
   */
  private static final AtomicBoolean filtersChanged = new AtomicBoolean(false);
  /**
   * These services are injected in onCreate and used from onViewCreated onward.
   */
  @Inject AnalyticsService        mAnalyticsService;
  @Inject CardService             cardService;
  @Inject UserDao                 userDao;
  @Inject SettingsService         settingsService;
  @Inject @Named("location_service_v2") LocationRetroService mLocationRetroService;
  @Bind(R.id.expand_collapse_categories) ImageView expandCollapseCategories;
  @Bind(R.id.expand_collapse_cards) ImageView expandCollapseCards;
  @Bind(R.id.days_container) ViewGroup mDaysContainer;
  @Bind(R.id.location_group) RadioGroup mDistanceFilterView;
  @Bind(R.id.current_distance) TextView currentRadius;
  @Bind(R.id.maxRadarRange) TextView maxTextView;
  @Bind(R.id.minRadarRange) TextView minTextView;
  @Bind(R.id.range_seek_bar) SeekBar  rangeSeekBar; //seekBar for discount filtering by distance
  @Bind(R.id.progressCategories) ProgressBar progressCategories;
  @Bind(R.id.progressCards) ProgressBar progressCards;
  @Bind(R.id.listHeaderCategories) LinearLayout listHeaderCategories;
  @Bind(R.id.listHeaderCards) LinearLayout listHeaderCards;
  @Bind(R.id.listCards) LinearLayout listCards;
  @Bind(R.id.listCategories) LinearLayout listCategories;
  @Bind(R.id.textLocation) TextView textLocation;
  @Bind(R.id.locationFilterSwitcher) ViewFlipper locationFlipper;
  /**
   * Holds the card and category loads; onPause unsubscribes it and onResume swaps in a usable
   * instance.
   */
  private CompositeSubscription mSubscriptions  = new CompositeSubscription();
  private LocationAwareActivity mActivity;

  /**
   * Read from the arguments in onCreateView. When it is null the category section is hidden and
   * savePreferredCategories is never reached.
   */
  Category          mCategory;
  /**
   * Shared with CardItemSubscriber, which adds and removes entries and saves the whole list after
   * each tap.
   */
  List<CardBookmark> checkedCards = new ArrayList<>();

  /**
   * Loaded from the saved sort in onViewCreated and updated only through setSort;
   * handleSortButtonChange reads it.
   */
  private int                 mCurrentSortId = -1; //int resource id for sort view (toggleButton)
  /**
   * Rows start checked from this list, and savePreferredCategories rewrites the subcategory flags
   * from it.
   */
  ArrayList<Category>         checkedSubcategories = new ArrayList<>();
  /**
   * Expanded or collapsed state of the two lists, toggled by tapping their headers; both lists
   * start expanded.
   */
  private boolean mCategoryVisible = true;
  private boolean mCardsVisible = true;

  public DiscountsFiltersFragment () {
    // Required empty public constructor
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Injection has to run before any service field is used, and onViewCreated uses them right
    // away.
    ObbeVioApplication.getAppComponent().inject(this);
    // The change flag is reset only on a fresh start, so after the fragment is recreated from
    // saved state the earlier edits still count.
    if (savedInstanceState == null) {
      onOpenFilters();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.fragment_discounts_filters, container, false);
    ButterKnife.bind(this, view);
    Bundle arguments = getArguments();
    if (arguments != null) {
      // Unwrapped from the "CATEGORY" entry written by newInstance.
      mCategory = Parcels.unwrap(arguments.getParcelable("CATEGORY"));
    }
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    final Resources resources = getResources();
    final int minRange = resources.getInteger(R.integer.min_radar_range);
    final int maxRange = resources.getInteger(R.integer.max_radar_range);
    int current = settingsService.getPreferredRadius();
    boolean settingDistanceFilterEnabled = settingsService.isDistanceFilterEnabled();

    setLocationFilterView(settingDistanceFilterEnabled);

    minTextView.setText(resources.getQuantityString(R.plurals.distance_in_km, minRange, minRange));
    maxTextView.setText(resources.getQuantityString(R.plurals.distance_in_km, maxRange, maxRange));
    currentRadius.setText(resources.getQuantityString(R.plurals.current_distance_in_km, current, current));

    // The bar's progress is offset by minRange. For example, with a minimum of 1, a maximum of 50
    // and a saved radius of 10, progress is 9 and the bar maximum is 49.
    rangeSeekBar.setProgress(settingsService.getPreferredRadius() - minRange);
    rangeSeekBar.setMax(maxRange - minRange);
    rangeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
          // Maps the bar position back to kilometres, for example progress 9 with a minimum of 1
          // gives 10. The radius is saved on every user move, but the change flag is set only when
          // the drag ends.
          final int currentRadius1 = progress + minRange;
          settingsService.setPreferredRadius(currentRadius1);
          currentRadius.setText(resources.getQuantityString(R.plurals.current_distance_in_km, currentRadius1, currentRadius1));
        }
      }

      @Override public void onStartTrackingTouch(SeekBar seekBar) {

      }

      // Marks the filters changed, saves the final radius again and reports it to analytics with
      // the activity's location, if it has one.
      @Override public void onStopTrackingTouch(SeekBar seekBar) {
        filtersChanged.set(true);
        final int progress = seekBar.getProgress() + minRange;
        settingsService.setPreferredRadius(progress);
        mAnalyticsService.trackFilterDistanceUpdated(progress, mActivity.getLocationIfAny());
      }
    });

    // Consumes touch-down events on the seek bar
    rangeSeekBar.setOnTouchListener(new View.OnTouchListener() {
      // Returning true stops the SeekBar from getting ACTION_DOWN; every other action goes on to
      // it.
      @Override public boolean onTouch(View v, MotionEvent event) {
        final int action = event.getAction();
        return (v.getId() == R.id.range_seek_bar) && (action == MotionEvent.ACTION_DOWN);
      }
    });
    // The radio button is checked before the listener is attached, so showing the saved state does
    // not run onCheckedChanged or set the change flag.
    mDistanceFilterView.check(settingDistanceFilterEnabled ? R.id.radio_distance : R.id.radio_estate);
    mDistanceFilterView.setOnCheckedChangeListener(this);
    setDays(settingsService.getPreferredDays());

    DiscountParameters.SortBy sortBySetting = settingsService.getPreferredSort();
    // The saved sort is turned back into a toggle id so that handleSortButtonChange can compare
    // against it.
    mCurrentSortId = getIdFromCurrentSortBy(sortBySetting);

    // Both loads add to mSubscriptions and run independently of each other.
    loadCards();
    loadCategories();
  }

  private void loadCategories() {
    // Applies the current expanded state before any rows arrive.
    handleCategoriesListVisibility();
    if (mCategory != null){
      // Snapshot of the subcategories already bookmarked, which CategoryItemSubscriber uses for
      // the initial checked state.
      checkedSubcategories = getCheckedSubCategories();
      // defer delays reading the subcategories until subscription, so the read runs on the IO
      // scheduler while each row is built on the main thread.
      mSubscriptions.add(Observable.defer(new Func0<Observable<Category>>() {
        @Override public Observable<Category> call() {
          List<Category> subcategories = mCategory.getSubcategories();
          return Observable.from(subcategories);
        }
      })
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .doOnSubscribe(new Action0() {
            // Runs on the thread that subscribes, which here is the main thread during
            // onViewCreated, so the progress bar can be touched.
            @Override public void call() {
              progressCategories.setVisibility(View.VISIBLE);
            }
          })
          .subscribe(new CategoryItemSubscriber(this), new Action1<Throwable>() {
            @Override public void call(Throwable throwable) {
              progressCategories.setVisibility(View.GONE);
              throwable.printStackTrace();
            }
          }, new Action0() {
            // The header becomes tappable only after every row has been added. On error it stays
            // inert and the expand icon stays hidden.
            @Override public void call() {
              progressCategories.setVisibility(View.GONE);
              expandCollapseCategories.setVisibility(View.VISIBLE);
              setUpCategoriesClickListener();
            }
          }));
    } else {
      listHeaderCategories.setVisibility(View.GONE);
    }
  }

  /**
   * Called after every subcategory tap. It rewrites the bookmarked flag of each subcategory from
   * its membership in checkedSubcategories and stores the parent category as a whole.
   */
  final void savePreferredCategories(){
    for (Category category : mCategory.getSubcategories()) {
      category.setBookmarked(checkedSubcategories.contains(category));
    }
    settingsService.setPreferredCategory(mCategory);
  }

  private void setUpCategoriesClickListener(){
    listHeaderCategories.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        mCategoryVisible = ! mCategoryVisible;
        handleCategoriesListVisibility();
      }
    });
  }

  protected void handleCategoriesListVisibility(){
    if (mCategoryVisible){
      listCategories.setVisibility(View.VISIBLE);
    } else {
      listCategories.setVisibility(View.GONE);
    }
  }

  private void loadCards() {
    handleCardsListVisibility();
    // Loaded before subscribing so that CardItemSubscriber can mark saved cards as checked.
    checkedCards = settingsService.getPreferredCards();
    mSubscriptions.add(Observable.defer(new Func0<Observable<CardBookmark>>() {
      @Override public Observable<CardBookmark> call() {
        return Observable.from(cardService.getCardBookmarks());
      }
    })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe(new Action0() {
          @Override public void call() {
            progressCards.setVisibility(View.VISIBLE);
          }
        })
        .subscribe(new CardItemSubscriber(this), new Action1<Throwable>() {
          @Override public void call(Throwable throwable) {
            progressCards.setVisibility(View.GONE);
            throwable.printStackTrace();
          }
        }, new Action0() {
          @Override public void call() {
            progressCards.setVisibility(View.GONE);
            expandCollapseCards.setVisibility(View.VISIBLE);
            setUpCardsClickListener();
          }
        }));
    // The header toggle is set up right away, so it works even if loading fails. onCompleted sets
    // an identical listener again.
    setUpCardsClickListener();
  }

  private void setUpCardsClickListener() {
    listHeaderCards.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        mCardsVisible = !mCardsVisible;
        handleCardsListVisibility();
      }
    });
  }

  protected void handleCardsListVisibility(){
    if (mCardsVisible){
      listCards.setVisibility(View.VISIBLE);
    } else {
      listCards.setVisibility(View.GONE);
    }
  }

  /**
   * Fails fast on any other host type. mActivity is needed for location control, permission checks
   * and broadcasts.
   */
  @Override public void onAttach(Activity activity) {
    super.onAttach(activity);
    if (!(activity instanceof LocationAwareActivity)) {
      throw new AssertionError("Activity should extend LocationAwareActivity");
    }
    mActivity = (LocationAwareActivity) activity;
  }

  @Override public void onResume() {
    super.onResume();
    // onPause unsubscribed the container, and an unsubscribed CompositeSubscription at once
    // unsubscribes anything added to it later, so the field is reassigned here before new work.
    mSubscriptions = RxUtils.getNewCompositeSubIfUnsubscribed(mSubscriptions);
    // Runs the saved location choice again each time, which restarts location updates or shows the
    // settings prompt, and refreshes the zone label after returning from SearchZonesActivity.
    setupLocation(settingsService.isDistanceFilterEnabled());
    showSelectedZone();
  }

  private void showSelectedZone() {
    String zoneName = settingsService.getPreferredZoneName();
    // A null or empty zone name shows the selection prompt.
    if (!TextUtils.isEmpty(zoneName)){
      textLocation.setText(zoneName);
    } else {
      textLocation.setText(getString(R.string.prompt_select_estate));
    }
  }

  @Override public void onPause() {
    super.onPause();
    RxUtils.unsubscribeIfNotNull(mSubscriptions);
  }

  @OnClick(R.id.fabDiscountFilter)
  public void onFabClicked() {
    // Closes the screen without the change broadcast; the saved settings stay written.
    getActivity().finish();
  }

  @OnClick({R.id.sunday_toggle, R.id.monday_toggle, R.id.tuesday_toggle, R.id.wednesday_toggle, R.id.thursday_toggle,
      R.id.friday_toggle, R.id.saturday_toggle, R.id.clear_days, R.id.apply_btn, R.id.to_app_settings})
  public void onClickView(View view) {
    // A day toggle saves the full set read back from every toggle. Clear saves null and unchecks
    // all toggles. The settings button opens this app's system details screen, where permissions
    // can be granted.
    switch (view.getId()) {
      case R.id.sunday_toggle:
      case R.id.monday_toggle:
      case R.id.tuesday_toggle:
      case R.id.wednesday_toggle:
      case R.id.thursday_toggle:
      case R.id.friday_toggle:
      case R.id.saturday_toggle:
        filtersChanged.set(true);
        List<Integer> days = getDays();
        settingsService.setPreferredDays(days);
        break;
      case R.id.clear_days:
        filtersChanged.set(true);
        settingsService.setPreferredDays(null);
        setDays(null);
        break;
      case R.id.apply_btn:
        applyFilters();
        break;
      case R.id.to_app_settings:
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", mActivity.getPackageName(), null);
        intent.setData(uri);
        mActivity.startActivity(intent);
        break;
    }
  }

  /* ------------------------------------------ Sort  Toggle's ---------------------------------------- */

  private ArrayList<Category> getCheckedSubCategories() {
    // Returns a new list of the subcategories whose bookmarked flag is set, or an empty list when
    // there is no category or no subcategory list.
    ArrayList<Category> checked;
    if (mCategory != null && mCategory.getSubcategories() != null) {
      checked = new ArrayList<>();
      for (Category category : mCategory.getSubcategories()) {
        if (category.isBookmarked()) {
          checked.add(category);
        }
      }
    } else {
      checked = new ArrayList<>();
    }
    return checked;
  }

  /**
   * Keeps the in-memory id and the saved sort in step; no toggle view is updated here.
   */
  private void setSort(int toggleId) {
    mCurrentSortId = toggleId;
    DiscountParameters.SortBy sort = getSortByFromToggleId(toggleId);
    settingsService.setPreferredSort(sort);
  }

  /**
   * Any id not listed, including the initial -1, maps to NONE.
   */
  private DiscountParameters.SortBy getSortByFromToggleId(int sortToggleId) {
    DiscountParameters.SortBy sort;
    switch (sortToggleId){
      case R.id.sortNewest:
        sort = DiscountParameters.SortBy.MODIFIED;
        break;
      case R.id.sortNone:
        sort = DiscountParameters.SortBy.NONE;
        break;
      case R.id.sortDiscount:
        sort = DiscountParameters.SortBy.PERCENT;
        break;
      case R.id.sortBenefit:
        sort = DiscountParameters.SortBy.BENEFIT;
        break;
      case R.id.sortDues:
        sort = DiscountParameters.SortBy.QUOTA;
        break;
      case R.id.sortDistance:
        sort = DiscountParameters.SortBy.DISTANCE;
        break;
      default:
        sort = DiscountParameters.SortBy.NONE;
    }
    return sort;
  }

  /**
   * Inverse of getSortByFromToggleId, so MODIFIED gives sortNewest, which maps back to MODIFIED.
   * An unlisted constant maps to sortDistance here, while an unlisted id maps to NONE.
   */
  private int getIdFromCurrentSortBy(DiscountParameters.SortBy sortBy) {
    int sortToId;
    switch (sortBy){
      case MODIFIED:
        sortToId = R.id.sortNewest;
        break;
      case BENEFIT:
        sortToId = R.id.sortBenefit;
        break;
      case QUOTA:
        sortToId = R.id.sortDues;
        break;
      case PERCENT:
        sortToId = R.id.sortDiscount;
        break;
      case DISTANCE:
        sortToId = R.id.sortDistance;
        break;
      case NONE:
        sortToId = R.id.sortNone;
        break;
      default:
        sortToId = R.id.sortDistance;
    }
    return sortToId;
  }

  @OnClick(R.id.textLocation)
  public void openSearchEstatesActivity(){
    // The flag is set when the picker opens, even if the user returns without picking a zone.
    filtersChanged.set(true);
    Intent intent = new Intent(getActivity(), SearchZonesActivity.class);
    startActivity(intent);
  }

  /**
   * Every call marks the filters changed and stamps the update time, whatever the group. Only
   * location_group then starts or stops location and saves whether the distance filter is on.
   */
  @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
    boolean isViewChecked;
    filtersChanged.set(true);
    settingsService.setLastFilterUpdate(System.currentTimeMillis());
    switch (group.getId()) {
      case R.id.location_group:
        isViewChecked = checkedId == R.id.radio_distance;
        setupLocation(isViewChecked);
        settingsService.setIsDistanceFilterEnabled(isViewChecked);
        break;
    }
  }

  private void setLocationFilterView(boolean isViewChecked) {
    // The permission is checked even when the distance filter is off, though in that case the
    // result is not used.
    boolean isFineLocationPermissionGranted =
        ActivityCompat.checkSelfPermission(mActivity, ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    boolean supportsRuntimePermissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    int displayChildIndex;
    // With distance on, API 23 or later and no fine location permission, the permission view is
    // shown. Distance on with permission, or below API 23, shows the GPS view. Distance off always
    // shows the estate view.
    if(isViewChecked && supportsRuntimePermissions && !isFineLocationPermissionGranted) {
      displayChildIndex = PERMISSION_VIEW_INDEX;
    } else if (isViewChecked){
      displayChildIndex = GPS_VIEW_INDEX;
    } else {
      displayChildIndex = ESTATE_VIEW_INDEX;
    }
    locationFlipper.setDisplayedChild(displayChildIndex);
  }

  private void setupLocation(final boolean viewIsChecked) {
    // When distance is wanted but location settings are off, the activity handles the prompt. The
    // listener passed to it re-enters with false; that checks the estate radio, which fires
    // onCheckedChanged and saves distance as disabled.
    if (viewIsChecked && !mActivity.isLocationSettingsEnabled()) {
      mActivity.checkLocationSettingsOrSuggest(null, new DialogInterface.OnClickListener() {
        @Override public void onClick(DialogInterface dialog, int which) {
          setupLocation(false);
        }
      });
    } else {
      if (viewIsChecked) {
        mActivity.startLocationUpdates();
      } else {
        mActivity.stopLocationUpdates();
      }
      setLocationFilterView(viewIsChecked);
      ((RadioButton) mDistanceFilterView.findViewById(viewIsChecked ? R.id.radio_distance : R.id.radio_estate)).setChecked(true);
    }

    // Runs on both paths, so the sort follows the requested mode even while the settings prompt is
    // pending.
    handleSortButtonChange(viewIsChecked);
  }

  /**
   * Only the two sorts tied to distance are switched: NONE becomes DISTANCE when distance turns
   * on, and DISTANCE becomes NONE when it turns off. Any other sort is kept.
   */
  private void handleSortButtonChange(boolean viewIsChecked) {
    if (viewIsChecked && mCurrentSortId == R.id.sortNone) {
      setSort(R.id.sortDistance);
    } else if (!viewIsChecked && mCurrentSortId == R.id.sortDistance) {
      setSort(R.id.sortNone);
    }
  }

  /**
   * The flag is static, so this resets it for every instance of the fragment.
   */
  public void onOpenFilters() {
    filtersChanged.set(false);
  }

  @SuppressWarnings("unused") public void applyFilters() {
    // The broadcast and time stamp are skipped when nothing changed, but the activity always
    // finishes.
    if (filtersChanged.get()) {
      Intent intent = new Intent(ACTION_FILTERS_CHANGED);
      LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
      settingsService.setLastFilterUpdate(System.currentTimeMillis());
    }
    getActivity().finish();
  }

  /**
   * Factory method to obtain an instance of this fragment.
   * @return {@code DiscountsFiltersFragment} DiscountsFiltersFragment
   * instance
   */
  public static Fragment newInstance(Category category) {
    // The category goes through Parceler under the "CATEGORY" key that onCreateView reads.
    Fragment fragment = new DiscountsFiltersFragment();
    Bundle args = new Bundle();
    args.putParcelable("CATEGORY", Parcels.wrap(category));
    fragment.setArguments(args);
    return fragment;
  }

  /*-------------------------------      Days of Week Toggle 's --------------------------*/

  private List<Integer> getDays() {
    // Day numbers are the child index plus one. For example, checked toggles at positions 0 and 2
    // give [1, 3]. A child that is not a ToggleButton is skipped but still uses up an index.
    List<Integer> days = new ArrayList<>();
    for (int i = 0; i < mDaysContainer.getChildCount(); i++) {
      View view = mDaysContainer.getChildAt(i);
      if (view instanceof ToggleButton) {
        if (((ToggleButton) view).isChecked()) {
          int day = i + 1;
          days.add(day);
        }
      }
    }
    return days;
  }

  /**
   * Every child of the container must be a ToggleButton, because each one is cast. A null list
   * unchecks them all.
   */
  private void setDays(List<Integer> preferredDays) {
    for (int i = 0; i < mDaysContainer.getChildCount(); i++) {
      int day = i + 1;
      ToggleButton view = (ToggleButton) mDaysContainer.getChildAt(i);
      view.setChecked(preferredDays != null && preferredDays.contains(day));
    }
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // Clears the bound view fields through the binder's unbind.
    ButterKnife.unbind(this);
  }
}
