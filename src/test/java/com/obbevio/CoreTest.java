/*
 * Checks how the app's core parts are wired together, running under Robolectric against the
 * backend replacement. The tests cover which objects the Dagger component shares, how a login
 * survives a simulated process restart, how a guest's preference changes wait for an account, and
 * what the start-up data sync stores. Objects are read out of the generated component by
 * reflecting on its provider fields, so the tests see the same instances the activities get
 * injected with. restart clears the static token and runs Application.onCreate again to stand in
 * for a new process.
 */
package com.obbevio;

import android.content.Intent;

import com.obbevio.activity.brands.SelectBrandsActivity;
import com.obbevio.activity.home.LandingActivity;
import com.obbevio.activity.splash.SplashActivity;
import com.obbevio.activity.tutorial.TutorialActivity;
import com.obbevio.database.brands.BrandDao;
import com.obbevio.database.discounts.DiscountDao;
import com.obbevio.injection.components.AppComponent;
import com.obbevio.model.Brand;
import com.obbevio.model.CardGroup;
import com.obbevio.model.Category;
import com.obbevio.model.request_params.DiscountParameters;
import com.obbevio.model.request_params.LoginForm;
import com.obbevio.model.request_params.SaveUserCategoriesRequest;
import com.obbevio.model.response.LoginResponse;
import com.obbevio.network.api.DataRetroService;
import com.obbevio.network.api.UserRetroService;
import com.obbevio.service.interfaces.CardService;
import com.obbevio.service.interfaces.CategoryService;
import com.obbevio.stubs.backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import javax.inject.Provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app core as the app joins it: the Dagger component, the session and the start-up sync.
 */
public class CoreTest extends AppTestBase {

    /**
     * The token is a static field, so it outlives each test's application; clearing it before
     * every test keeps one test's login from leaking into the next.
     */
    @Before
    public void resetSession() {
        ObbeVioSession.mAccessToken = null;
    }

    /** What the app's component hands out through the named provider of DaggerAppComponent. */
    @SuppressWarnings("unchecked")
    public static <T> T provided(String provider) throws Exception {
        // Reads the generated component's field of that name as a javax.inject Provider and calls
        // get. A scoped binding therefore returns its one shared instance, while an unscoped
        // binding builds a new object on each call.
        AppComponent component = ObbeVioApplication.getAppComponent();
        return ((Provider<T>) field(component, provider)).get();
    }

    /**
     * Walks from the object's runtime class up through its superclasses, because getDeclaredField
     * only sees fields declared on that exact class. The first match wins, so a subclass field
     * hides a same-named field higher up. The loop ends when getSuperclass returns null past
     * Object, and the name then fails with NoSuchFieldException.
     */
    @SuppressWarnings("unchecked")
    static <T> T field(Object target, String name) throws Exception {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                // Lets private injected fields be read.
                field.setAccessible(true);
                return (T) field.get(target);
            } catch (NoSuchFieldException e) {
                // declared higher up
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** The process starts again: the static token is gone, the application is created anew. */
    public static void restart() {
        // Only the static token is reset here. Running onCreate again is what builds a new
        // component, which the first test checks with assertNotSame. Stored state is left alone,
        // so a login kept in storage comes back as it would after a real restart.
        ObbeVioSession.mAccessToken = null;
        RuntimeEnvironment.getApplication().onCreate();
    }

    /** Logs in as LoginActivity does (UserRetroService v2), storing the session. */
    public static void login(String email, String password) throws Exception {
        // toBlocking().single() waits on this thread for the one response, so the session is
        // already stored when this method returns. No activity or looper idling is involved,
        // unlike AppTestBase.logIn.
        UserRetroService service = provided("provideUserServiceV2Provider");
        service.loginUser(new LoginForm.Builder().email(email).password(password).build())
                .toBlocking().single();
    }

    private static ObbeVioSession session() throws Exception {
        return provided("provideObbeVioSessionProvider");
    }

    @Test
    public void componentHandsOutOneSessionAndTheSameSingletonDaos() throws Exception {
        // The activities are made with new and never go through a lifecycle; they exist only to
        // receive field injection, so their injected fields can be compared by identity.
        AppComponent component = ObbeVioApplication.getAppComponent();
        SplashActivity splash = new SplashActivity();
        LandingActivity landing = new LandingActivity();
        SelectBrandsActivity brands = new SelectBrandsActivity();
        component.inject(splash);
        component.inject(landing);
        component.inject(brands);

        ObbeVioSession session = field(splash, "mSession");
        assertSame(session, field(landing, "mSession"));
        DataRetroService dataService = field(landing, "mDataRetroService");
        assertSame(session, field(dataService, "mSession"));
        assertSame(field(session, "mUserDao"), field(brands, "mUserDao"));
        assertSame(field(session, "mUserDao"), field(dataService, "mUserDao"));
        assertSame(field(session, "mDiscountDao"), field(dataService, "mDiscountDao"));
        assertSame(field(brands, "mBrandDao"), field(dataService, "mBrandDao"));

        // After a restart the component and the session are new objects, so anything cached before
        // it has to be fetched again through provided.
        restart();
        assertNotSame(component, ObbeVioApplication.getAppComponent());
        assertNotSame(session, session());
    }

    @Test
    public void loginIsKeptAcrossRestartsUntilTheSessionIsEnded() throws Exception {
        // A fresh session starts logged out, with user id 0 and the wizard not done.
        ObbeVioSession session = session();
        assertFalse(session.isLoggedIn());
        assertEquals(0, session.getLoggedUserId());
        assertFalse(session.isWizardCompleted());

        login("ana@ofertas.example", "ana12345");
        String token = ObbeVioSession.mAccessToken;
        assertNotNull(token);
        // LoginActivity marks the wizard done for a user who completed it.
        session.setWizardCompleted();
        DataRetroService dataService = provided("provideDataRetroServiceV2Provider");
        dataService.fetchHighlights(1, new DiscountParameters(null), true).toBlocking().single();

        // After the restart the logged user, its id 42 as the backend replacement assigns it, the
        // same token and the wizard flag are all read back from storage.
        restart();
        session = session();
        assertTrue(session.isLoggedIn());
        assertEquals(42, session.getLoggedUserId());
        assertEquals("ana@ofertas.example", session.getLoggedUser().getEmail());
        assertEquals(token, ObbeVioSession.mAccessToken);
        assertTrue(session.isWizardCompleted());

        // Ending the session clears the login, the token and the wizard flag, and empties the
        // suggested discounts. It also starts TutorialActivity with TOKEN_EXPIRED set. Because no
        // activity is running, that start is read from the application's started-activity queue.
        session.logOutAndSendToTutorial();
        assertFalse(session.isLoggedIn());
        assertNull(ObbeVioSession.mAccessToken);
        assertFalse(session.isWizardCompleted());
        DiscountDao discountDao = provided("provideDiscountDaoProvider");
        assertTrue(discountDao.getSuggestedDiscounts().toList().toBlocking().single().isEmpty());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(TutorialActivity.TOKEN_EXPIRED, false));

        // A second restart shows that the logout was stored, not just held in memory.
        restart();
        assertFalse(session().isLoggedIn());
        assertNull(ObbeVioSession.mAccessToken);
    }

    @Test
    public void guestKeepsPrefsLocalUntilLoginUploadsThem() throws Exception {
        // A guest counts as logged in but has no token, has not done the wizard and has no
        // preferences waiting.
        UserRetroService userService = provided("provideUserServiceV2Provider");
        DataRetroService dataService = provided("provideDataRetroServiceV2Provider");
        ObbeVioSession session = session();
        // TutorialActivity's "skip login".
        userService.processLoginResponse(LoginResponse.createGuest(), false, false);
        assertTrue(session.isLoggedIn());
        assertTrue(session.getLoggedUser().isGuest());
        assertNull(ObbeVioSession.mAccessToken);
        assertFalse(session.isWizardCompleted());
        assertFalse(session.shouldUpdatePrefs());

        // Bookmarking categories as a guest stores them on the user and marks the preferences as
        // pending; checkForPrefs leaves them pending.
        userService.uploadBookmarkedCategories(new SaveUserCategoriesRequest(Arrays.asList(3L, 4L)))
                .toBlocking().single();
        assertTrue(session.shouldUpdatePrefs());
        dataService.checkForPrefs();
        // A guest has no account to upload to: the change stays pending.
        assertTrue(session.shouldUpdatePrefs());

        // Once logged in, the bookmarks the guest made, 3 and 4, belong to the real user.
        // checkForPrefs uploads them in the background, so the test polls for the
        // session_last_prefs_update stamp before it reads the backend's stored categories and
        // checks that the pending flag was cleared.
        login("ana@ofertas.example", "ana12345");
        assertEquals(Arrays.asList(3L, 4L), session.getLoggedUser().getBookmarkedCategories());
        dataService.checkForPrefs();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Stamped once all three uploads are answered.
                return ObbeVioApplication.getSharedPreferences().getLong("session_last_prefs_update", 0) > 0;
            }
        });
        assertEquals("[3,4]", BackendServer.getBackend().getUser("ana@ofertas.example")
                .get("categories").toString());
        assertFalse(session.shouldUpdatePrefs());
    }

    @Test
    public void appDataSyncStoresCategoriesCardsAndBrands() throws Exception {
        // getAndSyncAppData blocks until the sync's single result. After that, the category and
        // card services and the brand DAO are read from what the sync stored.
        DataRetroService dataService = provided("provideDataRetroServiceV2Provider");
        dataService.getAndSyncAppData().toBlocking().single();

        CategoryService categoryService = provided("provideCategoryServiceProvider");
        CardService cardService = provided("provideCardServiceProvider");
        BrandDao brandDao = provided("provideBrandDaoProvider");
        // Each category is reduced to name/subcategory count in the order loadCategories returns
        // it, so the expected list checks both the contents and the order.
        List<String> names = new ArrayList<>();
        for (Category category : categoryService.loadCategories()) {
            names.add(category.getName() + "/" + category.getSubcategories().size());
        }
        assertEquals(Arrays.asList("Entretenimiento/2", "Gastronomía/3", "Indumentaria/2",
                "Seguros/2", "Supermercados/1", "Venta online/2"), names);
        names.clear();
        for (CardGroup group : cardService.getGroupedCards()) {
            names.add(group.getName() + "/" + group.getCardBrands().size());
        }
        assertEquals(Arrays.asList("Tarjetas de crédito/3", "Tarjetas de débito/2",
                "Clubes de beneficios/2"), names);
        names.clear();
        for (Brand brand : brandDao.getAllAsObservable().toBlocking().single()) {
            names.add(brand.getName());
        }
        // Brands are sorted before comparing, so the DAO's own order does not affect the check.
        Collections.sort(names);
        assertEquals(Arrays.asList("Burger Norte", "Café del Puerto", "Cine Palace",
                "Heladería Polo Sur", "Pizzería La Esquina", "Seguros La Estrella",
                "Supermercado El Sol", "Teatro del Parque", "Tienda Urbana", "Zapatería Andes"), names);
    }
}
