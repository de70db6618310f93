/*
 * Wraps OrderFragment with its view setup, which runs in a fixed order. onCreate fills userService
 * and registrationTask and registers for view notifications. onCreateView keeps the parent's view
 * or inflates fragment_order, and onViewCreated leads to onViewChanged. There the navigation
 * button, the unlogged-in and content panes, the title and tvFetchOrder are bound, and the login
 * and register buttons plus eight order-type rows each get a click handler, before init() runs.
 * onDestroyView clears all of these. onActivityResult sends request code 10003 to onLoginResult
 * and 10013 to onRegisterResult.
 */
package com.torlelio.customermobile.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.service.logic.UserService_;
import com.torlelio.customermobile.task.background.RegistrationTask_;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.MainTabActivity_;
import com.torlelio.customermobile.activity.account.LoginActivity_;
import com.torlelio.customermobile.activity.account.RegisterActivity_;
import com.torlelio.customermobile.activity.order.MyConsultOrderActivity_;
import com.torlelio.customermobile.activity.order.OrderHistoryActivity_;
import com.torlelio.customermobile.activity.order.PhoneOrderActivity_;
import com.torlelio.customermobile.activity.order.SellerServiceOrderActivity_;
import com.torlelio.customermobile.activity.order.YZJOrderActivity_;
import com.torlelio.customermobile.activity.registration.RegistrationOrderListActivity_;
import com.torlelio.customermobile.event.UpdateMainTabFragementEvent;
import com.torlelio.customermobile.service.logic.UserService;
import com.torlelio.customermobile.task.background.RegistrationTask;
import de.greenrobot.event.EventBus;

public final class OrderFragment_
    extends OrderFragment
    implements HasViews, OnViewChangedListener
{
    /**
     * Receives this fragment as a listener in init_, and notifyViewChanged on it is what drives
     * onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps the shared static notifier so the registration inside init_ lands on this
        // instance's notifier, then restores the previous one. Without the swap, onViewChanged
        // would never be called.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // The service fields must be set before super.onCreate, which may already use them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Returns null whenever no view exists, which makes every bound field in onViewChanged
        // null too.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view takes priority; fragment_order is inflated only on null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Not attached to the container here, because the fragment manager attaches the
            // returned view.
            contentView_ = inflater.inflate(R.layout.fragment_order, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the root view and each bound widget so a destroyed hierarchy is not kept alive by
        // the fragment. They are rebound when a new view is created.
        contentView_ = null;
        this.btnNavRight = null;
        this.layoutUnlogin = null;
        this.layoutContentView = null;
        this.tvNavTitle = null;
        this.tvFetchOrder = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.userService = UserService_.getInstance_(getActivity());
        this.registrationTask = RegistrationTask_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after the parent's onViewCreated so bindings and init() run on a complete view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.btnNavRight = ((Button) hasViews.internalFindViewById(R.id.btnNavRight));
        this.layoutUnlogin = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutUnlogin));
        // layoutContentView is bound as a ScrollView here; a layout with another widget type under
        // this id fails at the cast.
        this.layoutContentView = ((ScrollView) hasViews.internalFindViewById(R.id.layoutContentView));
        this.tvNavTitle = ((TextView) hasViews.internalFindViewById(R.id.tvNavTitle));
        this.tvFetchOrder = ((TextView) hasViews.internalFindViewById(R.id.tvFetchOrder));
        // The click targets are looked up as plain View because only their click listener is
        // needed, not a field.
        View view_button_login = hasViews.internalFindViewById(R.id.button_login);
        View view_button_register = hasViews.internalFindViewById(R.id.button_register);
        View view_layout_visit_order = hasViews.internalFindViewById(R.id.layout_visit_order);
        View view_layout_registration_order = hasViews.internalFindViewById(R.id.layout_registration_order);
        View view_layout_phone_order = hasViews.internalFindViewById(R.id.layout_phone_order);
        View view_layout_consult_order = hasViews.internalFindViewById(R.id.layout_consult_order);
        View view_layout_meet_famous_doctor_order = hasViews.internalFindViewById(R.id.layout_meet_famous_doctor_order);
        View view_layout_yzj_order = hasViews.internalFindViewById(R.id.layout_yzj_order);
        View view_layout_liren_service_order = hasViews.internalFindViewById(R.id.layout_liren_service_order);
        View view_layout_health_service_order = hasViews.internalFindViewById(R.id.layout_health_service_order);
        // A missing id just skips the listener, so each row is optional in the layout.
        if (view_button_login!= null) {
            view_button_login.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OrderFragment_.this.onLoginViewClick();
                }

            });
        }
        if (view_button_register!= null) {
            view_button_register.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OrderFragment_.this.onRegisterViewClick();
                }

            });
        }
        // Each of the order-type rows below calls exactly one handler on the parent, one row per
        // handler.
        if (view_layout_visit_order!= null) {
            view_layout_visit_order.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OrderFragment_.this.onVisitOrderClick();
                }

            });
        }
        // The registration order row calls onRegisterOrderClick, which is distinct from
        // onRegisterViewClick used by the register button.
        if (view_layout_registration_order!= null) {
            view_layout_registration_order.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OrderFragment_.this.onRegisterOrderClick();
                }

            });
        }
        if (view_layout_phone_order!= null) {
            view_layout_phone_order.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OrderFragment_.this.onPhoneOrderClick();
                }

            });
        }
        if (view_layout_consult_order!= null) {
            view_layout_consult_order.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OrderFragment_.this.onConsultOrderClick();
                }

            });
        }
        // The famous-doctor row calls onMeetFamousDoctorOrderClick.
        if (view_layout_meet_famous_doctor_order!= null) {
            view_layout_meet_famous_doctor_order.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OrderFragment_.this.onMeetFamousDoctorOrderClick();
                }

            });
        }
        if (view_layout_yzj_order!= null) {
            view_layout_yzj_order.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OrderFragment_.this.onYZJOrderClick();
                }

            });
        }
        // The liren and health service rows each call their own handler: onLiRenServiceOrderClick
        // and onHealthServiceOrderClick.
        if (view_layout_liren_service_order!= null) {
            view_layout_liren_service_order.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OrderFragment_.this.onLiRenServiceOrderClick();
                }

            });
        }
        if (view_layout_health_service_order!= null) {
            view_layout_health_service_order.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OrderFragment_.this.onHealthServiceOrderClick();
                }

            });
        }
        // Runs only after all fields are bound and all listeners set, and again on every new view.
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parent sees every result first; only the two codes below are routed further.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case  10003 :
                OrderFragment_.this.onLoginResult(resultCode, data);
                break;
            // Request code 10013 goes to onRegisterResult. Any other code falls through with no
            // handler.
            case  10013 :
                OrderFragment_.this.onRegisterResult(resultCode, data);
                break;
        }
    }

    public static OrderFragment_.FragmentBuilder_ builder() {
        return new OrderFragment_.FragmentBuilder_();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<OrderFragment_.FragmentBuilder_, OrderFragment>
    {

        @Override
        public OrderFragment build() {
            // The subclass is instantiated so that its binding and routing apply, while the
            // declared return type stays OrderFragment.
            OrderFragment_ fragment_ = new OrderFragment_();
            // The arguments are set before attach, which is required for them to be readable in
            // onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
