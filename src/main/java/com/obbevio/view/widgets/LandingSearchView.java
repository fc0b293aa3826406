/*
 * A few fields hold the bar's state and several views read them. mFocused follows the query
 * field's focus and decides whether suggestions show, which icon the left action has and what
 * tapping it does. mShowingProgress and the text length together decide the clear button.
 * mOldQuery filters text-watcher calls so the change listener hears only real changes. Every path
 * that leaves the search (search key, suggestion pick, back arrow) goes through
 * setSearchFocused(false), so the keyboard and list are hidden in one place.
 */
package com.obbevio.view.widgets;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obbevio.R;
import com.obbevio.adapter.SearchSuggestionsAdapter;
import com.obbevio.model.SearchSuggestion;

import java.util.List;

/**
 * Floating search bar of the landing screens: a left action (menu, or back arrow when a home
 * listener is set), the query field, a progress spinner and a clear button, with a suggestions
 * list under it while the field has focus.
 *
 * Typing reports each change to the OnQueryChangeListener; the caller fills the list with
 * swapSuggestions. Picking a suggestion or pressing the keyboard's search key reports to the
 * OnSearchListener and leaves the field.
 */
public class LandingSearchView extends FrameLayout {

    private final ImageView mLeftAction;
    private final DrawerArrowDrawable mLeftIcon;
    private final EditText mQueryInput;
    private final ProgressBar mProgress;
    private final ImageView mClearButton;
    private final RecyclerView mSuggestionsList;
    private final SearchSuggestionsAdapter mSuggestionsAdapter;

    private OnHomeActionClickListener mHomeActionClickListener;
    private OnLeftMenuClickListener mLeftMenuClickListener;
    private OnQueryChangeListener mQueryChangeListener;
    private OnSearchListener mSearchListener;
    private OnFocusChangeListener mFocusChangeListener;

    /**
     * Starts as "" to match the empty field, so the first typed letter "a" is reported as ("",
     * "a").
     */
    private String mOldQuery = "";
    /**
     * Changed only in onQueryFocusChanged, which the query field's focus listener drives.
     */
    private boolean mFocused;
    /**
     * While true the clear button stays hidden even if the field has text.
     */
    private boolean mShowingProgress;

    public LandingSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is attached to this view, so the findViewById calls below find its children.
        LayoutInflater.from(context).inflate(R.layout.view_landing_search, this, true);
        // Focus leaving the query field lands on this view instead of going back to the field.
        setFocusable(true);
        setFocusableInTouchMode(true);

        mLeftAction = (ImageView) findViewById(R.id.search_left_action);
        mQueryInput = (EditText) findViewById(R.id.search_query);
        mProgress = (ProgressBar) findViewById(R.id.search_progress);
        mClearButton = (ImageView) findViewById(R.id.search_clear);
        mSuggestionsList = (RecyclerView) findViewById(R.id.search_suggestions);

        // Progress 0 draws the menu icon and 1 the back arrow; updateLeftIcon chooses between
        // them.
        mLeftIcon = new DrawerArrowDrawable(context);
        mLeftIcon.setColor(ContextCompat.getColor(context, R.color.search_icon));
        mLeftAction.setImageDrawable(mLeftIcon);
        mLeftAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftActionClicked();
            }
        });

        mClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing goes through the text watcher, so the query listener gets (old, "") and
                // the clear button hides.
                mQueryInput.setText("");
            }
        });

        mQueryInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String newQuery = s.toString();
                // Setting the same text again, e.g. moving a suggestion whose body equals the
                // query, reports nothing.
                if (!newQuery.equals(mOldQuery)) {
                    String oldQuery = mOldQuery;
                    mOldQuery = newQuery;
                    if (mQueryChangeListener != null) {
                        mQueryChangeListener.onSearchTextChanged(oldQuery, newQuery);
                    }
                }
                // Runs on every edit, even one that leaves the text unchanged.
                updateClearButton();
            }
        });

        mQueryInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action (search key, or enter on a hardware keyboard) runs the search.
                if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                    // A hardware key sends a down and then an up event; the up is consumed without
                    // searching, so one press runs one search.
                    return true;
                }
                // The query is read before the focus leaves the field.
                String query = getQuery();
                // Leaving the field hides the list and keyboard through onQueryFocusChanged before
                // the listener runs.
                setSearchFocused(false);
                if (mSearchListener != null) {
                    mSearchListener.onSearchAction(query);
                }
                return true;
            }
        });

        mQueryInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                onQueryFocusChanged(hasFocus);
            }
        });

        mSuggestionsAdapter = new SearchSuggestionsAdapter(context,
                getResources().getDimensionPixelSize(R.dimen.search_suggestion_text_size),
                new SearchSuggestionsAdapter.Listener() {
                    @Override
                    public void onItemSelected(SearchSuggestion item) {
                        setSearchFocused(false);
                        if (mSearchListener != null) {
                            mSearchListener.onSuggestionClicked(item);
                        }
                    }

                    @Override
                    public void onMoveItemToSearchClicked(SearchSuggestion item) {
                        // The text watcher reports this as a query change; the focus stays in the
                        // field, so the list stays open.
                        mQueryInput.setText(item.getBody());
                        // Puts the cursor after the copied text so typing continues at its end.
                        mQueryInput.setSelection(mQueryInput.length());
                    }
                });
        mSuggestionsList.setLayoutManager(new LinearLayoutManager(context));
        mSuggestionsList.setAdapter(mSuggestionsAdapter);
    }

    public void setOnHomeActionClickListener(OnHomeActionClickListener listener) {
        mHomeActionClickListener = listener;
        // Whether a home listener is set decides the icon, so it is refreshed at once.
        updateLeftIcon();
    }

    public void setOnLeftMenuClickListener(OnLeftMenuClickListener listener) {
        mLeftMenuClickListener = listener;
    }

    public void setOnQueryChangeListener(OnQueryChangeListener listener) {
        mQueryChangeListener = listener;
    }

    public void setOnSearchListener(OnSearchListener listener) {
        mSearchListener = listener;
    }

    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        mFocusChangeListener = listener;
    }

    public void swapSuggestions(List<SearchSuggestion> suggestions) {
        // The list is visible only while the field has focus, but its data is kept when focus
        // leaves.
        mSuggestionsAdapter.swapData(suggestions);
    }

    public void clearSuggestions() {
        mSuggestionsAdapter.clearDataSet();
    }

    public void showProgress() {
        mShowingProgress = true;
        mProgress.setVisibility(VISIBLE);
        // The spinner and the clear button never show together.
        updateClearButton();
    }

    public void hideProgress() {
        mShowingProgress = false;
        mProgress.setVisibility(GONE);
        updateClearButton();
    }

    /**
     * Moves the focus into the query field (showing the keyboard and the suggestions) or out of
     * it.
     */
    public void setSearchFocused(boolean focused) {
        if (focused) {
            // Gaining focus runs onQueryFocusChanged, which shows the suggestions and turns the
            // icon into the arrow.
            mQueryInput.requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mQueryInput, InputMethodManager.SHOW_IMPLICIT);
        } else {
            mQueryInput.clearFocus();
        }
    }

    private String getQuery() {
        return mQueryInput.getText().toString();
    }

    private void onLeftActionClicked() {
        // Leaving the search comes first, then the home listener, then the menu; with none of them
        // the tap does nothing.
        if (mFocused) {
            // While searching the left action is a back arrow that leaves the search.
            setSearchFocused(false);
        } else if (mHomeActionClickListener != null) {
            mHomeActionClickListener.onHomeClicked();
        } else if (mLeftMenuClickListener != null) {
            // The menu (a drawer) closes by itself, so only its opening is reported here.
            mLeftMenuClickListener.onMenuOpened();
        }
    }

    private void onQueryFocusChanged(boolean hasFocus) {
        // Repeated focus events with no real change are ignored, so listeners hear each change
        // once.
        if (mFocused == hasFocus) {
            return;
        }
        mFocused = hasFocus;
        mSuggestionsList.setVisibility(hasFocus ? VISIBLE : GONE);
        updateLeftIcon();
        if (hasFocus) {
            if (mFocusChangeListener != null) {
                mFocusChangeListener.onFocus();
            }
        } else {
            InputMethodManager imm = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard through the field's window token, since the field has just lost
            // focus.
            imm.hideSoftInputFromWindow(mQueryInput.getWindowToken(), 0);
            if (mFocusChangeListener != null) {
                mFocusChangeListener.onFocusCleared();
            }
        }
    }

    /**
     * Back arrow while searching or when the bar goes back home; menu icon otherwise.
     */
    private void updateLeftIcon() {
        // Focused gives 1 (arrow); unfocused with a home listener also stays at 1; otherwise 0
        // (menu).
        mLeftIcon.setProgress(mFocused || mHomeActionClickListener != null ? 1f : 0f);
    }

    private void updateClearButton() {
        // With "ab" typed and no spinner the button shows; with an empty field or the spinner up
        // it is gone.
        mClearButton.setVisibility(!mShowingProgress && mQueryInput.length() > 0 ? VISIBLE : GONE);
    }

    public interface OnHomeActionClickListener {
        void onHomeClicked();
    }

    public interface OnLeftMenuClickListener {
        void onMenuOpened();

        void onMenuClosed();
    }

    /**
     * Called only when the text really differs, with the text before and after the change.
     */
    public interface OnQueryChangeListener {
        void onSearchTextChanged(String oldQuery, String newQuery);
    }

    /**
     * Both callbacks come after the focus has already been asked to leave the field.
     */
    public interface OnSearchListener {
        void onSuggestionClicked(SearchSuggestion searchSuggestion);

        void onSearchAction(String currentQuery);
    }

    /**
     * Each is called once per actual change of the query field's focus.
     */
    public interface OnFocusChangeListener {
        void onFocus();

        void onFocusCleared();
    }
}
