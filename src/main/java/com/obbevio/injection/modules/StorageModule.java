/*
 * Builds the storage object graph for a Dagger component. A Couchbase Lite Manager is created from
 * the Context, and one "md-android" Database is opened through it. Most data-access objects take
 * that Database plus an injected Gson, while CategoryDao and BrandDao also take UserDao. The
 * session object combines DiscountDao, UserDao and the SharedPreferences from the application
 * class, so the first request for any of these runs the Manager and then the Database provider.
 * Every provider is @Singleton, so within one component each object is built once and shared by
 * all its consumers.
 */
package com.obbevio.injection.modules;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.couchbase.lite.CouchbaseLiteException;
import com.couchbase.lite.Database;
import com.couchbase.lite.Manager;
import com.couchbase.lite.android.AndroidContext;
import com.google.gson.Gson;
import com.obbevio.ObbeVioApplication;
import com.obbevio.ObbeVioSession;
import com.obbevio.database.DatabaseViewHelperImpl;
import com.obbevio.database.ErrorDao;
import com.obbevio.database.alarm.AlarmDao;
import com.obbevio.database.alarm.AlarmDaoImpl;
import com.obbevio.database.brands.BrandDao;
import com.obbevio.database.brands.BrandDaoImpl;
import com.obbevio.database.cards.CardDao;
import com.obbevio.database.cards.CardDaoImpl;
import com.obbevio.database.category.CategoryDao;
import com.obbevio.database.category.CategoryDaoImpl;
import com.obbevio.database.discounts.DiscountDao;
import com.obbevio.database.discounts.DiscountDaoImpl;
import com.obbevio.database.estates.EstateDao;
import com.obbevio.database.estates.EstateDaoImpl;
import com.obbevio.database.interfaces.DatabaseViewHelper;
import com.obbevio.database.user.UserDao;
import com.obbevio.database.user.UserDaoImpl;
import com.obbevio.database.zones.ZoneDao;
import com.obbevio.database.zones.ZoneDaoImpl;

import dagger.Module;
import dagger.Provides;

import java.io.File;
import java.io.FilenameFilter;

import javax.inject.Singleton;

/**
 * Holds no state; the generated StorageModule_*Factory classes call these methods, passing in
 * whatever their providers return.
 */
@Module
public class StorageModule {


    @Provides
    @Singleton
    SharedPreferences provideSharedPreferences() {
        // Read from a static accessor on the application class rather than from the injected
        // Context, so this binding does not depend on the Manager or the Database.
        return ObbeVioApplication.getSharedPreferences();
    }

    @Provides
    @Singleton
    ObbeVioSession provideObbeVioSession(DiscountDao discountDao,
                                                       SharedPreferences sharedPreferences, UserDao userDao) {
        // The session is given the same UserDao binding that CategoryDao and BrandDao use.
        return new ObbeVioSession(discountDao, sharedPreferences, userDao);
    }

    @Provides
    @Singleton
    CategoryDao provideCategoryDao(Database database, Gson gson, UserDao userDao) {
        // Depends on UserDao, so building this also builds UserDao, which itself needs the
        // Database.
        return new CategoryDaoImpl(database, gson, userDao);
    }

    @Provides
    @Singleton
    CardDao provideCardDao(Database database, Gson gson) {
        return new CardDaoImpl(database, gson);
    }

    @Provides
    @Singleton
    DiscountDao provideDiscountDao(Database database, Gson gson) {
        return new DiscountDaoImpl(database, gson);
    }

    @Provides
    @Singleton
    EstateDao provideEstateDao(Database database, Gson gson) {
        return new EstateDaoImpl(database, gson);
    }

    @Provides
    @Singleton
    ZoneDao provideZoneDao(Database database, Gson gson) {
        return new ZoneDaoImpl(database, gson);
    }

    @Provides
    @Singleton
    BrandDao provideBrandDao(UserDao userDao, Database database, Gson gson) {
        // Parameter order here is UserDao, Database, Gson, unlike most providers; the generated
        // factory mirrors this order, so change both together.
        return new BrandDaoImpl(userDao, database, gson);
    }

    @Provides
    @Singleton
    AlarmDao provideAlarmDao(Database database, Gson gson) {
        return new AlarmDaoImpl(database, gson);
    }

    @Provides
    @Singleton
    UserDao provideUserDao(Gson gson, Database database) {
        return new UserDaoImpl(gson, database);
    }

    @Provides
    @Singleton
    ErrorDao provideErrorDao(Gson gson, Database database) {
        return new ErrorDao(gson, database);
    }

    @Provides
    @Singleton
    DatabaseViewHelper provideDatabaseViewHelper(Gson gson, Database database) {
        return new DatabaseViewHelperImpl(gson, database);
    }

    /**
     * Makes at most two attempts. If the first one throws, every ".cblite" file in the files
     * directory is deleted before the second attempt. If the second also throws, it is logged and
     * an IllegalStateException is thrown.
     */
    @Provides
    @Singleton
    Manager provideManager(Context context) {
        // Starts null, but each path below either assigns a constructed Manager or throws, so this
        // method never returns null and the factory's null check cannot fire for it.
        Manager manager = null;

        try {
            manager = new Manager(new AndroidContext(context), Manager.DEFAULT_OPTIONS);

        } catch (Exception e) {
            // The catch takes any Exception from the first attempt, so any kind of first failure
            // leads to file removal.
            Log.e(ObbeVioApplication.TAG, "Failed to init manager, removing old database file and retrying", e);
            // Removal swallows its own errors, so the retry below still runs even when nothing
            // could be deleted.
            removeOldDatabaseFile(context);

            try {
                manager = new Manager(new AndroidContext(context), Manager.DEFAULT_OPTIONS);
            } catch (Exception e2) {
                Log.e(ObbeVioApplication.TAG, "Failed to init manager", e2);
                // Wrapping in an unchecked exception keeps this method free of checked exceptions
                // while the original cause stays attached.
                throw new IllegalStateException("Failed to init manager", e2);
            }
        }
        return manager;
    }

    /**
     * Deletes only files directly inside getFilesDir() whose names end in ".cblite", matched
     * case-sensitively; subdirectories are not searched, and a file named "md-android.CBLITE"
     * would be kept.
     */
    private void removeOldDatabaseFile(Context context) {
        try {

            File localAppDir = context.getFilesDir();
            File[] files = localAppDir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    return filename.endsWith(".cblite");
                }
            });

            // When listFiles returns null because the directory cannot be read, this loop throws a
            // NullPointerException that the outer catch prints, and nothing is deleted; an empty
            // array simply skips the loop.
            for(File f : files) {
                // A failed delete is only logged at debug level, and the loop moves on to the next
                // file.
                boolean success = f.delete();
                if (success) {
                    Log.d(ObbeVioApplication.TAG,"La base de datos vieja se borro!");
                } else {
                    Log.d(ObbeVioApplication.TAG,"La base de datos vieja no se borro nada!");
                }
            }
        } catch (Exception e) {
            // Any Exception ends here as a printed stack trace instead of propagating to
            // provideManager.
            e.printStackTrace();
        }
    }

    /**
     * Opens the "md-android" database through the given Manager. A CouchbaseLiteException is
     * logged; if the database could not be opened, an IllegalStateException is thrown.
     */
    @Provides
    @Singleton
    Database provideDatabase(Manager manager) {
        // Declared outside the try so that the catch can tell whether the failure came before or
        // after the database was obtained.
        Database database = null;
        try {
            database = manager.getDatabase("md-android");
            database.setMaxRevTreeDepth(0);
            // Compaction runs each time this provider builds the Database, which the @Singleton
            // scope limits to once per component, before any DAO receives it.
            database.compact();
        } catch (CouchbaseLiteException e) {
            Log.e(ObbeVioApplication.TAG, "Failed to init database", e);
            // Example: if getDatabase succeeds but setMaxRevTreeDepth or compact throws, database
            // is non-null, so the error is only logged and the already opened database is
            // returned.
            if (database == null) {
                throw new IllegalStateException("Failed to init database", e);
            }
        }
        return database;
    }

}
