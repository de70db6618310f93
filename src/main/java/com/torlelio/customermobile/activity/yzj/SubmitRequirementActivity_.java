/*
 * Binds SubmitRequirementActivity to its layout and a YZJTask instance, and wires its form. After
 * onCreate sets the layout, the notifier calls onViewChanged. That callback binds the mobile
 * field, the content field and the count label. It routes btn_confirm taps to onConfirmClick and
 * adds a TextWatcher to et_content, which forwards every completed edit to
 * afterTextChangedOnSpeciality, and only then calls init(). Unlike the selection screens, this
 * activity reads no extras, so IntentBuilder_ offers no extra setters and only chooses how to
 * launch.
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
import android.text.Editable;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.event.SubmitRequirementSuccessEvent;
import com.torlelio.customermobile.task.background.YZJTask;
import de.greenrobot.event.EventBus;

public final class SubmitRequirementActivity_
    extends SubmitRequirementActivity
    implements HasViews, OnViewChangedListener
{
    /**
     * This is the activity's own notifier. init_ registers the activity with it while it is
     * current, and each setContentView variant fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public static SubmitRequirementActivity_.IntentBuilder_ intent(Context context) {
        return new SubmitRequirementActivity_.IntentBuilder_(context);
    }
    public static SubmitRequirementActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new SubmitRequirementActivity_.IntentBuilder_(fragment);
    }
    public static SubmitRequirementActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new SubmitRequirementActivity_.IntentBuilder_(supportFragment);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this notifier before init_ makes the listener registration attach to it. The
        // prior notifier is reinstated after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_submit_requirement);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // yzjTask is assigned before super.onCreate, so it is already present when the base class
        // and later init() run.
        this.yzjTask = YZJTask_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Firing the notifier after the content is attached lets the form views be found. Calling
        // setContentView again would add a second TextWatcher to the new et_content view and run
        // init() again.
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
        // The cast is unchecked, so a type mismatch shows up as ClassCastException at the caller.
        // A missing id gives null.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.etMobile = ((EditText) hasViews.internalFindViewById(R.id.etMobile));
        // EditText fields are assigned even if an id is missing from the layout, leaving them
        // null.
        this.etContent = ((EditText) hasViews.internalFindViewById(R.id.et_content));
        this.tvCount = ((TextView) hasViews.internalFindViewById(R.id.tvCount));
        View view_btn_confirm = hasViews.internalFindViewById(R.id.btn_confirm);
        View view_et_content = hasViews.internalFindViewById(R.id.et_content);
        // The confirm handler is attached only when btn_confirm exists, so a layout without it
        // simply has no submit action.
        if (view_btn_confirm!= null) {
            view_btn_confirm.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SubmitRequirementActivity_.this.onConfirmClick();
                }

            });
        }
        {
            // et_content is fetched as a TextView, which an EditText is, so the watcher can be
            // added through the TextView API.
            android.widget.TextView view = ((android.widget.TextView) hasViews.internalFindViewById(R.id.et_content));
            // The watcher is attached only when the content field exists. Without it,
            // afterTextChangedOnSpeciality is never called.
            if (view!= null) {
                view.addTextChangedListener(new android.text.TextWatcher() {


                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        
                    }

                    @Override
                    public void afterTextChanged(android.text.Editable s) {
                        // The hook receives the edited text and the et_content view, looked up
                        // again at the moment of each change. Only this callback forwards
                        // anything; the other two watcher methods do nothing.
                        SubmitRequirementActivity_.this.afterTextChangedOnSpeciality(s, ((TextView) hasViews.internalFindViewById(R.id.et_content)));
                    }

                });
            }
        }
        // init() runs after the fields, the click handler and the text watcher are all in place.
        init();
    }

    /**
     * Launches SubmitRequirementActivity_ with no extras of its own, from a Context, a platform
     * Fragment or a support Fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<SubmitRequirementActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SubmitRequirementActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), SubmitRequirementActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SubmitRequirementActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The priority is support fragment, then platform fragment, then an Activity context,
            // then any other Context. In the last case startActivity is used, so requestCode is
            // discarded and no result is returned.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // Options reach the platform Fragment only on API 16 (JELLY_BEAN) and later.
                    // The support fragment call never receives lastOptions.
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
            // The builder returns a PostActivityStarter tied to the same context for chained
            // follow-up calls.
            return new PostActivityStarter(context);
        }

    }

}
