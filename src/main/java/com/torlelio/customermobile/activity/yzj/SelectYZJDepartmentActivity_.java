/*
 * Connects SelectYZJDepartmentActivity to its layout, to a YZJTask instance and to the extras of
 * the Intent that started it. In onCreate, init_ registers the view listener, obtains yzjTask and
 * copies the hospital name, hospital id, scope, price and deposit extras into fields. All of this
 * happens before super.onCreate runs. Setting the layout then fires the notifier, and
 * onViewChanged runs init(). IntentBuilder_ writes those same five extras under the keys that
 * injectExtras_ reads, so the builder methods and the reader must keep matching key names.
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
import com.torlelio.customermobile.task.background.YZJTask_;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import com.torlelio.customermobile.Const;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.adapter.DepartmentListAdapter;
import com.torlelio.customermobile.adapter.DepartmentPartListAdapter;
import com.torlelio.customermobile.custom.view.list.CommonListView;
import com.torlelio.customermobile.event.GetYzjDepartmentEvent;
import com.torlelio.customermobile.model.Department;
import com.torlelio.customermobile.model.SubDepartment;
import com.torlelio.customermobile.task.background.YZJTask;
import de.greenrobot.event.EventBus;
import java.util.List;

public final class SelectYZJDepartmentActivity_
    extends SelectYZJDepartmentActivity
    implements HasViews, OnViewChangedListener
{
    /**
     * The notifier that init_ registers this activity with, fired from each setContentView
     * variant.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public static SelectYZJDepartmentActivity_.IntentBuilder_ intent(Context context) {
        return new SelectYZJDepartmentActivity_.IntentBuilder_(context);
    }
    public static SelectYZJDepartmentActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new SelectYZJDepartmentActivity_.IntentBuilder_(fragment);
    }
    public static SelectYZJDepartmentActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new SelectYZJDepartmentActivity_.IntentBuilder_(supportFragment);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The current notifier is replaced with this instance's notifier so the registration in
        // init_ attaches to it. The old notifier is kept so it can be restored after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // super.onCreate runs after init_, so yzjTask and the extras fields are already populated
        // when the base class's onCreate executes.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_select_yzj_department);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The task object is obtained before any view or lifecycle code runs, so init() can rely
        // on it being set.
        this.yzjTask = YZJTask_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant fires the notifier after attaching the content. Replacing
        // the layout therefore re-runs init().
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
        // The unchecked cast defers any type mismatch to the caller's assignment. An unknown id
        // returns null.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // This layout binds no view fields here. The callback only hands control to init() once
        // the content is in place.
        init();
    }

    private void injectExtras_() {
        // Only keys that are present overwrite a field. An Intent without extras, or missing a
        // key, leaves that field at its previous value. getInt returns 0 when a key holds a value
        // of another type.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("hospitalName")) {
                this.hospitalName = extras_.getString("hospitalName");
            }
            if (extras_.containsKey("hospitalId")) {
                this.hospitalId = extras_.getInt("hospitalId");
            }
            if (extras_.containsKey("yzjScope")) {
                // The cast throws ClassCastException if the yzjScope key holds a Serializable of a
                // different type.
                this.yzjScope = ((Const.YzjScope) extras_.getSerializable("yzjScope"));
            }
            if (extras_.containsKey("price")) {
                this.price = extras_.getInt("price");
            }
            if (extras_.containsKey("deposit")) {
                this.deposit = extras_.getInt("deposit");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // The extras are read again whenever a new Intent is set. Keys absent from the new Intent
        // keep the values taken from the earlier one.
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Builds the launch Intent for SelectYZJDepartmentActivity_. The extra setters return the
     * builder so calls can be chained before start or startForResult.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<SelectYZJDepartmentActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SelectYZJDepartmentActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), SelectYZJDepartmentActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SelectYZJDepartmentActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment takes priority, then a platform fragment, then an Activity
            // context. For a plain Context, for example a Service, the activity is started without
            // any result delivery and requestCode is ignored.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // Options can be passed to the platform Fragment only from API 16 (JELLY_BEAN)
                    // onward. Below that, lastOptions is not used.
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
            // The caller receives a PostActivityStarter bound to the launching context for chained
            // follow-up calls.
            return new PostActivityStarter(context);
        }

        public SelectYZJDepartmentActivity_.IntentBuilder_ hospitalName(String hospitalName) {
            // These keys must match the strings in injectExtras_. A mismatched key would leave the
            // field at its default in the started activity.
            return super.extra("hospitalName", hospitalName);
        }

        public SelectYZJDepartmentActivity_.IntentBuilder_ hospitalId(int hospitalId) {
            return super.extra("hospitalId", hospitalId);
        }

        public SelectYZJDepartmentActivity_.IntentBuilder_ yzjScope(Const.YzjScope yzjScope) {
            // The scope travels as a Serializable, which is why injectExtras_ reads it back with
            // getSerializable and a cast.
            return super.extra("yzjScope", ((java.io.Serializable) yzjScope));
        }

        public SelectYZJDepartmentActivity_.IntentBuilder_ price(int price) {
            return super.extra("price", price);
        }

        public SelectYZJDepartmentActivity_.IntentBuilder_ deposit(int deposit) {
            return super.extra("deposit", deposit);
        }

    }

}
