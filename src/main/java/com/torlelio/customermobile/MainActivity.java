/*
 * Hosts four tab fragments in one container and switches between them by showing one and hiding
 * the others, never replacing them, so each tab keeps its state. On a fresh start it creates all
 * four and loads them as roots through the Fragmentation delegate. After a recreation it finds the
 * fragments the FragmentManager restored and reuses the one still visible. currentTab is set only
 * by selectTabView, records the tab on screen, and the tab views' selected state mirrors it.
 * Results and permission answers that reach the activity are passed on to every added tab
 * fragment.
 */
package com.torlelio.customermobile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.torlelio.customermobile.ui.base.SupportActivity;
import com.torlelio.customermobile.ui.call.CallFragment;
import com.torlelio.customermobile.ui.home.HomeFragment;
import com.torlelio.customermobile.ui.personal.PersonalFragment;
import com.torlelio.customermobile.ui.visit.VisitFragment;

import me.yokeyword.fragmentation.ISupportFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The start screen: a tab bar over the ui tab fragments (0 home, 1 visit, 2 call, 3 personal).
 * The int extra "tabPosition" picks the tab shown first; the order success screens open it with 3.
 */
public class MainActivity extends SupportActivity implements View.OnClickListener {

    public static final int TAB_HOME = 0;
    public static final int TAB_VISIT = 1;
    public static final int TAB_CALL = 2;
    public static final int TAB_PERSONAL = 3;

    private static final int[] TAB_IDS = {R.id.tabHome, R.id.tabVisit, R.id.tabCall, R.id.tabPersonal};

    /**
     * One fragment per tab, in tab order; null where the tab's fragment is not in the build yet.
     */
    private final Fragment[] tabFragments = new Fragment[TAB_IDS.length];

    /**
     * -1 means no tab yet, so the first showTab call has nothing to hide.
     */
    private int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        tabFragments[TAB_HOME] = findTabFragment(HomeFragment.class);
        tabFragments[TAB_VISIT] = findTabFragment(VisitFragment.class);
        tabFragments[TAB_CALL] = findTabFragment(CallFragment.class);
        tabFragments[TAB_PERSONAL] = findTabFragment(PersonalFragment.class);
        // Finding the home fragment stands for a restored state; if it is absent, all four are
        // built new, even ones that were found.
        boolean restored = tabFragments[TAB_HOME] != null;
        if (!restored) {
            tabFragments[TAB_HOME] = new HomeFragment();
            tabFragments[TAB_VISIT] = new VisitFragment();
            tabFragments[TAB_CALL] = new CallFragment();
            tabFragments[TAB_PERSONAL] = new PersonalFragment();
        }

        int tabPosition = getIntent().getIntExtra("tabPosition", TAB_HOME);
        // Out-of-range or missing values fall back to home: for example, tabPosition 7 or -1 shows
        // tab 0.
        if (tabPosition < 0 || tabPosition >= TAB_IDS.length || tabFragments[tabPosition] == null) {
            tabPosition = TAB_HOME;
        }
        if (restored) {
            // After recreation the extra is ignored: the last fragment the manager left unhidden
            // decides the tab.
            for (int i = 0; i < tabFragments.length; i++) {
                if (tabFragments[i] != null && !tabFragments[i].isHidden()) {
                    tabPosition = i;
                }
            }
        }

        List<ISupportFragment> fragments = new ArrayList<>();
        int showPosition = 0;
        for (int i = 0; i < tabFragments.length; i++) {
            if (tabFragments[i] == null) {
                continue;
            }
            if (i == tabPosition) {
                // Counts only non-null fragments, since that list is the array handed to the
                // delegate.
                showPosition = fragments.size();
            }
            fragments.add((ISupportFragment) tabFragments[i]);
        }
        // A restored manager already holds the fragments, so they are reused and not loaded again.
        if (!restored) {
            getSupportDelegate().loadMultipleRootFragment(R.id.layoutMainContainer, showPosition,
                    fragments.toArray(new ISupportFragment[fragments.size()]));
        }

        for (int i = 0; i < TAB_IDS.length; i++) {
            View tab = findViewById(TAB_IDS[i]);
            tab.setOnClickListener(this);
            // Tabs without a fragment stay disabled and cannot be clicked into showTab.
            tab.setEnabled(tabFragments[i] != null);
        }
        selectTabView(tabPosition);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (v.getId() == TAB_IDS[i]) {
                showTab(i);
                return;
            }
        }
    }

    /**
     * Shows the tab's fragment and hides the one shown before.
     */
    public void showTab(int position) {
        // Reselecting the current tab, or a tab with no fragment, does nothing; position must be 0
        // to 3, which onClick guarantees.
        if (position == currentTab || tabFragments[position] == null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.show(tabFragments[position]);
        if (currentTab >= 0 && tabFragments[currentTab] != null) {
            transaction.hide(tabFragments[currentTab]);
        }
        // commitAllowingStateLoss lets the switch go through even after state was saved, at the
        // cost of losing the change if the activity is then recreated.
        transaction.commitAllowingStateLoss();
        selectTabView(position);
    }

    /**
     * The tab fragments ask for results and permissions on this activity: hand the answers to them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every added fragment receives every result, so each one must check the request code
        // itself.
        for (Fragment fragment : tabFragments) {
            if (fragment != null && fragment.isAdded()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (Fragment fragment : tabFragments) {
            if (fragment != null && fragment.isAdded()) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Returns the first fragment of the given class that the manager holds, or null; the null
     * check covers a manager that returns no list.
     */
    private Fragment findTabFragment(Class<?> type) {
        List<Fragment> added = getSupportFragmentManager().getFragments();
        if (added != null) {
            for (Fragment fragment : added) {
                if (type.isInstance(fragment)) {
                    return fragment;
                }
            }
        }
        return null;
    }

    private void selectTabView(int position) {
        currentTab = position;
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setSelected(i == position);
        }
    }
}
