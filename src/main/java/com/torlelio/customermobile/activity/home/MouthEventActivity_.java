/*
 * Connects MouthEventActivity to its lifecycle. onCreate obtains deptRequest and cityProvider,
 * runs the parent onCreate (which registers with EventBus) and then sets the layout. Each
 * setContentView overload calls onViewChanged, which binds the six layout views, sends both back
 * buttons to onCloseClick and finally calls loadViews. The events that loadViews posts therefore
 * find the activity already subscribed.
 */
package com.torlelio.customermobile.activity.home;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.network.request.DeptRequest_;
import com.torlelio.customermobile.service.logic.CityProvider_;
import com.torlelio.customermobile.views.PinnedHeaderListView;
import com.torlelio.customermobile.views.TabbarView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MouthEventActivity_ extends MouthEventActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is current only during init_ and the parent onCreate, and the
        // previous one is restored before the layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_mouth_event);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        deptRequest = DeptRequest_.getInstance_(this);
        cityProvider = CityProvider_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every field that loadViews and onScroll use is assigned here before loadViews runs;
        // recommendTip is not among them and is set in initHeader.
        listView = ((PinnedHeaderListView) hasViews.internalFindViewById(R.id.pin_listview));
        tabBar = ((TabbarView) hasViews.internalFindViewById(R.id.root_tabbar));
        backButton = hasViews.internalFindViewById(R.id.btn_back);
        lightBackButton = hasViews.internalFindViewById(R.id.btn_back_light);
        alphaBackground = hasViews.internalFindViewById(R.id.alpha_bg);
        titleView = hasViews.internalFindViewById(R.id.tvNavTitle);
        // Both back buttons get the same handler, matching the two ids on onCloseClick, and each
        // is wired only if the layout contains it.
        if (backButton!= null) {
            backButton.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MouthEventActivity_.this.onCloseClick();
                    }
            }
            );
        }
        if (lightBackButton!= null) {
            lightBackButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MouthEventActivity_.this.onCloseClick();
                }
            }
            );
        }
        loadViews();
    }

    @SuppressWarnings({
        "unchecked"
    })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

}
