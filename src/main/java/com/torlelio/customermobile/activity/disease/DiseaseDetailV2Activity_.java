/*
 * Subclass of the disease detail screen that fills in its services, launch extras and views, and
 * offers a typed builder for starting it. During onCreate, init_ fetches three service instances
 * and copies diseaseId and diseaseName from the Intent while this class's notifier is installed,
 * so the listener registration lands on it. Setting the layout afterwards fires onViewChanged,
 * which binds the content container, wires the right nav button to toggleFollow and calls
 * loadDetail. The nested builder stores the same two extras and, when started, picks a launcher
 * from whatever it holds.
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

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.service.logic.VideoService_;
import com.torlelio.customermobile.service.logic.CityProvider_;
import com.torlelio.customermobile.manager.api.DiseaseApi_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DiseaseDetailV2Activity_
    extends DiseaseDetailV2Activity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; it receives the listener registration made in init_ and is fired by
     * every setContentView overload below.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DiseaseDetailV2Activity_() {
    }

    private void init_(Bundle savedInstanceState) {
        // The static register call adds this activity to whichever notifier is current, so it only
        // reaches onViewChangedNotifier_ because onCreate installs that notifier before calling
        // init_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Services are assigned before super.onCreate runs, so parent lifecycle code can already
        // use them.
        diseaseService = DiseaseApi_.getInstance_(this);
        userSession = CityProvider_.getInstance_(this);
        videoService = VideoService_.getInstance_(this);
        // Extras are copied here, before super.onCreate, so the parent sees diseaseId and
        // diseaseName during its own creation.
        injectExtras_();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        // A launch with no extras at all leaves both fields at their defaults: diseaseId 0 and
        // diseaseName null.
        if (extras_!= null) {
            // Each key is read only if present, so an Intent that carries only diseaseName leaves
            // diseaseId at whatever value it held before.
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
        // Installs this instance's notifier as the current one and keeps the previous notifier, so
        // registrations made during construction go to the right place.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // The previous notifier is restored once creation is done, so other objects built later do
        // not register with this activity.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout ends in notifyViewChanged, which calls onViewChanged and so binds
        // views and starts loadDetail.
        setContentView(R.layout.activity_disease_detail_v2);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the parent has inflated the content, so lookups in
        // onViewChanged find the new views.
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
        // Re-reads the extras from the replacement Intent, so a later disease id or name
        // overwrites the fields; keys that are missing keep their old values.
        injectExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The lookup result is cast without a check and may be null if the layout lacks
        // layoutContent.
        container = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutContent));
        View view = hasViews.internalFindViewById(R.id.btnNavRight);
        // The click handler is attached only when the layout contains btnNavRight; otherwise the
        // follow toggle has no trigger.
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DiseaseDetailV2Activity_.this.toggleFollow();
                }

            }
            );
        }
        // loadDetail runs after the views are bound and runs again on every later setContentView
        // call.
        loadDetail();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The unchecked cast lets callers pick the view type; a wrong type fails with
        // ClassCastException at the caller's assignment.
        return ((T) findViewById(id));
    }

    /**
     * Entry point for callers, for example
     * intent(ctx).setDiseaseId(5).setDiseaseName(name).start().
     */
    public static DiseaseDetailV2Activity_ .DiseaseDetailV2IntentBuilder_ intent(Context context) {
        return new DiseaseDetailV2Activity_ .DiseaseDetailV2IntentBuilder_(context);
    }

    public static class DiseaseDetailV2IntentBuilder_
        extends ActivityIntentBuilder<DiseaseDetailV2Activity_ .DiseaseDetailV2IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public DiseaseDetailV2IntentBuilder_(Context context) {
            super(context, DiseaseDetailV2Activity_.class);
        }

        public DiseaseDetailV2Activity_ .DiseaseDetailV2IntentBuilder_ setDiseaseId(int diseaseId) {
            // The key strings must match the ones read in injectExtras_, or the value would never
            // reach the activity fields.
            return super.extra("diseaseId", diseaseId);
        }

        public DiseaseDetailV2Activity_ .DiseaseDetailV2IntentBuilder_ setDiseaseName(String diseaseName) {
            return super.extra("diseaseName", diseaseName);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launchers are tried in a fixed order: support fragment, then framework fragment,
            // then an Activity context, then a plain Context.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The overload that takes an options Bundle exists only from API 16, so older
                    // devices drop lastOptions.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    // Only an Activity can deliver a result; for any other Context the request
                    // code is not used and the activity is just started.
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
            // Returned so the caller can chain follow-up actions on the same context.
            return new PostActivityStarter(context);
        }

    }

}
