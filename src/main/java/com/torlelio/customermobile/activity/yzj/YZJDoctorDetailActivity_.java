/*
 * Wires the doctor detail screen to its view fields, click handlers, services and launch extras,
 * and builds the intents that open it. onCreate swaps in this activity's own view-change notifier
 * and runs init_ before the parent onCreate; init_ registers the listener, looks up YZJTask and
 * UserService, and injects extras. onCreate then restores the old notifier. Setting the content
 * view fires onViewChanged, which binds every view field, attaches the three click listeners and
 * only then calls init(), so init() can rely on the bound fields. IntentBuilder_ writes the same
 * extra keys that injectExtras_ reads back.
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
import com.torlelio.customermobile.service.logic.UserService_;
import com.torlelio.customermobile.task.background.YZJTask_;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.torlelio.customermobile.Const;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.account.LoginActivity_;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.custom.view.EllipsizingTextView;
import com.torlelio.customermobile.event.GetYZJDoctorInfoEvent;
import com.torlelio.customermobile.manager.ImageLoaderManager;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.service.logic.UserService;
import com.torlelio.customermobile.task.background.YZJTask;
import de.greenrobot.event.EventBus;
import java.util.ArrayList;

public final class YZJDoctorDetailActivity_
    extends YZJDoctorDetailActivity
    implements HasViews, OnViewChangedListener
{
    /**
     * Holds the listeners registered during init_; every setContentView override notifies it, and
     * that is the only path by which onViewChanged runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Entry point for launching this screen from any Context: chain the extra setters, then start
     * or startForResult.
     */
    public static YZJDoctorDetailActivity_.IntentBuilder_ intent(Context context) {
        return new YZJDoctorDetailActivity_.IntentBuilder_(context);
    }
    public static YZJDoctorDetailActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new YZJDoctorDetailActivity_.IntentBuilder_(fragment);
    }
    public static YZJDoctorDetailActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new YZJDoctorDetailActivity_.IntentBuilder_(supportFragment);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener in init_ adds to whichever notifier is current, so this
        // activity's notifier must be installed first; the returned previous one is kept so it can
        // be put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the services and extras are already in their fields when
        // the parent's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Putting the earlier notifier back keeps later registrations made elsewhere from landing
        // on this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the override below, so views are bound and init() runs as the last step of
        // onCreate.
        setContentView(R.layout.activity_yzj_doctor_detail);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.yzjTask = YZJTask_.getInstance_(this);
        this.userService = UserService_.getInstance_(this);
        // Reads launch extras into fields here; setIntent repeats this when the activity receives
        // a new intent.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the parent has set the layout lets onViewChanged find the new views;
        // each call reruns onViewChanged and therefore init().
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
        // Unchecked cast: the expected type is not verified here, so a mismatch surfaces as a
        // ClassCastException where the caller assigns the result; an id that is not in the layout
        // gives null.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A field stays null when the layout lacks its id; each cast assumes the id belongs to a
        // widget of the declared type.
        this.imgAvatar = ((ImageView) hasViews.internalFindViewById(R.id.imgAvatar));
        this.tvName = ((TextView) hasViews.internalFindViewById(R.id.tvName));
        this.tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tvTitle));
        this.tvHospital = ((TextView) hasViews.internalFindViewById(R.id.tvHospital));
        this.tvDepartment = ((TextView) hasViews.internalFindViewById(R.id.tvDepartment));
        this.tvSpeciality = ((TextView) hasViews.internalFindViewById(R.id.tvSpeciality));
        this.tvSummary = ((EllipsizingTextView) hasViews.internalFindViewById(R.id.tvSummary));
        this.tvPartTimeJob = ((EllipsizingTextView) hasViews.internalFindViewById(R.id.tvPartTimeJob));
        this.layoutSpeciality = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutSpeciality));
        this.layoutPartTimeJob = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutPartTimeJob));
        this.layoutSummary = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutSummary));
        this.tvEllipsisSummary = ((TextView) hasViews.internalFindViewById(R.id.tvEllipsisSummary));
        this.tvEllipsisPartTimeJob = ((TextView) hasViews.internalFindViewById(R.id.tvEllipsisPartTimeJob));
        this.layoutEllipsisPartTimeJob = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_ellipsis_part_time_job));
        this.layoutEllipsisSummary = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_ellipsis_summary));
        this.tvConfirm = ((TextView) hasViews.internalFindViewById(R.id.tvConfirm));
        // The two ellipsis layouts are looked up again into locals only to attach listeners; each
        // null check skips a listener whose view is missing.
        View view_btn_confirm = hasViews.internalFindViewById(R.id.btn_confirm);
        View view_layout_ellipsis_part_time_job = hasViews.internalFindViewById(R.id.layout_ellipsis_part_time_job);
        View view_layout_ellipsis_summary = hasViews.internalFindViewById(R.id.layout_ellipsis_summary);
        if (view_btn_confirm!= null) {
            view_btn_confirm.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    YZJDoctorDetailActivity_.this.onConfirmClick();
                }

            });
        }
        if (view_layout_ellipsis_part_time_job!= null) {
            view_layout_ellipsis_part_time_job.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    YZJDoctorDetailActivity_.this.onEllipsisPartTimeJobClick();
                }

            });
        }
        if (view_layout_ellipsis_summary!= null) {
            view_layout_ellipsis_summary.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    YZJDoctorDetailActivity_.this.onEllipsisSummaryClick();
                }

            });
        }
        // Called last so the parent's init() sees every field bound and every listener attached.
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parent handles the result first; then requestCode picks the handler, and any code
        // not listed is ignored. resultCode and data are passed through unchanged, even when data
        // is null.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case  10018 :
                YZJDoctorDetailActivity_.this.onAddConsultationDoctorResult(resultCode, data);
                break;
            case  10003 :
                YZJDoctorDetailActivity_.this.onLoginResult(resultCode, data);
                break;
        }
    }

    private void injectExtras_() {
        // With no extras at all, every field keeps its current value.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Each key is applied only if present, so an absent key leaves the field as it was
            // instead of resetting it to 0, false or null.
            if (extras_.containsKey("price")) {
                this.price = extras_.getInt("price");
            }
            if (extras_.containsKey("deposit")) {
                this.deposit = extras_.getInt("deposit");
            }
            if (extras_.containsKey("door2DoorAddPrice")) {
                this.door2DoorAddPrice = extras_.getInt("door2DoorAddPrice");
            }
            if (extras_.containsKey("consultantId")) {
                this.consultantId = extras_.getInt("consultantId");
            }
            if (extras_.containsKey("yzjScope")) {
                // The getSerializable result is cast, so a value of another type stored under this
                // key throws ClassCastException here.
                this.yzjScope = ((Const.YzjScope) extras_.getSerializable("yzjScope"));
            }
            if (extras_.containsKey("isConsultation")) {
                this.isConsultation = extras_.getBoolean("isConsultation");
            }
            if (extras_.containsKey("selectedDoctorList")) {
                // Unchecked cast: element types are not checked, so a non-Doctor element fails
                // only when the list is read.
                this.selectedDoctorList = ((ArrayList<Doctor>) extras_.getSerializable("selectedDoctorList"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Stores the new intent first so that injectExtras_ reads its extras; keys missing from
        // the new intent keep their old field values.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<YZJDoctorDetailActivity_.IntentBuilder_>
    {

        /**
         * At most one of these is set, by the fragment constructors; when both are null the
         * builder launches from its plain context.
         */
        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, YZJDoctorDetailActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The host activity supplies the context for building the intent; the fragment is kept
            // so startForResult launches through it.
            super(fragment.getActivity(), YZJDoctorDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), YZJDoctorDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of preference: support fragment, platform fragment, Activity context, any
            // other context. The support fragment path passes no lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // Fragment.startActivityForResult accepts an options bundle only from
                    // JELLY_BEAN on, so older versions drop lastOptions.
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
                        // A non-Activity context cannot receive a result, so this branch starts
                        // the activity without one and requestCode goes unused.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // Returned for any follow-up calls on the same context after the start.
            return new PostActivityStarter(context);
        }

        /**
         * Each setter stores its value under the exact key that injectExtras_ looks up; renaming
         * only one side would leave the field unset.
         */
        public YZJDoctorDetailActivity_.IntentBuilder_ price(int price) {
            return super.extra("price", price);
        }

        public YZJDoctorDetailActivity_.IntentBuilder_ deposit(int deposit) {
            return super.extra("deposit", deposit);
        }

        public YZJDoctorDetailActivity_.IntentBuilder_ door2DoorAddPrice(int door2DoorAddPrice) {
            return super.extra("door2DoorAddPrice", door2DoorAddPrice);
        }

        public YZJDoctorDetailActivity_.IntentBuilder_ consultantId(int consultantId) {
            return super.extra("consultantId", consultantId);
        }

        public YZJDoctorDetailActivity_.IntentBuilder_ yzjScope(Const.YzjScope yzjScope) {
            // Cast to Serializable so it is stored as a serializable extra and read back with
            // getSerializable.
            return super.extra("yzjScope", ((java.io.Serializable) yzjScope));
        }

        public YZJDoctorDetailActivity_.IntentBuilder_ isConsultation(boolean isConsultation) {
            return super.extra("isConsultation", isConsultation);
        }

        public YZJDoctorDetailActivity_.IntentBuilder_ selectedDoctorList(ArrayList<Doctor> selectedDoctorList) {
            // ArrayList is Serializable, so the list is written whole; its Doctor elements must be
            // serializable too, or writing the bundle fails.
            return super.extra("selectedDoctorList", ((java.io.Serializable) selectedDoctorList));
        }

    }

}
