/*
 * Subclass of HotHospitalMoreActivityV3 that fills in its service fields, its intent extras and
 * its views. onCreate installs its own view-change notifier, fills the services and extras in
 * init_, runs the base onCreate, restores the previous notifier and then inflates the layout. Each
 * setContentView override fires onViewChanged, which binds the view fields, attaches click
 * handlers and finally calls initViews. Extras are read again whenever setIntent supplies a new
 * intent. The nested builder creates the launching intent and stores extras under the same keys
 * that setupStateView reads.
 */
package com.torlelio.customermobile.activity.hospital;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.service.logic.CityProvider_;
import com.torlelio.customermobile.service.logic.LoginChecker_;
import com.torlelio.customermobile.widget.SimpleMultiStateView;
import com.torlelio.customermobile.manager.bean.FilterHelper_;
import com.torlelio.customermobile.manager.bean.HospitalListBean3_;
import com.torlelio.customermobile.module.bean.FilterMenu_;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HotHospitalMoreActivityV3_
    extends HotHospitalMoreActivityV3
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier. It receives this activity as a listener because init_ registers while
     * replaceNotifier has made it the current static notifier in onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Entry point for callers: returns a builder bound to this concrete subclass, so the activity
     * that starts gets all the wiring below.
     */
    public static HotHospitalMoreActivityIntentBuilder intent(Context context) {
        return new HotHospitalMoreActivityIntentBuilder(context);
    }

    /**
     * Runs before super.onCreate, so the service fields and extra-backed fields are already set
     * when the base class's onCreate code runs.
     */
    private void init_(Bundle savedInstanceState) {
        hospitalListBean = HospitalListBean3_.getInstance_(this);
        accountService = LoginChecker_.getInstance_(this);
        locationPrefs = CityProvider_.getInstance_(this);
        filterHelper = FilterHelper_.getInstance_(this);
        filterMenu = FilterMenu_.getInstance_(this);
        // Registers with the current static notifier, which onCreate has just set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        setupStateView();
    }

    /**
     * Each overload calls the framework first so the view hierarchy exists, then notifies so
     * onViewChanged can look views up.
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

    /**
     * Copies only keys present in the extras, so an absent key leaves the field at its current
     * value. For example, a new intent carrying only tagId changes categoryId and keeps the
     * earlier cityId. The tagId and tagName keys feed categoryId and categoryName.
     */
    private void setupStateView() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("cityId")) {
                cityId = extras_.getInt("cityId");
            }
            if (extras_.containsKey("cityName")) {
                cityName = extras_.getString("cityName");
            }
            if (extras_.containsKey("tagId")) {
                categoryId = extras_.getInt("tagId");
            }
            if (extras_.containsKey("tagName")) {
                categoryName = extras_.getString("tagName");
            }
        }
    }

    /**
     * findViewById returns null for an id not in the current layout, which is why onViewChanged
     * null-checks each clickable view before adding a listener.
     */
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads extras after replacing the intent so the fields follow the new one.
        super.setIntent(newIntent);
        setupStateView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 3 is routed to onLoginResult; results for any other code are
        // dropped after the base class sees them.
        if (requestCode != 3) {
            return;
        }
        onLoginResult(resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was installed so it can be put back right
        // after super.onCreate. This limits registrations with onViewChangedNotifier_ to the init_
        // and super.onCreate window.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here fires onViewChanged, which binds views and then calls initViews, so
        // initViews runs after onCreate's super call.
        setContentView(R.layout.activity_hot_hospital_more_v3);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast assumes the id maps to a view of that type in the inflated layout; a mismatch
        // throws ClassCastException here.
        filterCityView = ((TextView) hasViews.internalFindViewById(R.id.tvCity));
        layoutContent = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutContent));
        layoutNoContent = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutNoContent));
        hospitalList = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        refreshLayout = ((PtrFrameLayout) hasViews.internalFindViewById(R.id.ptrFrameLayout));
        stateView = ((SimpleMultiStateView) hasViews.internalFindViewById(R.id.simpleMultiStateView));
        View view_layoutSearch = hasViews.internalFindViewById(R.id.layoutSearch);
        View view_tvAddHotHospital = hasViews.internalFindViewById(R.id.tvAddHotHospital);
        // Both add ids route to onAddClick, and each listener is attached only if its view is
        // present.
        View view_tvAddHotHospital_v2 = hasViews.internalFindViewById(R.id.tvAddHotHospital_v2);
        if (view_layoutSearch!= null) {
            view_layoutSearch.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    openSearch();
                }

            }
            );
        }
        if (view_tvAddHotHospital!= null) {
            view_tvAddHotHospital.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onAddClick();
                }

            }
            );
        }
        if (view_tvAddHotHospital_v2!= null) {
            view_tvAddHotHospital_v2.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onAddClick();
                }

            }
            );
        }
        // Called last so every view field is bound before initViews uses it.
        initViews();
    }

    /**
     * Builds the launch intent. categoryId and categoryName write the tagId and tagName keys,
     * which setupStateView reads back into the fields of the same names.
     */
    public static class HotHospitalMoreActivityIntentBuilder
        extends ActivityIntentBuilder<HotHospitalMoreActivityIntentBuilder>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public HotHospitalMoreActivityIntentBuilder(Context context) {
            super(context, HotHospitalMoreActivityV3_.class);
        }

        public HotHospitalMoreActivityIntentBuilder categoryId(int tagId) {
            return super.extra("tagId", tagId);
        }

        public HotHospitalMoreActivityIntentBuilder categoryName(String tagName) {
            return super.extra("tagName", tagName);
        }

        /**
         * Launches through the most specific owner available: a support fragment first, then a
         * framework fragment, then the context when it is an Activity. Only those paths can
         * deliver a result. A non-Activity context falls back to startActivity, so requestCode is
         * dropped. lastOptions is passed only on API 16 (JELLY_BEAN) and up, and never on the
         * support-fragment path.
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
