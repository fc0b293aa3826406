/*
 * Exercises the filter screen and the zone, sort and estate pickers, then checks that the discount
 * lists reload to match. Activities are driven by hand with ActivityController: the calling screen
 * is paused when it starts another, that screen is built from the started Intent, and once the
 * choice is applied it is torn down and the caller resumed so its list reloads. Choices are read
 * back from the default SharedPreferences before the lists are checked. View helpers such as
 * waitForText, shown and openCategory are shared with the discount list tests, and click idles the
 * main looper after every tap.
 */
package com.obbevio.discountlist;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obbevio.AppTestBase;
import com.obbevio.ObbeVioApplication;
import com.obbevio.R;
import com.obbevio.activity.SearchEstatesActivity;
import com.obbevio.activity.SearchZonesActivity;
import com.obbevio.activity.SortPickerActivity;
import com.obbevio.activity.discount.CategoryDiscountsActivity;
import com.obbevio.activity.discount.FilterActivity;
import com.obbevio.activity.home.LandingActivity;
import com.obbevio.fragment.discounts.CategoryHomeFragment;
import com.obbevio.network.api.LocationRetroService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import javax.inject.Provider;

import static com.obbevio.discountlist.DiscountListsJobsTest.fragment;
import static com.obbevio.discountlist.DiscountListsJobsTest.land;
import static com.obbevio.discountlist.DiscountListsJobsTest.openCategory;
import static com.obbevio.discountlist.DiscountListsJobsTest.shown;
import static com.obbevio.discountlist.DiscountListsJobsTest.shownIn;
import static com.obbevio.discountlist.DiscountListsJobsTest.texts;
import static com.obbevio.discountlist.DiscountListsJobsTest.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The filter screen, zone, sort and estate pickers, and the lists following them.
 */
public class FiltersJobsTest extends AppTestBase {

    /**
     * Every filter choice checked here is read from the application's default SharedPreferences.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Clicks a view and lets ButterKnife's click debounce reset. */
    private static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Opens the filters from the landing screen's button, covering (pausing) the landing. */
    private static ActivityController<FilterActivity> openFilters(ActivityController<LandingActivity> landing)
            throws Exception {
        // setup() takes the FilterActivity through create, start and resume, so its views are
        // ready when this returns; the landing is paused first so that a later resume acts as the
        // return from the filters.
        click(landing.get().findViewById(R.id.fabDiscountFilter));
        Intent intent = nextStarted(landing.get());
        landing.pause();
        return Robolectric.buildActivity(FilterActivity.class, intent).setup();
    }

    /** The row of the filter's list (cards or sub-categories) whose text holds the name. */
    private static View row(final FilterActivity filters, int listId, final String name) throws Exception {
        final ViewGroup list = (ViewGroup) filters.findViewById(listId);
        // The wait holds until the list's texts include the name; only then are the direct
        // children scanned, returning the first whose texts hold it, or failing with the name as
        // the message.
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(list).contains(name);
            }
        });
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void chosenDaysAndCardsReloadTheLandingLists() throws Exception {
        ActivityController<LandingActivity> landing = land();
        waitForText(landing.get(), DiscountForYouFragment.class, "Cine: 2x1 los martes y miércoles");

        ActivityController<FilterActivity> filters = openFilters(landing);
        click(filters.get().findViewById(R.id.monday_toggle));
        // Ticks ana's Visa of Banco Nación (card 12 of bank 3) out of her two cards.
        click(row(filters.get(), R.id.listCards, "Visa Banco Nación"));
        // Applying finishes the filter screen and stores the choices, so they are read back from
        // preferences before the landing is resumed.
        click(filters.get().findViewById(R.id.apply_btn));
        assertTrue(filters.get().isFinishing());
        // The Monday toggle alone is stored as the day list [2].
        assertEquals("[2]", prefs().getString("set_prefered_days", null));
        String cards = prefs().getString("set_preferred_cards", "");
        // The stored card list is JSON: it must begin with card 12 of bank 3 and hold no entry for
        // card 17; the stored value is the failure message so a mismatch shows it.
        assertTrue(cards, cards.startsWith("[{\"card_id\":12,\"bank_id\":3,") && !cards.contains("\"card_id\":17"));
        filters.pause().stop().destroy();

        // Resuming the landing is what makes it reload with the new days and cards.
        landing.resume();
        // Mondays, with ana's Visa only: the Tuesday/Wednesday cinema offer goes.
        waitForText(landing.get(), DiscountForYouFragment.class, "Ropa: 20% y 6 cuotas", "Cine: 2x1 los martes y miércoles");
    }

    @Test
    public void chosenSubCategoryNarrowsTheCategoryList() throws Exception {
        LandingActivity landing = land().get();
        waitForText(landing, CategoryHomeFragment.class, "Entretenimiento");
        // The category screen is built from the Intent that tapping the category produced, so it
        // gets the same extras the app would hand it.
        ActivityController<CategoryDiscountsActivity> category = Robolectric.buildActivity(
                CategoryDiscountsActivity.class, openCategory(landing, "Entretenimiento")).setup();
        waitForText(category.get(), DiscountPerCategoryFragment.class, "30% en plateas");

        click(category.get().findViewById(R.id.fabDiscountFilter));
        Intent intent = nextStarted(category.get());
        // As with the landing, the category screen is paused while the filters cover it and
        // resumed after they are torn down, which brings its reload.
        category.pause();
        ActivityController<FilterActivity> filters = Robolectric.buildActivity(FilterActivity.class, intent).setup();
        // Both sub-categories start ticked; unticking the theatre leaves the cinema.
        click(row(filters.get(), R.id.listCategories, "Teatro"));
        click(filters.get().findViewById(R.id.apply_btn));
        filters.pause().stop().destroy();
        category.resume();
        // The second text is the theatre offer that the comment above expects to be gone once the
        // cinema is the only sub-category left.
        waitForText(category.get(), DiscountPerCategoryFragment.class, "2x1 los martes y miércoles", "30% en plateas");
    }

    @Test
    public void pickedZoneIsShownInTheFiltersAndNarrowsTheHighlights() throws Exception {
        ActivityController<LandingActivity> landing = land();
        waitForText(landing.get(), DiscountForYouFragment.class, "Ropa: 20% y 6 cuotas");
        final ActivityController<FilterActivity> filters = openFilters(landing);
        click(filters.get().findViewById(R.id.radio_estate));
        // Choosing zone mode turns the distance filter off; the default true makes a missing key
        // fail as well.
        assertFalse(prefs().getBoolean("set_distance_filter_enabled", true));
        click(filters.get().findViewById(R.id.textLocation));
        Intent intent = nextStarted(filters.get());
        // In zone mode the location field starts the zone search.
        assertEquals(SearchZonesActivity.class.getName(), intent.getComponent().getClassName());
        filters.pause();

        SearchZonesActivity zones = launch(intent);
        final RecyclerView list = (RecyclerView) zones.findViewById(R.id.recyclerViewSearch);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(list).contains("Palermo");
            }
        });
        ((EditText) zones.findViewById(R.id.editSearch)).setText("pue");
        ShadowLooper.idleMainLooper();
        // Measuring and laying out the RecyclerView by hand after the filter text changes makes it
        // create row views for the filtered items, which shown then reads.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // Only one zone matches "pue", so its row is the first child, tapped next.
        assertEquals("Puerto Madero\n", shown(list));
        click(list.getChildAt(0));
        assertTrue(zones.isFinishing());
        // The picked zone is saved by its id, 4; the default -1 makes a missing key fail.
        assertEquals(4, prefs().getLong("preferred_zone", -1));

        filters.resume();
        // Back on the resumed filters, the location field shows the picked zone's name.
        assertEquals("Puerto Madero", ((TextView) filters.get().findViewById(R.id.textLocation)).getText().toString());
        click(filters.get().findViewById(R.id.apply_btn));
        filters.pause().stop().destroy();

        // The highlights keep the offers with a branch in Puerto Madero: the cinema, not the
        // clothes shop of Recoleta and Martínez.
        landing.resume();
        // The second text is the clothes offer that the comment above expects to drop out of the
        // highlights.
        waitForText(landing.get(), DiscountForYouFragment.class, "Cine: 2x1 los martes y miércoles", "Ropa: 20% y 6 cuotas");
    }

    @Test
    public void zoneModeWithoutZoneAsksForOneInTheCategoryList() throws Exception {
        ActivityController<LandingActivity> landing = land();
        ActivityController<FilterActivity> filters = openFilters(landing);
        // Zone mode is applied with no zone picked, which the category list must then report
        // instead of listing offers.
        click(filters.get().findViewById(R.id.radio_estate));
        click(filters.get().findViewById(R.id.apply_btn));
        filters.pause().stop().destroy();
        landing.resume();

        waitForText(landing.get(), CategoryHomeFragment.class, "Entretenimiento");
        CategoryDiscountsActivity category = launch(openCategory(landing.get(), "Entretenimiento"));
        // waitForText returns what the list shows, so the prompt and the absence of the theatre
        // offer are checked on the same read.
        String shown = waitForText(category, DiscountPerCategoryFragment.class, "No podemos saber dónde estás");
        assertFalse(shown, shown.contains("30% en plateas"));
        // The prompt's button leads back to the filter screen so a zone can be picked.
        click(fragment(category, DiscountPerCategoryFragment.class).getView().findViewById(R.id.select_btn));
        assertEquals(FilterActivity.class.getName(), nextStarted(category).getComponent().getClassName());
    }

    @Test
    public void pickedSortReordersTheCategoryList() throws Exception {
        LandingActivity landing = land().get();
        waitForText(landing, CategoryHomeFragment.class, "Entretenimiento");
        ActivityController<CategoryDiscountsActivity> category = Robolectric.buildActivity(
                CategoryDiscountsActivity.class, openCategory(landing, "Entretenimiento")).setup();
        String before = waitForText(category.get(), DiscountPerCategoryFragment.class, "30% en plateas");
        // The default sort is by largest discount, as the list's sort label shows.
        assertTrue(before, before.contains("Ordenado por Mayor descuento"));
        // 50% before 30%.
        assertTrue(before, before.indexOf("2x1 los martes") < before.indexOf("30% en plateas"));

        // The toolbar's right icon opens the sort picker; picking by instalments finishes it at
        // once.
        click(category.get().findViewById(R.id.rightActionIcon));
        Intent intent = nextStarted(category.get());
        assertEquals(SortPickerActivity.class.getName(), intent.getComponent().getClassName());
        category.pause();
        SortPickerActivity picker = launch(intent);
        click(picker.findViewById(R.id.sortDues));
        assertTrue(picker.isFinishing());

        category.resume();
        // The theatre offer has 3 cuotas, the cinema none.
        final CategoryDiscountsActivity screen = category.get();
        // The new order appears only after the reload the resume brings, so it is polled until the
        // theatre offer comes before the cinema one.
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String after = shownIn(screen, DiscountPerCategoryFragment.class);
                return after.indexOf("30% en plateas") < after.indexOf("2x1 los martes");
            }
        });
        // The sort label follows the new choice.
        assertTrue(shownIn(screen, DiscountPerCategoryFragment.class).contains("Ordenado por Mas cuotas"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void dormantEstatePickerListsEstatesAndKeepsTheChosenOne() throws Exception {
        // Nothing in the app syncs the estates; the app's own service fetches them here.
        Field field = ObbeVioApplication.getAppComponent().getClass().getDeclaredField("provideLocationRetroServiceV2Provider");
        field.setAccessible(true);
        LocationRetroService service = ((Provider<LocationRetroService>) field.get(ObbeVioApplication.getAppComponent())).get();
        // toBlocking().first() blocks until the estate sync emits its first result, so the sync
        // has produced it before the picker opens.
        service.syncEstates().toBlocking().first();

        SearchEstatesActivity estates = launch(new Intent(RuntimeEnvironment.getApplication(), SearchEstatesActivity.class));
        final RecyclerView list = (RecyclerView) estates.findViewById(R.id.recyclerViewSearch);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(list).contains("Recoleta");
            }
        });
        ((EditText) estates.findViewById(R.id.editSearch)).setText("isidro");
        ShadowLooper.idleMainLooper();
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertTrue(shown(list), shown(list).contains("San Isidro"));
        assertFalse(shown(list), shown(list).contains("Recoleta"));
        click(list.getChildAt(0));
        assertTrue(estates.isFinishing());
        // The pick is read back through the service, which must report estate 22.
        assertEquals(22, service.getPreferredEstate());
    }
}
