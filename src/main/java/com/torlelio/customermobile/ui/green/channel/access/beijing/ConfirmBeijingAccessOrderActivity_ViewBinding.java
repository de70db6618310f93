/*
 * Connects ConfirmBeijingAccessOrderActivity to its layout. The constructor looks up each required
 * view by id and stores it in the activity's fields, wires three click targets to their handler
 * methods through debouncing listeners, and loads three strings from resources. unbind reverses
 * this: it nulls the activity's fields, detaches the listeners and then calls the base class, and
 * it can succeed only once per binding.
 */
package com.torlelio.customermobile.ui.green.channel.access.beijing;

import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseActivity_ViewBinding;

/**
 * Title        : ConfirmBeijingAccessOrderActivity_ViewBinding<br>
 */

public class ConfirmBeijingAccessOrderActivity_ViewBinding extends BaseActivity_ViewBinding {

    /**
     * Cleared in unbind; a null value there marks the bindings as already released.
     */
    private ConfirmBeijingAccessOrderActivity target;

    public ConfirmBeijingAccessOrderActivity_ViewBinding(ConfirmBeijingAccessOrderActivity target, View source) {
        super(target, source);
        this.target = target;

        View view;
        // findRequiredViewAsType fails if the view is missing or has the wrong type, and the
        // quoted text names the field in that error.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        target.etCustomerName = Utils.findRequiredViewAsType(source, R.id.etCustomerName, "field 'etCustomerName'", EditText.class);
        target.etCustomerMobile = Utils.findRequiredViewAsType(source, R.id.etCustomerMobile, "field 'etCustomerMobile'", EditText.class);
        target.etValidCode = Utils.findRequiredViewAsType(source, R.id.etValidCode, "field 'etValidCode'", EditText.class);
        // The code layout is both a field and a click target, so one lookup serves both; a private
        // copy is kept so unbind can detach its listener after the activity field is nulled.
        view = Utils.findRequiredView(source, R.id.layoutValidCode, "field 'layoutValidCode' and method 'onValidCodeClick'");
        target.layoutValidCode = view;
        viewLayoutValidCode = view;
        // DebouncingOnClickListener ignores a click that arrives right after one it has just
        // handled, so one quick double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onValidCodeClick();
            }

        });
        target.tvValidCode = Utils.findRequiredViewAsType(source, R.id.tvValidCode, "field 'tvValidCode'", TextView.class);
        target.etCase = Utils.findRequiredViewAsType(source, R.id.etCase, "field 'etCase'", EditText.class);
        // The back button and the confirm text are only click targets, so they get no activity
        // field, only a private copy.
        view = Utils.findRequiredView(source, R.id.btnNavLeft, "method 'onNavLeftClick'");
        viewBtnNavLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onNavLeftClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvConfirm, "method 'onConfirmClick'");
        viewTvConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onConfirmClick();
            }

        });
        // Strings are read from the source view's context and fill the fields used by the
        // invalid-mobile toast and the countdown label.
        Resources res = source.getContext().getResources();
        target.ERROR_TIP_MOBILE_INVALID = res.getString(R.string.error_mobile_invalid);
        target.TEXT_RE_FETCH = res.getString(R.string.text_re_fetch);
        target.BTN_STY_GET_VALID_CODE = res.getString(R.string.btn_get_valid_code);
    }

    @Override
    public void unbind() {
        ConfirmBeijingAccessOrderActivity target = this.target;
        // A second unbind throws here instead of touching fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.scrollView = null;
        target.etCustomerName = null;
        target.etCustomerMobile = null;
        target.etValidCode = null;
        target.layoutValidCode = null;
        target.tvValidCode = null;
        target.etCase = null;

        // Listeners are detached through the private copies because the activity fields were
        // nulled just above.
        viewLayoutValidCode.setOnClickListener(null);
        viewLayoutValidCode = null;
        viewBtnNavLeft.setOnClickListener(null);
        viewBtnNavLeft = null;
        viewTvConfirm.setOnClickListener(null);
        viewTvConfirm = null;

        // The base class releases its own bindings last.
        super.unbind();
    }

    private View viewLayoutValidCode;
    private View viewBtnNavLeft;
    private View viewTvConfirm;
}
