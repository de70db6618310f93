/*
 * Subclass that wires AiActivity to its layout. onCreate installs its own OnViewChangedNotifier
 * while init_ and the parent onCreate run, then restores the previous one and sets the layout.
 * Setting the content view notifies the registered listener, so onViewChanged binds waveformView
 * and then calls initViews, all within onCreate.
 */
package com.torlelio.customermobile.activity.ai;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.custom.view.wave.WaveformView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AiActivity_
    extends AiActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds listeners registered during onCreate; every setContentView overload notifies it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private void init_(Bundle savedInstanceState) {
        // Registers into whichever notifier is current, which at this point is
        // onViewChangedNotifier_ because of the swap in onCreate.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; the caller's declared type must match the real view class.
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes registrations during init_ and the parent onCreate land in this
        // activity's notifier, and the restore keeps later registrations elsewhere out of it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This triggers onViewChanged, so the view and handler are ready before onResume starts
        // recording.
        setContentView(R.layout.activity_ai);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        waveformView = ((WaveformView) hasViews.internalFindViewById(R.id.waveformView));
        // Runs only after waveformView is bound, since initViews' callback path draws on it.
        initViews();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

}
