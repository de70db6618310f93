/*
 * Fills in the dependencies, extras, views and click handlers of DoctorInfoActivity. onCreate
 * first injects the consultant task and session service and reads the intent extras, then runs the
 * superclass onCreate and sets activity_doctor_info as the content view. Setting content triggers
 * onViewChanged, which binds about twenty views, attaches click listeners and finally calls
 * init(). IntentBuilder_ builds the starting intent, putting isFromSearch and consultantId under
 * the same keys injectExtras_ reads back. A later setIntent re-reads those extras.
 */
package com.torlelio.customermobile.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.service.logic.SessionService_;
import com.torlelio.customermobile.task.background.ConsultantTask_;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.flurry.android.FlurryAgent;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.consult.ChatActivity_;
import com.torlelio.customermobile.activity.expert.SelectExpertTimeActivity_;
import com.torlelio.customermobile.activity.expert.TopExpertDetailActivity_;
import com.torlelio.customermobile.activity.visit.AccessVisitTimeActivity_;
import com.torlelio.customermobile.custom.view.EllipsizingTextView;
import com.torlelio.customermobile.event.GetConsultDoctorInfoEvent;
import com.torlelio.customermobile.event.GetDoctorEvent;
import com.torlelio.customermobile.manager.ImageLoaderManager;
import com.torlelio.customermobile.model.ConsultDoctorInfo;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.model.DoctorInfo;
import com.torlelio.customermobile.service.logic.SessionService;
import com.torlelio.customermobile.task.background.ConsultantTask;
import com.torlelio.customermobile.util.BlurUtil;
import com.yihucustomer.dao.TalkSession;
import de.greenrobot.event.EventBus;
import java.util.HashMap;

public final class DoctorInfoActivity_
    extends DoctorInfoActivity
    implements HasViews, OnViewChangedListener
{
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Three entry points, so the launch can come from a plain Context, a platform Fragment or a
     * support Fragment; each creates an IntentBuilder_ with the matching constructor.
     */
    public static DoctorInfoActivity_.IntentBuilder_ intent(Context context) {
        return new DoctorInfoActivity_.IntentBuilder_(context);
    }
    public static DoctorInfoActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new DoctorInfoActivity_.IntentBuilder_(fragment);
    }
    public static DoctorInfoActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new DoctorInfoActivity_.IntentBuilder_(supportFragment);
    }
    /**
     * Extras and injected services are ready before super.onCreate runs. setContentView comes
     * after the notifier is restored, but the overrides notify onViewChangedNotifier_ directly,
     * where init_ registered this activity, so binding still happens.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_doctor_info);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.consultantTask = ConsultantTask_.getInstance_(this);
        this.sessionService = SessionService_.getInstance_(this);
        injectExtras_();
    }

    /**
     * Each setContentView overload notifies after the superclass call. Replacing the content later
     * therefore rebinds every view field and runs init() again.
     */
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
     * Plain findViewById, so it returns null until content has been set.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.imgAvatar = ((ImageView) hasViews.internalFindViewById(R.id.imgAvatar));
        this.imgDoctorExpert = ((ImageView) hasViews.internalFindViewById(R.id.imgDoctorExpert));
        this.tvName = ((TextView) hasViews.internalFindViewById(R.id.tvName));
        this.tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tvTitle));
        this.tvHospital = ((TextView) hasViews.internalFindViewById(R.id.tvHospital));
        this.tvDepartment = ((TextView) hasViews.internalFindViewById(R.id.tvDepartment));
        this.tvSpeciality = ((TextView) hasViews.internalFindViewById(R.id.tvSpeciality));
        this.tvEllipsisInfo = ((TextView) hasViews.internalFindViewById(R.id.tvEllipsisInfo));
        this.tvClinicInfo = ((TextView) hasViews.internalFindViewById(R.id.tvClinicInfo));
        this.tvIntroduction = ((EllipsizingTextView) hasViews.internalFindViewById(R.id.tvIntroduction));
        this.layoutPlus = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutPlus));
        this.layoutPhone = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutPhone));
        this.layoutConsulting = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutConsulting));
        this.layoutExpert = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutExpert));
        this.layoutService = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutService));
        this.layoutSpeciality = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutSpeciality));
        this.layoutIntroduction = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutIntroduction));
        this.layoutEllipsisInfo = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutEllipsisInfo));
        this.layoutClinic = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutClinic));
        // The null checks mean a layout without one of these ids simply gets no handler, instead
        // of throwing when the listener is attached.
        if (layoutPlus!= null) {
            layoutPlus.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DoctorInfoActivity_.this.onPlusClick();
                }

            });
        }
        if (layoutPhone!= null) {
            layoutPhone.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DoctorInfoActivity_.this.onPhoneClick();
                }

            });
        }
        if (layoutConsulting!= null) {
            layoutConsulting.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DoctorInfoActivity_.this.onConsultClick();
                }

            });
        }
        if (layoutExpert!= null) {
            layoutExpert.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DoctorInfoActivity_.this.onExpertClick();
                }

            });
        }
        if (layoutEllipsisInfo!= null) {
            layoutEllipsisInfo.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DoctorInfoActivity_.this.onEllipsisInfoClick();
                }

            });
        }
        // Called last, so init() can rely on every view field being assigned and every click
        // handler being in place.
        init();
    }

    /**
     * Only keys that are present overwrite a field; a missing key, or no extras at all, leaves the
     * field's current value untouched.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("isFromSearch")) {
                this.isFromSearch = extras_.getBoolean("isFromSearch");
            }
            if (extras_.containsKey("consultantId")) {
                this.consultantId = extras_.getInt("consultantId");
            }
        }
    }

    /**
     * Re-injecting here means an intent passed to setIntent, for example from onNewIntent, updates
     * isFromSearch and consultantId. Keys the new intent lacks keep their old values.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<DoctorInfoActivity_.IntentBuilder_>
    {

        /**
         * At most one of these two fields is set, depending on which constructor was used;
         * startForResult uses it to choose who receives the result.
         */
        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DoctorInfoActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), DoctorInfoActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), DoctorInfoActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * The order of checks is: support fragment, then platform fragment, then an Activity
         * context, then any other context. The platform fragment passes lastOptions only on
         * JELLY_BEAN or later, and the support fragment path never passes it. With a non-Activity
         * context, plain startActivity is used and requestCode is dropped, so no result comes
         * back.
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
            // The returned starter wraps the same context for any follow-up calls after launch.
            return new PostActivityStarter(context);
        }

        /**
         * The key string must match the one injectExtras_ checks, or the value is silently ignored
         * on arrival.
         */
        public DoctorInfoActivity_.IntentBuilder_ isFromSearch(boolean isFromSearch) {
            return super.extra("isFromSearch", isFromSearch);
        }

        /**
         * Stored with extra(String, int) and read with getInt, so the key and type must stay
         * paired with injectExtras_.
         */
        public DoctorInfoActivity_.IntentBuilder_ consultantId(int consultantId) {
            return super.extra("consultantId", consultantId);
        }

    }

}
