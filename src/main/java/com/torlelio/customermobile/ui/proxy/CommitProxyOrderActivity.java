/*
 * Records a completed proxy order by pairing a doctor chosen in a picker screen with a typed
 * patient name and mobile number. The doctor arrives through onActivityResult as a serialized
 * bean. Confirm then validates the form and sends the doctor's id and name and both trimmed fields
 * to the presenter. onOrderResult handles the reply: success opens the success screen and
 * finishes, while failure shows an inline message. That message is hidden again as soon as the
 * user edits either text field.
 */
package com.torlelio.customermobile.ui.proxy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.bean.DefaultBean;
import com.torlelio.customermobile.bean.ProxyDoctorListBean;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.di.DaggerActivityComponent;
import com.torlelio.customermobile.ui.base.BaseActivity;
import com.torlelio.customermobile.ui.proxy.contract.CommitProxyOrderContract;
import com.torlelio.customermobile.ui.proxy.presenter.CommitProxyOrderPresenter;

public class CommitProxyOrderActivity extends BaseActivity<CommitProxyOrderPresenter> implements CommitProxyOrderContract.CommitProxyOrderView {
    @BindView(R.id.tvDoctor)
    TextView tvDoctor;
    @BindView(R.id.etCustomerName)
    EditText etCustomerName;
    @BindView(R.id.etCustomerMobile)
    EditText etCustomerMobile;
    @BindView(R.id.tvFailDesc)
    TextView tvFailDesc;

    /**
     * Stays null until the doctor picker returns. validateForm relies on this, and onConfirmClick
     * reads the doctor's id and name only after that check.
     */
    private ProxyDoctorListBean.ProxyDoctorBean selectedDoctor;

    public static void start(Context context){
        context.startActivity(new Intent(context, CommitProxyOrderActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_commit_proxy_order;
    }

    @Override
    public void initViews(View self, Bundle savedInstanceState) {
        findViewById(R.id.btnNavLeft).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tvNavTitle)).setText("\u6dfb\u52a0\u6210\u5355\u4fe1\u606f");
    }

    @Override
    public void loadData() {

    }

    public void initEvents() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 24 matches the one passed in onDoctorClick. Other codes and cancelled picks
        // are ignored and keep the earlier doctor.
        if(requestCode == 24 && resultCode == RESULT_OK){
            selectedDoctor=(ProxyDoctorListBean.ProxyDoctorBean)data.getSerializableExtra("doctor");
            tvDoctor.setText(selectedDoctor.getName());
            tvDoctor.setTextColor(getResources().getColor(R.color.black_2));
        }
    }

    @OnClick
    protected void onNavLeftClick(){
        pop();
    }

    @OnClick
    protected void onDoctorClick(){
        SelectDoctorActivity.start(this,24);
    }

    @OnClick
    protected void onConfirmClick(){
        if (!validateForm()) {
            return;
        }
        String customerName = etCustomerName.getText().toString().trim();
        String customerMobile = etCustomerMobile.getText().toString().trim();

        showLoading();
        // The loading indicator stays up until onOrderResult calls hideLoading.
        presenter.commitOrder(selectedDoctor.getId(),selectedDoctor.getName(),customerName,customerMobile);
    }

    @Override
    public void onOrderResult(DefaultBean result) {
        hideLoading();
        // A null result is treated as a failure, and the fixed failure text is shown inline.
        if (result == null) {
            tvFailDesc.setText("*\u63d0\u4ea4\u5931\u8d25");
            tvFailDesc.setVisibility(View.VISIBLE);
            return;
        }
        if (result.getSuccess()) {
            CommitProxyOrderSuccessActivity.start(context);
            finish();
        } else {
            tvFailDesc.setVisibility(View.VISIBLE);
            // An empty or null failDesc falls back to the fixed failure text. Otherwise the server
            // text is shown inline with a leading "*" and also as a toast.
            if(result.getFailDesc()==null||result.getFailDesc().length()==0){
                tvFailDesc.setText("*\u63d0\u4ea4\u5931\u8d25");
            }
            else {
                tvFailDesc.setText("*" + result.getFailDesc());
                Toast.makeText(context, result.getFailDesc(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @OnTextChanged(R.id.etCustomerName)
    void onCustomerNameTextChanged(CharSequence s){
        // Editing the name hides any earlier failure message. INVISIBLE keeps its space in the
        // layout, so the form does not shift.
        if(tvFailDesc.getVisibility()==View.VISIBLE){
            tvFailDesc.setVisibility(View.INVISIBLE);
        }
    }

    @OnTextChanged(R.id.etCustomerMobile)
    void onCustomerMobileTextChanged(CharSequence s){
        if(tvFailDesc.getVisibility()==View.VISIBLE){
            tvFailDesc.setVisibility(View.INVISIBLE);
        }
    }

    // Checks the form and shows a toast for the first missing or invalid field
    private boolean validateForm() {
        String msg = null;
        // The checks run in order and only the first problem is shown. For example, with no doctor
        // picked and an empty name, only the doctor message appears.
        if(selectedDoctor==null){
            msg="\u8bf7\u9009\u62e9\u4ee3\u7406\u533b\u751f";
        }
        else if(etCustomerName.getText().toString().trim().length()==0){
            msg="\u8bf7\u586b\u5199\u5c31\u8bca\u4eba\u59d3\u540d";
        }
        else if(etCustomerMobile.getText().toString().trim().length()==0){
            msg="\u8bf7\u586b\u5199\u5c31\u8bca\u4eba\u624b\u673a\u53f7";
        }
        else if(etCustomerMobile.getText().toString().trim().length()<11){
            msg="\u8bf7\u586b\u5199\u6b63\u786e\u7684\u624b\u673a\u53f7\u7801";
        }
        if(msg!=null){
            Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void inject(ActivityModule activityModule) {
        // Injects the presenter used by onConfirmClick through the Dagger component.
        DaggerActivityComponent.builder().activityModule(activityModule).build().inject(this);
    }
}
