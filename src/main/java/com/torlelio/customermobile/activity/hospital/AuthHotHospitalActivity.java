/*
 * Form for applying to certify an institution whose id, name, address and city come in as extras.
 * setupViews fills the city, name and address from them, falling back to the provider's city when
 * cityId is 0. Only the city has a picker, for request 61. submit checks the fields in order,
 * stores the trimmed text and starts the qualification upload. Later EventBus events send the
 * stored values through hospitalService.submitAuth and open the success screen for request 62,
 * whose OK result closes this form with RESULT_OK.
 */
package com.torlelio.customermobile.activity.hospital;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.event.AddHospitalSuccessEvent;
import com.torlelio.customermobile.event.CommentSubmitEvent;
import com.torlelio.customermobile.module.bean.CommentDoctorPresenter;
import com.torlelio.customermobile.manager.bean.HospitalListBean3;
import com.torlelio.customermobile.model.City;
import com.torlelio.customermobile.service.logic.CityProvider;
import com.torlelio.plugin.event.PayResultEvent;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_auth_hot_hospital)
public class AuthHotHospitalActivity extends BaseActivity {
    /**
     * Filled from the launching Intent by the subclass; hospitalId is never changed here and is
     * sent as given, 0 if absent.
     */
    @Extra
    int hospitalId;
    @Extra
    String hospitalName;
    @Extra
    String address;
    /**
     * 0 means no city was passed and selects the provider's city in setupViews.
     */
    @Extra
    int cityId;
    @Extra
    String cityName;

    @ViewById
    TextView cityText;
    @ViewById
    EditText hospitalNameEdit;
    @ViewById
    EditText addressEdit;
    @ViewById
    EditText contactNameEdit;
    @ViewById
    EditText contactPhoneEdit;
    @ViewById
    EditText introEdit;

    @Bean
    CityProvider cityProvider;
    @Bean
    HospitalListBean3 hospitalService;
    @Bean
    CommentDoctorPresenter qualificationUploader;

    /**
     * Set in setupViews and replaced by a city pick; its id goes to submitAuth.
     */
    private City selectedCity;
    private String contactName;
    private String contactPhone;
    private String introduction;

    @AfterViews
    protected void setupViews() {
        enableBackButton();
        initTitle("申请认证");
        selectedCity = new City();
        // Example: cityId 0 uses the provider's id and name; cityId 12 with a cityName uses both
        // as passed. A nonzero cityId without cityName gives a null name.
        if (cityId == 0) {
            selectedCity.setName(cityProvider.getCityName());
            selectedCity.setId(cityProvider.getCityId());
        } else {
            selectedCity.setId(cityId);
            selectedCity.setName(cityName);
        }
        cityText.setText(selectedCity.getName());
        // Prefilled values stay editable; submit reads back whatever the fields hold.
        hospitalNameEdit.setText(hospitalName);
        addressEdit.setText(address);
    }

    @OnActivityResult(67)
    protected void onUploadResult(int resultCode, Intent data) {
        qualificationUploader.handleUploadResult(resultCode, data);
    }

    @OnActivityResult(66)
    protected void onQualificationPicked(int resultCode, Intent data) {
        // Picked images go to the uploader, which keeps them until submit counts them.
        qualificationUploader.handlePickedResult(resultCode, data);
    }

    @Click(R.id.layoutCity)
    protected void chooseCity() {
        SelectHospitalCityActivity_.intent(context).startForResult(61);
    }

    @Click(R.id.tvConfirm)
    protected void submit() {
        // Overwrites the hospitalName and address extras with the edited, trimmed text, so
        // submitAuth sends the edited values. The first empty field shows a toast and stops,
        // leaving later fields at their old values.
        hospitalName = hospitalNameEdit.getText().toString().trim();
        if (hospitalName.length() == 0) {
            Toast.makeText(context, "请输入名称", Toast.LENGTH_SHORT).show();
            return;
        }
        address = addressEdit.getText().toString().trim();
        if (address.length() == 0) {
            Toast.makeText(context, "请输入地址", Toast.LENGTH_SHORT).show();
            return;
        }
        contactName = contactNameEdit.getText().toString().trim();
        if (contactName.length() == 0) {
            Toast.makeText(context, "请输入负责人姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        contactPhone = contactPhoneEdit.getText().toString().trim();
        if (contactPhone.length() == 0) {
            Toast.makeText(context, "请输入负责人电话", Toast.LENGTH_SHORT).show();
            return;
        }
        introduction = introEdit.getText().toString().trim();
        if (introduction.length() == 0) {
            Toast.makeText(context, "请填写简介", Toast.LENGTH_SHORT).show();
            return;
        }
       // At least one qualification image is required before uploading.
       if (qualificationUploader.getQualificationCount() == 0) {
           Toast.makeText(context, "请上传资质证明", Toast.LENGTH_SHORT).show();
           return;
       }

       // Only starts the upload; submitAuth runs from the CommentSubmitEvent handler.
       qualificationUploader.uploadImages();
    }

    @OnActivityResult(61)
    protected void onCityPicked(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // An OK result is expected to carry a "city" extra; a cancel keeps the current city.
        selectedCity = (City) data.getSerializableExtra("city");
        cityText.setText(selectedCity.getName());
    }

    @OnActivityResult(62)
    protected void onAuthSubmitted(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // RESULT_OK tells the starting screen that certification succeeded.
        setResult(Activity.RESULT_OK);
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy so events stop once the activity is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(PayResultEvent event) {
        // Removes the image whose path the event carries.
        qualificationUploader.removeImage(event.getPath());
    }

    public void onEventMainThread(AddHospitalSuccessEvent event) {
        // Each event opens one success screen; its OK result returns as 62 to onAuthSubmitted.
        AddHospitalSuccessActivity_.intent(context).startForResult(62);
    }

    public void onEventMainThread(CommentSubmitEvent event) {
        // Sends the values stored by the last submit, the extra hospitalId, selectedCity's id and
        // the event's data.
        hospitalService.submitAuth(
                selectedCity.getId(),
                hospitalId,
                hospitalName,
                address,
                contactName,
                contactPhone,
                introduction,
                event.getData());
    }
}
