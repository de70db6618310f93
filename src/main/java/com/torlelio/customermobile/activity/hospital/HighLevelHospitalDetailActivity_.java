/*
 * Adds view binding, bean injection and intent-extra reading to the hospital detail screen.
 * onCreate installs this instance's notifier, and init_ then registers the activity with it,
 * injects four beans and reads hospitalId from the launching intent. Only after super.onCreate
 * does setContentView fire the notifier, so onViewChanged binds every view, wires the four tab
 * clicks and finally calls initialize(). The nested builder writes the same "hospitalId" extra
 * that initPages reads, and onActivityResult sends request code 3 to onLoginResult.
 */
package com.torlelio.customermobile.activity.hospital;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.service.logic.LoginChecker_;
import com.torlelio.customermobile.views.AutoHeightViewPager;
import com.torlelio.customermobile.views.StickyScrollView;
import com.torlelio.customermobile.manager.api.HospitalCacheBean_;
import com.torlelio.customermobile.manager.api.HospitalTrackerBean_;
import com.torlelio.customermobile.manager.bean.HospitalListBean3_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HighLevelHospitalDetailActivity_
    extends HighLevelHospitalDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance. It is installed as the current notifier only while init_ runs, and
     * every setContentView override below fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * For example, intent(ctx).hospitalId(7).start() launches this class with the int extra
     * "hospitalId" = 7.
     */
    public static HighLevelHospitalDetailActivityBuilder intent(Context context) {
        return new HighLevelHospitalDetailActivityBuilder(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier hands back the notifier that was current before. Restoring it two lines
        // down keeps other activities' registrations out of this instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the beans and hospitalId are already set when the
        // superclass's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called only after the notifier is restored. The override fires notifyViewChanged, so
        // views are bound and initialize() runs from this line, not earlier.
        setContentView(R.layout.activity_high_level_hospital_detail);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with the notifier installed by onCreate, which is the one notifyViewChanged
        // later fires.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        hospitalApi = HospitalListBean3_.getInstance_(this);
        hospitalCache = HospitalCacheBean_.getInstance_(this);
        hospitalTracker = HospitalTrackerBean_.getInstance_(this);
        userSession = LoginChecker_.getInstance_(this);
        // hospitalId stays at its current value when the intent carries no such extra.
        initPages();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after super has inflated the layout, so the lookups in onViewChanged can
        // find the views.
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
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent rereads hospitalId, but views are not rebound and initialize() does not run
        // again.
        initPages();
    }

    private void initPages() {
        // getExtras() is null for an intent with no extras. The id is then left unchanged.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("hospitalId")) {
                this.hospitalId = extras_.getInt("hospitalId");
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the id is absent from the layout. A view of another type
        // fails the cast with ClassCastException.
        scrollView = ((StickyScrollView) hasViews.internalFindViewById(R.id.scrollView));
        contentLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutContent));
        viewPager = ((AutoHeightViewPager) hasViews.internalFindViewById(R.id.viewPager));
        tabDescription = ((TextView) hasViews.internalFindViewById(R.id.tvTab_0));
        tabDescriptionIndicator = hasViews.internalFindViewById(R.id.viewIndex_0);
        tabDepartment = ((TextView) hasViews.internalFindViewById(R.id.tvTab_1));
        tabDepartmentIndicator = hasViews.internalFindViewById(R.id.viewIndex_1);
        tabService = ((TextView) hasViews.internalFindViewById(R.id.tvTab_2));
        tabServiceIndicator = hasViews.internalFindViewById(R.id.viewIndex_2);
        tabComment = ((TextView) hasViews.internalFindViewById(R.id.tvTab_3));
        tabCommentIndicator = hasViews.internalFindViewById(R.id.viewIndex_3);
        tabBar = ((LinearLayout) hasViews.internalFindViewById(R.id.navigatorBar));
        headerLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutHeader));
        commentCount = ((TextView) hasViews.internalFindViewById(R.id.tvCommentNum));
        // The tab containers are only needed for click wiring, so they are kept as locals and not
        // fields.
        View view_descriptionTab = hasViews.internalFindViewById(R.id.layoutTab_0);
        View view_departmentTab = hasViews.internalFindViewById(R.id.layoutTab_1);
        View view_serviceTab = hasViews.internalFindViewById(R.id.layoutTab_2);
        View view_commentTab = hasViews.internalFindViewById(R.id.layoutTab_3);
        // The null check lets a layout omit a tab container, in which case that tab simply gets no
        // click handler.
        if (view_descriptionTab!= null) {
            view_descriptionTab.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HighLevelHospitalDetailActivity_.this.onDescriptionTabClick();
                }

            }
            );
        }
        if (view_departmentTab!= null) {
            view_departmentTab.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HighLevelHospitalDetailActivity_.this.onDepartmentTabClick();
                }

            }
            );
        }
        if (view_serviceTab!= null) {
            view_serviceTab.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HighLevelHospitalDetailActivity_.this.onServiceTabClick();
                }

            }
            );
        }
        if (view_commentTab!= null) {
            view_commentTab.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HighLevelHospitalDetailActivity_.this.onCommentTabClick();
                }

            }
            );
        }
        // Runs last, once every field and click listener is in place.
        initialize();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a type mismatch surfaces at the caller's assignment.
        return ((T) findViewById(id));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only request code 3 is routed, to onLoginResult. Other codes fall through after
            // super has seen them.
            case 3:
                onLoginResult(resultCode, data);
                break;
            default:
                break;
        }
    }

    public static class HighLevelHospitalDetailActivityBuilder
        extends ActivityIntentBuilder<HighLevelHospitalDetailActivityBuilder>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public HighLevelHospitalDetailActivityBuilder(Context context) {
            super(context, HighLevelHospitalDetailActivity_.class);
        }

        /**
         * Stores an int under "hospitalId", the exact key initPages looks for.
         */
        public HighLevelHospitalDetailActivityBuilder hospitalId(int hospitalId) {
            return super.extra("hospitalId", hospitalId);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Precedence is the support fragment, then the framework fragment, then the context.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ == null) {
                    // Only an Activity context can deliver a result. Any other context starts the
                    // screen plainly and drops requestCode.
                    if (context instanceof Activity) {
                        android.support.v4.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // The Bundle-options overload exists from JELLY_BEAN on, so older versions
                        // start without lastOptions.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                }
            }
            // Wraps the same context that was used to start the activity.
            return new PostActivityStarter(context);
        }

    }

}
