/*
 * Extends the customer-editing activity by filling its service fields and intent extras before the
 * base onCreate runs, then binding its views and listeners once the layout is set. onCreate swaps
 * in this instance's OnViewChangedNotifier so that init_ registers this object with it, restores
 * the previous notifier, and then sets the layout. Each setContentView override notifies that
 * notifier, which calls onViewChanged. onViewChanged binds every view field, attaches the click
 * and text listeners, and calls initViews last, so initViews can use all bound views. setIntent
 * re-reads the extras, so a new intent updates the same fields.
 */
package com.torlelio.customermobile.activity.grab;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.manager.AccountInfoService_;
import com.torlelio.customermobile.network.api.GeeTestService_;
import com.torlelio.customermobile.manager.api.GrabApiService_;
import com.torlelio.customermobile.model.Doctor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EditGrabMonitorCustomerActivity_ extends EditGrabMonitorCustomerActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped only around init_ and super.onCreate, so the registration in
        // init_ lands on this instance's notifier; afterwards whatever notifier was current before
        // is put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate so the services and extras are already set when the
        // base onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after the notifier is restored still reaches onViewChanged, because
        // the overrides below call this instance's own notifier directly.
        setContentView(R.layout.activity_edit_grab_monitor_customer);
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
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading extras for a new intent overwrites only the fields whose keys are present;
        // fields for missing keys keep their earlier values.
        injectExtras_();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.apiService = GrabApiService_.getInstance_(this);
        tokenHolder = AccountInfoService_.getInstance_(this);
        geeTestService = GeeTestService_.getInstance_(this);
        injectExtras_();
    }

    private void injectExtras_() {
        // With no extras bundle at all, nothing is assigned and every field keeps its prior value.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("website")) {
                this.website = ((String) extras.getString("website"));
            }
            if (extras.containsKey("hospitalId")) {
                // The containsKey guard matters most here: getInt returns 0 for a missing key and
                // would otherwise overwrite a value set earlier.
                this.hospitalId = ((int) extras.getInt("hospitalId"));
            }
            if (extras.containsKey("hospitalName")) {
                this.hospitalName = ((String) extras.getString("hospitalName"));
            }
            if (extras.containsKey("doctor")) {
                // The doctor arrives as a Serializable and is cast back, so a value of another
                // type under this key throws ClassCastException here.
                this.doctor = ((Doctor) extras.getSerializable("doctor"));
            }
            if (extras.containsKey("customerName")) {
                this.customerName = ((String) extras.getString("customerName"));
            }
            if (extras.containsKey("cardNo")) {
                this.cardNo = ((String) extras.getString("cardNo"));
            }
            if (extras.containsKey("customerMobile")) {
                this.customerMobile = ((String) extras.getString("customerMobile"));
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null for an id missing from the layout; the field then stays null,
        // while the listener blocks below check for null before attaching.
        nameInput = ((EditText) hasViews.internalFindViewById(R.id.etCustomerName));
        idCardInput = ((EditText) hasViews.internalFindViewById(R.id.etIDCard));
        mobileInput = ((EditText) hasViews.internalFindViewById(R.id.etCustomerMobile));
        progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.progressBar));
        imageCodeLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutImgValidCode));
        imageCodeInput = ((EditText) hasViews.internalFindViewById(R.id.etImageValidCode));
        imageCodeView = ((ImageView) hasViews.internalFindViewById(R.id.imgValidCode));
        smsCodeLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutMobileValidCode));
        smsCodeInput = ((EditText) hasViews.internalFindViewById(R.id.etMobileValidCode));
        countDownButton = ((TextView) hasViews.internalFindViewById(R.id.tvMobileValidCode));
        guardianLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutGuarder));
        guardianNameInput = ((EditText) hasViews.internalFindViewById(R.id.etGuarderName));
        guardianIdInput = ((EditText) hasViews.internalFindViewById(R.id.etGuarderIDCard));
        {
            // The navigation bar's right button submits the form.
            View view = hasViews.internalFindViewById(R.id.btnNavRight);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EditGrabMonitorCustomerActivity_.this.submit();
                    }
                });
            }
        }
        if (imageCodeView!= null) {
            imageCodeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EditGrabMonitorCustomerActivity_.this.onImageCodeClick();
                }
            });
        }
        if (countDownButton!= null) {
            countDownButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EditGrabMonitorCustomerActivity_.this.onVerifyClick();
                }
            });
        }
        {
            // The ID card field is looked up again as a TextView to attach its watcher; it is the
            // same view as idCardInput.
            TextView textView = ((TextView) hasViews.internalFindViewById(R.id.etIDCard));
            if (textView!= null) {
                textView.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                        // onIdCardChanged runs on every edit, one call for each typed or deleted
                        // character, before afterTextChanged.
                        EditGrabMonitorCustomerActivity_.this.onIdCardChanged();
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        // Do nothing
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Do nothing
                    }

                });
            }
        }
        {
            TextView textView = ((TextView) hasViews.internalFindViewById(R.id.etCustomerMobile));
            if (textView!= null) {
                textView.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                        // onMobileChanged likewise runs on each change to the mobile field.
                        EditGrabMonitorCustomerActivity_.this.onMobileChanged();
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        // Do nothing
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Do nothing
                    }

                });
            }
        }
        // initViews runs only after every field and listener above is set up.
        initViews();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: a view of a different type than the caller expects fails with
        // ClassCastException at the caller's assignment, and an unknown id yields null.
        return ((T) findViewById(id));
    }

}
