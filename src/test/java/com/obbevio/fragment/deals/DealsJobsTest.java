/*
 * Covers the deals section opened from the landing drawer: its category tabs, each tab's deal
 * list, the deals location picker and a deal's page. openDeals logs in and calls showDeals, which
 * launches the landing once to receive the deals flag, builds a second landing, taps the drawer's
 * deals row and waits for the first tab's list. list finds a tab's RecyclerView by the Category in
 * each page's arguments, and awaitDeals polls its item count. The local texts joins the text of
 * visible TextViews with no separator, which is why the expected strings run together.
 */
package com.obbevio.fragment.deals;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.obbevio.AppTestBase;
import com.obbevio.ObbeVioApplication;
import com.obbevio.R;
import com.obbevio.activity.DealDetailActivity;
import com.obbevio.activity.DealsSelectEstatesActivity;
import com.obbevio.activity.categories.SelectCategoriesActivity;
import com.obbevio.activity.home.LandingActivity;
import com.obbevio.fragment.register.LoginActivity;
import com.obbevio.model.Category;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The deals section of the drawer, its location and a deal's page.
 */
public class DealsJobsTest extends AppTestBase {

    /** ButterKnife's click debouncing is static: a click whose re-enabling never ran (a test ended first) would block the next ones. */
    @Before
    public void enableClicks() {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @Test
    public void dealsTabsListTheCategoryDealsAndOpenOne() throws Exception {
        LandingActivity landing = openDeals().get();
        Fragment slider = landing.getSupportFragmentManager().findFragmentById(R.id.container);
        ViewPager pager = (ViewPager) slider.getView().findViewById(R.id.categories_pager);
        // Two tabs are expected, titled by category in this order, and the location bar must show
        // that no location is chosen.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Entretenimiento", pager.getAdapter().getPageTitle(0));
        assertEquals("Gastronomía", pager.getAdapter().getPageTitle(1));
        assertEquals("Ninguno seleccionado", texts(slider.getView().findViewById(R.id.textActualEstate)));
        RecyclerView list = firstList(landing);
        // Three adapter items, counting the one extra item awaitDeals also allows for, mean two
        // deals in this tab.
        assertEquals(3, list.getAdapter().getItemCount());
        // texts joins depth-first with no separators: the title appears twice, then the tax note,
        // $220, $150 and 32% run together; 150 is 68% of 220, hence the 32%.
        assertEquals("Entrada 4DEntrada 4D\nPrecio final con impuestos incluidos.$220$15032%",
                texts(list.findViewHolderForAdapterPosition(1).itemView));

        // Tapping position 0 starts the deal page, which is launched from the started Intent.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        DealDetailActivity detail = launch(Shadows.shadowOf(landing).getNextStartedActivity());
        assertEquals("$400$28030%Platea para comedia\nPrecio final con impuestos incluidos.Teatro-del-parqueVer la oferta",
                texts(detail.findViewById(R.id.body)) + texts(detail.findViewById(R.id.buttonOpenDeal)));
        assertEquals("Platea para comedia", texts(detail.findViewById(R.id.textDealTitle)));
        detail.findViewById(R.id.buttonOpenDeal).performClick();
        Intent open = Shadows.shadowOf(detail).getNextStartedActivity();
        // The open button starts an ACTION_VIEW Intent carrying the deal's web address.
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://teatro-del-parque.example/ofertas/5019", open.getDataString());
    }

    @Test
    public void aChosenDealsLocationFiltersTheListAndTappingItAgainClearsIt() throws Exception {
        ActivityController<LandingActivity> controller = openDeals();
        LandingActivity landing = controller.get();

        chooseLocation(controller, "ros", "Rosario");
        // Filtering by the chosen zone leaves one deal in the first tab.
        awaitDeals(landing, 1);
        assertEquals("Rosario", texts(landing.findViewById(R.id.textActualEstate)));
        // The zone is stored by its id, 4, under the deals key; the default 0 makes a missing key
        // fail.
        assertEquals(4L, ObbeVioApplication.getSharedPreferences().getLong("set_deals_preferred_estate", 0));

        // An empty filter lists every zone, its last row is the chosen one and checked, and
        // tapping it again clears the choice, bringing back both deals.
        chooseLocation(controller, "", "Rosario");
        awaitDeals(landing, 2);
        assertEquals("Ninguno seleccionado", texts(landing.findViewById(R.id.textActualEstate)));
    }

    @Test
    @Config(qualifiers = "w320dp-h260dp")
    public void scrollingTheDealsHidesTheLocationBarUntilTheListRests() throws Exception {
        LandingActivity landing = openDeals().get();
        final View bar = landing.findViewById(R.id.layoutEstates);
        // After a 40 px scroll and 500 ms of looper time the bar sits moved down by its full
        // height, that is hidden; its height must be positive for this check to mean anything.
        firstList(landing).scrollBy(0, 40);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(bar.getHeight() > 0);
        assertEquals(bar.getHeight(), bar.getTranslationY(), 0);
        // Each poll advances the looper by 100 ms, and once the list has come to rest the bar's
        // translation returns to 0.
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return bar.getTranslationY() == 0;
            }
        });
    }

    @Test
    public void scrollingToTheEndOfACategoryLoadsItsNextPage() throws Exception {
        logIn("ana@ofertas.example", "ana12345");
        // Ana adds Indumentaria (14 deals) to her categories from her profile.
        SelectCategoriesActivity categories = launch(SelectCategoriesActivity.getIntent(RuntimeEnvironment.getApplication()));
        final ExpandableListView groups = (ExpandableListView) categories.findViewById(R.id.filter_list);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter exists only after the categories load, so both its presence and a
                // non-empty group count are awaited.
                return groups.getExpandableListAdapter() != null && groups.getExpandableListAdapter().getGroupCount() > 0;
            }
        });
        // Group 2 is rendered straight from the adapter and its label checked before its check box
        // is ticked and the choice saved.
        View indumentaria = groups.getExpandableListAdapter().getGroupView(2, false, null, groups);
        assertEquals("Indumentaria", texts(indumentaria.findViewById(R.id.label)));
        indumentaria.findViewById(R.id.check).performClick();
        categories.findViewById(R.id.fabSaveCategories).performClick();
        ShadowLooper.idleMainLooper();

        final LandingActivity landing = showDeals().get();
        Fragment slider = landing.getSupportFragmentManager().findFragmentById(R.id.container);
        ViewPager pager = (ViewPager) slider.getView().findViewById(R.id.categories_pager);
        // The new category is the tab at position 2 but has category id 3, and it is the id that
        // list and awaitDeals take.
        assertEquals("Indumentaria", pager.getAdapter().getPageTitle(2));
        pager.setCurrentItem(2, false);
        // Category 3 first shows ten deals; scrolling 2000 px reaches the end, and the next page
        // brings it to all 14.
        awaitDeals(landing, 3, 10);
        list(landing, 3).scrollBy(0, 2000);
        awaitDeals(landing, 3, 14);
    }

    /** Taps the location bar, filters the zones by the text, taps the only row (named as given) and comes back. */
    private static void chooseLocation(ActivityController<LandingActivity> controller, String filter, String zone) throws Exception {
        final LandingActivity landing = controller.get();
        landing.findViewById(R.id.layoutEstates).performClick();
        DealsSelectEstatesActivity select = launch(nextStarted(landing));
        ((EditText) select.findViewById(R.id.editSearch)).setText(filter);
        ShadowLooper.idleMainLooper();
        RecyclerView zones = (RecyclerView) select.findViewById(R.id.recyclerViewSearch);
        // The last adapter row is used: a narrowing filter leaves it the only row, and with an
        // empty filter the test expects it to be the chosen zone.
        View row = zones.findViewHolderForAdapterPosition(zones.getAdapter().getItemCount() - 1).itemView;
        assertEquals(zone, texts(row));
        // A row is checked only when it is the current choice, so it must be unchecked on the
        // first pick and checked on the empty-filter call that follows one.
        assertEquals(filter.isEmpty(), ((CheckedTextView) row).isChecked());
        // The landing is paused before the tap and resumed after the picker finishes, which is
        // what makes it reload with the new location.
        controller.pause();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row.performClick();
        assertTrue(select.isFinishing());
        controller.resume();
    }

    /** Waits for the first tab's list to hold the given number of deals. */
    private static void awaitDeals(LandingActivity landing, int deals) throws Exception {
        // With no category given, the first tab's category id, 2, is used.
        awaitDeals(landing, 2, deals);
    }

    /** Waits for the list of the category to hold the given number of deals. */
    private static void awaitDeals(final LandingActivity landing, final long category, final int deals) throws Exception {
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView list = list(landing, category);
                // The page's view can be absent while the pager builds it, hence the null check;
                // the adapter holds one item beyond the deals, so for 10 deals 11 items are
                // awaited.
                return list != null && list.getAdapter().getItemCount() == deals + 1;
            }
        });
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            // Only a TextView's own visibility is checked: a hidden TextView adds nothing, but
            // TextViews inside a hidden group are still read.
            return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : "";
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    /** The deals list of the first tab (Entretenimiento, category 2), once its view is there. */
    private static RecyclerView firstList(LandingActivity landing) {
        return list(landing, 2);
    }

    /** The deals list of the category's tab, once its view is there. */
    private static RecyclerView list(LandingActivity landing, long categoryId) {
        Fragment slider = landing.getSupportFragmentManager().findFragmentById(R.id.container);
        // Only a DealsSliderFragment in the container has tabs; pages are matched by the Category
        // in their arguments, and null comes back until the matching page has a view.
        if (slider instanceof DealsSliderFragment) {
            for (Fragment page : slider.getChildFragmentManager().getFragments()) {
                Category category = (Category) page.getArguments().getSerializable("arg_category");
                if (category.getId() == categoryId && page.getView() != null) {
                    return (RecyclerView) page.getView().findViewById(R.id.list);
                }
            }
        }
        return null;
    }

    /** Logs ana in and opens the deals section. */
    private static ActivityController<LandingActivity> openDeals() throws Exception {
        logIn("ana@ofertas.example", "ana12345");
        return showDeals();
    }

    /** Opens the home screen twice (the deals flag comes with the first) and picks Deals in the drawer. */
    private static ActivityController<LandingActivity> showDeals() throws Exception {
        launch(LandingActivity.getIntent(RuntimeEnvironment.getApplication()));
        // The first landing brings the flag that enables deals, so the wait is on that preference
        // rather than on any view.
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ObbeVioApplication.getSharedPreferences().getBoolean("set_show_deals", false);
            }
        });
        // A second landing, built once the flag is set, is the one whose drawer lists the deals
        // row at position 1, clicked with the adapter's own view for that row.
        ActivityController<LandingActivity> controller = Robolectric.buildActivity(LandingActivity.class,
                LandingActivity.getIntent(RuntimeEnvironment.getApplication())).setup();
        ListView drawer = (ListView) controller.get().findViewById(R.id.drawer_list);
        drawer.performItemClick(drawer.getAdapter().getView(1, null, drawer), 1, 1);
        final LandingActivity landing = controller.get();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView list = firstList(landing);
                // More than one item means at least one deal has loaded beyond the extra item.
                return list != null && list.getAdapter().getItemCount() > 1;
            }
        });
        return controller;
    }
}
