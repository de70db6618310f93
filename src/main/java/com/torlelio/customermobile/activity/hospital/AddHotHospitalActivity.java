/*
 * Form for proposing a new hospital: city, name, address, contact name and phone, introduction,
 * and qualification images managed by licenseService. submit checks the text fields in order and
 * stops at the first empty one with a toast, then requires at least one qualification image and
 * starts the upload. The hospital is only sent in the CommentSubmitEvent handler, which passes the
 * saved field values together with event.getData(); an AddHospitalSuccessEvent then opens the
 * success screen and closes this form. EventBus registration spans onCreate to onDestroy, so these
 * events are handled even while the form is in the background.
 */
package com.torlelio.customermobile.activity.hospital;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.event.CommentSubmitEvent;
import com.torlelio.customermobile.event.AddHospitalSuccessEvent;
import com.torlelio.customermobile.manager.bean.HospitalListBean3;
import com.torlelio.customermobile.module.bean.CommentDoctorPresenter;
import com.torlelio.customermobile.model.City;
import com.torlelio.customermobile.service.logic.CityProvider;
import com.torlelio.plugin.event.PayResultEvent;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_add_hot_hospital)
public class AddHotHospitalActivity extends BaseActivity {

    @ViewById
    TextView cityText;
    @ViewById
    EditText hospitalNameInput;
    @ViewById
    EditText addressInput;
    @ViewById
    EditText contactNameInput;
    @ViewById
    EditText contactPhoneInput;
    @ViewById
    EditText introInput;

    @Bean
    HospitalListBean3 hospitalService;
    @Bean
    CityProvider cityService;
    @Bean
    CommentDoctorPresenter licenseService;

    /**
     * Starts as the provider's current city and is replaced by the picker result; its id goes into
     * addHospital.
     */
    private City city;
    /**
     * The text fields are copied here by submit so the later event handler can send them.
     */
    private String hospitalName;
    private String address;
    private String contactName;
    private String contactPhone;
    private String intro;

    @AfterViews
    protected void initViews(){
        enableBackButton();
        initTitle("添加医院");

        // Built from the provider's current name and id so a submission works without opening the
        // city picker.
        city=new City();
        city.setName(cityService.getCityName());
        city.setId(cityService.getCityId());
        cityText.setText(cityService.getCityName());
    }

    @OnActivityResult(61)
    protected void onCityResult(int resultCode,Intent data){
        // A cancelled pick keeps the previous city; data is only read on RESULT_OK.
        if(resultCode!= RESULT_OK)return;
        city= (City) data.getSerializableExtra("city");
        cityText.setText(city.getName());
    }

    @Click(R.id.layoutCity)
    protected void selectCity(){
        SelectHospitalCityActivity_.intent(context).startForResult(61);
    }

    @OnActivityResult(67)
    protected void onLicenseResult(int resultCode,Intent data){
        licenseService.handleUploadResult(resultCode,data);
    }

    @Click(R.id.tvConfirm)
    protected void submit(){
        // Input is trimmed before the check, so whitespace-only text such as "  " becomes "" and
        // is rejected.
        hospitalName=hospitalNameInput.getText().toString().trim();
        if(hospitalName.length()==0){
            Toast.makeText(context,"请输入名称",Toast.LENGTH_SHORT).show();
            return;
        }

        address=addressInput.getText().toString().trim();
        if(address.length()==0){
            Toast.makeText(context,"请输入地址",Toast.LENGTH_SHORT).show();
            return;
        }

        contactName=contactNameInput.getText().toString().trim();
        if(contactName.length()==0){
            Toast.makeText(context,"请输入负责人姓名",Toast.LENGTH_SHORT).show();
            return;
        }

        contactPhone=contactPhoneInput.getText().toString().trim();
        if(contactPhone.length()==0){
            Toast.makeText(context,"请输入负责人电话",Toast.LENGTH_SHORT).show();
            return;
        }

        intro=introInput.getText().toString().trim();
        if(intro.length()==0){
            Toast.makeText(context,"请输入简介",Toast.LENGTH_SHORT).show();
            return;
        }

        if(licenseService.getQualificationCount()==0){
            Toast.makeText(context,"请上传资质证明",Toast.LENGTH_SHORT).show();
            return;
        }

        // Nothing is sent to hospitalService here; addHospital runs only when a CommentSubmitEvent
        // arrives.
        licenseService.uploadImages();
    }

    @OnActivityResult(66)
    protected void onImageResult(int resultCode,Intent data){
        licenseService.handlePickedResult(resultCode,data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(AddHospitalSuccessEvent event){
        AddHospitalSuccessActivity_.intent(context).start();
        // finish removes the form so back from the success screen does not return to it.
        finish();
    }

    public void onEventMainThread(CommentSubmitEvent event){
        // Uses the values stored by the most recent submit together with the current city's id.
        hospitalService.addHospital(city.getId(),hospitalName,address,contactName,contactPhone,intro,event.getData());
    }

    public void onEventMainThread(PayResultEvent event){
        // Drops the image at the event's path from licenseService.
        licenseService.removeImage(event.getPath());
    }
}
