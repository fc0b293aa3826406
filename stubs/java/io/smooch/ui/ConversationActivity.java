// Stand-in for the Smooch SDK (io.smooch): the real library is not served and its support chat
// service can't be reached from here; only the members the app calls.
package io.smooch.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The support chat screen. The chat service can't be reached, so it only says so.
 */
public class ConversationActivity extends Activity {

    public static void show(Context context) {
        Intent intent = new Intent(context, ConversationActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        message.setText("El chat de soporte no está disponible en este momento.");
        setContentView(message);
    }
}
