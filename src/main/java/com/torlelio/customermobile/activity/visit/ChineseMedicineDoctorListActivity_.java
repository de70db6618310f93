/*
 * Wraps ChineseMedicineDoctorListActivity to fill its fields automatically. Launch extras go into
 * cityId, hospitalId and hospitalName, the two loader beans are fetched, and views are bound to
 * the parent's fields once the layout is set. onCreate sets up extras and beans before the
 * parent's onCreate, then sets the layout, whose notifier call binds the views and runs
 * setupViews. The nested builder writes the three extra keys that loadExtras reads.
 */
package com.torlelio.customermobile.activity.visit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.service.api.AssociateKeyService_;
import com.torlelio.customermobile.views.StickyScrollView;
import com.torlelio.customermobile.event.HospitalInfoLoader_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChineseMedicineDoctorListActivity_
    extends ChineseMedicineDoctorListActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static ChineseMedicineDoctorListActivity_.ChineseMedicineDoctorListIntentBuilder_ intent(Context context) {
        return new ChineseMedicineDoctorListActivity_.ChineseMedicineDoctorListIntentBuilder_(context);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current so the registration inside init_ targets it; the
        // old one is restored once the parent's onCreate, including its EventBus registration, has
        // finished.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here fires onViewChanged, so setupViews runs only after the parent's
        // onCreate has registered with the bus.
        setContentView(R.layout.activity_chinese_medicine_doctor_list);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The parent's field names differ from the layout ids (imgBanner, scrollView, layoutTab
        // and so on), so renaming either side means changing this mapping.
        bannerImage = ((ImageView) hasViews.internalFindViewById(R.id.imgBanner));
        topEmptyView = ((View) hasViews.internalFindViewById(R.id.viewTopEmpty));
        stickyScrollView = ((StickyScrollView) hasViews.internalFindViewById(R.id.scrollView));
        tabLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutTab));
        topicTopLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutSpecialTopicTopLayer));
        contentLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutContent));
        emptyLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutEmpty));
        // setupViews runs on every notifier call, so setting the content again would rebuild the
        // adapter and request hospital info again.
        setupViews();
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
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
        // Re-reads extras from the replacement intent; absent keys keep their earlier values, and
        // no reload is triggered here.
        super.setIntent(newIntent);
        loadExtras();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Both loaders are in place before super.onCreate and therefore before setupViews calls
        // hospitalInfoLoader.load.
        doctorListLoader = AssociateKeyService_.getInstance_(this);
        hospitalInfoLoader = HospitalInfoLoader_.getInstance_(this);
        // Extras are read before setupViews, so its hospital-info request uses the launch cityId,
        // hospitalId and hospitalName.
        loadExtras();
    }

    private void loadExtras() {
        // With no extras bundle, the three fields keep their defaults: 0, 0 and null.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("cityId")) {
                cityId = extras_.getInt("cityId");
            }
            if (extras_.containsKey("hospitalId")) {
                hospitalId = extras_.getInt("hospitalId");
            }
            if (extras_.containsKey("hospitalName")) {
                hospitalName = extras_.getString("hospitalName");
            }
        }
    }

    /**
     * Builds the launch intent; setters chain, e.g. intent(ctx).cityId(1).hospitalId(2).start().
     */
    public static class ChineseMedicineDoctorListIntentBuilder_
        extends ActivityIntentBuilder<ChineseMedicineDoctorListActivity_.ChineseMedicineDoctorListIntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;

        private android.app.Fragment fragment_;

        public ChineseMedicineDoctorListIntentBuilder_(Context context) {
            super(context, ChineseMedicineDoctorListActivity_.class);
        }

        public ChineseMedicineDoctorListActivity_.ChineseMedicineDoctorListIntentBuilder_ cityId(int cityId) {
            return super.extra("cityId", cityId);
        }

        public ChineseMedicineDoctorListActivity_.ChineseMedicineDoctorListIntentBuilder_ hospitalName(String hospitalName) {
            return super.extra("hospitalName", hospitalName);
        }

        public ChineseMedicineDoctorListActivity_.ChineseMedicineDoctorListIntentBuilder_ hospitalId(int hospitalId) {
            return super.extra("hospitalId", hospitalId);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launch target is chosen in order: the support fragment, then the framework
            // fragment, then the context itself.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The options-taking overload exists only from API 16, so on older versions
                    // the options are dropped.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        ((android.app.Fragment) fragment_).startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        ((android.app.Fragment) fragment_).startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        android.support.v4.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot get a result back, so requestCode is
                        // ignored and a plain start is made.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            ((Context) context).startActivity(intent, lastOptions);
                        } else {
                            ((Context) context).startActivity(intent);
                        }
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
