/*
 * Connects CommitProxyOrderActivity to its layout. It stores the four views in the activity's
 * fields and attaches text watchers to both input fields, which forward each change to the
 * activity's text-changed handlers. It also attaches click listeners for the nav button, the
 * doctor row and the confirm button. The views and watcher instances are kept so that unbind can
 * remove exactly what was added before clearing every reference.
 */
package com.torlelio.customermobile.ui.proxy;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseActivity_ViewBinding;

public class CommitProxyOrderActivity_ViewBinding extends BaseActivity_ViewBinding {
    private CommitProxyOrderActivity target;
    /**
     * The view and watcher are kept as a pair because removing a text watcher requires the same
     * instance that was added.
     */
    private View customerNameView;
    private TextWatcher customerNameWatcher;
    private View customerMobileView;
    private TextWatcher customerMobileWatcher;

    /**
     * The target is final so that the anonymous watchers and listeners can call it.
     */
    public CommitProxyOrderActivity_ViewBinding(final CommitProxyOrderActivity target, View source) {
        super(target, source);

        this.target = target;

        target.tvDoctor = Utils.findRequiredViewAsType(source, R.id.tvDoctor, "field 'tvDoctor'", TextView.class);
        // One lookup serves both the field and the text-changed handler. castView then checks that
        // the view is an EditText and throws if it is not.
        View customerNameView
                = Utils.findRequiredView(source, R.id.etCustomerName, "field 'etCustomerName' and method 'onCustomerNameTextChanged'");
        target.etCustomerName = Utils.castView(customerNameView, R.id.etCustomerName, "field 'etCustomerName'", EditText.class);
        this.customerNameView = customerNameView;
        // Only onTextChanged forwards to the activity. The before and after callbacks are left
        // empty.
        customerNameWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onCustomerNameTextChanged(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) customerNameView).addTextChangedListener(customerNameWatcher);
        View customerMobileView
                = Utils.findRequiredView(source, R.id.etCustomerMobile, "field 'etCustomerMobile' and method 'onCustomerMobileTextChanged'");
        target.etCustomerMobile = Utils.castView(customerMobileView, R.id.etCustomerMobile, "field 'etCustomerMobile'", EditText.class);
        this.customerMobileView = customerMobileView;
        customerMobileWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onCustomerMobileTextChanged(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) customerMobileView).addTextChangedListener(customerMobileWatcher);
        // tvFailDesc must be bound before any text change can fire, because the text handlers read
        // its visibility.
        target.tvFailDesc = Utils.findRequiredViewAsType(source, R.id.tvFailDesc, "field 'tvFailDesc'", TextView.class);

        // Each click listener is debounced, so a fast double tap on confirm triggers one submit.
        navLeftView = Utils.findRequiredView(source, R.id.btnNavLeft, "method 'onNavLeftClick'");
        navLeftView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onNavLeftClick();
            }
        });
        doctorView = Utils.findRequiredView(source, R.id.layoutDoctor, "method 'onDoctorClick'");
        doctorView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onDoctorClick();
            }
        });
        confirmView = Utils.findRequiredView(source, R.id.tvConfirm, "method 'onConfirmClick'");
        confirmView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onConfirmClick();
            }
        });
    }

    private View navLeftView;
    private View doctorView;
    private View confirmView;

    @Override
    public void unbind() {
        CommitProxyOrderActivity target = this.target;
        // A repeated unbind call throws here, since the first call cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvDoctor = null;
        target.etCustomerName = null;
        target.etCustomerMobile = null;
        // The watchers below are removed with the exact instances stored in the constructor, and
        // only then are those references dropped.
        target.tvFailDesc = null;

        ((TextView) customerNameView).removeTextChangedListener(customerNameWatcher);
        customerNameWatcher = null;
        customerNameView = null;
        ((TextView) customerMobileView).removeTextChangedListener(customerMobileWatcher);
        customerMobileWatcher = null;
        customerMobileView = null;

        // Click listeners are detached so these views no longer call into the activity.
        navLeftView.setOnClickListener(null);
        navLeftView = null;
        doctorView.setOnClickListener(null);
        doctorView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;

        // The base class's views are unbound last.
        super.unbind();
    }
}
