/*
 * Subclass of the disease doctor list that supplies its three services and its diseaseId and
 * diseaseName extras, and offers a typed builder to start it. onCreate installs the instance
 * notifier around init_ and the parent's onCreate, so the listener registration lands on it and
 * the parent's event subscription happens before any view work. Setting
 * activity_doctor_list_by_disease then fires onViewChanged, which calls initViews with no lookups
 * of its own. The builder writes the same extra keys that injectExtras_ reads.
 */
package com.torlelio.customermobile.activity.disease;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.service.logic.CityProvider_;
import com.torlelio.customermobile.manager.api.DiseaseApi_;
import com.torlelio.customermobile.manager.api.DoctorListApi_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DoctorListByDiseaseActivity_
    extends DoctorListByDiseaseActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Fired by each setContentView overload; this activity registers as its listener in init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DoctorListByDiseaseActivity_() {
    }

    private void init_(Bundle savedInstanceState) {
        // Services are assigned before the parent's onCreate, so initViews and loadData can use
        // them.
        diseaseService = DiseaseApi_.getInstance_(this);
        settingService = CityProvider_.getInstance_(this);
        doctorListService = DoctorListApi_.getInstance_(this);
        // Here extras come before registration; the two steps are independent.
        injectExtras_();
        // Attaches to the notifier that onCreate installed just before this call.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        // Without extras, diseaseId stays 0 and diseaseName stays null, which initViews then uses
        // as the title and request id.
        if (extras_!= null) {
            // A key is read only when present, so a partial Intent keeps the other field.
            if (extras_.containsKey("diseaseId")) {
                diseaseId = extras_.getInt("diseaseId");
            }
            if (extras_.containsKey("diseaseName")) {
                diseaseName = extras_.getString("diseaseName");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier for the length of construction and keeps the old one
        // for restoring.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the earlier notifier keeps later objects from registering here.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers onViewChanged, and through it initViews, after the layout exists.
        setContentView(R.layout.activity_doctor_list_by_disease);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after inflation means initViews finds the list from the layout.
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
        // Re-reads diseaseId and diseaseName from the new Intent; it does not reload the doctors.
        injectExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // No views are bound here; initViews works through the inherited list.
        initViews();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The unchecked cast lets the caller choose the view type.
        return ((T) findViewById(id));
    }

    /**
     * Caller entry point, for example intent(ctx).setDiseaseId(3).setDiseaseName(name).start().
     */
    public static DoctorListByDiseaseActivity_ .DoctorListByDiseaseIntentBuilder_ intent(Context context) {
        return new DoctorListByDiseaseActivity_ .DoctorListByDiseaseIntentBuilder_(context);
    }

    public static class DoctorListByDiseaseIntentBuilder_
        extends ActivityIntentBuilder<DoctorListByDiseaseActivity_ .DoctorListByDiseaseIntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public DoctorListByDiseaseIntentBuilder_(Context context) {
            super(context, DoctorListByDiseaseActivity_.class);
        }

        public DoctorListByDiseaseActivity_ .DoctorListByDiseaseIntentBuilder_ setDiseaseId(int diseaseId) {
            // "diseaseId" must match the key read by injectExtras_.
            return super.extra("diseaseId", diseaseId);
        }

        public DoctorListByDiseaseActivity_ .DoctorListByDiseaseIntentBuilder_ setDiseaseName(String diseaseName) {
            return super.extra("diseaseName", diseaseName);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launcher is chosen in order: support fragment, framework fragment, Activity
            // context, then any other Context.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The overload with options exists only from API 16; older devices drop
                    // lastOptions.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    // Only an Activity can return a result; any other Context just starts the
                    // screen.
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // Returned so the caller can chain follow-up actions on the context.
            return new PostActivityStarter(context);
        }

    }

}
