/*
 * Subclass that does the wiring the annotations on HotHospitalMoreActivityV2 ask for. In onCreate
 * it injects the four beans and the intent extras, then sets the layout. Setting the layout makes
 * the view-change notifier call onViewChanged, which finds the views, attaches the click handlers
 * and finally calls init. Activity results with code 3 are routed to onLoginResult. The nested
 * builder creates the intent that starts this screen.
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
import com.torlelio.customermobile.manager.bean.FilterMenuHelper_;
import com.torlelio.customermobile.manager.bean.HospitalListBean3_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HotHospitalMoreActivityV2_ extends HotHospitalMoreActivityV2 implements HasViews, OnViewChangedListener {

    /**
     * Holds only this activity's listener, so view lookups go through this activity's own views.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Callers start the screen through this builder so the subclass, not the annotated parent, is
     * the one launched.
     */
    public static HotHospitalIntentBuilder intent(Context context) {
        return new HotHospitalIntentBuilder(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current one, so the registration in init_ goes into
        // it. The previous notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        // Runs before super.onCreate, so beans and extras are set before the parent's onCreate
        // registers with the EventBus.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, which binds the views and then calls init;
        // views are null until this line runs.
        setContentView(R.layout.activity_hot_hospital_more);
    }

    /**
     * All three setContentView overloads notify after the layout is set, so calling any of them
     * again rebinds the views and runs init again.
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

    private void init_(Bundle savedInstanceState) {
        // Registers into whichever notifier is current at this point, which is
        // viewChangedNotifier_ because of the swap in onCreate.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        hospitalListBean = HospitalListBean3_.getInstance_(this);
        accountService = LoginChecker_.getInstance_(this);
        locationPrefs = CityProvider_.getInstance_(this);
        filterMenuHelper = FilterMenuHelper_.getInstance_(this);
        injectExtras();
    }

    private void injectExtras() {
        // A missing bundle or key leaves the field at its Java default, which is 0 for cityId and
        // null for cityName.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("cityId")) {
                cityId = extras_.getInt("cityId");
            }
            if (extras_.containsKey("cityName")) {
                cityName = extras_.getString("cityName");
            }
        }
    }

    /**
     * A new intent refreshes only the extras fields. It does not run init again, so views already
     * set from the old values keep them.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        layoutContent = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutContent));
        layoutNoContent = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutNoContent));
        // The field is bound to the view whose id is tvFilterCity, not an id matching the field
        // name.
        filterCityView = ((TextView) hasViews.internalFindViewById(R.id.tvFilterCity));
        View view_layoutSearch = hasViews.internalFindViewById(R.id.layoutSearch);
        View view_tvAddHotHospital = hasViews.internalFindViewById(R.id.tvAddHotHospital);
        View view_tvAddHotHospital_v2 = hasViews.internalFindViewById(R.id.tvAddHotHospital_v2);
        // A layout without one of these ids gets no listener for it, and no exception is thrown.
        if (view_layoutSearch != null) {
            view_layoutSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openSearch();
                }
            });
        }
        if (view_tvAddHotHospital != null) {
            view_tvAddHotHospital.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onAddClick();
                }
            });
        }
        if (view_tvAddHotHospital_v2 != null) {
            view_tvAddHotHospital_v2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onAddClick();
                }
            });
        }
        // init runs only after all @ViewById fields are assigned, because it uses
        // filterCityView and the list at once.
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 3, the login started by addOrLogin, is handled. Other codes are passed
        // only to the superclass.
        switch(requestCode) {
            case 3:
            onLoginResult(resultCode, data);
            break;
            default:
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a caller asking for the wrong view type fails with
        // ClassCastException only when it uses the result.
        return ((T)findViewById(id));
    }

    /**
     * Sets the two extras under the keys that injectExtras reads back, "cityId" and "cityName".
     */
    public static class HotHospitalIntentBuilder
        extends ActivityIntentBuilder<HotHospitalIntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public HotHospitalIntentBuilder(Context context) {
            super(context, HotHospitalMoreActivityV2_.class);
        }

        public HotHospitalIntentBuilder cityId(int cityId) {
            return super.extra("cityId", cityId);
        }

        public HotHospitalIntentBuilder cityName(String cityName) {
            return super.extra("cityName", cityName);
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            // The result is delivered to the first caller that can take it: a support fragment,
            // then a framework fragment, then an Activity context.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so the screen
                        // starts normally and the request code is dropped. Options are passed only
                        // on API 16 and above.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

    }

}
