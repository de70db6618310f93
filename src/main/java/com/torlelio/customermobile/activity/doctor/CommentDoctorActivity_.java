/*
 * Fills in what CommentDoctorActivity declares. Before the base onCreate it sets the service bean
 * and the doctor extra; once a content view is set it binds the views and the commit click, then
 * calls initViews. onCreate swaps in this screen's notifier so that the listener registered in
 * init_ attaches to it, then restores the previous notifier. Only after that does it set the
 * layout, which fires onViewChanged. The nested builder stores the doctor under the key "doctor",
 * the same key loadExtras_ reads.
 */
package com.torlelio.customermobile.activity.doctor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.service.api.DoctorInfoService_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that injects the bean and the doctor extra, binds the views and runs initViews after the
 * content view is set.
 */
public final class CommentDoctorActivity_
    extends CommentDoctorActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds this screen's view-change listeners; every setContentView overload notifies it, so the
     * view fields are rebound.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static CommentDoctorActivity_.CommentDoctorIntentBuilder intent(Context context) {
        return new CommentDoctorActivity_.CommentDoctorIntentBuilder(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener in init_ adds to whichever notifier is current, so the
        // swap must come first and be undone after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the notifier is restored, yet it still reaches
        // onViewChangedNotifier_ through the override below, which runs onViewChanged and so
        // initViews.
        setContentView(R.layout.activity_comment_doctor);
    }

    private void init_(Bundle savedInstanceState) {
        doctorInfoService = DoctorInfoService_.getInstance_(this);
        loadExtras_();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    private void loadExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras or no "doctor" key, the field keeps its earlier value, which is null on a
        // first launch.
        if (extras_!= null) {
            if (extras_.containsKey("doctor")) {
                doctor = ((Doctor) extras_.getSerializable("doctor"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the doctor whenever the intent is replaced, so a new intent's doctor takes
        // effect.
        loadExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvDoctorName = ((TextView) hasViews.internalFindViewById(R.id.tvDoctorName));
        ratingBar = ((RatingBar) hasViews.internalFindViewById(R.id.ratingBar));
        etContent = ((EditText) hasViews.internalFindViewById(R.id.etContent));
        View view_tvCommit = hasViews.internalFindViewById(R.id.tvCommit);
        // A layout without tvCommit gets no click handler; the other view fields are simply null
        // then.
        if (view_tvCommit!= null) {
            view_tvCommit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommentDoctorActivity_.this.onCommitClick();
                }
            });
        }
        initViews();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static class CommentDoctorIntentBuilder
        extends ActivityIntentBuilder<CommentDoctorActivity_.CommentDoctorIntentBuilder>
    {

        public CommentDoctorIntentBuilder(Context context) {
            super(context, CommentDoctorActivity_.class);
        }

        public CommentDoctorActivity_.CommentDoctorIntentBuilder doctor(Doctor doctor) {
            return super.extra("doctor", doctor);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // From an Activity, the result comes back to it with requestCode; any other context
            // just starts the screen and gets no result.
            if (context instanceof Activity) {
                android.support.v4.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

    }

}
