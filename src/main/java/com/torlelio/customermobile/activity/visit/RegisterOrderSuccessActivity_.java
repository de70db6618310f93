/*
 * Wires RegisterOrderSuccessActivity at runtime. init_ gives orderService its GrabApiService_
 * instance and copies the launch extras into the base fields. onCreate installs this instance's
 * view notifier around the base onCreate, then sets the layout. That fires onViewChanged, which
 * binds the text views, attaches the confirm click and calls populateViews.
 * RegisterOrderSuccessIntentBuilder stores extras under the keys readExtras looks up, including
 * the two keys that differ from their field names.
 */
package com.torlelio.customermobile.activity.visit;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.model.AccessVisitTimeData;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.manager.api.GrabApiService_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RegisterOrderSuccessActivity_ extends RegisterOrderSuccessActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier for this instance. It is fired by every setContentView variant and is current only
     * during init_ and the base onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static RegisterOrderSuccessIntentBuilder intent(Context context) {
        return new RegisterOrderSuccessIntentBuilder(context);
    }

    /**
     * Runs before super.onCreate, so the service and extras are set before the base class
     * registers with EventBus and before populateViews reads them.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        orderService = GrabApiService_.getInstance_(this);
        readExtras();
    }

    private void readExtras()
    {
        // A null bundle or an absent key leaves the field at its default, for example applyId 0 or
        // fromGrabMonitor false. doctor or visitTime left null makes populateViews fail.
        Bundle extras = super.getIntent().getExtras();
        if (extras!= null) {
            if (extras.containsKey("hospitalId"))
            {
                hospitalId = extras.getInt("hospitalId");
            }
            if (extras.containsKey("hospitalName"))
            {
                hospitalName = extras.getString("hospitalName");
            }
            if (extras.containsKey("hospitalAddress"))
            {
                hospitalAddress = extras.getString("hospitalAddress");
            }
            if (extras.containsKey("price"))
            {
                price = extras.getDouble("price");
            }
            if (extras.containsKey("doctor"))
            {
                doctor = ((Doctor) extras.getSerializable("doctor"));
            }
            // This key and isFromGrabMonitor differ from their field names. They must match the
            // @Extra values in the base class and the keys used by setVisitTime and
            // setFromGrabMonitor.
            if (extras.containsKey("selectedAccessVisitTimeData"))
            {
                visitTime = ((AccessVisitTimeData) extras.getSerializable("selectedAccessVisitTimeData"));
            }
            if (extras.containsKey("applyId"))
            {
                applyId = extras.getInt("applyId");
            }
            if (extras.containsKey("orderId"))
            {
                orderId = extras.getString("orderId");
            }
            if (extras.containsKey("isFromGrabMonitor"))
            {
                fromGrabMonitor = extras.getBoolean("isFromGrabMonitor");
            }
        }
    }

    @SuppressWarnings({
        "unchecked"
    })
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restoring the previous notifier after super.onCreate keeps this registration on this
        // instance's notifier alone.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call triggers onViewChanged and so populateViews, which happens after the base
        // onCreate has registered with EventBus.
        setContentView(R.layout.activity_register_order_success);
    }

    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null if the id is missing. populateViews sets text on the first five
        // views without checks, so those ids must exist in the layout.
        timeText = ((TextView) hasViews.internalFindViewById(R.id.tvTime));
        doctorNameText = ((TextView) hasViews.internalFindViewById(R.id.tvDoctorName));
        priceText = ((TextView) hasViews.internalFindViewById(R.id.tvPrice));
        hospitalText = ((TextView) hasViews.internalFindViewById(R.id.tvHospital));
        hospitalAddressText = ((TextView) hasViews.internalFindViewById(R.id.tvHospitalAddress));
        attentionsText = ((TextView) hasViews.internalFindViewById(R.id.tvAttentions));
        View tvConfirmButton = hasViews.internalFindViewById(R.id.tvConfirmButton);
        if (tvConfirmButton!= null) {
            // Same action as the @Click binding on returnToMain. It is attached only if the button
            // exists.
            tvConfirmButton.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view) {
                    returnToMain();
                }

            }
            );
        }
        // Called on each notification, so a later setContentView reruns populateViews, including
        // its event post and service calls.
        populateViews();
    }

    /**
     * All three variants notify onViewChanged, which rebinds the views and repeats populateViews.
     */
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent)
    {
        // Refreshes the fields from the new intent. The views are not updated until populateViews
        // runs again.
        super.setIntent(newIntent);
        readExtras();
    }

    public static class RegisterOrderSuccessIntentBuilder
        extends ActivityIntentBuilder<RegisterOrderSuccessIntentBuilder>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public RegisterOrderSuccessIntentBuilder(Context context) {
            super(context, RegisterOrderSuccessActivity_.class);
        }

		/**
		 * Each setter writes one extra under the key readExtras expects and returns the builder
		 * for chaining.
		 */
		public RegisterOrderSuccessIntentBuilder setPrice(double price) {
            return super.extra("price", price);
        }

		public RegisterOrderSuccessIntentBuilder setHospitalId(int hospitalId) {
            return super.extra("hospitalId", hospitalId);
        }

        public RegisterOrderSuccessIntentBuilder setVisitTime(AccessVisitTimeData visitTime) {
            return super.extra("selectedAccessVisitTimeData", visitTime);
        }

		public RegisterOrderSuccessIntentBuilder setDoctor(Doctor doctor) {
            return super.extra("doctor", doctor);
        }

		public RegisterOrderSuccessIntentBuilder setHospitalName(String hospitalName) {
            return super.extra("hospitalName", hospitalName);
        }

		public RegisterOrderSuccessIntentBuilder setFromGrabMonitor(boolean fromGrabMonitor) {
            return super.extra("isFromGrabMonitor", fromGrabMonitor);
        }

		public RegisterOrderSuccessIntentBuilder setHospitalAddress(String address) {
            return super.extra("hospitalAddress", address);
        }

		public RegisterOrderSuccessIntentBuilder setOrderId(String orderId) {
            return super.extra("orderId", orderId);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Picks the starter in order: support fragment, framework fragment, Activity context,
            // then a plain Context, where requestCode is dropped and no result comes back.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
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
