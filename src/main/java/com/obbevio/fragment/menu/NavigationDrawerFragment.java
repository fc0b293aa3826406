package com.obbevio.fragment.menu;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obbevio.ObbeVioApplication;
import com.obbevio.ObbeVioSession;
import com.obbevio.R;
import com.obbevio.model.User;
import com.obbevio.service.interfaces.SettingsService;

import javax.inject.Inject;

/**
 * Left drawer with the sections of the home screen. Positions given to and reported by this
 * fragment are section positions: 0 discounts, 1 deals, 2 profile, 3 favourites, 4 reminders,
 * 5 settings. When the deals row is hidden the list rows shift, so list positions are mapped.
 */
public class NavigationDrawerFragment extends Fragment {

    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";

    @Inject
    ObbeVioSession mSession;
    @Inject
    SettingsService mSettingsService;

    private NavigationDrawerCallbacks mCallbacks;
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private View mFragmentContainerView;
    private ListView mDrawerListView;
    private boolean mShowDeals;
    private int mCurrentSelectedPosition;

    /**
     * Implemented by the host activity.
     */
    public interface NavigationDrawerCallbacks {
        void onNavigationDrawerItemSelected(int position);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mCallbacks = (NavigationDrawerCallbacks) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ObbeVioApplication.getAppComponent().inject(this);
        setHasOptionsMenu(true);

        mShowDeals = mSettingsService.getShowDeals();
        if (savedInstanceState != null) {
            // Only the row is restored here; the host is told in onActivityCreated.
            mCurrentSelectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
        } else {
            // Opens where the user last went: deals only if they are still offered. This runs
            // while the host inflates its layout, before its views are bound.
            mCurrentSelectedPosition = mShowDeals
                    && mSettingsService.getLastBranchId() == SettingsService.BRANCH_DEALS ? 1 : 0;
            selectItem(mCurrentSelectedPosition, false);
        }
    }

    /**
     * After a recreation the host (bound and injected only by now) is told the restored section,
     * as on a first creation, so it knows its position and sets the drawer lock and toolbar.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            selectItem(mCurrentSelectedPosition, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);

        User user = mSession.getLoggedUser();
        TextView textUserName = (TextView) view.findViewById(R.id.textUserName);
        if (user != null && !user.isGuest()) {
            textUserName.setText(user.getFullName());
        } else {
            textUserName.setText(R.string.drawer_guest);
        }

        mDrawerListView = (ListView) view.findViewById(R.id.drawer_list);
        mDrawerListView.setAdapter(new MenuOptionsAdapter(getActivity(), mShowDeals));
        mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(toSection(position), true);
            }
        });
        mDrawerListView.setItemChecked(toListPosition(mCurrentSelectedPosition), true);
        return view;
    }

    /**
     * fragmentId is the id of this fragment's view inside drawerLayout.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;

        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        // The toggle's icon state can only be synced once the drawer has been laid out.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });
    }

    /**
     * Checks the row of a section without opening it.
     */
    public void setItemChecked(int position) {
        mCurrentSelectedPosition = position;
        if (mDrawerListView != null) {
            mDrawerListView.setItemChecked(toListPosition(position), true);
        }
    }

    /**
     * Checks the section's row and tells the host to show it, closing the drawer first if asked.
     */
    public void selectItem(int position, boolean closeDrawer) {
        setItemChecked(position);
        if (closeDrawer && mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(mFragmentContainerView);
        }
        if (mCallbacks != null) {
            mCallbacks.onNavigationDrawerItemSelected(position);
        }
    }

    private int toSection(int listPosition) {
        return !mShowDeals && listPosition >= 1 ? listPosition + 1 : listPosition;
    }

    private int toListPosition(int section) {
        return !mShowDeals && section >= 1 ? section - 1 : section;
    }

    private ActionBar getActionBar() {
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mDrawerToggle != null) {
            mDrawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (mDrawerToggle != null && mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
