/*
 * Wraps MyDoctorFragment with its view setup. onCreate fills the userService and task fields and
 * registers for view notifications. onCreateView keeps or inflates the fragment_my_doctor layout,
 * and onViewCreated triggers onViewChanged, which binds the layout widgets, wires the login and
 * register buttons and then calls init(). onDestroyView drops the root view and every bound
 * widget, so those fields hold views only between onViewCreated and onDestroyView.
 * onActivityResult sends request code 10003 to onLoginResult, and builder() creates instances with
 * their arguments already set.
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
import com.torlelio.customermobile.task.background.OrderTask_;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.MainTabActivity_;
import com.torlelio.customermobile.activity.account.LoginActivity_;
import com.torlelio.customermobile.activity.account.RegisterActivity_;
import com.torlelio.customermobile.activity.home.DoctorInfoActivity_;
import com.torlelio.customermobile.adapter.DoctorListAdapter;
import com.torlelio.customermobile.custom.view.list.CommonListView;
import com.torlelio.customermobile.custom.view.list.CommonRefreshableListView;
import com.torlelio.customermobile.custom.view.list.RefreshableListView;
import com.torlelio.customermobile.event.GetMyDoctorListEvent;
import com.torlelio.customermobile.event.UpdateMainTabFragementEvent;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.service.logic.UserService;
import com.torlelio.customermobile.task.background.OrderTask;
import de.greenrobot.event.EventBus;
import java.util.List;

public final class MyDoctorFragment_
    extends MyDoctorFragment
    implements HasViews, OnViewChangedListener
{
    /**
     * Each instance has its own notifier, and it reaches onViewChanged only because init_
     * registers this fragment while this notifier is the current one.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The current notifier is a shared static slot. It is swapped to this fragment's own
        // before init_ registers the listener, then restored afterwards, so anything else being
        // set up at the same time keeps its own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the service fields are already filled when the parent's
        // onCreate uses them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView, or after onDestroyView, there is no root view, so every lookup
        // yields null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent wins; the layout is inflated only when the parent returns
        // null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.fragment_my_doctor, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root view and the bound widgets releases the destroyed hierarchy while the
        // fragment itself may live on. onViewChanged binds them again for the next view.
        contentView_ = null;
        this.layoutUnlogin = null;
        this.layoutContentView = null;
        this.tvNavTitle = null;
        this.layoutEmptyTip = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.userService = UserService_.getInstance_(getActivity());
        this.task = OrderTask_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the parent's onViewCreated, so onViewChanged and init() see a fully created
        // view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves the field null; a widget of another type throws ClassCastException
        // at the cast.
        this.layoutUnlogin = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutUnlogin));
        this.layoutContentView = ((FrameLayout) hasViews.internalFindViewById(R.id.layoutContentView));
        this.tvNavTitle = ((TextView) hasViews.internalFindViewById(R.id.tvNavTitle));
        this.layoutEmptyTip = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutEmptyTip));
        View view_button_login = hasViews.internalFindViewById(R.id.button_login);
        View view_button_register = hasViews.internalFindViewById(R.id.button_register);
        // Each listener is attached only if the layout contains the id, so a layout without the
        // button simply has no handler.
        if (view_button_login!= null) {
            view_button_login.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyDoctorFragment_.this.onLoginViewClick();
                }

            });
        }
        if (view_button_register!= null) {
            view_button_register.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyDoctorFragment_.this.onRegisterViewClick();
                }

            });
        }
        // init() comes last so it can use every bound field and listener. It runs again each time
        // the view is recreated.
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the parent sees them, request codes other than 10003 are ignored here.
        switch (requestCode) {
            case  10003 :
                MyDoctorFragment_.this.onLoginResult(resultCode, data);
                break;
        }
    }

    public static MyDoctorFragment_.FragmentBuilder_ builder() {
        return new MyDoctorFragment_.FragmentBuilder_();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MyDoctorFragment_.FragmentBuilder_, MyDoctorFragment>
    {

        @Override
        public MyDoctorFragment build() {
            // Creating the subclass rather than MyDoctorFragment is what makes the view binding
            // and result routing above take effect.
            MyDoctorFragment_ fragment_ = new MyDoctorFragment_();
            // The builder's collected arguments are set before the fragment is attached, so they
            // are readable from onCreate onward.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
