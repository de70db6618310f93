/*
 * Shows each fragment from a fixed list as one pager page, with page changes collected into one
 * shared fragment transaction. instantiateItem and destroyItem only queue attach, add or detach
 * steps on that transaction, and the pager then calls finishUpdate, which commits it and runs it
 * at once. The transaction field is therefore shared state that lives only for one update pass.
 * Pages match their views through the fragment's own view, so a page's view only exists once
 * finishUpdate has run.
 */
package com.torlelio.customermobile.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager adapter over a fixed list of (framework) fragments, one page per fragment. A page that
 * leaves the pager is detached, not removed, so its fragment keeps its state.
 */
public class FragmentListPagerAdapter extends PagerAdapter {

    /**
     * Used to open the per-pass transaction and to run it at once on commit.
     */
    private FragmentManager fragmentManager;

    /**
     * Page order and page count both come from this list; position n is always fragments.get(n).
     */
    private List<Fragment> fragments;

    /**
     * Open transaction for the current update pass; null between passes and created lazily by
     * whichever callback needs it first.
     */
    private FragmentTransaction transaction;

    public FragmentListPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
        this.fragmentManager = fragmentManager;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Several pages may be set up in one pass, so an open transaction is reused rather than
        // started again.
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        Fragment fragment = fragments.get(position);
        // A fragment the manager already knows is re-attached so its state is kept; a new one is
        // added into the pager by the container's id.
        if (fragment.isAdded() || fragment.isDetached()) {
            transaction.attach(fragment);
        } else {
            transaction.add(container.getId(), fragment);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removal can come before any instantiateItem in a pass, so it may be the call that opens
        // the transaction.
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        // Detach keeps the fragment in the manager, which is what lets instantiateItem attach it
        // again later.
        transaction.detach((Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // A pass that queued nothing leaves the field null and commits nothing.
        if (transaction != null) {
            transaction.commitAllowingStateLoss();
            // Running the commit now makes the fragments' views exist before the pager asks
            // isViewFromObject.
            fragmentManager.executePendingTransactions();
            // Clearing the field ends the pass so the next callback starts a new transaction.
            transaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A fragment that is detached or not yet added has no view to match, so it never claims a
        // view.
        return ((Fragment) object).getView() == view;
    }
}
