// Stand-in for Fragmentation (me.yokeyword.fragmentation, not served by any registry): finds a loaded fragment by class.
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public final class SupportHelper {

    private SupportHelper() {
    }

    /** The fragment of this class in the manager (loaded under its class name as tag), or null. */
    @SuppressWarnings("unchecked")
    public static <T extends ISupportFragment> T findFragment(FragmentManager fragmentManager, Class<T> fragmentClass) {
        Fragment fragment = fragmentManager.findFragmentByTag(fragmentClass.getName());
        if (fragment == null) {
            for (Fragment added : fragmentManager.getFragments()) {
                // Fragmentation needs the exact class, newest first; here subclasses match, first
                // listed wins.
                if (fragmentClass.isInstance(added)) {
                    fragment = added;
                    break;
                }
            }
        }
        return (T) fragment;
    }
}
