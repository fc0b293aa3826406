package com.obbevio.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Toast;

import com.obbevio.network.type_adapters.DateTypeAdapter;

import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {

    private Utils() {
    }

    /**
     * Opens WhatsApp's share screen with the text. Without WhatsApp installed a toast says so.
     */
    public static void instantShareViaWhatsApp(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage("com.whatsapp");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "WhatsApp no está instalado", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Removes accents and other diacritics, so "Almacén" becomes "Almacen". Case is kept.
     */
    public static String cleanString(String string) {
        if (string == null) {
            return null;
        }
        return Normalizer.normalize(string, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }

    public static boolean hasInternet(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Opens this app's page in the Play Store app, or on the web when the store is missing.
     */
    public static void toPlayStore(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Formats with the API date pattern (yyyy-MM-dd HH:mm:ss). A null date gives null.
     */
    public static String formatDateToAPIPattern(Date date) {
        if (date == null) {
            return null;
        }
        return new SimpleDateFormat(DateTypeAdapter.DATE_API_FORMAT, Locale.US).format(date);
    }

    /**
     * Trims the text and collapses runs of whitespace into one space. A null text gives null.
     */
    public static String sanitize(String text) {
        if (text == null) {
            return null;
        }
        return text.trim().replaceAll("\\s+", " ");
    }
}
