/*
 * Collects a new proxy doctor's name, department and mobile number as typed text, and the city,
 * hospital and title by opening separate picker screens whose answers come back through
 * onActivityResult. The picked ids and names are kept in fields. Because the hospital depends on
 * the city, choosing a new city clears the hospital. On confirm, validateForm runs first, then a
 * loading indicator is shown and every value goes to the presenter, whose answer arrives in
 * onAddDoctorResult. On success the screen either hands RESULT_OK back to a caller that started it
 * for a result or opens the success screen, and then finishes.
 */
package com.torlelio.customermobile.ui.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.bean.DefaultBean;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.di.DaggerActivityComponent;
import com.torlelio.customermobile.ui.base.BaseActivity;
import com.torlelio.customermobile.ui.proxy.contract.AddProxyDoctorContract;
import com.torlelio.customermobile.ui.proxy.presenter.AddProxyDoctorPresenter;

public class AddProxyDoctorActivity extends BaseActivity<AddProxyDoctorPresenter> implements AddProxyDoctorContract.AddProxyDoctorView {
    @BindView(R.id.etDoctorName)
    EditText etDoctorName;
    @BindView(R.id.tvCity)
    TextView tvCity;
    @BindView(R.id.tvHospital)
    TextView tvHospital;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.etDeptName)
    EditText etDeptName;
    @BindView(R.id.etMobile)
    EditText etMobile;

    /**
     * True only when the screen was opened through start(Activity, int). It decides whether a
     * successful add reports back with setResult or moves on to AddProxyDoctorSuccessActivity.
     */
    private boolean needCallback;

    /**
     * Selection state, filled in only by onActivityResult. A value of 0 or an empty or null name
     * means nothing has been picked yet, which validateForm and onHospitalClick test for.
     */
    private int cityId;
    private String city;
    private int hospitalId;
    private String hospitalName;
    private int titleId;
    private String titleName;

    /**
     * Starts the screen for a result with the needCallback extra set. The caller then gets
     * RESULT_OK, under its own request code, after a successful add.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, AddProxyDoctorActivity.class);
        intent.putExtra("needCallback", true);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts the screen without the extra, so needCallback stays false and success leads to the
     * success screen.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, AddProxyDoctorActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_proxy_doctor;
    }

    @Override
    public void initViews(View self, Bundle savedInstanceState) {
        findViewById(R.id.btnNavLeft).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tvNavTitle)).setText("\u6dfb\u52a0\u533b\u751f");
    }

    @Override
    public void loadData() {
        if (getIntent() == null) {
            return;
        }
        // A missing extra defaults to false, so a plain start behaves like start(Context).
        needCallback = getIntent().getBooleanExtra("needCallback", false);
    }

    public void initEvents() {

    }

    // Request codes: 61 city, 22 hospital, 69 title
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker, or any result other than OK, leaves the current selection and labels
        // unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 61:
                city = data.getStringExtra("city");
                // A missing "cityId" extra gives 0, which onHospitalClick treats as no city
                // chosen.
                cityId = data.getIntExtra("cityId", 0);
                tvCity.setText(city);
                tvCity.setTextColor(getResources().getColor(R.color.black_2));

                // The hospital must be picked again for the new city, so its id and name are
                // cleared and the label returns to its prompt text in the gray color it uses when
                // unselected.
                hospitalId = 0;
                hospitalName = "";
                tvHospital.setText("\u8bf7\u9009\u62e9\u533b\u751f\u5728\u804c\u533b\u9662");
                tvHospital.setTextColor(getResources().getColor(R.color.gray_2));
                break;
            case 22:
                hospitalId = data.getIntExtra("hospitalId", 0);
                hospitalName = data.getStringExtra("hospitalName");
                tvHospital.setText(hospitalName);
                tvHospital.setTextColor(getResources().getColor(R.color.black_2));
                break;
            case 69:
                titleId = data.getIntExtra("titleId", 0);
                titleName = data.getStringExtra("titleName");
                tvTitle.setText(titleName);
                tvTitle.setTextColor(getResources().getColor(R.color.black_2));
                break;
        }
    }

    @OnClick
    protected void onNavLeftClick() {
        pop();
    }

    @OnClick
    protected void onCityClick() {
        SelectCityActivity.start(this, 61);
    }

    @OnClick
    protected void onHospitalClick() {
        // The hospital picker is given a city id to work from, so it is not opened until a city is
        // set. Until then a toast is shown.
        if (cityId == 0) {
            Toast.makeText(context, "\u8bf7\u9009\u62e9\u533b\u751f\u6240\u5728\u7701\u5e02", Toast.LENGTH_SHORT).show();
            return;
        }
        SelectHospitalActivity.start(this, cityId, 22);
    }

    @OnClick
    protected void onTitleClick() {
        SelectTitleActivity.start(this, 69);
    }

    @OnClick
    protected void onConfirmClick() {
        if (!validateForm()) {
            return;
        }
        // The trimmed values are sent, which matches what validateForm checked.
        String doctorName = etDoctorName.getText().toString().trim();
        String deptName = etDeptName.getText().toString().trim();
        String mobile = etMobile.getText().toString().trim();

        // The indicator stays up until onAddDoctorResult calls hideLoading.
        showLoading();
        // Only the city name is passed here; cityId is used only to open the hospital picker.
        presenter.addDoctor(doctorName, city, hospitalId, hospitalName, deptName, mobile, titleId, titleName);
    }

    @Override
    public void onAddDoctorResult(DefaultBean result) {
        hideLoading();
        // A null result only removes the loading indicator. The form stays filled so the user can
        // confirm again.
        if (result == null) {
            return;
        }
        if (result.getSuccess()) {
            if(needCallback){
                setResult(RESULT_OK);
            }
            else {
                AddProxyDoctorSuccessActivity.start(context);
            }
            finish();
        } else {
            // On failure the server's failDesc is shown as a toast and the screen stays open with
            // its input intact.
            Toast.makeText(context, result.getFailDesc(), Toast.LENGTH_SHORT).show();
        }
    }

    // Checks the form and shows a toast for the first missing or invalid field
    private boolean validateForm() {
        String msg = null;
        // The checks run in order and only the first problem is reported. For example, an empty
        // name together with no city shows just the name message.
        if (etDoctorName.getText().toString().trim().length() == 0) {
            msg = "\u8bf7\u586b\u5199\u533b\u751f\u59d3\u540d";
        } else if (TextUtils.isEmpty(city)) {
            msg = "\u8bf7\u9009\u62e9\u533b\u751f\u6240\u5728\u7701\u5e02";
        } else if (TextUtils.isEmpty(hospitalName)) {
            msg = "\u8bf7\u9009\u62e9\u533b\u751f\u5728\u804c\u533b\u9662";
        } else if (titleId == 0) {
            msg = "\u8bf7\u9009\u62e9\u533b\u751f\u804c\u79f0";
        } else if (etDeptName.getText().toString().trim().length() == 0) {
            msg = "\u8bf7\u586b\u5199\u533b\u751f\u6240\u5728\u79d1\u5ba4";
        } else if (etMobile.getText().toString().trim().length() == 0) {
            msg = "\u8bf7\u586b\u5199\u533b\u751f\u7684\u624b\u673a\u53f7\u7801";
        } else if (etMobile.getText().toString().trim().length() < 11) {
            msg = "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7\u7801";
        }
        if (msg != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void inject(ActivityModule activityModule) {
        // Builds the Dagger component with the given module and injects this activity, which
        // supplies the presenter used in onConfirmClick.
        DaggerActivityComponent.builder().activityModule(activityModule).build().inject(this);
    }
}
