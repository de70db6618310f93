/*
 * Extends CommentHospitalActivityV2 with the wiring its annotations ask for. onCreate installs a
 * view-change notifier, fills the three helper beans and the hospitalId and hospitalName extras,
 * then inflates the layout. Inflating fires onViewChanged, which binds three text fields, hooks
 * the nav-right button to onSubmitClick and calls initViews. Activity results with request codes
 * 66 and 67 go to the superclass photo and camera handlers. The nested builder writes extras under
 * the keys that loadIntentExtras reads, so launching through intent() keeps the two in step.
 */
package com.torlelio.customermobile.activity.hospital;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.manager.bean.HospitalListBean3_;
import com.torlelio.customermobile.model.bean.CommentValidator_;
import com.torlelio.customermobile.module.bean.CommentDoctorPresenter_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that wires views, beans and intent extras for CommentHospitalActivityV2; start it
 * through intent() so the extras use the keys read back in loadIntentExtras.
 */
public final class CommentHospitalActivityV2_
    extends CommentHospitalActivityV2
    implements HasViews, OnViewChangedListener
{

    /**
     * Each setContentView overload fires this notifier, so onViewChanged rebinds the fields
     * whenever the content view is replaced.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Chain hospitalId(...) and hospitalName(...) on the returned builder, then start or
     * startForResult.
     */
    public static CommentHospitalActivityV2Builder intent(Context context) {
        return new CommentHospitalActivityV2Builder(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier the current one while init_ runs, so registerOnViewChangedListener
        // attaches this activity to it. The previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the beans and extras are already set when the base
        // class's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This must come last: inflating triggers notifyViewChanged, which binds the views and
        // calls initViews, and the view fields stay null until then.
        setContentView(R.layout.activity_comment_hospital_v2);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        patientInfoHelper = CommentValidator_.getInstance_(this);
        submitHelper = CommentDoctorPresenter_.getInstance_(this);
        commentApi = HospitalListBean3_.getInstance_(this);
        loadIntentExtras();
    }

    private void loadIntentExtras() {
        final Bundle extras = getIntent().getExtras();
        if (extras!= null) {
            // Each key is checked first, so a missing key leaves its field with whatever value it
            // already held. With no extras bundle at all, neither field is touched.
            if (extras.containsKey("hospitalId")) {
                hospitalId = extras.getInt("hospitalId");
            }
            if (extras.containsKey("hospitalName")) {
                hospitalName = extras.getString("hospitalName");
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the layout lacks that id. The cast fails only if a view of
        // another type carries the id.
        priceEdit = ((EditText) hasViews.internalFindViewById(R.id.etPrice));
        contentEdit = ((EditText) hasViews.internalFindViewById(R.id.etContent));
        remarkEdit = ((EditText) hasViews.internalFindViewById(R.id.etDoctorName));
        View view = hasViews.internalFindViewById(R.id.btnNavRight);
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onSubmitClick();
                }

            }
            );
        }
        // Called after every field is bound, so initViews can rely on them. It runs again after
        // any later setContentView.
        initViews();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 66 :
                onPhotoSelectResult(resultCode,  data);
                break;
            case 67 :
                onCameraResult(resultCode,  data);
                break;
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so the fields follow the new intent. Keys absent from it keep their
        // old values.
        loadIntentExtras();
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the type expected by the caller decides T, so a mismatch surfaces as a
        // ClassCastException where the result is assigned.
        return ((T)(findViewById(id)));
    }

    public static class CommentHospitalActivityV2Builder
        extends ActivityIntentBuilder<CommentHospitalActivityV2Builder>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public CommentHospitalActivityV2Builder(Context context) {
            super(context, CommentHospitalActivityV2_.class);
        }

        public CommentHospitalActivityV2Builder hospitalId(int hospitalId) {
            // Stored under "hospitalId", the same key loadIntentExtras reads with getInt.
            return super.extra("hospitalId", hospitalId);
        }

        public CommentHospitalActivityV2Builder hospitalName(String hospitalName) {
            return super.extra("hospitalName", hospitalName);
        }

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
