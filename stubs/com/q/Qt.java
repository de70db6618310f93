// Stand-in for the com.q.Qt analytics SDK (not served by any registry): no analytics here, the calls do nothing.
package com.q;

import android.content.Context;

public final class Qt {

    private Qt() {
    }

    public static void appStart(Context context) {
    }

    public static void appHidden(Context context) {
    }
}
