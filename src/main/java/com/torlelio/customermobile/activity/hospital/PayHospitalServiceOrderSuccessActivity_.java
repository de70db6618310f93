/*
 * Subclass of PayHospitalServiceOrderSuccessActivity that supplies what the base class's
 * annotations ask for. In onCreate it installs its own view-change notifier, registers itself and
 * reads the price, hospitalName and service extras. It then runs the base onCreate, restores the
 * previous notifier and inflates the success layout. Each setContentView overload triggers
 * onViewChanged, which binds the four text views, attaches the confirm-button handler and calls
 * showOrderInfo last. The nested builder writes the extras under the keys readExtras looks for.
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
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.model.HospitalService;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PayHospitalServiceOrderSuccessActivity_
    extends PayHospitalServiceOrderSuccessActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Receives this activity as its listener only during onCreate, while replaceNotifier has made
     * it the current notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static PayHospitalServiceOrderSuccessIntentBuilder intent(Context context) {
        return new PayHospitalServiceOrderSuccessIntentBuilder(context);
    }

    /**
     * Runs before super.onCreate, so extras are in the fields before any base-class setup.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readExtras();
    }

    /**
     * Framework inflation comes first, then the notify, so onViewChanged finds the new views.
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
     * Reads only keys that exist, so a missing key keeps the field's previous value (0 for price,
     * null for the others on the first read). service is unpacked with getSerializable and cast,
     * so the stored value must be a HospitalService.
     */
    private void readExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("price")) {
                price = extras_.getInt("price");
            }
            if (extras_.containsKey("hospitalName")) {
                hospitalName = extras_.getString("hospitalName");
            }
            if (extras_.containsKey("service")) {
                service = ((HospitalService) extras_.getSerializable("service"));
            }
        }
    }

    /**
     * findViewById returns null for ids absent from the layout, which is why the confirm button is
     * null-checked.
     */
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Re-reads extras so the fields match the replaced intent.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readExtras();
    }

    /**
     * The notifier swap brackets init_ and super.onCreate, and setContentView comes after the
     * restore. Because the overrides notify onViewChangedNotifier_ directly, onViewChanged still
     * runs on this activity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_pay_hospital_service_order_success);
    }

    /**
     * Binds all four text fields before showOrderInfo, which writes to each of them.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        serviceNameView = ((TextView) hasViews.internalFindViewById(R.id.tvServiceName));
        hospitalNameView = ((TextView) hasViews.internalFindViewById(R.id.tvHospitalName));
        priceView = ((TextView) hasViews.internalFindViewById(R.id.tvPrice));
        tipView = ((TextView) hasViews.internalFindViewById(R.id.tvTip));
        View view_tvConfirmButton = hasViews.internalFindViewById(R.id.tvConfirmButton);
        if (view_tvConfirmButton!= null) {
            view_tvConfirmButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    openMainTab();
                }

            }
            );
        }
        showOrderInfo();
    }

    /**
     * The three setters write the price, service and hospitalName keys. readExtras reads service
     * back with getSerializable.
     */
    public static class PayHospitalServiceOrderSuccessIntentBuilder
        extends ActivityIntentBuilder<PayHospitalServiceOrderSuccessIntentBuilder>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public PayHospitalServiceOrderSuccessIntentBuilder(Context context) {
            super(context, PayHospitalServiceOrderSuccessActivity_.class);
        }

        public PayHospitalServiceOrderSuccessIntentBuilder price(int price) {
            return super.extra("price", price);
        }

        public PayHospitalServiceOrderSuccessIntentBuilder service(HospitalService service) {
            return super.extra("service", service);
        }

        public PayHospitalServiceOrderSuccessIntentBuilder hospitalName(String hospitalName) {
            return super.extra("hospitalName", hospitalName);
        }

        /**
         * Dispatches in order: support fragment, framework fragment, Activity context, else a
         * plain startActivity. On the last path requestCode is not used and no result comes back.
         * lastOptions is forwarded only on API 16+ and not on the support-fragment path.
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
