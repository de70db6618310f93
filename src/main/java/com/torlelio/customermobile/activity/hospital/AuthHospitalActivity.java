/*
 * Form for claiming an institution: the user picks a city and a hospital in other screens, fills
 * contact fields, attaches qualification images and submits. submit checks the fields in order,
 * stores the trimmed text in fields and asks qualificationUploader to upload. A later
 * CommentSubmitEvent on EventBus sends those stored values and the event's data through
 * hospitalService.submitAuth. An AddHospitalSuccessEvent opens a success screen for request 62,
 * and its OK result closes this screen with RESULT_OK. The CommentSubmitEvent handler reads values
 * written by submit.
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
import com.torlelio.customermobile.activity.search.SearchHospitalForAuthActivity_;
import com.torlelio.customermobile.event.AddHospitalSuccessEvent;
import com.torlelio.customermobile.event.CommentSubmitEvent;
import com.torlelio.customermobile.module.bean.CommentDoctorPresenter;
import com.torlelio.customermobile.manager.bean.HospitalListBean3;
import com.torlelio.customermobile.model.City;
import com.torlelio.customermobile.model.Hospital;
import com.torlelio.customermobile.service.logic.CityProvider;
import com.torlelio.plugin.event.PayResultEvent;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 * AuthHotHospitalActivity uses the same layout.
 */
@EActivity(R.layout.activity_auth_hot_hospital)
public class AuthHospitalActivity extends BaseActivity {
    /**
     * The subclass binds these by id: cityText to tvCity, hospitalNameEdit to etHospitalName,
     * addressEdit to etAddress, introEdit to etContent.
     */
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
    /**
     * The uploader keeps the picked images; submit reads its count, and the results for requests
     * 66 and 67 go to it.
     */
    @Bean
    CommentDoctorPresenter qualificationUploader;

    /**
     * Starts as the provider's current city and is replaced by a city pick; its id goes to
     * submitAuth.
     */
    private City selectedCity;
    /**
     * Set only by onHospitalPicked, so it stays 0 until a hospital is chosen from search.
     */
    private int hospitalId;
    private String hospitalName;
    /**
     * address, contactName, contactPhone and introduction are written by submit and read later by
     * the CommentSubmitEvent handler.
     */
    private String address;
    private String contactName;
    private String contactPhone;
    private String introduction;

    @AfterViews
    protected void setupViews() {
        enableBackButton();
        initTitle("认领机构");
        selectedCity = new City();
        selectedCity.setName(cityProvider.getCityName());
        selectedCity.setId(cityProvider.getCityId());
        cityText.setText(selectedCity.getName());
        hospitalNameEdit.setHint("请输入机构关键字进行搜索");
        // With focus off, a tap does not start editing; the click listener set on this field opens
        // the hospital search instead.
        hospitalNameEdit.setFocusable(false);
        hospitalNameEdit.setFocusableInTouchMode(false);
    }

    @OnActivityResult(67)
    protected void onUploadResult(int resultCode, Intent data) {
        // Upload results are handled entirely by the uploader; this screen only forwards them.
        qualificationUploader.handleUploadResult(resultCode, data);
    }

    @OnActivityResult(66)
    protected void onQualificationPicked(int resultCode, Intent data) {
        qualificationUploader.handlePickedResult(resultCode, data);
    }

    @Click(R.id.etHospitalName)
    protected void searchHospitalByName() {
        // The name field and the hospital row open the same search with the current city, and its
        // result comes back as request 22 to onHospitalPicked.
        SearchHospitalForAuthActivity_.intent(context).setCity(selectedCity).startForResult(22);
    }

    @Click(R.id.layoutHospital)
    protected void searchHospitalByAddress() {
        SearchHospitalForAuthActivity_.intent(context).setCity(selectedCity).startForResult(22);
    }

    @OnActivityResult(22)
    protected void onHospitalPicked(int resultCode, Intent data) {
        // A cancelled search keeps the earlier pick; an OK result is expected to carry a
        // "hospital" extra, else data or hospital is null here.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        Hospital hospital = (Hospital) data.getSerializableExtra("hospital");
        hospitalNameEdit.setText(hospital.getName());
        // The only place hospitalId is set; the address field is overwritten with the picked
        // hospital's address.
        hospitalId = hospital.getHospitalId();
        addressEdit.setText(hospital.getAddress());
    }

    @Click(R.id.layoutCity)
    protected void chooseCity() {
        SelectHospitalCityActivity_.intent(context).startForResult(61);
    }

    @OnActivityResult(61)
    protected void onCityPicked(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // The whole City object is replaced; a hospital picked under the previous city is not
        // cleared.
        selectedCity = (City) data.getSerializableExtra("city");
        cityText.setText(selectedCity.getName());
    }

    @Click(R.id.tvConfirm)
    protected void submit() {
        // Fields are checked in order and the first empty one shows a toast and stops. Example: a
        // name of "  " trims to "" and stops here, so the later fields keep the values from the
        // last submit.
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
        // At least one qualification image is required before the upload starts.
        if (qualificationUploader.getQualificationCount() == 0) {
            Toast.makeText(context, "请上传资质证明", Toast.LENGTH_SHORT).show();
            return;
        }

        // Only starts the upload; submitAuth runs later from the CommentSubmitEvent handler.
        qualificationUploader.uploadImages();
    }

    @OnActivityResult(62)
    protected void onAuthSubmitted(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // RESULT_OK tells the screen that started this form that the claim went through.
        setResult(Activity.RESULT_OK);
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here and unregistration in onDestroy keep events from reaching a destroyed
        // activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(PayResultEvent event) {
        // The event's path picks which image the uploader drops.
        qualificationUploader.removeImage(event.getPath());
    }

    public void onEventMainThread(CommentSubmitEvent event) {
        // Uses the values saved by the last submit plus selectedCity's id; selectedCity is
        // non-null from setupViews on.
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

    public void onEventMainThread(AddHospitalSuccessEvent event) {
        // Each AddHospitalSuccessEvent starts one success screen, whose OK result reaches
        // onAuthSubmitted.
        AddHospitalSuccessActivity_.intent(context).startForResult(62);
    }
}
