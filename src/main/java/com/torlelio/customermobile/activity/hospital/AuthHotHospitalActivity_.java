/*
 * Adds bean injection, extra reading, view binding and result routing to AuthHotHospitalActivity.
 * init_ supplies the three beans and copies the five extras before the parent's onCreate runs, so
 * they are in place when the layout is set. Setting the layout fires onViewChanged, which binds
 * six views, wires the city row and the confirm button, and then calls setupViews.
 * onActivityResult routes codes 66, 67, 61 and 62; there is no hospital search here. The builder
 * sets each extra under the key readExtras_ reads.
 */
package com.torlelio.customermobile.activity.hospital;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.service.logic.CityProvider_;
import com.torlelio.customermobile.manager.bean.HospitalListBean3_;
import com.torlelio.customermobile.module.bean.CommentDoctorPresenter_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AuthHotHospitalActivity_
    extends AuthHotHospitalActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Fired by the setContentView overrides; this is what triggers view binding and setupViews.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static AuthHotHospitalIntentBuilder intent(Context context) {
        return new AuthHotHospitalIntentBuilder(context);
    }

    /**
     * Runs inside onCreate's notifier window; beans and extras are set before the parent's
     * onCreate and before setupViews.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        cityProvider = CityProvider_.getInstance_(this);
        hospitalService = HospitalListBean3_.getInstance_(this);
        qualificationUploader = CommentDoctorPresenter_.getInstance_(this);
        readExtras_();
    }

    /**
     * Each key overwrites its field only when present. getInt on a key that holds another type
     * gives 0, which for cityId falls back to the provider's city.
     */
    private void readExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("hospitalId")) {
                this.hospitalId = ((int) extras_.getInt("hospitalId"));
            }
            if (extras_.containsKey("hospitalName")) {
                this.hospitalName = extras_.getString("hospitalName");
            }
            if (extras_.containsKey("address")) {
                this.address = extras_.getString("address");
            }
            if (extras_.containsKey("cityId")) {
                this.cityId = ((int) extras_.getInt("cityId"));
            }
            if (extras_.containsKey("cityName")) {
                this.cityName = extras_.getString("cityName");
            }
        }
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class sees the result first; 61, 62, 66 and 67 match the codes the parent uses,
        // and any other code is ignored.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case  66:
                onQualificationPicked(resultCode, data);
                break;
            case  67:
                onUploadResult(resultCode, data);
                break;
            case  61:
                onCityPicked(resultCode, data);
                break;
            case  62:
                onAuthSubmitted(resultCode, data);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swap, init_, parent onCreate, restore: listeners registered in this window reach this
        // activity's notifier and no others.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // Goes through the override, so onViewChanged runs once the layout exists.
        setContentView(R.layout.activity_auth_hot_hospital);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // cityText is tvCity and introEdit is etContent; a missing id leaves a null field that
        // setupViews would dereference.
        cityText = ((TextView) hasViews.internalFindViewById(R.id.tvCity));
        hospitalNameEdit = ((EditText) hasViews.internalFindViewById(R.id.etHospitalName));
        addressEdit = ((EditText) hasViews.internalFindViewById(R.id.etAddress));
        contactNameEdit = ((EditText) hasViews.internalFindViewById(R.id.etContactName));
        contactPhoneEdit = ((EditText) hasViews.internalFindViewById(R.id.etContactPhone));
        introEdit = ((EditText) hasViews.internalFindViewById(R.id.etContent));
        View view_layoutCity = hasViews.internalFindViewById(R.id.layoutCity);
        View view_tvConfirm = hasViews.internalFindViewById(R.id.tvConfirm);
        // Only the city row and the confirm button get listeners; the name field here is edited
        // directly.
        if (view_layoutCity!= null) {
            view_layoutCity.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AuthHotHospitalActivity_.this.chooseCity();
                }

            });
        }
        if (view_tvConfirm!= null) {
            view_tvConfirm.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AuthHotHospitalActivity_.this.submit();
                }

            });
        }
        // Last, because it writes into cityText, hospitalNameEdit and addressEdit.
        setupViews();
    }

    /**
     * Every content change re-binds views and re-runs setupViews, which refills the fields from
     * the extras and resets the city.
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

    @Override
    public void setIntent(Intent newIntent) {
        // Refreshes only the fields; views filled earlier keep their text until setupViews runs
        // again.
        super.setIntent(newIntent);
        readExtras_();
    }

    public static class AuthHotHospitalIntentBuilder
        extends ActivityIntentBuilder<AuthHotHospitalActivity_.AuthHotHospitalIntentBuilder>
    {

        /**
         * When set, these fragments take precedence over the context in startForResult.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public AuthHotHospitalIntentBuilder(Context context) {
            super(context, AuthHotHospitalActivity_.class);
        }

        /**
         * Each setter stores its value under the key readExtras_ reads; cityId and hospitalId are
         * ints, read back with getInt.
         */
        public AuthHotHospitalActivity_.AuthHotHospitalIntentBuilder hospitalId(int hospitalId) {
            return ((AuthHotHospitalActivity_.AuthHotHospitalIntentBuilder) super.extra("hospitalId", hospitalId));
        }

        public AuthHotHospitalActivity_.AuthHotHospitalIntentBuilder hospitalName(String hospitalName) {
            return ((AuthHotHospitalActivity_.AuthHotHospitalIntentBuilder) super.extra("hospitalName", hospitalName));
        }

        public AuthHotHospitalActivity_.AuthHotHospitalIntentBuilder cityId(int cityId) {
            return ((AuthHotHospitalActivity_.AuthHotHospitalIntentBuilder) super.extra("cityId", cityId));
        }

        public AuthHotHospitalActivity_.AuthHotHospitalIntentBuilder address(String address) {
            return ((AuthHotHospitalActivity_.AuthHotHospitalIntentBuilder) super.extra("address", address));
        }

        public AuthHotHospitalActivity_.AuthHotHospitalIntentBuilder cityName(String cityName) {
            return ((AuthHotHospitalActivity_.AuthHotHospitalIntentBuilder) super.extra("cityName", cityName));
        }

        /**
         * Precedence is support fragment, platform fragment, Activity context, then plain
         * startActivity, which drops requestCode so no result returns. Options are passed to the
         * platform fragment and Context.startActivity only from JELLY_BEAN on.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    if (VERSION.SDK_INT >= VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        android.support.v4.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (VERSION.SDK_INT >= VERSION_CODES.JELLY_BEAN) {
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
