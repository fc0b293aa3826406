package com.obbevio.service.sync;

import android.content.Context;
import android.content.Intent;

import com.obbevio.ObbeVioApplication;
import com.obbevio.service.MigrationService;

/**
 * Background refresh of the local data, started from the home screen.
 */
public class SyncUtils {

    private SyncUtils() {
    }

    /**
     * Runs MigrationService, which brings data stored by an older version into the current
     * storage and does nothing once that is done. The server data itself is synced by
     * LandingActivity right after this call.
     */
    public static void triggerRefresh() {
        Context context = ObbeVioApplication.getAppContext();
        context.startService(new Intent(context, MigrationService.class));
    }
}
