/*
 * Runtime subclass that injects AddHotHospitalActivity's beans, binds its views and routes
 * activity results. registerListener obtains hospitalService, cityService and licenseService from
 * their getInstance_ factories before the parent onCreate, so they are set when initViews later
 * runs. setContentView triggers onViewChanged, which looks up the form views, attaches click
 * listeners for the city row and the confirm button, and finally calls initViews. onActivityResult
 * maps request codes 61, 66 and 67 to the city, image and license handlers.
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

public final class AddHotHospitalActivity_ extends AddHotHospitalActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier notifier_ = new OnViewChangedNotifier();

    public static AddHotHospitalIntentBuilder intent(Context context) {
        return new AddHotHospitalIntentBuilder(context);
    }

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Injected before super.onCreate so the parent's onCreate and initViews can use the beans.
        hospitalService = HospitalListBean3_.getInstance_(this);
        cityService = CityProvider_.getInstance_(this);
        licenseService = CommentDoctorPresenter_.getInstance_(this);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Parent handling runs first; unknown request codes fall through to default and are
        // ignored.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 61 is the code selectCity uses for the city picker.
            case 61 :
                onCityResult(resultCode, data);
                break;
            case 66 :
                onImageResult(resultCode, data);
                break;
            case 67 :
                onLicenseResult(resultCode, data);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Listener and beans are registered while notifier_ is installed, then the previous
        // notifier is restored before the layout is set.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(notifier_);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // Setting the layout fires onViewChanged, so views are bound and initViews runs at this
        // point.
        setContentView(R.layout.activity_add_hot_hospital);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Field names differ from layout ids, e.g. cityText is tvCity and introInput is etContent;
        // an id missing from the layout leaves its field null.
        cityText = ((TextView) hasViews.internalFindViewById(R.id.tvCity));
        hospitalNameInput = ((EditText) hasViews.internalFindViewById(R.id.etHospitalName));
        addressInput = ((EditText) hasViews.internalFindViewById(R.id.etAddress));
        contactNameInput = ((EditText) hasViews.internalFindViewById(R.id.etContactName));
        contactPhoneInput = ((EditText) hasViews.internalFindViewById(R.id.etContactPhone));
        introInput = ((EditText) hasViews.internalFindViewById(R.id.etContent));
        {
            View view = hasViews.internalFindViewById(R.id.layoutCity);
            // The listener is attached only when the view exists in the layout.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        AddHotHospitalActivity_.this.selectCity();
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tvConfirm);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        AddHotHospitalActivity_.this.submit();
                    }

                });
            }
        }
        // initViews is called last so every field above is already bound.
        initViews();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after super so the new content can be searched.
        notifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        notifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        notifier_.notifyViewChanged(this);
    }

    public static class AddHotHospitalIntentBuilder
        extends ActivityIntentBuilder<AddHotHospitalIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public AddHotHospitalIntentBuilder(Context context) {
            super(context, AddHotHospitalActivity_.class);
        }

        /**
         * Same route order as the other builders: support fragment, platform fragment with options
         * on API 16+ or without, Activity context through ActivityCompat, else a plain start that
         * ignores requestCode.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (((fragment)!= null)&&(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (fragment!= null) {
                        fragment.startActivityForResult(intent, requestCode);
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
            }
            // Returned so the caller can chain follow-up calls against the same context.
            return new PostActivityStarter(context);
        }

    }

}
