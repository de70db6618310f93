/*
 * Sets up the order-confirmation screen around the inherited activity logic. It fills three
 * service fields, copies intent extras into inherited fields, and binds views and click handlers
 * once a layout is set. After that it calls initViews and forwards one kind of activity result.
 * During onCreate, this activity's own notifier is made current so that the listener registered in
 * init_ lands on it. Each setContentView overload then fires that notifier, which runs
 * onViewChanged.
 */
package com.torlelio.customermobile.activity.visit;

import com.torlelio.customermobile.manager.AccountInfoService_;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.manager.AccountInfoService;
import com.torlelio.customermobile.network.api.GeeTestService_;
import com.torlelio.customermobile.model.AccessVisitTimeData;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.manager.api.GrabApiService_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ConfirmRegisterOrderActivity_
    extends ConfirmRegisterOrderActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Each instance has its own notifier. Every setContentView overload fires it, so each new
     * layout rebinds all view fields and calls initViews again.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is kept so it can be put back once super.onCreate returns.
        // Listeners registered after that do not attach to this activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the service fields and extras are already filled
        // when the base class's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate, so onViewChanged, and with it initViews,
        // runs after the base class has created and all extras are loaded.
        setContentView(R.layout.activity_confirm_register_order);
    }

    private void init_(Bundle savedInstanceState) {
        // This goes to onViewChangedNotifier_, because onCreate made it the current notifier just
        // before calling init_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Each service field takes the instance returned by its class's getInstance_, with this
        // activity as the context.
        this.orderCreator = GrabApiService_.getInstance_(this);
        this.contactsProvider = AccountInfoService_.getInstance_(this);
        this.registerService = GeeTestService_.getInstance_(this);
        loadExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notifier passes this activity as HasViews to onViewChanged, so views are found in
        // the layout that was just set.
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
        // Extras are re-read so the fields follow the new intent. Keys missing from the new intent
        // keep their old values, and views already shown are not refreshed here.
        super.setIntent(newIntent);
        loadExtras_();
    }

    private void loadExtras_() {
        // getExtras returns null for an intent with no extras, and then every field keeps its
        // current value.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // The containsKey guards stop a missing key from overwriting a field with a getter
            // default. For example, an intent without "price" leaves price unchanged instead of
            // setting it to 0.0.
            if (extras_.containsKey("departmentId")) {
                this.departmentId = extras_.getInt("departmentId");
            }
            if (extras_.containsKey("visitPlace")) {
                this.visitPlace = extras_.getString("visitPlace");
            }
            if (extras_.containsKey("hospitalName")) {
                this.hospitalName = extras_.getString("hospitalName");
            }
            if (extras_.containsKey("doctor")) {
                // The cast fails with ClassCastException if the value stored under "doctor" is a
                // Serializable of another type.
                this.doctor = ((Doctor) extras_.getSerializable("doctor"));
            }
            if (extras_.containsKey("visitTimeData")) {
                this.visitTimeData = ((AccessVisitTimeData) extras_.getSerializable("visitTimeData"));
            }
            if (extras_.containsKey("price")) {
                this.price = extras_.getDouble("price");
            }
            if (extras_.containsKey("isDefault")) {
                this.isDefault = extras_.getBoolean("isDefault");
            }
            if (extras_.containsKey("contactType")) {
                this.contactType = extras_.getInt("contactType");
            }
            if (extras_.containsKey("contactName")) {
                this.contactName = extras_.getString("contactName");
            }
            if (extras_.containsKey("cardNo")) {
                this.cardNo = extras_.getString("cardNo");
            }
            if (extras_.containsKey("mobile")) {
                this.mobile = extras_.getString("mobile");
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // internalFindViewById returns null for an id that is not in the current layout, so any of
        // these fields can end up null.
        this.dateText = ((TextView) hasViews.internalFindViewById(R.id.dateText));
        this.titleText = ((TextView) hasViews.internalFindViewById(R.id.titleText));
        this.priceText = ((TextView) hasViews.internalFindViewById(R.id.priceText));
        this.hospitalText = ((TextView) hasViews.internalFindViewById(R.id.hospitalText));
        this.nameEdit = ((EditText) hasViews.internalFindViewById(R.id.nameEdit));
        this.cardNoEdit = ((EditText) hasViews.internalFindViewById(R.id.cardNoEdit));
        this.mobileEdit = ((EditText) hasViews.internalFindViewById(R.id.mobileEdit));
        this.codeEdit = ((EditText) hasViews.internalFindViewById(R.id.codeEdit));
        this.photoView = ((ImageView) hasViews.internalFindViewById(R.id.photoView));
        this.tipText = ((TextView) hasViews.internalFindViewById(R.id.tipText));
        this.progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.progressBar));
        this.contactLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.contactLayout));
        this.contactNameText = ((TextView) hasViews.internalFindViewById(R.id.contactNameText));
        this.photoLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.photoLayout));
        this.remarkEdit = ((EditText) hasViews.internalFindViewById(R.id.remarkEdit));
        // The confirm view is only needed here to attach a click handler, so it is held in a local
        // variable rather than a field.
        View view_tvConfirm = hasViews.internalFindViewById(R.id.tvConfirm);
        // Without these null checks, a layout lacking contactLayout or tvConfirm would throw; with
        // them, that view simply gets no handler.
        if (contactLayout!= null) {
            contactLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ConfirmRegisterOrderActivity_.this.onSelectContactClick();
                }

            });
        }
        if (view_tvConfirm!= null) {
            view_tvConfirm.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ConfirmRegisterOrderActivity_.this.onConfirmClick();
                }

            });
        }
        // initViews runs last, after every view field is bound and both click handlers are
        // attached.
        initViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class handles the result first. Then request code 43 alone is passed, with
        // resultCode and data, to onContactResult; other codes reach only super.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case  43 :
                ConfirmRegisterOrderActivity_.this.onContactResult(resultCode, data);
                break;
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a type mismatch shows up as ClassCastException where the
        // caller assigns the result.
        return ((T) findViewById(id));
    }

}
