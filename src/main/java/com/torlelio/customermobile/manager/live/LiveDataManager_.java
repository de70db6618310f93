/*
 * Generated subclass of the empty LiveDataManager. It only stores the context from getInstance_ or
 * rebind, because init_ has nothing to wire.
 */
package com.torlelio.customermobile.manager.live;

import android.content.Context;

public final class LiveDataManager_
    extends LiveDataManager
{
    private Context context_;

    private LiveDataManager_(Context context) {
        context_ = context;
        init_();
    }

    public static LiveDataManager_ getInstance_(Context context) {
        return new LiveDataManager_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
