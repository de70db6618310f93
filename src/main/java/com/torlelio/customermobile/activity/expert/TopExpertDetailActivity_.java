/*
 * Subclass of TopExpertDetailActivity that injects its services and intent extras, binds the
 * detail views and builds the intent that opens the screen. onCreate swaps in this instance's
 * notifier and injects the doctor task, the user service and the doctor and isFromSearch extras.
 * It then runs the parent's onCreate and sets the detail layout. Setting the layout calls back
 * onViewChanged, which binds eleven views, hooks the top layout, the ellipsis info row and the
 * confirm button to their handlers, and then calls init. A result for request code 10003 goes to
 * onLoginResult.
 */
package com.torlelio.customermobile.activity.expert;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.custom.view.EllipsizingTextView;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.service.logic.UserService_;
import com.torlelio.customermobile.task.background.DoctorTask_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TopExpertDetailActivity_
    extends TopExpertDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * This notifier calls only the listeners registered while it is the current one; onCreate
     * makes it current just around init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static TopExpertDetailActivity_.IntentBuilder_ intent(Context context) {
        return new TopExpertDetailActivity_.IntentBuilder_(context);
    }

    public static TopExpertDetailActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new TopExpertDetailActivity_.IntentBuilder_(fragment);
    }

    public static TopExpertDetailActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new TopExpertDetailActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The earlier current notifier is saved and restored after super.onCreate, so the
        // registration made in init_ is tied to this instance alone.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Injection comes before super.onCreate, so the parent finds doctorTask, userService,
        // doctor and isFromSearch already set.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call reaches onViewChanged, so view binding and init happen only after
        // super.onCreate has returned.
        setContentView(R.layout.activity_top_expert_detail);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        doctorTask = DoctorTask_.getInstance_(this);
        userService = UserService_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies again, so a new content view is rebound and init
        // runs once more.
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
    public void onViewChanged(HasViews hasViews) {
        // Lookups return null for ids absent from the layout, and a view of another class fails
        // the cast.
        imgAvatar = ((ImageView) hasViews.internalFindViewById(R.id.imgAvatar));
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tvTitle));
        tvName = ((TextView) hasViews.internalFindViewById(R.id.tvName));
        tvHospital = ((TextView) hasViews.internalFindViewById(R.id.tvHospital));
        tvDepartment = ((TextView) hasViews.internalFindViewById(R.id.tvDepartment));
        // The description is cast to EllipsizingTextView, so the layout must declare that class
        // for this id.
        tvExpertDescription = ((EllipsizingTextView) hasViews.internalFindViewById(R.id.tvExpertDescription));
        tvPrice = ((TextView) hasViews.internalFindViewById(R.id.tvPrice));
        layoutEllipsisInfo = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutEllipsisInfo));
        tvEllipsisInfo = ((TextView) hasViews.internalFindViewById(R.id.tvEllipsisInfo));
        tvConfirm = ((TextView) hasViews.internalFindViewById(R.id.tvConfirm));
        tvExpertDescriptionInfo = ((TextView) hasViews.internalFindViewById(R.id.tvExpertDescriptionInfo));
        View view_layoutTop = hasViews.internalFindViewById(R.id.layoutTop);
        // Each click hookup is skipped when its view is absent, which leaves that tap unhandled.
        if (view_layoutTop!= null) {
            view_layoutTop.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TopExpertDetailActivity_.this.onLayoutTopClick();
                }

            });
        }
        // Unlike layoutTop, layoutEllipsisInfo and tvConfirm are also kept in fields, so they are
        // reachable outside this method.
        if (layoutEllipsisInfo!= null) {
            layoutEllipsisInfo.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TopExpertDetailActivity_.this.onEllipsisInfoClick();
                }

            });
        }
        if (tvConfirm!= null) {
            tvConfirm.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TopExpertDetailActivity_.this.onConfirmClick();
                }

            });
        }
        // init runs after all fields and listeners are set.
        init();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes get only the parent's handling.
        switch (requestCode) {
            case  10003 :
                TopExpertDetailActivity_.this.onLoginResult(resultCode, data);
                break;
        }
    }

    private void injectExtras_() {
        // Absent keys leave their fields as they were. This matters when setIntent brings in a new
        // intent.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("doctor")) {
                // This throws ClassCastException if the extra is not a Doctor.
                doctor = (Doctor) extras_.getSerializable("doctor");
            }
            if (extras_.containsKey("isFromSearch")) {
                isFromSearch = extras_.getBoolean("isFromSearch");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Only the fields change here; views already on screen are not redrawn.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<TopExpertDetailActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TopExpertDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity is used as the context, so the fragment must be
            // attached when the builder is made.
            super(fragment.getActivity(), TopExpertDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), TopExpertDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        public TopExpertDetailActivity_.IntentBuilder_ doctor(Doctor doctor) {
            // The key strings here must match those in injectExtras_.
            return super.extra("doctor", doctor);
        }

        public TopExpertDetailActivity_.IntentBuilder_ isFromSearch(boolean isFromSearch) {
            return super.extra("isFromSearch", isFromSearch);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The options overload on Fragment arrived with Jelly Bean, so older versions
                    // start without options.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot deliver a result, so requestCode is unused
                        // on this path.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // Returned on every path, including the one that yields no result.
            return new PostActivityStarter(context);
        }

    }

}
