/*
 * Subclass of HospitalVisitActivity that fills its annotated fields, binds views and dispatches
 * the login result. onCreate routes view registration to this instance's notifier, injects the
 * three beans, reads extras and runs the parent onCreate, which registers with EventBus. Only then
 * does it set the layout. Setting content notifies onViewChanged, which looks up the views,
 * attaches the arrow handlers and finally calls initPage, so initPage sees beans, extras and views
 * in place.
 */
package com.torlelio.customermobile.activity.hospital.visit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.custom.view.WrapContentHeightViewPager;
import com.torlelio.customermobile.service.logic.LoginChecker_;
import com.torlelio.customermobile.manager.api.FilterController_;
import com.torlelio.customermobile.manager.request.OrderService2_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HospitalVisitActivity_
    extends HospitalVisitActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier. The listener registered in init_ is called whenever content is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's type. A mismatch fails with ClassCastException where the
        // result is assigned.
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped so the registration in init_ reaches this instance. The
        // previous one is restored afterwards so later registrations elsewhere are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Beans and extras are filled before the parent onCreate registers for events, so no
        // handler sees them unset.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last. This triggers onViewChanged and through it initPage.
        setContentView(com.torlelio.customermobile.R.layout.activity_hospital_visit_v2);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        filterController = FilterController_.getInstance_(this);
        orderService = OrderService2_.getInstance_(this);
        loginChecker = LoginChecker_.getInstance_(this);
        loadExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload re-runs the view lookup and initPage.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 36, the login request, is handled. Other results are left to the
        // superclass.
        switch (requestCode) {
            case 36:
                handleLoginResult(resultCode, data);
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Field names differ from view ids, for example filterDialogLayout is bound from
        // layoutFilterDialog.
        filterDialogLayout = ((LinearLayout) hasViews.internalFindViewById(com.torlelio.customermobile.R.id.layoutFilterDialog));
        weekViewPager = ((WrapContentHeightViewPager) hasViews.internalFindViewById(com.torlelio.customermobile.R.id.weekViewPager));
        calendarTagLayout = ((LinearLayout) hasViews.internalFindViewById(com.torlelio.customermobile.R.id.layoutCalendarTag));
        calendarLayout = ((LinearLayout) hasViews.internalFindViewById(com.torlelio.customermobile.R.id.layoutCalendar));
        arrowLeftImage = ((ImageView) hasViews.internalFindViewById(com.torlelio.customermobile.R.id.imgArrowLeft));
        calendarTimeText = ((TextView) hasViews.internalFindViewById(com.torlelio.customermobile.R.id.tvCalendarTime));
        arrowRightImage = ((ImageView) hasViews.internalFindViewById(com.torlelio.customermobile.R.id.imgArrowRight));
        // The arrow handlers are attached only if the layout has those views.
        if (arrowLeftImage != null) {
            arrowLeftImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onPrevClick();
                }

            }
            );
        }
        if (arrowRightImage != null) {
            arrowRightImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onNextClick();
                }

            }
            );
        }
        // initPage runs after every field has been bound.
        initPage();
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent re-reads the extras. Any key it lacks keeps its previous value.
        loadExtras();
    }

    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Each extra overwrites its field only when present. Without it, hospitalId stays at
            // its default 0.
            if (extras_.containsKey("hospitalId")) {
                hospitalId = ((int) extras_.getInt("hospitalId"));
            }
            if (extras_.containsKey("hospitalName")) {
                hospitalName = extras_.getString("hospitalName");
            }
            if (extras_.containsKey("deptName")) {
                deptName = extras_.getString("deptName");
            }
        }
    }

}
