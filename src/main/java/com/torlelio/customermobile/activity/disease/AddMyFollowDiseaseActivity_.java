/*
 * Extends AddMyFollowDiseaseActivity to supply its DiseaseApi instance, bind the two list views
 * and provide a nested IntentBuilder_ for starting the screen. onCreate makes this instance's
 * notifier current while init_ registers the activity and sets diseaseApi. It then runs the
 * parent's onCreate, which subscribes to EventBus, restores the previous notifier, and sets the
 * layout. Setting the layout fires onViewChanged, which binds the lists and calls initViews. The
 * screen reads no extras, so the builder has no setters of its own.
 */
package com.torlelio.customermobile.activity.disease;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.manager.api.DiseaseApi_;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddMyFollowDiseaseActivity_
    extends AddMyFollowDiseaseActivity
    implements HasViews, OnViewChangedListener
{
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static AddMyFollowDiseaseActivity_.IntentBuilder_ intent(Context context) {
        return new AddMyFollowDiseaseActivity_.IntentBuilder_(context);
    }

    public static AddMyFollowDiseaseActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new AddMyFollowDiseaseActivity_.IntentBuilder_(fragment);
    }

    public static AddMyFollowDiseaseActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new AddMyFollowDiseaseActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * diseaseApi must be set before setContentView, because initViews, reached through that call,
     * uses it to load the classes at once. Restoring the previous notifier right after the
     * parent's onCreate means later registrations go to it, not to this screen's notifier.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_add_my_follow_disease);
    }

    /**
     * Registration goes to whichever notifier is current, which onCreate has just made this
     * instance's own.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.diseaseApi = DiseaseApi_.getInstance_(this);
    }

    /**
     * Notifies only after the parent has attached the layout, so lookups in onViewChanged find the
     * new views. Calling any overload again rebinds the lists and reruns initViews, which creates
     * fresh adapters and repeats the class request.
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

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Both list ids must exist in the layout. The views are not null-checked, and initViews calls
     * setAdapter on them immediately.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        this.classListView = ((ListView) hasViews.internalFindViewById(R.id.parts_list_view));
        this.diseaseListView = ((ListView) hasViews.internalFindViewById(R.id.disease_list_view));
        initViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AddMyFollowDiseaseActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AddMyFollowDiseaseActivity_.class);
        }

        /**
         * Uses the fragment's activity as the context and keeps the fragment, so startForResult
         * can deliver the result to that fragment.
         */
        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), AddMyFollowDiseaseActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), AddMyFollowDiseaseActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * A support fragment is preferred, then a framework fragment, then an Activity context.
         * The options bundle is passed only where the call accepts one, which for a framework
         * fragment means API 16 and up. For a plain Context the request code is dropped, so no
         * result returns.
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
            return new PostActivityStarter(context);
        }

    }

}
