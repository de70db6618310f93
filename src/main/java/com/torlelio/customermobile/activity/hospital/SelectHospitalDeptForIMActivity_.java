/*
 * Extends SelectHospitalDeptForIMActivity to fill in its state and views, and builds the intent
 * that launches it. During onCreate the deptList extra is copied into deptTags. Once the content
 * view is set, onViewChanged binds tagLayout and calls initViews, so initViews sees both the list
 * and the layout. The nested builder puts deptList into the intent and chooses how to start the
 * activity.
 */
package com.torlelio.customermobile.activity.hospital;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.model.HospitalDeptChat;
import com.torlelio.customermobile.views.AutoLineFeedLayout;

import java.util.ArrayList;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectHospitalDeptForIMActivity_
    extends SelectHospitalDeptForIMActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier. onCreate makes it the current one only while this activity registers,
     * and each setContentView overload fires it, so view binding runs again on any content change.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    public static SelectHospitalDeptForIMActivityBuilder intent(Context context) {
        return new SelectHospitalDeptForIMActivityBuilder(context);
    }

    private void initListeners(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadExtras();
    }

    /**
     * Copies deptList from the intent extras into deptTags. With no extras, or no such key, the
     * field keeps its current value. The cast expects the serialized value to be an ArrayList of
     * HospitalDeptChat.
     */
    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("deptList")) {
                deptTags = ((ArrayList<HospitalDeptChat> ) extras_.getSerializable("deptList"));
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Order matters here. This notifier is swapped in before initListeners registers the activity,
     * and the previous one is restored after super.onCreate, so the registration lands on this
     * instance only. The layout is set last, which fires onViewChanged and so runs initViews after
     * the extras are loaded.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        initListeners(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_all_department_tag);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tagLayout = ((AutoLineFeedLayout) hasViews.internalFindViewById(R.id.layoutDepartmentAutoLine));
        initViews();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        notifier.notifyViewChanged(this);
    }

    /**
     * Reads the extras again so deptTags follows a replaced intent; views are not rebound here.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadExtras();
    }

    public static class SelectHospitalDeptForIMActivityBuilder
        extends ActivityIntentBuilder<SelectHospitalDeptForIMActivity_.SelectHospitalDeptForIMActivityBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private android.app.Fragment fragment;

        public SelectHospitalDeptForIMActivityBuilder(Context context) {
            super(context, SelectHospitalDeptForIMActivity_.class);
        }

        /**
         * Stores the list under the same deptList key that loadExtras reads.
         */
        public SelectHospitalDeptForIMActivity_.SelectHospitalDeptForIMActivityBuilder setDeptList(ArrayList<HospitalDeptChat> deptList) {
            return super.extra("deptList", deptList);
        }

        /**
         * Launches through the first host that is set: the support fragment, then the platform
         * fragment (which gets the stored options from API 16), then an Activity through
         * ActivityCompat. Otherwise it falls back to a plain startActivity, where requestCode is
         * dropped and no result can come back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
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

    }

}
