/*
 * Wires BindInviterActivity to AndroidAnnotations at run time. Before the parent's onCreate, init_
 * takes the bind task singleton and copies the inviterCode extra from the launching intent into
 * the parent's field. Setting the bind-inviter layout then fires onViewChanged, which binds the
 * content layout and two text views, routes btn_complete clicks to onButtonClick, and calls
 * init(). IntentBuilder_ writes the inviterCode extra under the same key that injectExtras_ reads,
 * which links launch and screen.
 */
package com.torlelio.customermobile.activity.usercenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.task.background.BindTask_;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.event.BindInviterFailureEvent;
import com.torlelio.customermobile.event.BindInviterSuccessEvent;
import com.torlelio.customermobile.task.background.BindTask;
import de.greenrobot.event.EventBus;

public final class BindInviterActivity_
    extends BindInviterActivity
    implements HasViews, OnViewChangedListener
{
    /**
     * Owned by this instance. It is made current only while init_ and super.onCreate run, and it
     * is fired by every setContentView override.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public static BindInviterActivity_.IntentBuilder_ intent(Context context) {
        return new BindInviterActivity_.IntentBuilder_(context);
    }
    public static BindInviterActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new BindInviterActivity_.IntentBuilder_(fragment);
    }
    public static BindInviterActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new BindInviterActivity_.IntentBuilder_(supportFragment);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_bind_inviter);
    }

    /**
     * The listener must be registered while onViewChangedNotifier_ is the current notifier, so
     * init_ runs only from the swapped section of onCreate.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.bindTask = BindTask_.getInstance_(this);
        // Extras are read here, before super.onCreate, so the parent's onCreate and init() already
        // see inviterCode.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    /**
     * T is erased, so this cast checks nothing. The real type check happens at the explicit cast
     * in onViewChanged.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.layoutContent = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutContent));
        this.tvInviter = ((TextView) hasViews.internalFindViewById(R.id.tvInviter));
        this.tvTip = ((TextView) hasViews.internalFindViewById(R.id.tvTip));
        View view_btn_complete = hasViews.internalFindViewById(R.id.btn_complete);
        // The button is optional: if the layout has no btn_complete, no handler is attached and
        // onButtonClick is never reached.
        if (view_btn_complete!= null) {
            view_btn_complete.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BindInviterActivity_.this.onButtonClick();
                }

            });
        }
        init();
    }

    private void injectExtras_() {
        // getExtras() is null for an intent with no extras. In that case, and when the key is
        // absent, inviterCode keeps whatever value it already held. For example, an intent
        // carrying only some other extra leaves the field unchanged.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("inviterCode")) {
                this.inviterCode = extras_.getString("inviterCode");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A replacing intent updates inviterCode right away. Views are not rebound and init() is
        // not run again, so anything already shown from the old code stays until the parent
        // refreshes it.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<BindInviterActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BindInviterActivity_.class);
        }

        /**
         * The fragment must already be attached, because its activity becomes the builder's
         * context.
         */
        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), BindInviterActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), BindInviterActivity_.class);
            fragmentSupport_ = fragment;
        }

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
                    // An Activity context delivers the result to that activity's onActivityResult.
                    // A non-Activity context cannot receive one, so requestCode goes unused below.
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

        /**
         * The key "inviterCode" must stay identical to the one in injectExtras_. For example,
         * inviterCode("X") followed by start leaves the field "X" before the parent's onCreate
         * runs.
         */
        public BindInviterActivity_.IntentBuilder_ inviterCode(String inviterCode) {
            return super.extra("inviterCode", inviterCode);
        }

    }

}
