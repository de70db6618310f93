/*
 * Wires CountdownTask to a screen. It resolves the format string and the ChatActivity root context
 * when the instance is created, then looks up the five views and calls start when the view-changed
 * notification arrives.
 */
package com.torlelio.customermobile.task.background.chat;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.consult.ChatActivity;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CountdownTask_
    extends CountdownTask
    implements OnViewChangedListener
{

    private Context context_;

    private CountdownTask_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Returns a new instance on every call; nothing is cached.
     */
    public static CountdownTask_ getInstance_(Context context) {
        return new CountdownTask_(context);
    }

    private void init_() {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        TIP_CHAT_COUNTDOWN = context_.getResources().getString(R.string.tip_chat_count_down);
        // If the context is not a ChatActivity, the context field stays null and start would fail
        // when it reads the end time, so only a warning is logged here.
        if (context_ instanceof ChatActivity) {
            this.context = ((ChatActivity) context_);
        } else {
            Log.w("CountdownTask_", ("Due to Context class "+ context_.getClass().getSimpleName()+", the @RootContext ChatActivity won't be populated"));
        }
    }

    /**
     * Re-runs init_ against the new context, which registers this listener again and reloads the
     * string.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvCountdown = ((TextView) hasViews.internalFindViewById(R.id.tvCountdown));
        tvNavTitle = ((TextView) hasViews.internalFindViewById(R.id.tvNavTitle));
        tvCountDownStop = ((TextView) hasViews.internalFindViewById(R.id.tvCountDownStop));
        imgClock = ((ImageView) hasViews.internalFindViewById(R.id.imgClock));
        layoutKeyboard = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutKeyboard));
        // start runs only after every view field is assigned, because render writes to them on its
        // first run.
        start();
    }

}
