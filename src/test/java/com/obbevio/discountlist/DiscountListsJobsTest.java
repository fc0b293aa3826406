package com.obbevio.discountlist;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obbevio.AppTestBase;
import com.obbevio.R;
import com.obbevio.activity.discount.CategoryDiscountsActivity;
import com.obbevio.activity.home.LandingActivity;
import com.obbevio.activity.splash.SplashActivity;
import com.obbevio.activity.tutorial.TutorialActivity;
import com.obbevio.fragment.discounts.CategoryHomeFragment;
import com.obbevio.fragment.register.LoginActivity;
import com.obbevio.stubs.backend.BackendServer;
import com.obbevio.utils.DiscountUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The highlights, today and "TODOS" tabs of the landing screen and the lists of one
 * category, against the backend replacement; the 2 h cache of the highlights.
 */
public class DiscountListsJobsTest extends AppTestBase {

    /** Logs ana in through LoginActivity and opens the landing screen as Splash does after it. */
    static LandingActivity loginAndLand() throws Exception {
        return land().get();
    }

    /** As loginAndLand, keeping the controller that pauses and resumes the landing screen. */
    static ActivityController<LandingActivity> land() throws Exception {
        logIn("ana@ofertas.example", "ana12345");
        return Robolectric.buildActivity(LandingActivity.class,
                LandingActivity.getIntent(RuntimeEnvironment.getApplication())).setup();
    }

    /**
     * The first fragment of the type among the activity's fragments and their children, once it
     * has its view (pages come after the categories load).
     */
    static <T extends Fragment> T fragment(final FragmentActivity activity, final Class<T> type) throws Exception {
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                T fragment = find(activity.getSupportFragmentManager(), type);
                return fragment != null && fragment.getView() != null;
            }
        });
        return find(activity.getSupportFragmentManager(), type);
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            T child = find(fragment.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** The texts of the visible text views under the view, one a line. */
    static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.append(texts(group.getChildAt(i)));
            }
        }
        return out.toString();
    }

    /**
     * The visible texts of the fragment's view, with every row of its lists as the adapter binds
     * it when scrolled to (not only the rows that fit on the screen).
     */
    @SuppressWarnings("unchecked")
    static String shown(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            RecyclerView list = (RecyclerView) view;
            RecyclerView.Adapter adapter = list.getAdapter();
            StringBuilder out = new StringBuilder();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
                adapter.bindViewHolder(holder, i);
                out.append(texts(holder.itemView));
            }
            return out.toString();
        }
        if (view instanceof ViewGroup) {
            StringBuilder out = new StringBuilder();
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.append(shown(group.getChildAt(i)));
            }
            return out.toString();
        }
        return texts(view);
    }

    /**
     * What the activity's fragment of the type shows now, looked up afresh (the landing pages are
     * rebuilt when the synced categories arrive); empty while it has no view.
     */
    static String shownIn(FragmentActivity activity, Class<? extends Fragment> type) {
        Fragment fragment = find(activity.getSupportFragmentManager(), type);
        return fragment == null || fragment.getView() == null ? "" : shown(fragment.getView());
    }

    /** Waits until the fragment shows the text and not the other one (if any), and returns what it shows. */
    static String waitForText(final FragmentActivity activity, final Class<? extends Fragment> type,
                              final String text, final String absent) throws Exception {
        try {
            idleUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    String shown = shownIn(activity, type);
                    return shown.contains(text) && (absent == null || !shown.contains(absent));
                }
            });
        } catch (AssertionError e) {
            throw new AssertionError("no " + text + " in " + shownIn(activity, type));
        }
        return shownIn(activity, type);
    }

    static String waitForText(FragmentActivity activity, Class<? extends Fragment> type, String text) throws Exception {
        return waitForText(activity, type, text, null);
    }

    /** Taps the category in the "TODOS" grid and returns the intent it starts. */
    static Intent openCategory(final LandingActivity landing, final String name) throws Exception {
        final View[] cell = new View[1];
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                CategoryHomeFragment all = find(landing.getSupportFragmentManager(), CategoryHomeFragment.class);
                if (all != null && all.getView() != null) {
                    ViewGroup grid = (ViewGroup) all.getView().findViewById(R.id.categories_grid);
                    for (int i = 0; i < grid.getChildCount(); i++) {
                        if (texts(grid.getChildAt(i)).contains(name)) {
                            cell[0] = grid.getChildAt(i);
                        }
                    }
                }
                // Tapped at once: a later looper turn may replace the pages once the sync ends.
                if (cell[0] != null) {
                    cell[0].performClick();
                }
                return cell[0] != null;
            }
        });
        return nextStarted(landing);
    }

    @Test
    public void highlightsTabShowsFeaturedAndPreferredDiscounts() throws Exception {
        LandingActivity landing = loginAndLand();
        String shown = waitForText(landing, DiscountForYouFragment.class, "Cine: 2x1 los martes y miércoles");
        // Featured, and of ana's categories (Gastronomía, Entretenimiento); not Calzado.
        assertTrue(shown, shown.contains("Ropa: 20% y 6 cuotas"));
        assertTrue(shown, shown.contains("Café: 15% de lunes a viernes"));
        assertFalse(shown, shown.contains("Zapatillas"));
    }

    @Test
    public void titleWithAnEntityBeforeTheColonIsBoldUpToTheColon() {
        Spannable title = DiscountUtils.formatDiscountTitle("Caf&eacute;: 15% de lunes a viernes");
        assertEquals("Café: 15% de lunes a viernes", title.toString());
        assertEquals(4, title.getSpanEnd(title.getSpans(0, title.length(), StyleSpan.class)[0]));
    }

    @Test
    public void todayTabShowsTheDiscountsValidToday() throws Exception {
        LandingActivity landing = loginAndLand();
        // Valid every day for ana's cards.
        String shown = waitForText(landing, DiscountTodaysFragment.class, "20% y 6 cuotas");
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // 1007 is valid on Thursdays only, 1018 on Fridays only (both for ana's cards).
        String notToday = day == Calendar.FRIDAY ? "30% los jueves" : "35% los viernes";
        assertFalse(shown, shown.contains(notToday));
    }

    @Test
    public void todosTabOpensTheTappedCategory() throws Exception {
        LandingActivity landing = loginAndLand();
        String grid = waitForText(landing, CategoryHomeFragment.class, "Supermercados");
        assertTrue(grid, grid.indexOf("Entretenimiento") < grid.indexOf("Gastronomía"));
        Intent intent = openCategory(landing, "Gastronomía");
        assertEquals(CategoryDiscountsActivity.class.getName(), intent.getComponent().getClassName());
        // getIntent keeps the chosen category as the preferred one, which the next screen reads.
        String stored = android.preference.PreferenceManager
                .getDefaultSharedPreferences(landing).getString("set_preferred_category", "");
        assertTrue(stored, stored.contains("Gastronom"));
    }

    @Test
    public void guestTodosTabFillsOnceTheCategoriesArrive() throws Exception {
        // A guest lands before the app-data sync has stored any category.
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        tutorial.findViewById(R.id.textSkipLogin).performClick();
        nextStarted(tutorial);
        // As the wizard leaves it once done.
        android.preference.PreferenceManager.getDefaultSharedPreferences(tutorial).edit()
                .putBoolean("session_wizard_completed", true).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        LandingActivity landing = launch(nextStarted(splash));

        waitForText(landing, CategoryHomeFragment.class, "Entretenimiento");
    }

    @Test
    public void categoryScreenListsTheDiscountsOfTheCategory() throws Exception {
        LandingActivity landing = loginAndLand();
        waitForText(landing, CategoryHomeFragment.class, "Entretenimiento");
        CategoryDiscountsActivity category = launch(openCategory(landing, "Entretenimiento"));
        String shown = waitForText(category, DiscountPerCategoryFragment.class, "30% en plateas");
        assertTrue(shown, shown.contains("2x1 los martes y miércoles"));
        assertFalse(shown, shown.contains("Pizza"));
        assertTrue(texts(category.findViewById(R.id.categories_tabs)).contains("ENTRETENIMIENTO"));
    }

    @Test
    public void highlightsComeFromTheCacheUntilPullToRefresh() throws Exception {
        LandingActivity landing = loginAndLand();
        waitForText(landing, DiscountForYouFragment.class, "Cine: 2x1 los martes y miércoles");
        BackendServer.stop();

        // Within the 2 h the stored highlights are shown without the backend.
        LandingActivity again = launch(LandingActivity.getIntent(landing));
        waitForText(again, DiscountForYouFragment.class, "Cine: 2x1 los martes y miércoles");

        // Pull-to-refresh asks the backend, which is gone: the error page shows.
        SwipeRefreshLayout pull = (SwipeRefreshLayout) fragment(again, DiscountForYouFragment.class).getView()
                .findViewById(R.id.pull_to_refresh);
        pull.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener(pull)).onRefresh();
        waitForText(again, DiscountForYouFragment.class, "No pudimos cargar los descuentos");
    }

    @Test
    public void highlightsCacheOlderThanTwoHoursIsRefreshedOnWifi() throws Exception {
        LandingActivity landing = loginAndLand();
        waitForText(landing, DiscountForYouFragment.class, "Cine: 2x1 los martes y miércoles");
        BackendServer.stop();
        long threeHoursAgo = System.currentTimeMillis() - 3 * 60 * 60 * 1000L;
        android.preference.PreferenceManager.getDefaultSharedPreferences(landing).edit()
                .putLong("session_last_suggested_update", threeHoursAgo).commit();
        ConnectivityManager connectivity = (ConnectivityManager) landing.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        // Expired on Wi-Fi: the backend is asked (and is gone), the stored list is not shown.
        LandingActivity again = launch(LandingActivity.getIntent(landing));
        waitForText(again, DiscountForYouFragment.class, "No pudimos cargar los descuentos");
    }

    private static Object listener(SwipeRefreshLayout layout) throws Exception {
        java.lang.reflect.Field field = SwipeRefreshLayout.class.getDeclaredField("mListener");
        field.setAccessible(true);
        return field.get(layout);
    }
}
