/*
 * Creates HotHospitalListV4Activity with its five beans injected, binds the content panels, city
 * label and the search and add buttons, and routes the login result back to the parent. Injection
 * runs before super.onCreate, so the parent's onCreate registers with EventBus on an instance
 * whose beans are already set. intent() returns a builder that starts the screen from a fragment,
 * an activity or a plain context.
 */
package com.torlelio.customermobile.activity.hospital;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.service.logic.CityProvider_;
import com.torlelio.customermobile.service.logic.LoginChecker_;
import com.torlelio.customermobile.manager.bean.HospitalListBean3_;
import com.torlelio.customermobile.module.bean.FilterMenu_;
import com.torlelio.customermobile.module.bean.HospitalFilterBean_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that injects beans and binds views for HotHospitalListV4Activity; start it through
 * intent().
 */
public final class HotHospitalListV4Activity_ extends HotHospitalListV4Activity implements HasViews, OnViewChangedListener {

    /**
     * Receives the change notice from every setContentView overload; this activity is registered
     * on it during injection.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    public static HotHospitalListV4Activity_.IntentBuilder_ intent(Context context) {
        return new HotHospitalListV4Activity_.IntentBuilder_(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap lasts only through injection and super.onCreate, which is long enough
        // for registerOnViewChangedListener to attach this activity to viewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        injectDependencies_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, which binds fields and calls init, which
        // in turn starts the first load.
        setContentView(R.layout.activity_hot_hospital_list_v4);
    }

    private void injectDependencies_(Bundle savedInstanceState_) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // init and its first loadData use cityProvider, hospitalFilterBean, loginPromptBean and
        // hospitalBean, so all of them must be set before the layout is.
        hospitalBean = HospitalListBean3_.getInstance_(this);
        loginChecker = LoginChecker_.getInstance_(this);
        cityProvider = CityProvider_.getInstance_(this);
        hospitalFilterBean = HospitalFilterBean_.getInstance_(this);
        // The FilterMenu instance fills the parent's loginPromptBean field.
        loginPromptBean = FilterMenu_.getInstance_(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.layoutContent = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutContent));
        this.layoutNoContent = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutNoContent));
        this.tvCity = ((TextView) hasViews.internalFindViewById(R.id.tvCity));
        // Each button gets its click handler only if its id is present in the layout.
        View view_addHot = hasViews.internalFindViewById(R.id.tvAddHotHospital_v2);
        View view_search = hasViews.internalFindViewById(R.id.layoutSearch);
        if (view_search != null) {
            view_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HotHospitalListV4Activity_.this.onSearchClick();
                }
            });
        }
        if (view_addHot != null) {
            view_addHot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HotHospitalListV4Activity_.this.onAddClick();
                }
            });
        }
        // init runs only after every field and listener here is bound.
        init();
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
        // Returns null for an id not in the current layout; the cast in onViewChanged fixes the
        // view type.
        return ((T)(findViewById(id)));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 3, the login started by openAddHotHospital, is handled here; other
        // codes reach super alone.
        switch (requestCode) {
          case 3:
            this.onLoginResult(resultCode, data);
            break;
        }
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, com.torlelio.customermobile.activity.hospital.HotHospitalListV4Activity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The overloads taking an options Bundle need API 16, so older devices start
                    // without lastOptions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
