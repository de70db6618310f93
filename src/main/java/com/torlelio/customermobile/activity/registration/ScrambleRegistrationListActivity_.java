/*
 * Connects ScrambleRegistrationListActivity to the AndroidAnnotations helpers, following the same
 * startup order as the other registration screens. The registration task is injected before the
 * parent's onCreate, and the shared list layout is set after the notifier is restored. The
 * resulting view-change callback attaches the right-hand navigation click handler and then calls
 * init(). Activity results are filtered by request code before reaching the parent's handler
 * method, and the nested builder chooses which component launches the screen.
 */
package com.torlelio.customermobile.activity.registration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.task.background.RegistrationTask_;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseListViewFragmentActivity;
import com.torlelio.customermobile.adapter.RegistrationOrderListAdapter;
import com.torlelio.customermobile.event.GetRegistrationOrderEvent;
import com.torlelio.customermobile.model.RegistrationOrder;
import com.torlelio.customermobile.task.background.RegistrationTask;
import de.greenrobot.event.EventBus;
import java.util.ArrayList;

public final class ScrambleRegistrationListActivity_
    extends ScrambleRegistrationListActivity
    implements HasViews, OnViewChangedListener
{
    /**
     * This instance's notifier. It is current only during onCreate, and only the setContentView
     * overrides fire it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public static ScrambleRegistrationListActivity_.IntentBuilder_ intent(Context context) {
        return new ScrambleRegistrationListActivity_.IntentBuilder_(context);
    }
    public static ScrambleRegistrationListActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ScrambleRegistrationListActivity_.IntentBuilder_(fragment);
    }
    public static ScrambleRegistrationListActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ScrambleRegistrationListActivity_.IntentBuilder_(supportFragment);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in because registerOnViewChangedListener inside init_ attaches
        // to the current static notifier. Restoring the previous notifier afterward leaves the
        // shared static slot as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This layout is the same one used by SelectRegistrationDoctorActivity_. The view lookups
        // in onViewChanged therefore rely only on the ids it holds.
        setContentView(R.layout.activity_listview);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.registrationTask = RegistrationTask_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // This fires after the views are inflated, so onViewChanged never runs against an empty
        // window. Each repeated call re-runs init().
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
        // No type check happens here. A wrong type surfaces as ClassCastException where the caller
        // assigns the result.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        View view_layout_nav_right = hasViews.internalFindViewById(R.id.layout_nav_right);
        // If the layout lacks this id, no handler is attached and onNavRightClick can never be
        // reached from this view.
        if (view_layout_nav_right!= null) {
            view_layout_nav_right.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ScrambleRegistrationListActivity_.this.onNavRightClick();
                }

            });
        }
        // init() runs only after the click handler is in place, once per setContentView call.
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parent's handling always runs first, whatever the request code.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only request code 10025 reaches onAddScrambleRegistrationResult, and other codes are
            // ignored here. The screen that returns the result must be started with this same
            // number.
            case  10025 :
                ScrambleRegistrationListActivity_.this.onAddScrambleRegistrationResult(resultCode, data);
                break;
        }
    }

    /**
     * At most one fragment field is set, depending on which constructor built the builder.
     * startForResult reads them to pick the launcher.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ScrambleRegistrationListActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ScrambleRegistrationListActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The host activity becomes the Intent's context. The fragment is kept so that the
            // fragment starts the screen.
            super(fragment.getActivity(), ScrambleRegistrationListActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ScrambleRegistrationListActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Support fragments are checked before platform fragments, and both before the context.
         * Only the Activity and newer platform-fragment paths pass the options bundle along.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // Passing options requires API 16 (JELLY_BEAN) or later.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        // ActivityCompat handles the options bundle on every API level, so no
                        // version check is needed on this path.
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            // No result can come back to a plain context, so requestCode is
                            // dropped on this path.
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // The returned starter wraps the same context for calls made after the launch.
            return new PostActivityStarter(context);
        }

    }

}
