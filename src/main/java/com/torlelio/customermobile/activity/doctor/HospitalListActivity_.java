/*
 * Binds HospitalListActivity to the AndroidAnnotations runtime: it injects the three beans, copies
 * the intent extras into fields, finds the two layouts, wires the search and add-hot-hospital
 * clicks, and sends request code 3 to onLoginResult. In onCreate, init_ runs under this instance's
 * notifier before the parent's onCreate; setContentView then fires onViewChanged, which ends in
 * initViews and the first loadData. So the EventBus subscription made in the parent's onCreate
 * exists before the first page is requested. HospitalListIntentBuilder_ writes each extra under
 * the key that loadExtras checks.
 */
package com.torlelio.customermobile.activity.doctor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.service.logic.CityProvider_;
import com.torlelio.customermobile.service.logic.LoginChecker_;
import com.torlelio.customermobile.manager.bean.DepartmentGroupBean_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HospitalListActivity_ extends HospitalListActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners that init_ registers; notified on every content view change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static HospitalListActivity_.HospitalListIntentBuilder_ intent(Context context) {
        return new HospitalListActivity_.HospitalListIntentBuilder_(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this notifier for the duration of init_ and the parent's onCreate, then
        // restores the previous one so other registrations are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Beans and extras are set before super.onCreate, so the parent's setup already has them
        // in place.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Fires onViewChanged, and thus initViews and the first loadData, only after the parent
        // has registered on EventBus.
        setContentView(R.layout.activity_hospital_list);
    }

    /**
     * All three setContentView overloads notify listeners, so views are re-bound whichever one is
     * used.
     */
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

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        hospitalService = DepartmentGroupBean_.getInstance_(this);
        userSession = CityProvider_.getInstance_(this);
        loginChecker = LoginChecker_.getInstance_(this);
        loadExtras();
    }

    /**
     * Each field changes only if its key is present; absent keys leave the defaults false, 0 or
     * null on first creation.
     */
    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("cityId")) {
                cityId = extras_.getInt("cityId");
            }
            if (extras_.containsKey("searchKey")) {
                searchKey = extras_.getString("searchKey");
            }
            if (extras_.containsKey("searchKeyType")) {
                searchKeyType = extras_.getString("searchKeyType");
            }
            if (extras_.containsKey("isFromHotHospital")) {
                isFromHotHospital = extras_.getBoolean("isFromHotHospital");
            }
            if (extras_.containsKey("keyWordType")) {
                keyWordType = extras_.getString("keyWordType");
            }
        }
    }

    /**
     * Re-reads extras into the fields; rows already loaded with the old values are not reloaded
     * here.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadExtras();
    }

    /**
     * Field names differ from the ids: emptyLayout comes from layoutEmpty and contentLayout from
     * layoutContent, so renaming either side must keep this mapping.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        emptyLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutEmpty));
        contentLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutContent));
        // The two clickable views have no fields and are looked up as plain Views; a view missing
        // from the layout simply gets no listener.
        View view_imgRightButton = hasViews.internalFindViewById(R.id.imgRightButton);
        View view_tvAddHotHospital = hasViews.internalFindViewById(R.id.tvAddHotHospital);
        if (view_imgRightButton!= null) {
            view_imgRightButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onSearchClick();
                }

            }
            );
        }
        if (view_tvAddHotHospital!= null) {
            view_tvAddHotHospital.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onAddHotHospitalClick();
                }

            }
            );
        }
        // initViews runs last, once fields and listeners are set, because it starts the first load
        // and uses the list view.
        initViews();
    }

    /**
     * Unchecked cast: a mismatch between the expected type and the real view only fails at the
     * assignment.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T)findViewById(id));
    }

    /**
     * Only code 3 is handled here; other request codes reach just the parent's implementation.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case  3:
                onLoginResult(resultCode, data);
                break;
        }
    }

    /**
     * Each setter stores its value under the key that loadExtras checks; for example
     * searchKey("x") puts "x" under "searchKey".
     */
    public static class HospitalListIntentBuilder_
        extends ActivityIntentBuilder<HospitalListActivity_.HospitalListIntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public HospitalListIntentBuilder_(Context context) {
            super(context, HospitalListActivity_.class);
        }

        public HospitalListActivity_.HospitalListIntentBuilder_ cityId(int cityId) {
            return ((HospitalListActivity_.HospitalListIntentBuilder_) super.extra("cityId", cityId));
        }

        public HospitalListActivity_.HospitalListIntentBuilder_ searchKey(String searchKey) {
            return ((HospitalListActivity_.HospitalListIntentBuilder_) super.extra("searchKey", searchKey));
        }

        public HospitalListActivity_.HospitalListIntentBuilder_ isFromHotHospital(boolean isFromHotHospital) {
            return ((HospitalListActivity_.HospitalListIntentBuilder_) super.extra("isFromHotHospital", isFromHotHospital));
        }

        public HospitalListActivity_.HospitalListIntentBuilder_ searchKeyType(String searchKeyType) {
            return ((HospitalListActivity_.HospitalListIntentBuilder_) super.extra("searchKeyType", searchKeyType));
        }

        public HospitalListActivity_.HospitalListIntentBuilder_ keyWordType(String keyWordType) {
            return ((HospitalListActivity_.HospitalListIntentBuilder_) super.extra("keyWordType", keyWordType));
        }


        /**
         * Tries a support fragment first, then a platform fragment, then an Activity context
         * through ActivityCompat. Any other context falls back to startActivity, which drops the
         * request code so no result comes back. Launch options are used only on JELLY_BEAN or
         * newer, and the support-fragment path omits them.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        android.support.v4.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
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
