/*
 * Subclass that wires up AddGrabMonitorActivity: it injects the monitor bean and the extras, binds
 * views and click handlers by id, and routes activity results. In onCreate, the instance's
 * notifier is made current so this activity registers on it, and the previous notifier is restored
 * after super.onCreate. setContentView then fires notifyViewChanged, which reaches onViewChanged.
 * That method binds every view and listener before calling initViews. onActivityResult sends
 * request 43 to onContactPicked and request 39 to onCustomerPicked.
 */
package com.torlelio.customermobile.activity.grab;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.manager.api.GrabApiService_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddGrabMonitorActivity_
        extends AddGrabMonitorActivity
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the displaced notifier so it can be restored once registration
        // is done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        injectBeans((savedInstanceState));
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the bean and extras exist, so initViews can read doctor and
        // applyId.
        setContentView(R.layout.activity_add_grab_monitor);
    }

    private void injectBeans(Bundle savedInstanceState) {
        // Registering before the bean is injected is harmless, because listeners run only when
        // notifyViewChanged fires from setContentView.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        monitorManager = GrabApiService_.getInstance_(this);
        injectExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies, so a later content change rebinds the views and reruns
        // initViews.
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent refreshes doctor, applyId and customerName, but the views are not redrawn.
        injectExtras();
    }

    private void injectExtras() {
        // A null bundle or missing key leaves the field unchanged: null for doctor and
        // customerName, and 0 for applyId, on first creation.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("doctor")) {
                doctor = ((Doctor) extras_.getSerializable("doctor"));
            }
            if (extras_.containsKey("applyId")) {
                applyId = extras_.getInt("applyId");
            }
            if (extras_.containsKey("customerName")) {
                customerName = extras_.getString("customerName");
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The layout ids differ from the field names; a view missing from the layout leaves its
        // field null.
        avatarView = ((ImageView) hasViews.internalFindViewById(R.id.imgAvatar));
        nameView = ((TextView) hasViews.internalFindViewById(R.id.tvName));
        departmentView = ((TextView) hasViews.internalFindViewById(R.id.tvDepartment));
        hospitalView = ((TextView) hasViews.internalFindViewById(R.id.tvHospital));
        customerInfoView = ((TextView) hasViews.internalFindViewById(R.id.tvCustomerInfo));
        arrowView = ((ImageView) hasViews.internalFindViewById(R.id.imgArrow));
        confirmView = ((TextView) hasViews.internalFindViewById(R.id.tvConfirm));
        View view_btnNavRight = hasViews.internalFindViewById(R.id.btnNavRight);
        View view_layoutCustomer = hasViews.internalFindViewById(R.id.layoutCustomer);
        // Listeners are attached only to views that exist, so a layout without the nav button
        // simply has no delete action.
        if (view_btnNavRight!= null) {
            view_btnNavRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddGrabMonitorActivity_.this.onDeleteClicked();
                }
            });
        }
        if (view_layoutCustomer!= null) {
            view_layoutCustomer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddGrabMonitorActivity_.this.onCustomerClicked();
                }
            });
        }
        // confirmView doubles as the tvConfirm click target bound above.
        if (confirmView!= null) {
            confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddGrabMonitorActivity_.this.onConfirmClicked();
                }
            });
        }
        // Runs last, so every view field and click handler is ready when initViews uses them.
        initViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class handles the result first; request codes other than 43 and 39 are ignored
        // here.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 43:
                onContactPicked(resultCode, data);
                break;
            case 39:
                onCustomerPicked(resultCode, data);
                break;
            default:
                break;
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a mismatched type fails with ClassCastException at the
        // caller's cast.
        return ((T) findViewById(id));
    }

}
