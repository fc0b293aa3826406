/*
 * Shows a dialog-like list of four share targets (Facebook, Twitter, email and a generic share)
 * and, on a tap, builds and launches the matching share flow. The adapter reports each row's label
 * string resource as its item id, and the click handler switches on that id. Before each flow is
 * built, an empty protected hook is called so a subclass can add content to the Facebook link
 * builder or to the extras Bundle. Facebook results come back through onActivityResult into the
 * shared CallbackManager.
 */
package com.obbevio.activity.share;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.obbevio.ObbeVioApplication;
import com.obbevio.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Subclasses supply the shared content by overriding the four shareVia hooks; the base class only
 * decides how each target is launched.
 */
public class ShareActivity extends AppCompatActivity {

    @Bind (R.id.share_options)
    ListView shareListView;

    /**
     * Created in onCreate and used both when registering the Facebook callback and in
     * onActivityResult, so it must exist before any row can be tapped.
     */
    private CallbackManager mCallbackManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        ButterKnife.bind(this);

        // The check is greater than GINGERBREAD_MR1 (API 10), so the call only runs on API 11 and
        // above.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            setFinishOnTouchOutside(true);
        }

        mCallbackManager = CallbackManager.Factory.create();

        // The label resources here become the item ids that the click handler's case labels match,
        // so a new option needs both a row here and a case below.
        List<ShareOption> shareOptions = new ArrayList<ShareOption>();
        shareOptions.add(new ShareOption(R.drawable.ic_fbon, R.string.facebook));
        shareOptions.add(new ShareOption(R.drawable.ic_twon, R.string.twitter));
        shareOptions.add(new ShareOption(R.drawable.ic_mailon, R.string.email));
        shareOptions.add(new ShareOption(R.drawable.ic_shareon, R.string.other));

        ShareOptionsAdapter shareOptionsAdapter = new ShareOptionsAdapter(this, shareOptions);
        shareListView.setAdapter(shareOptionsAdapter);

        shareListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Bundle extras = new Bundle();
                Intent shareIntent;

                // The adapter's getItemId returns the label resource id, so the row's string
                // resource chooses the case rather than its position.
                switch ((int) id) {

                    case R.string.facebook:
                        ShareDialog mShareDialog = new ShareDialog(ShareActivity.this);
                        String name = ShareActivity.this.getString(R.string.app_name);
                        // Title and URL are set first; shareViaFacebook may then add more fields
                        // to the same builder before build() is called.
                        ShareLinkContent.Builder shareLinkBuilder =
                                new ShareLinkContent.Builder()
                                        .setContentTitle(name)
                                        .setContentUrl(Uri.parse("http://discounts.example/"))
                                ;
                        shareViaFacebook(shareLinkBuilder);
                        // Results reach this callback only because onActivityResult forwards them
                        // to mCallbackManager.
                        mShareDialog.registerCallback(mCallbackManager, new FacebookCallback<Sharer.Result>() {
                            @Override
                            public void onSuccess(Sharer.Result result) {
                                Log.d(ObbeVioApplication.TAG, "Successfully shared post.");
                            }

                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onError(FacebookException e) {
                                Log.e(ObbeVioApplication.TAG, "Failed to open session for sharing.", e);
                            }
                        });

                        // If no Facebook share dialog can be shown, the tap only logs, and the
                        // activity stays open.
                        if (ShareDialog.canShow(ShareLinkContent.class)) {
                            ShareDialog.show(ShareActivity.this, shareLinkBuilder.build());
                        } else {
                            Log.d(ObbeVioApplication.TAG, "Cannot show sharing dialog.");
                        }
                        break;
                    case R.string.twitter:
                        shareViaTwitter(extras);
                        // The Twitter flow runs only if the hook put EXTRA_TEXT into extras; with
                        // the empty base hook, nothing happens.
                        if (extras.containsKey(Intent.EXTRA_TEXT)) {
                            String tweetText = extras.getString(Intent.EXTRA_TEXT);
                            String shareUrl = String.format(
                                    "https://twitter.com/intent/tweet?text=%s", urlEncode(tweetText));
                            shareIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(shareUrl));

                            // Narrow down to official Twitter app, if available:
                            List<ResolveInfo> matches = getPackageManager().queryIntentActivities(shareIntent, 0);
                            // Each package starting with com.twitter overwrites the target, so the
                            // last match wins; with no match the intent stays open to any app that
                            // can view the URL.
                            for (ResolveInfo info : matches) {
                                if (info.activityInfo.packageName.toLowerCase(Locale.getDefault()).startsWith("com.twitter")) {
                                    shareIntent.setPackage(info.activityInfo.packageName);
                                }
                            }

                            startActivity(shareIntent);

                            // Closes the option list once the external app has been started.
                            finish();
                        }
                        break;
                    case R.string.email:
                        shareViaEmail(extras);
                        // Picks the first activity whose package or class name contains "gmail";
                        // if none matches, shareIntent is null and the tap does nothing.
                        shareIntent = getShareIntent("gmail", Intent.ACTION_SEND, "plain/html");
                        if (shareIntent != null) {
                            shareIntent.putExtras(extras);
                            // No finish() follows, so the option list is still shown when the user
                            // comes back from the mail app.
                            startActivity(shareIntent);
                        }
                        break;
                    // Any id without its own case, here the "other" row, uses a plain-text
                    // ACTION_SEND and lets the system choose a receiver.
                    default:
                        shareViaDefault(extras);
                        shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtras(extras);
                        startActivity(shareIntent);
                        finish();
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results to the Facebook SDK so the registered FacebookCallback receives success,
        // cancel or error.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * URL-encode a string for use in a URL query parameter.
     */
    public static String urlEncode(String string) {
        // URLEncoder turns spaces into plus signs and escapes reserved characters, so "a b&c"
        // becomes "a+b%26c", which keeps it inside the single text query parameter.
        try {
            return URLEncoder.encode(string, "UTF-8");
        } catch (UnsupportedEncodingException uee) {
            // Not possible.
            Log.wtf(ShareActivity.class.getName(), "UTF-8 should always be supported", uee);
            // Rethrows as an unchecked exception so callers need no checked handling.
            throw new RuntimeException("URLEncoder.encode() failed for " + string);
        }
    }

    /**
     * Hook run before the Facebook dialog is shown; overrides may add to the builder. The base
     * version does nothing.
     */
    protected void shareViaFacebook(ShareLinkContent.Builder shareLinkBuilder) {
    }

    /**
     * Hook that must put EXTRA_TEXT into extras for the Twitter flow to start at all.
     */
    protected void shareViaTwitter(Bundle extras) {
    }

    /**
     * Hook whose extras are copied onto the email intent, if one is found.
     */
    protected void shareViaEmail(Bundle extras) {
    }

    /**
     * Hook whose extras are copied onto the generic ACTION_SEND intent.
     */
    protected void shareViaDefault(Bundle extras) {
    }

    /**
     * Queries activities for the given action and type and returns the first whose lower-cased
     * package or activity name contains appName, locked to that package. Returns null when nothing
     * matches; it logs a warning only when some activities resolved but none matched.
     */
    private Intent getShareIntent(String appName, String action, String type) {
        Intent shareIntent = new Intent(action);
        shareIntent.setType(type);

        List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(shareIntent, 0);
        if (!resInfo.isEmpty()) {
            for (ResolveInfo info : resInfo) {
                if (info.activityInfo.packageName.toLowerCase(Locale.getDefault()).contains(appName)
                        || info.activityInfo.name.toLowerCase(Locale.getDefault()).contains(appName)) {
                    shareIntent.setPackage(info.activityInfo.packageName);
                    return shareIntent;
                }
            }
            Log.w(ShareActivity.class.getName(), "Intent not found for sharing. For appName = " + appName);
        }
        return null;
    }

}
