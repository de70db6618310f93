/*
 * Subclass that binds the confirm button, reads the pricing and doctor-list extras, and offers a
 * builder to start the screen. onCreate makes its own OnViewChangedNotifier current, reads extras
 * in init_, runs the parent onCreate, restores the previous notifier and then sets
 * activity_add_consultation_doctor. Setting the content fires the notifier, and onViewChanged
 * hooks btnConfirm to onConfirmClick before calling init, so init always sees the extras already
 * in place. IntentBuilder_ writes door2DoorAddPrice, deposit and selectedDoctorList under the keys
 * injectExtras_ reads, and picks how to launch from the constructor that was used.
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
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseListViewFragmentActivity;
import com.torlelio.customermobile.adapter.SelectConsultationDoctorListAdapter;
import com.torlelio.customermobile.custom.view.list.CommonListView;
import com.torlelio.customermobile.dialog.TipDialog;
import com.torlelio.customermobile.model.Doctor;
import java.util.ArrayList;

/**
 * Everything specific to this screen lives in the parent; this class only supplies injected
 * fields, the click hookup and the launch path.
 */
public final class AddConsultationDoctorActivity_
    extends AddConsultationDoctorActivity
    implements HasViews, OnViewChangedListener
{
    /**
     * Receives this activity's registration during onCreate and is notified on every
     * setContentView call.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public static AddConsultationDoctorActivity_.IntentBuilder_ intent(Context context) {
        return new AddConsultationDoctorActivity_.IntentBuilder_(context);
    }
    public static AddConsultationDoctorActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new AddConsultationDoctorActivity_.IntentBuilder_(fragment);
    }
    public static AddConsultationDoctorActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new AddConsultationDoctorActivity_.IntentBuilder_(supportFragment);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The local notifier must be current before init_ runs, or the registration would go to
        // whatever notifier was installed before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the extras are read, so the onViewChanged and init that it triggers see the
        // injected prices and list.
        setContentView(R.layout.activity_add_consultation_doctor);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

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
     * When the layout has no btnConfirm the lookup is null and no listener is attached, but init
     * still runs.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        View view_btnConfirm = hasViews.internalFindViewById(R.id.btnConfirm);
        if (view_btnConfirm!= null) {
            view_btnConfirm.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddConsultationDoctorActivity_.this.onConfirmClick();
                }

            });
        }
        init();
    }

    /**
     * Each field changes only when its key is present; a missing key keeps the parent's own
     * initial value rather than the 0 or null a bare getter would give.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("door2DoorAddPrice")) {
                this.door2DoorAddPrice = extras_.getInt("door2DoorAddPrice");
            }
            if (extras_.containsKey("deposit")) {
                this.deposit = extras_.getInt("deposit");
            }
            if (extras_.containsKey("selectedDoctorList")) {
                // A value under this key that is not an ArrayList throws ClassCastException here;
                // the element type is not checked at this point.
                this.selectedDoctorList = ((ArrayList<Doctor>) extras_.getSerializable("selectedDoctorList"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Keeps the fields in step with a replaced intent; init is not called again, so anything
        // it has already shown is left as it is.
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * fragment_ and fragmentSupport_ are set only by their matching constructors, so at most one
     * of them is non-null.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<AddConsultationDoctorActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AddConsultationDoctorActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), AddConsultationDoctorActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), AddConsultationDoctorActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * A support fragment is tried first, then a platform fragment, passing options only on API
         * 16 or later. Next comes an Activity context through ActivityCompat, and last a plain
         * startActivity that ignores requestCode and returns no result.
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
                    // Starting from an Activity keeps requestCode, so the caller's
                    // onActivityResult can receive what this screen sets.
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

        public AddConsultationDoctorActivity_.IntentBuilder_ door2DoorAddPrice(int door2DoorAddPrice) {
            return super.extra("door2DoorAddPrice", door2DoorAddPrice);
        }

        public AddConsultationDoctorActivity_.IntentBuilder_ deposit(int deposit) {
            return super.extra("deposit", deposit);
        }

        /**
         * The list goes in as Serializable, so each Doctor in it must be serializable too when the
         * intent is written.
         */
        public AddConsultationDoctorActivity_.IntentBuilder_ selectedDoctorList(ArrayList<Doctor> selectedDoctorList) {
            return super.extra("selectedDoctorList", ((java.io.Serializable) selectedDoctorList));
        }

    }

}
