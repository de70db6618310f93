/*
 * Subclass that wires the success screen. onCreate registers it with a notifier and sets the
 * layout. That triggers onViewChanged, which binds the contact icon and confirm button, attaches
 * their handlers and calls initView. The order activity launches this class through
 * IntentBuilder_.
 */
package com.torlelio.customermobile.activity.yzj;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torlelio.customermobile.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AppointSecondaryTreatmentOrderSuccessActivity_
    extends AppointSecondaryTreatmentOrderSuccessActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Receives the listener registered in init_ and notifies it each time a content view is set.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installing this notifier first makes init_'s registration land on it. The previous one
        // is restored after super.onCreate, and only then is the layout set, which triggers
        // onViewChanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_appoint_sec_doc_order_success);
    }

    /**
     * This screen takes no extras, resources or beans, so only the view listener is registered.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the type the caller assigns. The wrong view type fails there with
        // ClassCastException.
        return ((T) findViewById(id));
    }

    public static AppointSecondaryTreatmentOrderSuccessActivity_.IntentBuilder_ intent(Context context) {
        return new AppointSecondaryTreatmentOrderSuccessActivity_.IntentBuilder_(context);
    }

    /**
     * Views missing from the layout get no listener. initView runs last, after both handlers are
     * attached.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        contactCallView = ((ImageView) hasViews.internalFindViewById(R.id.imgContactCall));
        View view_tvConfirm = hasViews.internalFindViewById(R.id.tvConfirm);
        if (contactCallView!= null) {
            contactCallView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AppointSecondaryTreatmentOrderSuccessActivity_.this.onServiceCallClick();
                }
            });
        }
        if (view_tvConfirm!= null) {
            view_tvConfirm.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AppointSecondaryTreatmentOrderSuccessActivity_.this.onConfirmClick();
                }
            });
        }
        initView();
    }

    /**
     * Each overload notifies, so views are rebound whenever the layout is replaced.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AppointSecondaryTreatmentOrderSuccessActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragment_;
        private Fragment fragment16_;

        public IntentBuilder_(Context context) {
            super(context, AppointSecondaryTreatmentOrderSuccessActivity_.class);
        }

        /**
         * Picks the first available launcher: support fragment, framework fragment (with options
         * from API 16), then an Activity context through ActivityCompat. A non-activity context
         * starts the screen with no result delivered.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment16_ != null) {
                    if (Build.VERSION.SDK_INT >= 16) {
                        fragment16_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment16_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        android.support.v4.app.ActivityCompat.startActivityForResult(
                            ((Activity) context),
                            intent,
                            requestCode,
                            lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= 16) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // Returned so callers can chain calls after the launch.
            return new PostActivityStarter(context);
        }

    }

}
