/*
 * Binds SelectYZJDoctorActivity to its layout, to two task objects and to the extras of its
 * launching Intent, and routes one activity result back to it. Before super.onCreate, init_
 * registers the view listener, obtains yzjTask and yzjDoctorFilterTask, and copies the scope,
 * price, door-to-door add price, deposit and consultation flag from the extras. Setting the layout
 * fires the notifier, and onViewChanged binds the content and empty-state layouts, hooks tv_right
 * to onNavRightClick and then calls init(). Results for request code 10017 go to
 * onSelectMultiDoctorResult. IntentBuilder_ writes the extras under the same keys injectExtras_
 * reads.
 */
package com.torlelio.customermobile.activity.yzj;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.task.background.YZJDoctorFilterTask_;
import com.torlelio.customermobile.task.background.YZJTask_;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.torlelio.customermobile.Const;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseListViewFragmentActivity;
import com.torlelio.customermobile.adapter.DoctorListAdapter;
import com.torlelio.customermobile.dialog.TipDialog;
import com.torlelio.customermobile.event.GetYZJDoctorListEvent;
import com.torlelio.customermobile.event.UpdateYZJDepartmentEvent;
import com.torlelio.customermobile.event.UpdateYZJHospitalEvent;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.task.background.YZJDoctorFilterTask;
import com.torlelio.customermobile.task.background.YZJTask;
import de.greenrobot.event.EventBus;
import java.util.ArrayList;

public final class SelectYZJDoctorActivity_
    extends SelectYZJDoctorActivity
    implements HasViews, OnViewChangedListener
{
    /**
     * Fired by each setContentView variant. It reaches this activity because init_ registered the
     * activity with it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public static SelectYZJDoctorActivity_.IntentBuilder_ intent(Context context) {
        return new SelectYZJDoctorActivity_.IntentBuilder_(context);
    }
    public static SelectYZJDoctorActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new SelectYZJDoctorActivity_.IntentBuilder_(fragment);
    }
    public static SelectYZJDoctorActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new SelectYZJDoctorActivity_.IntentBuilder_(supportFragment);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier becomes current for the duration of init_ and super.onCreate,
        // and the previous notifier is reinstated right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // Because init_ ran first, both task fields and the injected extras are already set when
        // the base class's onCreate runs.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // setContentView triggers onViewChanged, so the view fields are bound and init() runs
        // during onCreate, after the base class setup.
        setContentView(R.layout.activity_select_yzj_doctor);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.yzjTask = YZJTask_.getInstance_(this);
        this.yzjDoctorFilterTask = YZJDoctorFilterTask_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Firing the notifier after the content is attached lets onViewChanged find the views.
        // Each call rebinds the fields and calls init() again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // The cast is not checked here. A wrong type surfaces as ClassCastException in the caller,
        // and an absent id gives null.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.layoutContent = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutContent));
        this.layoutEmpty = ((RelativeLayout) hasViews.internalFindViewById(R.id.layoutEmpty));
        View view_tv_right = hasViews.internalFindViewById(R.id.tv_right);
        // The click handler is attached only when tv_right exists in the current layout, so a
        // layout without it gets no handler and no crash.
        if (view_tv_right!= null) {
            view_tv_right.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelectYZJDoctorActivity_.this.onNavRightClick();
                }

            });
        }
        // init() runs after both layouts are assigned, so it sees them bound, or null where the
        // layout lacks them.
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class sees every result first. The switch then forwards only request code
        // 10017, and results for any other code are left to the superclass alone.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case  10017 :
                SelectYZJDoctorActivity_.this.onSelectMultiDoctorResult(resultCode, data);
                break;
        }
    }

    private void injectExtras_() {
        // A field changes only when its key is present. With no extras at all, every field keeps
        // its existing value.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("yzjScope")) {
                this.yzjScope = ((Const.YzjScope) extras_.getSerializable("yzjScope"));
            }
            if (extras_.containsKey("price")) {
                this.price = extras_.getInt("price");
            }
            if (extras_.containsKey("door2DoorAddPrice")) {
                this.door2DoorAddPrice = extras_.getInt("door2DoorAddPrice");
            }
            if (extras_.containsKey("deposit")) {
                this.deposit = extras_.getInt("deposit");
            }
            if (extras_.containsKey("isConsultation")) {
                // getBoolean is reached only when the key exists, so an Intent without
                // isConsultation leaves the field untouched rather than forcing false.
                this.isConsultation = extras_.getBoolean("isConsultation");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A newly set Intent refreshes the fields from its extras, while keys it lacks keep the
        // earlier values.
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Creates the Intent that opens SelectYZJDoctorActivity_ and carries the five extras that
     * injectExtras_ reads back.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<SelectYZJDoctorActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SelectYZJDoctorActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), SelectYZJDoctorActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SelectYZJDoctorActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launch is routed by priority: support fragment, then platform fragment, then an
            // Activity context, then a plain Context. In the last case startActivity is used, so
            // requestCode is ignored and no result is delivered.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // lastOptions reaches the platform Fragment only on API 16 (JELLY_BEAN) and
                    // later. The support fragment branch never passes it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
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

        public SelectYZJDoctorActivity_.IntentBuilder_ yzjScope(Const.YzjScope yzjScope) {
            // Passing the scope as Serializable pairs with getSerializable and a cast on the
            // receiving side.
            return super.extra("yzjScope", ((java.io.Serializable) yzjScope));
        }

        public SelectYZJDoctorActivity_.IntentBuilder_ price(int price) {
            return super.extra("price", price);
        }

        public SelectYZJDoctorActivity_.IntentBuilder_ door2DoorAddPrice(int door2DoorAddPrice) {
            // This key must stay identical to the one in injectExtras_, or the started activity
            // keeps its default for door2DoorAddPrice.
            return super.extra("door2DoorAddPrice", door2DoorAddPrice);
        }

        public SelectYZJDoctorActivity_.IntentBuilder_ deposit(int deposit) {
            return super.extra("deposit", deposit);
        }

        public SelectYZJDoctorActivity_.IntentBuilder_ isConsultation(boolean isConsultation) {
            return super.extra("isConsultation", isConsultation);
        }

    }

}
