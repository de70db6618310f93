/*
 * Subclass of PrivateHospitalActivity that fills its bean fields, extras and views and routes
 * activity results to the annotated handlers. onCreate installs a private view-change notifier.
 * init_ then registers this activity, creates the ten beans and reads hospitalId and type. Next,
 * super.onCreate runs the base onCreate, which registers with EventBus, and after the old notifier
 * is restored the layout is inflated. The setContentView overloads trigger onViewChanged, which
 * binds the carousel and share image, wires the comment click and calls setupPage, so the detail
 * request sees extras already read.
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
import android.widget.ImageView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.custom.view.cycleview.ImageCycleView;
import com.torlelio.customermobile.service.api.HospitalService2_;
import com.torlelio.customermobile.service.logic.LoginChecker_;
import com.torlelio.customermobile.module.bean.AnalyticsTracker_;
import com.torlelio.customermobile.module.bean.CommentListPresenter_;
import com.torlelio.customermobile.module.bean.HospitalCommentPresenter_;
import com.torlelio.customermobile.module.bean.HospitalDetailPresenter_;
import com.torlelio.customermobile.module.bean.HospitalStatusPresenter_;
import com.torlelio.customermobile.ui.controller.DepartmentController_;
import com.torlelio.customermobile.ui.controller.DoctorController_;
import com.torlelio.customermobile.ui.controller.FacilityController_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PrivateHospitalActivity_
    extends PrivateHospitalActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Becomes the current static notifier only for the init_ and super.onCreate window of
     * onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static PrivateHospitalActivityIntentBuilder intent(Context context) {
        return new PrivateHospitalActivityIntentBuilder(context);
    }

    /**
     * Each bean is obtained with getInstance_ using this activity as context, before
     * super.onCreate, so the base onCreate and setupPage find them set.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loginService = LoginChecker_.getInstance_(this);
        hospitalService = HospitalService2_.getInstance_(this);
        hospitalInfoPresenter = HospitalDetailPresenter_.getInstance_(this);
        hospitalStatusPresenter = HospitalStatusPresenter_.getInstance_(this);
        doctorPresenter = DoctorController_.getInstance_(this);
        commentPresenter = HospitalCommentPresenter_.getInstance_(this);
        servicePresenter = FacilityController_.getInstance_(this);
        levelPresenter = DepartmentController_.getInstance_(this);
        commentListPresenter = CommentListPresenter_.getInstance_(this);
        statisticsPresenter = AnalyticsTracker_.getInstance_(this);
        readExtras();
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

    /**
     * Only keys present are copied. A missing type stays 0, so setupPage and onCommentClick take
     * the non-institution path.
     */
    private void readExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("hospitalId")) {
                hospitalId = extras_.getInt("hospitalId");
            }
            if (extras_.containsKey("type")) {
                type = extras_.getInt("type");
            }
        }
    }

    /**
     * findViewById returns null for ids absent from the layout; the tvComment handler is attached
     * only when that view exists.
     */
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Refreshes hospitalId and type from a new intent; already-loaded page data is not reloaded
     * here.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readExtras();
    }

    /**
     * Dispatches after the framework call: 12 refreshes status, 53 retries the comment click after
     * login, 52 reloads comments and 62 reloads status. Other codes fall to default and are
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 12:
                onRefreshResult(resultCode, data);
                break;
            case 53:
                onLoginResult(resultCode, data);
                break;
            case 52:
                onCommentSubmitted(resultCode, data);
                break;
            case 62:
                onHospitalEditResult(resultCode, data);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The returned notifier is put back after super.onCreate, so registration with
        // onViewChangedNotifier_ is confined to init_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating after the restore still notifies onViewChangedNotifier_, because the
        // setContentView overrides use the field directly.
        setContentView(R.layout.activity_private_hospital);
    }

    /**
     * The casts must match the layout's view types. setupPage runs last, after every field it or
     * its callbacks touch is bound.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        imageCycleView = ((ImageCycleView) hasViews.internalFindViewById(R.id.imageCycleView));
        shareImage = ((ImageView) hasViews.internalFindViewById(R.id.imgShare));
        View view_tvComment = hasViews.internalFindViewById(R.id.tvComment);
        if (view_tvComment!= null) {
            view_tvComment.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onCommentClick();
                }

            }
            );
        }
        setupPage();
    }

    /**
     * The hospitalId and type setters write the same keys that readExtras reads.
     */
    public static class PrivateHospitalActivityIntentBuilder
        extends ActivityIntentBuilder<PrivateHospitalActivityIntentBuilder>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public PrivateHospitalActivityIntentBuilder(Context context) {
            super(context, PrivateHospitalActivity_.class);
        }

        public PrivateHospitalActivityIntentBuilder hospitalId(int hospitalId) {
            return super.extra("hospitalId", hospitalId);
        }

        public PrivateHospitalActivityIntentBuilder type(int type) {
            return super.extra("type", type);
        }

        /**
         * Dispatches in order: support fragment, framework fragment, Activity context via
         * ActivityCompat, else a plain startActivity without requestCode, so no result returns.
         * lastOptions is passed only on API 16+ and never on the support-fragment path.
         */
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

    }

}
