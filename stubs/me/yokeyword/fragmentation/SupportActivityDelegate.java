// Stand-in for Fragmentation's SupportActivityDelegate (me.yokeyword.fragmentation, not served by
// any registry), written from the project's SupportActivity and its callers: loads root fragments
// into a container, handles back and pop() (take the top fragment off the back stack; with none
// there, leave the screen) and keeps the fragment animator.
package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportActivityDelegate {

    private final ISupportActivity support;

    private final FragmentActivity activity;

    private FragmentAnimator fragmentAnimator;

    public SupportActivityDelegate(ISupportActivity support) {
        this.support = support;
        this.activity = (FragmentActivity) support;
    }

    public void onCreate(Bundle savedInstanceState) {
        fragmentAnimator = support.onCreateFragmentAnimator();
    }

    public void onPostCreate(Bundle savedInstanceState) {
    }

    public void onDestroy() {
    }

    /** Nothing holds the touches back: false, the activity handles them as usual. */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return false;
    }

    public FragmentAnimator getFragmentAnimator() {
        return fragmentAnimator;
    }

    /** The animator a new activity starts with. */
    public FragmentAnimator onCreateFragmentAnimator() {
        return new FragmentAnimator();
    }

    public void onBackPressed() {
        support.onBackPressedSupport();
    }

    public void onBackPressedSupport() {
        pop();
    }

    /** Takes the top fragment off the back stack; with an empty back stack the activity finishes. */
    public void pop() {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStackImmediate();
        } else {
            activity.finish();
        }
    }

    /**
     * Adds the fragments to the container (each tagged with its class name) and shows the one at
     * showPosition, the others hidden.
     */
    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < toFragments.length; i++) {
            Fragment fragment = (Fragment) toFragments[i];
            transaction.add(containerId, fragment, fragment.getClass().getName());
            if (i != showPosition) {
                transaction.hide(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }
}
