/*
 * Completes DepartmentGroupListForHospitalVisitActivity by injecting the order service, reading
 * the hospital extra, and calling setupViews once the layout is set. onCreate swaps in this
 * instance's view notifier so init_ registers with it, then runs the parent's onCreate, which
 * registers on the EventBus. It then restores the previous notifier and sets the layout, whose
 * notification calls setupViews. The IntentBuilder stores the hospital under the key loadExtras
 * reads.
 */
package com.torlelio.customermobile.activity.hospital.visit;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.model.Hospital;
import com.torlelio.customermobile.manager.request.OrderService2_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DepartmentGroupListForHospitalVisitActivity_ extends DepartmentGroupListForHospitalVisitActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notified by each setContentView overload; this activity registers itself as a listener on it
     * during init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    /**
     * The service and hospital are set before the parent's onCreate, so setupViews can use both.
     * Registration lands on this instance's notifier because onCreate swapped it in first.
     */
    private void init_(Bundle savedInstanceState) {
        departmentService = OrderService2_.getInstance_(this);
        loadExtras();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * A missing bundle or key leaves hospital unset, and setupViews then dereferences it.
     */
    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("hospital")) {
                hospital = ((Hospital) extras_.getSerializable("hospital"));
            }
        }
    }

    /**
     * Unchecked cast to the caller's view type; no view fields are bound through it here, since
     * the parent builds its list view in code.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // Sets the layout last. The resulting notification runs setupViews, which starts the
        // department load after EventBus registration.
        setContentView(R.layout.activity_department_group_list);
    }

    /**
     * No view fields are bound; the callback only runs setupViews, so each setContentView call
     * repeats that setup and requests the departments again.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        setupViews();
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

    /**
     * Re-reads the hospital extra for a replacement intent; the list is not reloaded here.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadExtras();
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<IntentBuilder>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder(Context context) {
            super(context, DepartmentGroupListForHospitalVisitActivity_.class);
        }

        /**
         * The hospital is passed as a Serializable extra under "hospital".
         */
        public DepartmentGroupListForHospitalVisitActivity_.IntentBuilder hospital(Hospital hospital) {
            return super.extra("hospital", hospital);
        }

        /**
         * Launch order is support fragment, then platform fragment, then activity context, and
         * last a plain context that starts without a result. Options are passed only on API 16 and
         * up, and never on the support-fragment path.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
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
