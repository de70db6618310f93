/*
 * Wires FreeConsultantListActivity at creation. onCreate puts the AssociateKeyService_ and
 * CityProvider_ instances into the base class's fields and then sets the layout. Each
 * setContentView variant fires this instance's notifier, so onViewChanged binds the tab bar and
 * the pinned-header list and then calls initViews. The listener has to be registered on the
 * notifier before any setContentView call, which is why init_ runs inside the notifier swap at the
 * start of onCreate.
 */
package com.torlelio.customermobile.activity.visit;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.service.api.AssociateKeyService_;
import com.torlelio.customermobile.service.logic.CityProvider_;
import com.torlelio.customermobile.views.PinnedHeaderListView;
import com.torlelio.customermobile.views.TabbarView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * 免费名医列表界面
 *
 */
public final class FreeConsultantListActivity_
        extends FreeConsultantListActivity
        implements HasViews, OnViewChangedListener {


    /**
     * Each instance owns its notifier, so view lookups and initViews fire only for this
     * activity's own content view.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one so the registration in init_ attaches to
        // it; the previous notifier is kept so it can be put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Putting the prior notifier back means later registrations are no longer added to this
        // activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here triggers onViewChanged, which binds fields and runs initViews;
        // the injected beans must already exist by then.
        setContentView(R.layout.activity_free_consultant_list);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.associateKeyService = AssociateKeyService_.getInstance_(this);
        this.cityProvider = CityProvider_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a view of the wrong type shows up as a ClassCastException at
        // the caller's assignment in onViewChanged.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.tabbarView = ((TabbarView) hasViews.internalFindViewById(R.id.tabbarView));
        this.listView = ((PinnedHeaderListView) hasViews.internalFindViewById(R.id.pinnedHeaderListView));
        initViews();
    }
}
