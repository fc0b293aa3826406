/*
 * Drives the landing screen's search box and checks the suggestion list and the results screen it
 * leads to. type focuses the box and sets its text, which with three or more characters fills the
 * suggestions RecyclerView; sending the IME search action, or clicking a suggestion, starts
 * SearchResultsActivity. results takes that started Intent, launches the screen and waits for an
 * expected text, returning everything the results fragment shows so tests can also check what is
 * absent.
 */
package com.obbevio.discountlist;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.obbevio.AppTestBase;
import com.obbevio.R;
import com.obbevio.activity.home.LandingActivity;
import com.obbevio.activity.search_results.SearchResultsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import static com.obbevio.discountlist.DiscountListsJobsTest.fragment;
import static com.obbevio.discountlist.DiscountListsJobsTest.loginAndLand;
import static com.obbevio.discountlist.DiscountListsJobsTest.shown;
import static com.obbevio.discountlist.DiscountListsJobsTest.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The landing screen's search, its suggestions, and the results screen.
 */
public class SearchJobsTest extends AppTestBase {

    /** Types into the landing screen's floating search. */
    private static EditText type(LandingActivity landing, String text) {
        EditText query = (EditText) landing.findViewById(R.id.search_query);
        query.requestFocus();
        query.setText(text);
        // The box is returned so a caller can send onEditorAction to it directly.
        return query;
    }

    private static RecyclerView suggestions(LandingActivity landing) {
        return (RecyclerView) landing.findViewById(R.id.search_suggestions);
    }

    /** Runs the search the landing screen started, and returns what its results page shows. */
    private static String results(LandingActivity landing, String text) throws Exception {
        // Takes the Intent the landing started last, checks that it targets the results screen and
        // launches that screen from it.
        Intent intent = nextStarted(landing);
        assertEquals(SearchResultsActivity.class.getName(), intent.getComponent().getClassName());
        SearchResultsActivity results = launch(intent);
        return waitForText(results, DiscountSearchFragment.class, text);
    }

    @Test
    public void typedTextSearchShowsTheMatchingDiscounts() throws Exception {
        LandingActivity landing = loginAndLand();
        type(landing, "pizza").onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        String shown = results(landing, "30% los jueves");
        assertFalse(shown, shown.contains("Helados"));
    }

    @Test
    public void brandSuggestionSearchesThatBrand() throws Exception {
        final LandingActivity landing = loginAndLand();
        type(landing, "helad");
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(suggestions(landing)).contains("Heladería Polo Sur");
            }
        });
        // Tags come before brands.
        assertEquals("Helado\nHeladería Polo Sur\n", shown(suggestions(landing)));
        RecyclerView list = suggestions(landing);
        // Rather than clicking a laid-out child, a new view holder of view type 0 is created,
        // bound to position 1 (the brand, second in the list above) and clicked, so the click goes
        // through the adapter's own binding.
        RecyclerView.ViewHolder brand = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(brand, 1);
        brand.itemView.performClick();
        String shown = results(landing, "20% en todos los potes");
        assertFalse(shown, shown.contains("Pizza"));
    }

    @Test
    public void tagSuggestionSearchesThatTag() throws Exception {
        final LandingActivity landing = loginAndLand();
        type(landing, "2x1");
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Exactly one suggestion, the tag, is expected, hence the exact match.
                return shown(suggestions(landing)).equals("2x1\n");
            }
        });
        RecyclerView list = suggestions(landing);
        RecyclerView.ViewHolder tag = list.getAdapter().createViewHolder(list, 0);
        // Position 0 binds that single tag suggestion.
        list.getAdapter().bindViewHolder(tag, 0);
        tag.itemView.performClick();
        // Discounts of several brands carry the tag; the text "2x1" alone would not find the
        // breakfast offer, whose tags are Café and 2x1.
        String shown = results(landing, "desayuno 2x1 los sábados");
        assertTrue(shown, shown.contains("2x1 los martes y miércoles"));
    }

    @Test
    public void fewerThanThreeCharactersAskForNoSuggestions() throws Exception {
        final LandingActivity landing = loginAndLand();
        type(landing, "piz");
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(suggestions(landing)).contains("Pizza");
            }
        });
        // Back to two characters: the shown suggestions go and none are asked for.
        type(landing, "pi");
        // About 1.5 seconds of real time pass with the main looper idled every 50 ms, roughly 30
        // rounds, so any delayed suggestion request would have run and filled the list before the
        // count is checked.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(0, suggestions(landing).getAdapter().getItemCount());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        LandingActivity landing = loginAndLand();
        // Every offer's text holds an "s": 22 results, 10 a page.
        type(landing, "s").onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchResultsActivity results = launch(nextStarted(landing));
        // The first page holds ten results, so an offer from a later page is absent until the list
        // is scrolled.
        String first = waitForText(results, DiscountSearchFragment.class, "6 cuotas en eventos");
        assertFalse(first, first.contains("35% los viernes"));
        RecyclerView list = (RecyclerView) fragment(results, DiscountSearchFragment.class).getView()
                .findViewById(R.id.discounts_view);
        assertEquals(10, list.getAdapter().getItemCount());
        // Scrolling far past ten rows reaches the end of the list, which asks for the next page.
        list.scrollBy(0, 20000);
        waitForText(results, DiscountSearchFragment.class, "35% los viernes");
    }

    @Test
    public void searchWithoutResultsShowsTheEmptyPage() throws Exception {
        LandingActivity landing = loginAndLand();
        type(landing, "paracaidismo").onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        String shown = results(landing, "No hay descuentos");
        // The empty page must show, not the load error text.
        assertFalse(shown, shown.contains("No pudimos cargar"));
    }
}
