/*
 * Shows the subsidiaries of one discount's brands on a Google Map, with a sticky-header list as an
 * alternate view, switched through a ViewFlipper and a menu action. onCreate requires a Discount
 * extra, sets up the map and subscribes to the brand request. onNext stores the brands in
 * mRetails, and displayRetails feeds both the list adapter and the map markers and then reveals
 * the menu. Marker ids map back to their brand and subsidiary for the info windows. Subscriptions
 * live in one CompositeSubscription that onDestroy unsubscribes and onResume renews.
 */
package com.obbevio.activity.discount_subsidiaries;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.obbevio.ObbeVioApplication;
import com.obbevio.R;
import com.obbevio.model.Brand;
import com.obbevio.model.Category;
import com.obbevio.model.Discount;
import com.obbevio.model.Subsidiary;
import com.obbevio.model.response.BrandsResponse;
import com.obbevio.network.api.DataRetroService;
import com.obbevio.service.interfaces.AnalyticsService;
import com.obbevio.utils.RxUtils;
import com.obbevio.view.widgets.FeedbackToast;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;
import javax.inject.Named;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class SubsidiariesMapActivity extends AppCompatActivity {

    /**
     * Child positions inside root_flipper; the layout's child order must match these values.
     */
    public final static int MAP_INDEX = 1;
    public final static int LIST_INDEX = 2;
    private static final int EMPTY_INDEX = 3;

    private static final String EXTRA_CATEGORY = "com.obbevio.intent.extra.EXTRA_CATEGORY";
    private static final String EXTRA_DISCOUNT = "com.obbevio.intent.extra.EXTRA_DISCOUNT";

    @Bind(R.id.root_flipper) ViewFlipper mViewFlipper;
    @Bind(R.id.subsidiaries) StickyListHeadersListView subsidiariesList;

    @Bind(R.id.toolbar) Toolbar toolbar;

    /**
     * Keyed by Marker.getId(); filled in populateMarkers and read by the info window adapter to
     * find the brand and subsidiary behind a marker.
     */
    private final Map<String, Brand> markerBrandMap = new HashMap<>();
    private final Map<String, Subsidiary> markerSubsidiaryMap = new HashMap<>();

    /**
     * Cleared on the first location update, so the camera centres on the user once rather than on
     * every update.
     */
    private boolean centerOnLocation = true;
    /**
     * Set once brands with at least one subsidiary arrive; onCreateOptionsMenu checks it, so the
     * list/map toggle appears only after that.
     */
    private final AtomicBoolean loadedBrands = new AtomicBoolean(false);

    private GoogleMap mMap; // Might be null if the map could not be obtained.
    private CompositeSubscription mSubscriptions;

    @Inject @Named("data_service_v2") DataRetroService mDataRetroService;
    @Inject AnalyticsService mAnalyticsService;

    /**
     * Latest brand list from the request; populateMarkers reads this field, so it must be assigned
     * before populateMarkers runs.
     */
    private List<Brand> mRetails;

    private Category mCategory;
    private Discount mDiscount;

    public SubsidiariesMapActivity() {
        mSubscriptions = new CompositeSubscription();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxUtils.unsubscribeIfNotNull(mSubscriptions);
    }

    /**
     * Builds the launch intent. Both extras are read back with getSerializable and only when both
     * keys are present, and a null discount makes onCreate throw.
     */
    public static Intent getIntent(final Context context, final Category category,
                                   final Discount discount) {
        final Intent intent = new Intent(context, SubsidiariesMapActivity.class);
        intent.putExtra(EXTRA_CATEGORY, category);
        intent.putExtra(EXTRA_DISCOUNT, discount);

        return intent;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Before loading, an empty menu is created; supportInvalidateOptionsMenu in displayRetails
        // makes this run again once loadedBrands is true.
        if (loadedBrands.get()) {
            getMenuInflater().inflate(R.menu.menu_subsidiaries, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        if (item.getItemId() == R.id.action_see_list) {
            // Toggles the view. From the map it shows the list and relabels the item to offer the
            // map. From any other index it shows the map and relabels the item to offer the list.
            // Each switch is tracked in analytics with the discount id.
            int index = mViewFlipper.getDisplayedChild();
            if (index == MAP_INDEX) {
                item.setTitle(R.string.view_map);
                mViewFlipper.setDisplayedChild(LIST_INDEX);
                mAnalyticsService.trackViewDiscountRetailsList(mDiscount.getId());
            } else {
                item.setTitle(R.string.view_list);
                mViewFlipper.setDisplayedChild(MAP_INDEX);
                mAnalyticsService.trackViewDiscountRetailsMap(mDiscount.getId());
            }
        } else {
            // Other items, including the up arrow, get the default handling.
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subsidiaries_map);
        // Binding must follow setContentView so the bound views exist.
        ButterKnife.bind(this);

        // Fills mDataRetroService and mAnalyticsService, which the request below and the menu
        // handler use.
        ObbeVioApplication.getAppComponent().inject(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final Bundle extras = getIntent().getExtras();
        // Either extra is read only when both are present; if either is missing, mDiscount stays
        // null and the check below throws.
        if (extras.containsKey(EXTRA_CATEGORY) && extras.containsKey(EXTRA_DISCOUNT)) {
            mCategory = (Category) extras.getSerializable(EXTRA_CATEGORY);
            mDiscount = (Discount) extras.getSerializable(EXTRA_DISCOUNT);
        }

        if (mDiscount == null) {
            throw new IllegalArgumentException("You must provide a Discount to this activity.");
        }

        // mRetails is still null here, so setUpMap adds no markers yet; the markers come from
        // displayRetails once the response arrives.
        setUpMapIfNeeded();

        // The adapter is created empty and captured by the subscriber, which fills it.
        final SubsidiariesListAdapter subsidiariesListAdapter = new SubsidiariesListAdapter(this);
        subsidiariesList.setAdapter(subsidiariesListAdapter);

        // Results are delivered on the main thread because the callbacks touch views. The
        // subscription is added to mSubscriptions so that onDestroy cancels it.
        mSubscriptions.add(mDataRetroService.getDiscountBrands(mDiscount.getId())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<BrandsResponse>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                try {
                                    // On failure a toast is shown and the activity closes; any
                                    // exception thrown while doing so is only logged.
                                    FeedbackToast.getInstance(SubsidiariesMapActivity.this, R.string.feedback_failed_get_retails, DialogInterface.BUTTON_POSITIVE).show();
                                    finish();
                                } catch (Exception ex) {
                                    Log.d(ObbeVioApplication.TAG, "Error");
                                }
                            }

                            @Override
                            public void onNext(BrandsResponse response) {
                                // mRetails is assigned before displayRetails because
                                // populateMarkers reads the field, not the argument.
                                mRetails = response.getBrands();
                                displayRetails(mRetails, subsidiariesListAdapter);
                            }
                        })
        );
    }

    /**
     * Shows data only when at least one brand has a subsidiary. In that case it fills the list,
     * adds the markers, shows the map and rebuilds the menu so the toggle appears. Otherwise it
     * shows the empty child, and the menu stays empty.
     */
    private void displayRetails(final List<Brand> brands,
                                final SubsidiariesListAdapter adapter) {
        final boolean hasRetails = hasRetails(brands);

        if (hasRetails) {
            loadedBrands.set(true);
            adapter.setData(brands);
            populateMarkers(); // TODO: populateMarkers() depends on this.mRetails, too wonky
            mViewFlipper.setDisplayedChild(MAP_INDEX);
            supportInvalidateOptionsMenu();
        } else {
            mViewFlipper.setDisplayedChild(EMPTY_INDEX);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        setUpMapIfNeeded();
        // The composite may already be unsubscribed, and an unsubscribed CompositeSubscription
        // unsubscribes anything added to it afterwards. That is why it is replaced here.
        mSubscriptions = RxUtils.getNewCompositeSubIfUnsubscribed(mSubscriptions);
    }

    /**
     * Sets up the map if it has not already been instantiated. This will ensure that we only ever
     * call {@link #setUpMap()} once when {@link #mMap} is not null.
     * <p/>
     * Called from {@link #onResume()} as well, so the map is set up even when
     * {@link #onCreate(Bundle)} is not called again.
     */
    private void setUpMapIfNeeded() {
        // Do a null check to confirm that we have not already instantiated the map.
        if (mMap == null) {
            // Try to obtain the map from the SupportMapFragment.
            mMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map))
                    .getMap();
            // Check if we were successful in obtaining the map.
            if (mMap != null) {
                setUpMap();
            }
        }
    }

    /**
     * Enables the my-location layer, adds the markers, sets the info window adapter and centers
     * the camera on the first location update.
     * <p/>
     * This should only be called once and when we are sure that {@link #mMap} is not null.
     */
    private void setUpMap() {

        // The location change listener set below gets updates only while the my-location layer is
        // enabled.
        mMap.setMyLocationEnabled(true);

        final UiSettings uiSettings = mMap.getUiSettings();

        uiSettings.setMyLocationButtonEnabled(true);
        uiSettings.setZoomControlsEnabled(false);

        populateMarkers();

        mMap.setInfoWindowAdapter(new SubsidiariesInfoWindowAdapter());
        mMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                if (centerOnLocation) {
                    centerOnLocation = false;
                    // Zooms to level 12 around the first fix; later fixes leave the camera
                    // wherever the user has moved it.
                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 12));
                }
            }
        });
    }

    /**
     * Adds one marker for each subsidiary of every brand in mRetails, titled with the brand name
     * and with the address as snippet, and records the marker id in both lookup maps. A failure on
     * one subsidiary is reported to Crashlytics with its ids and coordinates, and the loop goes on
     * with the next one.
     */
    private void populateMarkers() {

        if (mRetails == null || mRetails.isEmpty()) {
            return;
        }

        for (final Brand brand : mRetails) {
            final List<Subsidiary> subsidiaries = brand.getSubsidiaries();
            if (subsidiaries != null && !subsidiaries.isEmpty()) {
                for (final Subsidiary subsidiary : subsidiaries) {
                    final double latitude = subsidiary.getLatitude();
                    final double longitude = subsidiary.getLongitude();
                    try {
                        final MarkerOptions options = new MarkerOptions()
                                .title(brand.getName())
                                .snippet(subsidiary.getAddress())
                                .position(new LatLng(latitude, longitude))
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_marker));
                        // The maps are written only after addMarker succeeds, so every id in them
                        // belongs to an added marker.
                        final Marker marker = this.mMap.addMarker(options);
                        markerBrandMap.put(marker.getId(), brand);
                        markerSubsidiaryMap.put(marker.getId(), subsidiary);
                    }catch (Exception ex) {
                        Crashlytics.logException(ex);
                        Crashlytics.setLong("Brand Id", brand.getId());
                        Crashlytics.setString("Brand Name", brand.getName());
                        Crashlytics.setLong("Retail Id", subsidiary.getId());
                        Crashlytics.setDouble("Retail Latitude", latitude);
                        Crashlytics.setDouble("Retail Longitude", longitude);
                    }
                }
            }
        }
    }

    /**
     * Returns true as soon as one brand has a non-empty subsidiary list. Null or empty input, or
     * brands that all lack subsidiaries, give false. This matches the filter used in setData and
     * populateMarkers.
     */
    private boolean hasRetails(final List<Brand> brands) {
        if (brands != null && !brands.isEmpty()) {
            for (final Brand brand : brands) {
                final List<Subsidiary> subsidiaries = brand.getSubsidiaries();

                if (subsidiaries != null && !subsidiaries.isEmpty()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Supplies info window contents for the markers. getInfoWindow returns null, so the map keeps
     * its default frame and asks getInfoContents for what goes inside.
     */
    private class SubsidiariesInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

        /**
         * Id of the marker whose info window is being redrawn because its logo finished loading;
         * it stops the redraw from starting another load callback.
         */
        private String refreshedMarkerId;


        @Override
        public View getInfoWindow(Marker marker) {
            return null;
        }

        @Override
        public View getInfoContents(final Marker marker) {
            // A new view is built on every call, because the map draws info window contents as a
            // static snapshot.
            final View rootView = getLayoutInflater().inflate(R.layout.map_infowindow_layout, null, false);
            final TextView id = (TextView) rootView.findViewById(R.id.id);
            final ImageView logo = (ImageView) rootView.findViewById(R.id.logo);
            final TextView name = (TextView) rootView.findViewById(R.id.name);
            final TextView address = (TextView) rootView.findViewById(R.id.address);

            final boolean showIds = getResources().getBoolean(R.bool.show_ids);
            if (showIds) {
                final String markerId = marker.getId();
                // Brand and subsidiary are looked up by the marker id recorded in populateMarkers.
                final Subsidiary retail = markerSubsidiaryMap.get(markerId);
                final Brand brand = markerBrandMap.get(markerId);

                final StringBuilder idBuilder = new StringBuilder();
                idBuilder.append("Brand: ").append(brand.getId()).append(" ")
                        .append("Retail: ").append(retail.getId());

                id.setText(idBuilder);
                id.setVisibility(View.VISIBLE);
            }

            // Title and snippet come from the marker options set in populateMarkers: the brand
            // name and the subsidiary address.
            name.setText(marker.getTitle());
            address.setText(marker.getSnippet());

            final String imageUrl = getImageUrl(marker);
            // A logo that finishes loading after the snapshot would not appear. So the first draw
            // loads with a callback that, if the window is still open, records the marker id and
            // calls showInfoWindow, which calls this method again. That second pass sees
            // refreshing as true and loads without a callback, so the cycle stops.
            // refreshedMarkerId is cleared on every call, so only that one redraw counts as
            // refreshing.
            final boolean refreshing = marker.getId().equals(refreshedMarkerId);
            refreshedMarkerId = null;
            Picasso.with(SubsidiariesMapActivity.this)
                    .load(imageUrl)
                    .placeholder(R.drawable.ic_image_placeholder)
                    .error(R.drawable.ic_image_placeholder)
                    .into(logo, refreshing ? null : new Callback() {
                        @Override
                        public void onSuccess() {
                            if (marker.isInfoWindowShown()) {
                                refreshedMarkerId = marker.getId();
                                marker.showInfoWindow();
                            }
                        }

                        @Override
                        public void onError() {
                        }
                    });

            return rootView;
        }

        /**
         * The logo comes from the marker's brand. A marker without a brand entry falls back to the
         * category image, and with neither the method returns null.
         */
        private String getImageUrl(final Marker marker) {
            final Brand brand = markerBrandMap.get(marker.getId());

            if (brand != null) {
                return brand.getImageUrl();
            } else if (mCategory != null) {
                return mCategory.getImageUrl();
            }

            return null;
        }


    }
}
