/*
 * Generated subclass that injects associateKeyService and hospitalInfoLoader and reads cityId
 * before the parent's onCreate runs, then sets the layout. Every setContentView call notifies
 * viewChangedNotifier_, whose onViewChanged binds the eight view fields by id and then runs
 * initViews. The notifier swap around init_ makes the listener registration land on this
 * activity's own notifier.
 */
package com.torlelio.customermobile.activity.visit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.service.api.AssociateKeyService_;
import com.torlelio.customermobile.views.StickyScrollView;
import com.torlelio.customermobile.event.HospitalInfoLoader_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FreeConsultantListActivityV2_
    extends FreeConsultantListActivityV2
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here, after the previous notifier is restored, triggers onViewChanged
        // and so initViews, which sends the first load request.
        setContentView(R.layout.activity_free_consultant_list_v2);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        associateKeyService = AssociateKeyService_.getInstance_(this);
        hospitalInfoLoader = HospitalInfoLoader_.getInstance_(this);
        readIntentExtras();
    }

    /**
     * Each overload rebinds the views and reruns initViews, and with it sends another load
     * request.
     */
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

    /**
     * A new intent updates only cityId; nothing is reloaded here.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readIntentExtras();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Layout ids differ from the field names, so a renamed view id must also be changed here.
        bannerImage = ((ImageView) hasViews.internalFindViewById(R.id.imgBanner));
        topEmptyView = ((View) hasViews.internalFindViewById(R.id.viewTopEmpty));
        scrollView = ((StickyScrollView) hasViews.internalFindViewById(R.id.scrollView));
        tabLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutTab));
        tabHeaderLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutTabHeader));
        specialTopicTopLayer = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutSpecialTopicTopLayer));
        contentLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutContent));
        emptyLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutEmpty));
        initViews();
    }

    /**
     * With no extras, or no cityId key, cityId keeps its current value, which is 0 on first start.
     */
    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ == null) {
            return ;
        }
        if (extras_.containsKey("cityId")) {
            cityId = (extras_.getInt("cityId"));
        }
    }

}
