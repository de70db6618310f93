/*
 * Binds OrderMainActivity's click handlers and provides a launcher that starts from a fragment.
 * onCreate registers this instance on a notifier swapped in only around super.onCreate, then
 * inflates the layout. Each setContentView overload fires onViewChanged, which looks up the eleven
 * menu layouts and gives each one found a click listener that forwards to the matching handler. It
 * then calls setupViews. The nested builder starts the activity from a support fragment, a
 * platform fragment or a context, in that order of preference.
 */
package com.torlelio.customermobile.activity.order;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.torlelio.customermobile.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderMainActivity_
    extends OrderMainActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes registerViewListener's registration land on this instance's notifier, and
        // restoring it afterwards leaves any outer notifier as it was. Listeners hang on
        // onViewChangedNotifier_, so they still fire after the restore.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here triggers onViewChanged. Any later setContentView call repeats the lookup,
        // rebinds every listener and reruns setupViews.
        setContentView(R.layout.activity_order_main);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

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

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * All lookups run first so each id is resolved once. An id missing from the current layout
     * yields null, and that entry just gets no listener, so the screen still opens with fewer
     * working items.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        View layoutVisitOrder_ = ((View) hasViews.internalFindViewById(R.id.layoutVisitOrder));
        View layoutRegisterOrder_ = ((View) hasViews.internalFindViewById(R.id.layoutRegisterOrder));
        View layoutInsuranceOrder_ = ((View) hasViews.internalFindViewById(R.id.layoutInsuranceOrder));
        View layoutPhoneOrder_ = ((View) hasViews.internalFindViewById(R.id.layoutPhoneOrder));
        View layoutConsultOrder_ = ((View) hasViews.internalFindViewById(R.id.layoutConsultOrder));
        View layoutMeetFamousDoctorOrder_ = ((View) hasViews.internalFindViewById(R.id.layoutMeetFamousDoctorOrder));
        View layoutYZJOrder_ = ((View) hasViews.internalFindViewById(R.id.layoutYZJOrder));
        View layoutLiRenServiceOrder_ = ((View) hasViews.internalFindViewById(R.id.layoutLiRenServiceOrder));
        View layoutHealthServiceOrder_ = ((View) hasViews.internalFindViewById(R.id.layoutHealthServiceOrder));
        View layoutHospitalServiceOrder_ = ((View) hasViews.internalFindViewById(R.id.layoutHospitalServiceOrder));
        View layoutDoctorOperationOrder_ = ((View) hasViews.internalFindViewById(R.id.layoutDoctorOperationOrder));
        // Each listener only forwards to the annotated handler in the parent class, so a handler's
        // behaviour is changed there, not here.
        if (layoutVisitOrder_!= null) {
            layoutVisitOrder_.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onVisitOrderClick();
                }
            });
        }
        if (layoutRegisterOrder_!= null) {
            layoutRegisterOrder_.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onRegistrationOrderClick();
                }
            });
        }
        if (layoutInsuranceOrder_!= null) {
            layoutInsuranceOrder_.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onInsuranceOrderClick();
                }
            });
        }
        if (layoutPhoneOrder_!= null) {
            layoutPhoneOrder_.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onPhoneOrderClick();
                }
            });
        }
        if (layoutConsultOrder_!= null) {
            layoutConsultOrder_.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onConsultOrderClick();
                }
            });
        }
        // This view id is bound to onYZJOrderClick, and layoutYZJOrder below is bound to
        // onYZJOrderAltClick, following the @Click ids in the parent class.
        if (layoutMeetFamousDoctorOrder_!= null) {
            layoutMeetFamousDoctorOrder_.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onYZJOrderClick();
                }
            });
        }
        if (layoutYZJOrder_!= null) {
            layoutYZJOrder_.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onYZJOrderAltClick();
                }
            });
        }
        if (layoutLiRenServiceOrder_!= null) {
            layoutLiRenServiceOrder_.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onLiRenServiceOrderClick();
                }
            });
        }
        if (layoutHealthServiceOrder_!= null) {
            layoutHealthServiceOrder_.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onHealthServiceOrderClick();
                }
            });
        }
        if (layoutHospitalServiceOrder_!= null) {
            layoutHospitalServiceOrder_.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onHospitalServiceOrderClick();
                }
            });
        }
        if (layoutDoctorOperationOrder_!= null) {
            layoutDoctorOperationOrder_.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onOperationOrderClick();
                }
            });
        }
        // Called last so setupViews sees a fully bound screen. It runs again after every
        // setContentView.
        setupViews();
    }

    /**
     * The only launch factory in this class takes a support fragment, and that fragment's host
     * activity becomes the builder's context.
     */
    public static OrderMainActivity_.OrderMainActivityBuilder intent(Fragment fragment) {
        return new OrderMainActivity_.OrderMainActivityBuilder(fragment);
    }

    /**
     * The cast is unchecked: asking for the wrong view type shows up as ClassCastException where
     * the result is assigned.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static class OrderMainActivityBuilder
        extends ActivityIntentBuilder<OrderMainActivity_.OrderMainActivityBuilder>
    {

        private android.app.Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        /**
         * Requires an attached fragment, since getActivity supplies the context used for the
         * intent and for the returned PostActivityStarter.
         */
        public OrderMainActivityBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), OrderMainActivity_.class);
            supportFragment = fragment;
        }

        /**
         * Starting through the support fragment routes the result to that fragment. lastOptions is
         * forwarded only on API 16 or later or through ActivityCompat. The support fragment path
         * and the paths below API 16 drop it.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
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
                    // A context that is not an Activity cannot start for a result. These branches
                    // ignore requestCode and just start the activity, so the caller never gets a
                    // result.
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // Returned in every branch, wrapping the builder's context.
            return new PostActivityStarter(context);
        }

    }

}
