/*
 * Subclass of the disease introduction screen that supplies its disease API, its diseaseId and
 * diseaseName extras and its views, and offers a typed builder to start it. In onCreate, init_
 * registers this activity on the instance notifier and injects extras before the parent's onCreate
 * runs, which in turn subscribes to events. Setting the layout fires onViewChanged, which binds
 * six views by id, routes taps on the description area to openDiseaseDetail and then calls
 * initViews. The builder writes the same two extras that injectExtras_ reads.
 */
package com.torlelio.customermobile.activity.disease;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.views.AutoLineFeedLayout;
import com.torlelio.customermobile.manager.api.DiseaseApi_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DiseaseIntroductionActivity_
    extends DiseaseIntroductionActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier that onViewChanged is registered on and that every setContentView overload fires.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DiseaseIntroductionActivity_() {
    }

    private void init_(Bundle savedInstanceState) {
        // Reaches onViewChangedNotifier_ only because onCreate made it the current notifier before
        // calling init_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Assigned before the parent's onCreate, so initViews can call loadDiseaseDetail on it.
        diseaseManager = DiseaseApi_.getInstance_(this);
        injectExtras_();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            // Each key overwrites its field only when present; a launch without extras leaves
            // diseaseId 0 and diseaseName null.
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
        // Installs this instance's notifier while the activity is built and keeps the previous one
        // to put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the earlier notifier so later registrations do not land on this activity.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers onViewChanged through the overridden setContentView, which binds views and runs
        // initViews.
        setContentView(R.layout.activity_disease_introduction);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the parent inflates the layout means the lookups in onViewChanged find
        // the inflated views.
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
        // A new Intent updates only the keys it carries; the other field keeps its value.
        injectExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The view ids differ from the field names, for example tvDiseaseName fills
        // diseaseNameText, so the layout must keep these ids.
        scrollView = ((ScrollView) hasViews.internalFindViewById(R.id.scrollView));
        diseaseNameText = ((TextView) hasViews.internalFindViewById(R.id.tvDiseaseName));
        descriptionText = ((TextView) hasViews.internalFindViewById(R.id.tvDescription));
        noDoctorLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutNoRecommendDoctor));
        doctorLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutRecommendDoctor));
        // Each lookup is cast without a check and is null if the id is missing from the layout.
        autoLineLayout = ((AutoLineFeedLayout) hasViews.internalFindViewById(R.id.layoutAutoLine));
        {
            View view = hasViews.internalFindViewById(R.id.layoutDescription);
            // The click handler is attached only when layoutDescription exists.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        DiseaseIntroductionActivity_.this.openDiseaseDetail();
                    }

                }
                );
            }
        }
        // initViews runs last, after every field above has been bound, because it writes to
        // diseaseNameText.
        initViews();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; the caller's target type decides whether it succeeds.
        return ((T) findViewById(id));
    }

    /**
     * Caller entry point, for example intent(ctx).setDiseaseId(7).setDiseaseName(name).start().
     */
    public static DiseaseIntroductionActivity_.DiseaseIntroductionV2IntentBuilder_ intent(Context context) {
        return new DiseaseIntroductionActivity_.DiseaseIntroductionV2IntentBuilder_(context);
    }

    public static class DiseaseIntroductionV2IntentBuilder_
        extends ActivityIntentBuilder<DiseaseIntroductionActivity_.DiseaseIntroductionV2IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public DiseaseIntroductionV2IntentBuilder_(Context context) {
            super(context, DiseaseIntroductionActivity_.class);
        }

        public DiseaseIntroductionActivity_.DiseaseIntroductionV2IntentBuilder_ setDiseaseId(int diseaseId) {
            // The key must stay "diseaseId" to match the read in injectExtras_.
            return super.extra("diseaseId", diseaseId);
        }

        public DiseaseIntroductionActivity_.DiseaseIntroductionV2IntentBuilder_ setDiseaseName(String diseaseName) {
            // Stored under "diseaseName", the key injectExtras_ reads.
            return super.extra("diseaseName", diseaseName);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launcher is chosen in order: support fragment first, then framework fragment,
            // then Activity context, then any other Context.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // Framework fragments accept an options Bundle only from API 16; below that
                    // the options are dropped.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    // ActivityCompat takes care of passing the options on each API level when
                    // starting from an Activity.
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
            // Returned for chaining follow-up actions on the launching context.
            return new PostActivityStarter(context);
        }

    }

}
