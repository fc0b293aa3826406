/*
 * Runs a two-step wizard in one fragment container, starting with brand selection and later
 * swapping in the cards fragment. The fragment in the container is both the current step, queried
 * through WizardStepListener, and the marker of progress, since isLastStep only checks whether it
 * is the cards fragment. The next button asks the step to validate, animates its icon on the first
 * step, and hands completion back to the step. moveToNextStep performs the swap and the title
 * change.
 */
package com.obbevio.activity.wizard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obbevio.R;
import com.obbevio.fragment.brands.SelectBrandsFragment;
import com.obbevio.fragment.wizard.WizardCards;

public class WizardActivity extends AppCompatActivity implements WizardManager {

    @Bind(R.id.buttonNext)
    FloatingActionButton buttonNext;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_wizard);
        // Binding must follow setContentView so the button and toolbar exist to be found.
        ButterKnife.bind(this);

        //noinspection ConstantConditions
        setSupportActionBar(toolbar);

        FragmentManager fm = getSupportFragmentManager();
        // The first step is added only when the container is empty; after recreation the restored
        // fragment stays, so the wizard does not restart at brands.
        if (fm.findFragmentById(R.id.container) == null) {
            fm.beginTransaction().replace(R.id.container, SelectBrandsFragment.newInstance()).commit();
        }
        // On a fresh start the commit above has not run yet, so isLastStep sees no fragment and
        // the interests title is chosen; after recreation the restored fragment decides.
        setTitle(isLastStep() ? "Seleccioná tus tarjetas" : "Seleccioná tus intereses");
    }

    @OnClick(R.id.buttonNext)
    public void onNextClicked() {
        // The container fragment must implement WizardStepListener, or this cast fails.
        WizardStepListener stepListener = (WizardStepListener) getSupportFragmentManager().findFragmentById(R.id.container);
        if (stepListener.isValid()) {
            if (!isLastStep()) {

                // On the first step the button shrinks to zero scale over 200 ms, swaps to the
                // done icon while invisible, then grows back over 200 ms.
                final AnimatorSet shrinkAnim = new AnimatorSet();
                ObjectAnimator shrinkX = ObjectAnimator.ofFloat(buttonNext, View.SCALE_X, 1f, 0f).setDuration(200);
                ObjectAnimator shrinkY = ObjectAnimator.ofFloat(buttonNext, View.SCALE_Y, 1f, 0f).setDuration(200);
                shrinkAnim.playTogether(shrinkX, shrinkY);
                shrinkAnim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        buttonNext.setImageResource(R.drawable.ic_done_white_24dp);

                        AnimatorSet growAnim = new AnimatorSet();
                        ObjectAnimator growX = ObjectAnimator.ofFloat(buttonNext, View.SCALE_X, 0f, 1f).setDuration(200);
                        ObjectAnimator growY = ObjectAnimator.ofFloat(buttonNext, View.SCALE_Y, 0f, 1f).setDuration(200);
                        growAnim.playTogether(growX, growY);
                        growAnim.start();
                    }
                });
                shrinkAnim.start();
            }

            // This runs right after the animation starts, without waiting for it, and it also runs
            // on the last step.
            stepListener.onStepCompleted();
        } else {
            // An invalid step may offer a skip dialog; when it returns null, the tap does nothing.
            AlertDialog dialog = stepListener.getSkipDialog();
            if (dialog != null) {
                dialog.show();
            }
        }
    }

    @Override
    public boolean moveToNextStep() {
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right)
                .replace(R.id.container, WizardCards.newInstance()).commit();

        setTitle("Seleccioná tus tarjetas");
        return true;
    }

    @Override
    public boolean isLastStep() {
        return getSupportFragmentManager().findFragmentById(R.id.container) instanceof WizardCards;
    }

    public static Intent getIntent(Context ctx) {
        return new Intent(ctx, WizardActivity.class);
    }
}
