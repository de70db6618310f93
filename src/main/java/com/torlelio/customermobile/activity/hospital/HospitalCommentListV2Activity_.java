/*
 * Wires a comment-list activity subclass before its base code runs. onCreate installs this
 * activity's own view-change notifier, and init_ then fetches the input method manager, three
 * beans and the hospitalId and doctorId extras. Next the base onCreate runs, the previous notifier
 * is restored, and only then is the layout set. Setting the layout calls onViewChanged, which
 * binds the comment input and runs init. onActivityResult forwards request code 3 to
 * onLoginResult, and the nested builder writes extras under the same keys readExtras looks up and
 * picks a launch path for startForResult.
 */
package com.torlelio.customermobile.activity.hospital;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.service.logic.LoginChecker_;
import com.torlelio.customermobile.manager.api.CommentSubmitProvider_;
import com.torlelio.customermobile.manager.bean.HospitalListBean3_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that wires this activity's views, injected beans and intent extras before the base
 * class code runs; start it through intent() so the extras reach readExtras.
 */
public final class HospitalCommentListV2Activity_ extends HospitalCommentListV2Activity implements HasViews, OnViewChangedListener {
    /**
     * Per-instance notifier. It receives this activity's registration only because onCreate makes
     * it the current notifier while init_ runs.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    public static HospitalCommentListIntentBuilder intent(Context context) {
        return new HospitalCommentListIntentBuilder(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns whichever notifier was current, and it is kept here so it can be
        // put back once setup ends.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        // Runs before super.onCreate, so the beans and extras are already in place when the base
        // class's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Putting the earlier notifier back keeps later registrations by other components off this
        // activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // Must come after super.onCreate; setContentView fires onViewChanged, which binds
        // commentInput and calls init.
        setContentView(R.layout.activity_hospital_comment_list);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so view fields and init are refreshed
        // whenever the content is replaced.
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

    private void init_(Bundle savedInstanceState) {
        // Attaches to the current notifier, which is viewChangedNotifier_ only because onCreate
        // installed it just before.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inputMethodManager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
        commentApi = HospitalListBean3_.getInstance_(this);
        commentSubmitter = CommentSubmitProvider_.getInstance_(this);
        loginManager = LoginChecker_.getInstance_(this);
        readExtras();
    }

    private void readExtras() {
        // Extras are null when the activity is started with none; hospitalId and doctorId then
        // keep their default of 0.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // containsKey stops an absent key from overwriting the field, since getInt would
            // return 0 for it.
            if (extras.containsKey("hospitalId")) {
                this.hospitalId = extras.getInt("hospitalId");
            }
            if (extras.containsKey("doctorId")) {
                this.doctorId = extras.getInt("doctorId");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras so a later intent overrides hospitalId and doctorId; keys missing
        // from the new intent keep their old values.
        readExtras();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 3 gets extra handling, and every result still reaches the base class
        // first.
        switch (requestCode) {
            case 3:
                onLoginResult(resultCode, data);
                break;
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Bound before init so init can use commentInput; the cast fails if the etComment view is
        // not an EditText.
        commentInput = ((EditText) hasViews.internalFindViewById(R.id.etComment));
        init();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a wrong T only shows up as a ClassCastException where the caller assigns
        // the result.
        return ((T) (findViewById(id)));
    }

    public static class HospitalCommentListIntentBuilder extends ActivityIntentBuilder<HospitalCommentListIntentBuilder> {
        private Fragment fragment;
        private android.support.v4.app.Fragment fragmentSupport;

        public HospitalCommentListIntentBuilder(Context context) {
            super(context, HospitalCommentListV2Activity_.class);
        }

        /**
         * Tries a support fragment, then a framework fragment, then an Activity context, then any
         * other context. The last case calls startActivity, so requestCode is dropped and no
         * result comes back. Launch options are passed on every path except the support fragment
         * path and the pre-Jelly Bean branches.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport != null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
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
         * Stored under the key readExtras checks, so a value set here ends up in the hospitalId
         * field.
         */
        public HospitalCommentListIntentBuilder hospitalId(int hospitalId) {
            return super.extra("hospitalId", hospitalId);
        }

        public HospitalCommentListIntentBuilder doctorId(int doctorId) {
            return super.extra("doctorId", doctorId);
        }
    }
}
