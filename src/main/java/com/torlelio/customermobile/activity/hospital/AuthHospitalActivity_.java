/*
 * Adds bean injection, view binding, click wiring and result routing to AuthHospitalActivity.
 * onCreate supplies cityProvider, hospitalService and qualificationUploader before the parent's
 * onCreate runs, then sets the form layout. Setting the layout fires onViewChanged, which finds
 * six views by id, attaches click listeners to the city row, the name field, the hospital row and
 * the confirm button, and then calls setupViews. onActivityResult routes request codes 66, 67, 22,
 * 61 and 62 to the parent's handlers. The nested builder starts the screen and offers no extra
 * setters.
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

public final class AuthHospitalActivity_
    extends AuthHospitalActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Fired by each setContentView override, which is how onViewChanged, and thus setupViews,
     * runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static AuthHospitalIntentBuilder intent(Context context) {
        return new AuthHospitalIntentBuilder(context);
    }

    /**
     * Registration lands on the notifier onCreate has swapped in; the beans are ready before any
     * parent code uses them.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        cityProvider = CityProvider_.getInstance_(this);
        hospitalService = HospitalListBean3_.getInstance_(this);
        qualificationUploader = CommentDoctorPresenter_.getInstance_(this);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class handles the result first; each case matches a code the parent uses: 22
        // from the hospital search, 61 from the city picker, 62 from the success screen. Unknown
        // codes are ignored.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case  66:
                onQualificationPicked(resultCode, data);
                break;
            case  67:
                onUploadResult(resultCode, data);
                break;
            case  22:
                onHospitalPicked(resultCode, data);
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
        // The order is swap notifier, init_, parent onCreate, restore, so only this window's
        // registrations reach this activity's notifier.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // Goes through the override below, so views are bound and setupViews runs after the
        // parent's onCreate.
        setContentView(R.layout.activity_auth_hot_hospital);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Field names differ from the ids: cityText is tvCity and introEdit is etContent; a
        // missing id leaves the field null and setupViews would then throw.
        cityText = ((TextView) hasViews.internalFindViewById(R.id.tvCity));
        hospitalNameEdit = ((EditText) hasViews.internalFindViewById(R.id.etHospitalName));
        addressEdit = ((EditText) hasViews.internalFindViewById(R.id.etAddress));
        contactNameEdit = ((EditText) hasViews.internalFindViewById(R.id.etContactName));
        contactPhoneEdit = ((EditText) hasViews.internalFindViewById(R.id.etContactPhone));
        introEdit = ((EditText) hasViews.internalFindViewById(R.id.etContent));
        View view_layoutCity = hasViews.internalFindViewById(R.id.layoutCity);
        View view_layoutHospital = hasViews.internalFindViewById(R.id.layoutHospital);
        View view_tvConfirm = hasViews.internalFindViewById(R.id.tvConfirm);
        // A listener is attached only when its view exists, so a layout without one of these ids
        // just loses that tap action.
        if (view_layoutCity!= null) {
            view_layoutCity.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AuthHospitalActivity_.this.chooseCity();
                }

            });
        }
        if (hospitalNameEdit!= null) {
            // The edit field itself gets the listener, which runs searchHospitalByName on a tap
            // while focus is off.
            hospitalNameEdit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AuthHospitalActivity_.this.searchHospitalByName();
                }

            });
        }
        if (view_layoutHospital!= null) {
            view_layoutHospital.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AuthHospitalActivity_.this.searchHospitalByAddress();
                }

            });
        }
        if (view_tvConfirm!= null) {
            view_tvConfirm.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AuthHospitalActivity_.this.submit();
                }

            });
        }
        // Runs last because it writes to cityText and hospitalNameEdit, which must already be
        // bound.
        setupViews();
    }

    /**
     * Each content change re-binds the views and re-runs setupViews, which resets selectedCity to
     * the provider's city.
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
     * No extra setters, since AuthHospitalActivity reads no extras.
     */
    public static class AuthHospitalIntentBuilder
        extends ActivityIntentBuilder<AuthHospitalActivity_.AuthHospitalIntentBuilder>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public AuthHospitalIntentBuilder(Context context) {
            super(context, AuthHospitalActivity_.class);
        }

        /**
         * Precedence is support fragment, platform fragment, Activity context, then plain
         * startActivity; on the last path requestCode is dropped and no result returns. Options go
         * to the platform fragment and Context.startActivity only from JELLY_BEAN on.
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
            // Lets the caller chain follow-up calls on the same context.
            return new PostActivityStarter(context);
        }

    }

}
