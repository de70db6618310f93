/*
 * Concrete subclass that wires PayInsuranceOrderSuccessActivity. It reads the orderId and
 * tipContent extras, obtains the InsuranceOrderService instance, looks up the views by id and
 * binds the confirm button. onCreate installs its own OnViewChangedNotifier while init_ runs,
 * calls the parent onCreate, then sets the layout. Every setContentView variant notifies
 * onViewChanged, which ends by calling initPage, so the order load starts only after the views are
 * bound and the parent has registered on the EventBus.
 */
package com.torlelio.customermobile.activity.insurance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.service.logic.InsuranceOrderService_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PayInsuranceOrderSuccessActivity_
        extends PayInsuranceOrderSuccessActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While init_ runs, this activity's notifier is the current one, so
        // registerOnViewChangedListener attaches the activity to it. The previous notifier is
        // restored afterwards, so other instances keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, so onViewChanged, and through it initPage, runs after
        // super.onCreate has registered on the EventBus.
        setContentView(R.layout.activity_pay_insurance_order_success);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        insuranceOrderService = InsuranceOrderService_.getInstance_(this);
        readExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each layout change rebinds the fields and calls initPage again, which starts another
        // order load.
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
        // A replacement intent overwrites orderId and tipContent when it carries those keys.
        readExtras();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleText = (TextView) hasViews.internalFindViewById(R.id.tvTitle);
        policyCodeLayout = (LinearLayout) hasViews.internalFindViewById(R.id.layoutInsuranceCode);
        policyNoText = (TextView) hasViews.internalFindViewById(R.id.tvInsuranceCode);
        productNameText = (TextView) hasViews.internalFindViewById(R.id.tvInsuranceName);
        hospitalLayout = (LinearLayout) hasViews.internalFindViewById(R.id.layoutInsuranceHospital);
        hospitalTipText = (TextView) hasViews.internalFindViewById(R.id.tvInsuranceHospitalTip);
        hospitalNameText = (TextView) hasViews.internalFindViewById(R.id.tvInsuranceHospital);
        deptLayout = (LinearLayout) hasViews.internalFindViewById(R.id.layoutInsuranceDept);
        deptTipText = (TextView) hasViews.internalFindViewById(R.id.tvInsuranceDeptTip);
        deptNameText = (TextView) hasViews.internalFindViewById(R.id.tvInsuranceDept);
        doctorLayout = (LinearLayout) hasViews.internalFindViewById(R.id.layoutInsuranceDoctor);
        doctorNameText = (TextView) hasViews.internalFindViewById(R.id.tvInsuranceDoctor);
        cycleText = (TextView) hasViews.internalFindViewById(R.id.tvInsuranceCycle);
        accompanyText = (TextView) hasViews.internalFindViewById(R.id.tvAccompanyService);
        priceText = (TextView) hasViews.internalFindViewById(R.id.tvInsurancePrice);
        tipContentText = (TextView) hasViews.internalFindViewById(R.id.tvTipContent);
        // The confirm button has no field; it is looked up only to attach the click handler, and
        // that step is skipped if the layout lacks the id.
        View view_tvConfirmButton = hasViews.internalFindViewById(R.id.tvConfirmButton);
        if (view_tvConfirmButton != null) {
            view_tvConfirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onConfirmClicked();
                }
            });
        }
        initPage();
    }

    private void readExtras() {
        Bundle extras_ = getIntent().getExtras();
        // Keys missing from the bundle leave the current field values as they are, and a null
        // bundle changes nothing.
        if (extras_ != null) {
            if (extras_.containsKey("orderId")) {
                orderId = extras_.getString("orderId");
            }
            if (extras_.containsKey("tipContent")) {
                tipContent = extras_.getString("tipContent");
            }
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the type the caller assigns to must match the view behind the id, or a
        // ClassCastException follows at the assignment.
        return (T) findViewById(id);
    }
}
