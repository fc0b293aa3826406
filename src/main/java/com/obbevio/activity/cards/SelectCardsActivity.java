/*
 * Hosts the card-selection screen: onCreate inflates the layout, binds views with ButterKnife, and
 * installs the toolbar as the action bar with an up button. When notified through
 * OnCardsUpdatedListener that the cards changed, it reports RESULT_OK and closes.
 */
package com.obbevio.activity.cards;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obbevio.R;
import com.obbevio.fragment.cards.OnCardsUpdatedListener;

public class SelectCardsActivity extends AppCompatActivity implements OnCardsUpdatedListener {
    public static final int REQUEST_ADD_CARDS = 12435;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    public static Intent getIntent(Context context) {
        Intent retValue = new Intent(context, SelectCardsActivity.class);
        return retValue;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_cards);
        // Binding must come after setContentView, because the toolbar is looked up in the inflated
        // layout.
        ButterKnife.bind(this);

        //Setup the Toolbar
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar was given the
        // bound toolbar on the line before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onCardsUpdated() {
        // The result is set before finish so the caller receives RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }
}
