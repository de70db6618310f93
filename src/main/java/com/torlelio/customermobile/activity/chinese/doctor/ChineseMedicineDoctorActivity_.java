/*
 * Wires up ChineseMedicineDoctorActivity. Before the parent onCreate runs, it fetches the three
 * service beans and registers for view-change notices. Once the layout is set, it attaches the two
 * click handlers and calls initViews. Every setContentView form reports the change, so the binding
 * reruns if the layout is replaced.
 */
package com.torlelio.customermobile.activity.chinese.doctor;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.service.api.HospitalService2_;
import com.torlelio.customermobile.service.logic.CityProvider_;
import com.torlelio.customermobile.manager.ChineseDoctorService_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChineseMedicineDoctorActivity_
        extends ChineseMedicineDoctorActivity
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_chinese_medicine_doctor);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The beans are obtained with this activity as context before the parent onCreate, so they
        // are ready when initViews or a click handler runs.
        chineseDoctorService = ChineseDoctorService_.getInstance_(this);
        hospitalService = HospitalService2_.getInstance_(this);
        searchHistoryService = CityProvider_.getInstance_(this);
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
        View view_tvHospitalMore = hasViews.internalFindViewById(R.id.tvHospitalMore);
        View view_layoutNavigatorSearch = hasViews.internalFindViewById(R.id.layoutNavigatorSearch);
        // A layout without one of these ids simply gets no handler for it rather than failing.
        if (view_tvHospitalMore!= null) {
            view_tvHospitalMore.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onHospitalMoreClick();
                }
            });
        }
        if (view_layoutNavigatorSearch!= null) {
            view_layoutNavigatorSearch.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onSearchClick();
                }
            });
        }
        // Called each time the layout is set, so enableBackButton runs again if the content view
        // changes.
        initViews();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

}
