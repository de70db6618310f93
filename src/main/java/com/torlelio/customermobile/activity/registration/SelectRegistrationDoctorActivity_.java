/*
 * Connects SelectRegistrationDoctorActivity to the AndroidAnnotations helpers and fills its fields
 * from Intent extras. Before the parent's onCreate, init_ injects the registration task and copies
 * hospital, department, date and website values out of the launch Intent. The list layout is set
 * after the notifier is restored, and its callback attaches the right-hand navigation click
 * handler before calling init(). The nested builder writes the same six extra keys that
 * injectExtras_ reads and chooses which component launches the screen. Calling setIntent with a
 * new Intent copies the six values again.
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
import com.torlelio.customermobile.adapter.RegistrationDoctorListAdapter;
import com.torlelio.customermobile.event.GetRegistrationDoctorListEvent;
import com.torlelio.customermobile.model.RegistrationDoctor;
import com.torlelio.customermobile.task.background.RegistrationTask;
import de.greenrobot.event.EventBus;
import java.util.ArrayList;

public final class SelectRegistrationDoctorActivity_
    extends SelectRegistrationDoctorActivity
    implements HasViews, OnViewChangedListener
{
    /**
     * This instance's notifier. It gets its listener while it is the current static notifier
     * during onCreate, and it is fired after each setContentView.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public static SelectRegistrationDoctorActivity_.IntentBuilder_ intent(Context context) {
        return new SelectRegistrationDoctorActivity_.IntentBuilder_(context);
    }
    public static SelectRegistrationDoctorActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new SelectRegistrationDoctorActivity_.IntentBuilder_(fragment);
    }
    public static SelectRegistrationDoctorActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new SelectRegistrationDoctorActivity_.IntentBuilder_(supportFragment);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener, called from init_, uses the current static notifier, so
        // this instance's notifier is swapped in around that call. The previous one is restored
        // because the slot is shared.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // Because init_ ran first, the parent's onCreate already has registrationTask and all six
        // extras.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This is the same list layout that ScrambleRegistrationListActivity_ uses. Setting it
        // here, after the notifier is restored, is what triggers onViewChanged.
        setContentView(R.layout.activity_listview);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.registrationTask = RegistrationTask_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The callback waits for inflation so that the lookups find views. Each further
        // setContentView call attaches a new listener and re-runs init().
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
        // The cast is not checked here, and an absent id yields null.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        View view_layout_nav_right = hasViews.internalFindViewById(R.id.layout_nav_right);
        if (view_layout_nav_right!= null) {
            // The handler is attached only when the layout contains this id. Without it,
            // onNavRightClick cannot be triggered from this view.
            view_layout_nav_right.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelectRegistrationDoctorActivity_.this.onNavRightClick();
                }

            });
        }
        // init() is called after the handler is set, so it runs with the click wiring complete.
        init();
    }

    /**
     * Each field is overwritten only if its key is present, and a missing bundle changes nothing.
     * For example, extras holding only hospitalId and date set those two fields and leave the
     * other four at the parent's initial values.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("hospitalId")) {
                this.hospitalId = extras_.getString("hospitalId");
            }
            if (extras_.containsKey("hospitalName")) {
                this.hospitalName = extras_.getString("hospitalName");
            }
            if (extras_.containsKey("departmentId")) {
                this.departmentId = extras_.getString("departmentId");
            }
            if (extras_.containsKey("departmentName")) {
                this.departmentName = extras_.getString("departmentName");
            }
            if (extras_.containsKey("date")) {
                // date is read as a String and copied unchanged. It is not parsed or validated
                // here.
                this.date = extras_.getString("date");
            }
            if (extras_.containsKey("website")) {
                this.website = extras_.getString("website");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // injectExtras_ reads getIntent(), so it must run after super.setIntent. Only the fields
        // are refreshed, and init() is not called again.
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * At most one of the fragment fields is set, depending on the constructor. The extra setters
     * write the keys that injectExtras_ reads.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<SelectRegistrationDoctorActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SelectRegistrationDoctorActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The Intent's context is the fragment's host activity. The fragment itself is used
            // for the launch.
            super(fragment.getActivity(), SelectRegistrationDoctorActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SelectRegistrationDoctorActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * The first non-null launch source wins: support fragment, then platform fragment.
         * Otherwise, an Activity context is used with ActivityCompat, or a plain context is used
         * with no result.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // The options overload is available only from API 16 (JELLY_BEAN). Earlier
                        // devices start without lastOptions.
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        // This path can deliver a result, because the context is an Activity.
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            // requestCode has no effect on this path, because a plain context
                            // cannot get results.
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Each setter stores one extra under the key injectExtras_ expects and returns the builder
         * for chaining. A key changed on only one side would leave the field unset.
         */
        public SelectRegistrationDoctorActivity_.IntentBuilder_ hospitalId(String hospitalId) {
            return super.extra("hospitalId", hospitalId);
        }

        public SelectRegistrationDoctorActivity_.IntentBuilder_ hospitalName(String hospitalName) {
            return super.extra("hospitalName", hospitalName);
        }

        public SelectRegistrationDoctorActivity_.IntentBuilder_ departmentId(String departmentId) {
            return super.extra("departmentId", departmentId);
        }

        public SelectRegistrationDoctorActivity_.IntentBuilder_ departmentName(String departmentName) {
            return super.extra("departmentName", departmentName);
        }

        /**
         * The value is stored as a String extra, so the caller decides its format.
         */
        public SelectRegistrationDoctorActivity_.IntentBuilder_ date(String date) {
            return super.extra("date", date);
        }

        public SelectRegistrationDoctorActivity_.IntentBuilder_ website(String website) {
            return super.extra("website", website);
        }

    }

}
