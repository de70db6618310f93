/*
 * Connects ChineseMedicineActivity to its lifecycle. onCreate obtains the three beans, runs the
 * parent onCreate (which registers with EventBus) and then sets the layout. Each setContentView
 * overload notifies onViewChanged, which attaches the imgBack click to onBackClick and then calls
 * loadViews. As a result the views exist and the bus subscription is active before any request is
 * sent.
 */
package com.torlelio.customermobile.activity.home;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.network.request.MedicineRequest_;
import com.torlelio.customermobile.service.logic.CityProvider_;
import com.torlelio.customermobile.manager.bean.DepartmentGroupBean_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChineseMedicineActivity_ extends ChineseMedicineActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The activity's own notifier is made current while init_ registers this activity and sets
        // up the beans. The previous notifier is put back afterwards so other components keep
        // theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last means onViewChanged and loadViews run only after super.onCreate
        // has returned.
        setContentView(R.layout.activity_chinese_meidcine);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        medicineRequest = MedicineRequest_.getInstance_(this);
        cityProvider = CityProvider_.getInstance_(this);
        doctorRequest = DepartmentGroupBean_.getInstance_(this);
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
        View view_imgBack = hasViews.internalFindViewById(R.id.imgBack);
        // The click is attached only if the layout contains imgBack.
        if (view_imgBack!= null) {
            view_imgBack.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ChineseMedicineActivity_.this.onBackClick();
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
