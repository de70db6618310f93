/*
 * Wires up DoctorListByDepartmentActivity. onCreate makes this instance's notifier current,
 * injects the list bean, the city provider and the presenter, and reads the department, scope and
 * partDeptId extras. It then runs the parent onCreate and sets the layout. Setting the layout
 * fires onViewChanged, which binds the filter panel and the department click before calling the
 * parent's initViews, so initViews sees both the extras and the views. The nested builder writes
 * the same three keys that readExtras reads.
 */
package com.torlelio.customermobile.activity.doctor;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.model.SubDepartment;
import com.torlelio.customermobile.service.logic.CityProvider_;
import com.torlelio.customermobile.manager.DoctorListPresenter_;
import com.torlelio.customermobile.manager.bean.DepartmentGroupBean_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DoctorListByDepartmentActivity_ extends DoctorListByDepartmentActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * This notifier is current only while injecting, so this activity registers on its own
     * notifier; each setContentView override fires it.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    public static DoctorListByDepartmentActivityIntentBuilder intent(Context context)
    {
        return new DoctorListByDepartmentActivityIntentBuilder(context);
    }

    private void initInjections(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // These beans are injected before super.onCreate, so the parent's onCreate and initViews
        // find them set.
        doctorBean = DepartmentGroupBean_.getInstance_(this);
        hospitalBean = CityProvider_.getInstance_(this);
        doctorListPresenter = DoctorListPresenter_.getInstance_(this);
        readExtras();
    }

    private void readExtras()
    {
        Bundle bundle = getIntent().getExtras();
        // Keys are read only when present, so a missing key leaves its field unchanged. A missing
        // department later fails in initViews.
        if(bundle != null)
        {
            if(bundle.containsKey("department"))
                department = (SubDepartment)bundle.getSerializable("department");
            if(bundle.containsKey("scope"))
                scope = bundle.getString("scope");
            if(bundle.containsKey("partDeptId"))
                partDeptId = bundle.getInt("partDeptId");
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int i)
    {
        return findViewById(i);
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // The previous notifier returned here is restored after super.onCreate, so only the
        // injection step registers on this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        initInjections(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call goes through the override below, which triggers onViewChanged and therefore
        // initViews.
        setContentView(R.layout.activity_doctor_list_by_department);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        // onBackPressed reads this panel's visibility, so the layout must contain
        // layoutFilterDialog.
        filterDialogLayout = (LinearLayout)hasViews.internalFindViewById(R.id.layoutFilterDialog);
        View view = hasViews.internalFindViewById(R.id.layoutDepartment);
        // A layoutDepartment click is mapped to onBackClick only when that view exists in the
        // layout.
        if(view != null)
            view.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view1)
                {
                    onBackClick();
                }

            }
);
        initViews();
    }

    @Override
    public void setContentView(int i)
    {
        super.setContentView(i);
        // Each content change rebinds the views and runs initViews again, which builds a fresh
        // adapter and reloads page 1.
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent intent)
    {
        super.setIntent(intent);
        // Re-reads the extras from the new intent; fields whose keys are absent keep their values.
        readExtras();
    }

    public static class DoctorListByDepartmentActivityIntentBuilder extends ActivityIntentBuilder<DoctorListByDepartmentActivityIntentBuilder>
    {

        public DoctorListByDepartmentActivityIntentBuilder department(SubDepartment subdepartment)
        {
            return super.extra("department", subdepartment);
        }

        public DoctorListByDepartmentActivityIntentBuilder partDeptId(int i)
        {
            return super.extra("partDeptId", i);
        }

        public DoctorListByDepartmentActivityIntentBuilder scope(String s)
        {
            return super.extra("scope", s);
        }

        @Override
        public PostActivityStarter startForResult(int i)
        {
            if(supportFragment != null)
                supportFragment.startActivityForResult(intent, i);
            else
            if(fragment != null)
            {
                // The overloads that take an options Bundle need API 16, so older devices drop
                // lastOptions.
                if(Build.VERSION.SDK_INT >= 16)
                    fragment.startActivityForResult(intent, i, lastOptions);
                else
                    fragment.startActivityForResult(intent, i);
            } else
            if(context instanceof Activity)
            {
                Activity activity = (Activity)context;
                android.support.v4.app.ActivityCompat.startActivityForResult(activity, intent, i, lastOptions);
            } else
            if(Build.VERSION.SDK_INT >= 16)
                context.startActivity(intent, lastOptions);
            else
                context.startActivity(intent);
            return new PostActivityStarter(context);
        }

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public DoctorListByDepartmentActivityIntentBuilder(Context context)
        {
            // This is the only constructor, so a launch goes through the Activity branch when the
            // context is an Activity and otherwise starts without a result.
            super(context, DoctorListByDepartmentActivity_.class);
        }
    }
}
