/*
 * Exercises the data layer through objects taken from the app component by provider field name
 * with CoreTest.provided. CoreTest.login and the retro services fill the document store, and
 * CoreTest.restart rebuilds the component, so any DAO fetched afterwards must read back what was
 * persisted. BackendServer.stop cuts off the stub backend so that results can only come from the
 * caches. The static access token is cleared before each test so that one test's login cannot
 * authorise the next.
 */
package com.obbevio.database;

import com.obbevio.AppTestBase;
import com.obbevio.CoreTest;
import com.obbevio.ObbeVioSession;
import com.obbevio.database.brands.BrandDao;
import com.obbevio.database.category.CategoryDao;
import com.obbevio.database.discounts.DiscountDao;
import com.obbevio.database.estates.EstateDao;
import com.obbevio.database.zones.ZoneDao;
import com.obbevio.model.Brand;
import com.obbevio.model.CardBookmark;
import com.obbevio.model.Category;
import com.obbevio.model.Discount;
import com.obbevio.model.Estate;
import com.obbevio.model.MDError;
import com.obbevio.model.request_params.DiscountParameters;
import com.obbevio.model.response.ZonesResponseData;
import com.obbevio.network.api.DataRetroService;
import com.obbevio.network.api.LocationRetroService;
import com.obbevio.service.interfaces.CardService;
import com.obbevio.stubs.backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The database layer as the app uses it: the DAOs its Dagger component hands out, over the
 * document store kept in the app's files, which outlive a restart of the app.
 */
public class DaoJobsTest extends AppTestBase {

    @Before
    public void resetSession() {
        // mAccessToken is static and so outlives a test in the same process; without this reset a
        // test could start already authorised.
        ObbeVioSession.mAccessToken = null;
    }

    /**
     * Sorting makes the comparison ignore cache order, while duplicates are kept, so a cache
     * returning a discount twice fails the equality.
     */
    private static List<Long> sortedIds(List<Discount> discounts) {
        List<Long> ids = new ArrayList<>();
        for (Discount discount : discounts) {
            ids.add(discount.getId());
        }
        Collections.sort(ids);
        return ids;
    }

    /**
     * A linear search whose AssertionError names the missing id.
     */
    private static Discount byId(List<Discount> discounts, long id) {
        for (Discount discount : discounts) {
            if (discount.getId() == id) {
                return discount;
            }
        }
        throw new AssertionError("no discount " + id);
    }

    @Test
    public void categoriesAndBrandsComeBackWithTheStoredUsersBookmarksAfterARestart() throws Exception {
        CoreTest.login("ana@ofertas.example", "ana12345");
        DataRetroService dataService = CoreTest.provided("provideDataRetroServiceV2Provider");
        // Blocking on the sync ensures the categories and brands, with Ana's bookmarks applied,
        // are stored before the restart.
        dataService.getAndSyncAppData().toBlocking().single();

        // The DAOs below are fetched after the restart, so they can only see data written to the
        // store.
        CoreTest.restart();
        CategoryDao categoryDao = CoreTest.provided("provideCategoryDaoProvider");
        List<String> seen = new ArrayList<>();
        for (Category category : categoryDao.retrieveAll()) {
            // A trailing "*" marks each bookmarked category, so a single list checks both the
            // names and their flags in retrieveAll's order.
            seen.add(category.getName() + (category.isBookmarked() ? "*" : ""));
        }
        // Ana prefers 1, 11, 13, 2 and 21.
        assertEquals(Arrays.asList("Entretenimiento*", "Gastronomía*", "Indumentaria", "Seguros",
                "Supermercados", "Venta online"), seen);
        seen.clear();
        // Only the starred categories come back, in the same order as retrieveAll gave them.
        for (Category category : categoryDao.getBookmarkedCategories()) {
            seen.add(category.getName());
        }
        assertEquals(Arrays.asList("Entretenimiento", "Gastronomía"), seen);
        seen.clear();
        BrandDao brandDao = CoreTest.provided("provideBrandDaoProvider");
        for (Brand brand : brandDao.getBookmarkedBrands()) {
            seen.add(brand.getName());
        }
        assertEquals(Arrays.asList("Cine Palace", "Heladería Polo Sur"), seen);
        seen.clear();
        // Ana's cards, found through the bookmarked cards view over the stored card groups.
        CardService cardService = CoreTest.provided("provideCardServiceProvider");
        for (CardBookmark bookmark : cardService.getCardBookmarks()) {
            seen.add(bookmark.getCard().getName());
        }
        assertEquals(Arrays.asList("Visa Gold", "American Express Green"), seen);
    }

    @Test
    public void discountCachesServeEachDiscountOnceAndKeepFavourites() throws Exception {
        CoreTest.login("ana@ofertas.example", "ana12345");
        DataRetroService dataService = CoreTest.provided("provideDataRetroServiceV2Provider");
        DiscountDao discountDao = CoreTest.provided("provideDiscountDaoProvider");
        // The Highlights and Today tabs, loaded from the server.
        List<Discount> highlights = dataService.fetchHighlights(1, new DiscountParameters(null), true)
                .toBlocking().single().getDiscounts();
        List<Discount> today = dataService.getTodaysDiscounts(1, new DiscountParameters(null), true)
                .toBlocking().single().getDiscounts();
        Discount favourite = highlights.get(0);
        // Blocking here ensures the favourite is stored before the backend is stopped.
        dataService.favDiscount(favourite).toBlocking().single();

        // Offline, page 1 of both tabs comes from the caches.
        BackendServer.stop();
        List<Discount> cachedHighlights = dataService.fetchHighlights(1, new DiscountParameters(null), false)
                .toBlocking().single().getDiscounts();
        List<Discount> cachedToday = dataService.getTodaysDiscounts(1, new DiscountParameters(null), false)
                .toBlocking().single().getDiscounts();
        // Equal sorted ids mean each cached page holds the same discounts as the server page, each
        // exactly once.
        assertEquals(sortedIds(highlights), sortedIds(cachedHighlights));
        assertEquals(sortedIds(today), sortedIds(cachedToday));
        // The favourite flag must survive the caching of highlights.
        assertTrue(byId(cachedHighlights, favourite.getId()).isBookmarked());
        assertEquals(Arrays.asList(favourite.getId()),
                sortedIds(discountDao.getBookmarkedDiscounts().toList().toBlocking().single()));

        // No blocking call follows, so the next lines expect the bookmark already gone from both
        // the bookmark list and the suggested cache.
        dataService.unfavDiscount(favourite);
        assertTrue(discountDao.getBookmarkedDiscounts().toList().toBlocking().single().isEmpty());
        assertFalse(byId(discountDao.getSuggestedDiscounts().toList().toBlocking().single(),
                favourite.getId()).isBookmarked());

        // A new first page of highlights drops the old ones but keeps today's.
        discountDao.cleanSuggestedDiscounts().toList().toBlocking().single();
        assertTrue(discountDao.getSuggestedDiscounts().toList().toBlocking().single().isEmpty());
        assertEquals(sortedIds(today),
                sortedIds(discountDao.getTodayDiscounts().toList().toBlocking().single()));
    }

    @Test
    public void discountTheServerChangedIsCachedAsChangedAndStaysAFavourite() throws Exception {
        CoreTest.login("ana@ofertas.example", "ana12345");
        DataRetroService dataService = CoreTest.provided("provideDataRetroServiceV2Provider");
        DiscountDao discountDao = CoreTest.provided("provideDiscountDaoProvider");
        Discount discount = dataService.fetchHighlights(1, new DiscountParameters(null), true)
                .toBlocking().single().getDiscounts().get(0);
        dataService.favDiscount(discount).toBlocking().single();

        // the server sends it again with a new benefit and no flags of the app's own
        ReflectionHelpers.setField(discount, "benefit", "3x2");
        discount.setBookmarked(false);
        discountDao.saveSuggestedDiscounts(Collections.singletonList(discount), 0);
        Discount cached = byId(discountDao.getSuggestedDiscounts().toList().toBlocking().single(), discount.getId());
        assertEquals("3x2", cached.getBenefit());
        assertTrue(cached.isBookmarked());
    }

    @Test
    public void zonesAndEstatesSyncedAreRetrievedWhole() throws Exception {
        DataRetroService dataService = CoreTest.provided("provideDataRetroServiceV2Provider");
        LocationRetroService locationService = CoreTest.provided("provideLocationRetroServiceV2Provider");
        // All three syncs block, so zones and both estate sets are stored before the restart.
        dataService.getAndSyncZones().toBlocking().single();
        locationService.syncEstates().toBlocking().single();
        locationService.syncDealsEstates().toBlocking().single();

        CoreTest.restart();
        ZoneDao zoneDao = CoreTest.provided("provideZoneDaoProvider");
        EstateDao estateDao = CoreTest.provided("provideEstateDaoProvider");
        List<String> names = new ArrayList<>();
        for (ZonesResponseData zone : zoneDao.retrieveAll()) {
            names.add(zone.getId() + " " + zone.getName());
        }
        // Sorted as strings, so "10 Córdoba Capital" comes before "3 Palermo".
        Collections.sort(names);
        assertEquals(Arrays.asList("10 Córdoba Capital", "3 Palermo", "4 Puerto Madero", "5 Caballito",
                "6 Belgrano", "7 Recoleta", "8 San Isidro", "9 La Plata"), names);
        names.clear();
        for (Estate estate : estateDao.retrieveAll()) {
            // Each entry pairs the name with its area count, and the list is not sorted, so
            // retrieveAll's order is part of the check.
            names.add(estate.getName() + "/" + estate.getAreas().size());
        }
        assertEquals(Arrays.asList("Ciudad de Buenos Aires/3", "Buenos Aires/2", "Córdoba/1"), names);
        // The deals estates come from their own sync and are read through their own query.
        assertEquals(4, estateDao.retrieveAllDealsEstates().size());
    }

    @Test
    public void storedErrorsArePostedOnceThenDeleted() throws Exception {
        final ErrorDao errorDao = CoreTest.provided("provideErrorDaoProvider");
        // As WizardCategories stores a failed upload.
        MDError error = new MDError();
        error.setUserId(42);
        error.setErrorCode("WIZARD_CATEGORIES");
        error.setErrorDescription("timeout");
        // The time is truncated to a whole second, e.g. 1700000123456 becomes 1700000123000, so
        // the second save at +400 ms falls in the same second.
        long second = System.currentTimeMillis() / 1000 * 1000;
        error.setDate(new Date(second));
        errorDao.saveOrUpdate(error);
        // A second failure within the same second is kept beside the first.
        error.setDate(new Date(second + 400));
        // The same object is saved again; the restart check requires two entries, so the two saves
        // must not merge.
        errorDao.saveOrUpdate(error);

        CoreTest.restart();
        final ErrorDao restartedDao = CoreTest.provided("provideErrorDaoProvider");
        assertEquals(2, restartedDao.getAll().size());
        DataRetroService dataService = CoreTest.provided("provideDataRetroServiceV2Provider");
        // The posting finishes later, so the test waits for the store to empty before checking
        // what the backend received.
        dataService.postErrorsIfAny();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return restartedDao.getAll().isEmpty();
            }
        });
        // Two exceptions mean each stored error was posted once; the first carries the stored code
        // and user id.
        assertEquals(2, BackendServer.getBackend().getExceptions().size());
        assertEquals("WIZARD_CATEGORIES",
                BackendServer.getBackend().getExceptions().get(0).get("error_code").getAsString());
        assertEquals(42, BackendServer.getBackend().getExceptions().get(0).get("user_id").getAsInt());
    }

    @Test
    public void unreadableDatabaseFileIsReplacedOnStart() throws Exception {
        CoreTest.login("ana@ofertas.example", "ana12345");
        // A non-empty store file proves the login wrote to it.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "md-android.cblite");
        assertTrue(file.length() > 0);
        // Overwriting the store with plain text makes it unreadable at the next start.
        FileWriter writer = new FileWriter(file);
        writer.write("not a database");
        writer.close();

        CoreTest.restart();
        ObbeVioSession session = CoreTest.provided("provideObbeVioSessionProvider");
        // After the replacement the old session is gone, so the user is logged out.
        assertFalse(session.isLoggedIn());
        CoreTest.login("ana@ofertas.example", "ana12345");
        // Logging in again and restarting shows the new store persists the session, as the user id
        // 42 is read back.
        CoreTest.restart();
        session = CoreTest.provided("provideObbeVioSessionProvider");
        assertEquals(42, session.getLoggedUserId());
    }
}
