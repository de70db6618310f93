/*
 * Connects AddProxyDoctorActivity to its layout. The constructor looks up each view by id, stores
 * the six form views in the activity's fields, and attaches click listeners that forward taps on
 * the nav button, the city, hospital and title rows and the confirm button to the matching
 * handlers. The clickable views are kept so that unbind can detach their listeners. unbind then
 * clears every reference, and a second call throws because the target is already gone.
 */
package com.torlelio.customermobile.ui.proxy;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseActivity_ViewBinding;

public class AddProxyDoctorActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Set to null by unbind. A null value marks the binding as already cleared.
     */
    private AddProxyDoctorActivity target;

    public AddProxyDoctorActivity_ViewBinding(AddProxyDoctorActivity target, View source) {
        // The base binding handles the views shared by all BaseActivity screens before this class
        // binds its own.
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, so the
        // layout must contain each of these views. The quoted text names the field in that error.
        target.etDoctorName = Utils.findRequiredViewAsType(source, R.id.etDoctorName, "field 'etDoctorName'", EditText.class);
        target.tvCity = Utils.findRequiredViewAsType(source, R.id.tvCity, "field 'tvCity'", TextView.class);
        target.tvHospital = Utils.findRequiredViewAsType(source, R.id.tvHospital, "field 'tvHospital'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.etDeptName = Utils.findRequiredViewAsType(source, R.id.etDeptName, "field 'etDeptName'", EditText.class);
        target.etMobile = Utils.findRequiredViewAsType(source, R.id.etMobile, "field 'etMobile'", EditText.class);

        // DebouncingOnClickListener ignores a second tap that arrives before the first has been
        // handled on the main thread, so a quick double tap on confirm sends one request rather
        // than two.
        navLeftView = Utils.findRequiredView(source, R.id.btnNavLeft, "method 'onNavLeftClick'");
        navLeftView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onNavLeftClick();
            }
        });
        // The whole city row is clickable, not only the tvCity label inside it. The same holds for
        // the hospital and title rows.
        cityView = Utils.findRequiredView(source, R.id.layoutCity, "method 'onCityClick'");
        cityView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onCityClick();
            }
        });
        hospitalView = Utils.findRequiredView(source, R.id.layoutHospital, "method 'onHospitalClick'");
        hospitalView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onHospitalClick();
            }
        });
        titleView = Utils.findRequiredView(source, R.id.layoutTitle, "method 'onTitleClick'");
        titleView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onTitleClick();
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
    private View cityView;
    private View hospitalView;
    private View titleView;
    private View confirmView;

    @Override
    public void unbind() {
        AddProxyDoctorActivity target = this.target;
        // Calling unbind twice fails here rather than dereferencing views that were already
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etDoctorName = null;
        target.tvCity = null;
        target.tvHospital = null;
        target.tvTitle = null;
        target.etDeptName = null;
        target.etMobile = null;

        // Listeners are removed before the references are dropped, so these views can no longer
        // call into the activity after unbinding.
        navLeftView.setOnClickListener(null);
        navLeftView = null;
        cityView.setOnClickListener(null);
        cityView = null;
        hospitalView.setOnClickListener(null);
        hospitalView = null;
        titleView.setOnClickListener(null);
        titleView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;

        // The base class unbinds its own views last, after this class has cleared its fields.
        super.unbind();
    }
}
