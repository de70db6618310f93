/*
 * Runs the screen where a user applies for an expert appointment with one doctor. loadData reads
 * the doctor from the launching intent, fills the doctor card and asks the presenter for the
 * patient list, which comes back through showPatient. The chosen patient is kept in the patient
 * field. showPatient and onActivityResult set it, and the buy click and submitApplication read it.
 * The buy click checks login, the patient and the case text, shows the loading dialog and calls
 * presenter.startSubmit. submitApplication hands the collected values to presenter.apply, and
 * onApplySuccess opens the success screen and closes this one.
 */
package com.torlelio.customermobile.ui.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.account.LoginActivity_;
import com.torlelio.customermobile.activity.doctor.DoctorInfoV2Activity_;
import com.torlelio.customermobile.activity.usercenter.EditContactsActivity_;
import com.torlelio.customermobile.activity.usercenter.MyContactsActivity_;
import com.torlelio.customermobile.bean.DefaultBean;
import com.torlelio.customermobile.bean.PatientListBean;
import com.torlelio.customermobile.bean.PatientListBean.PatientBean;
import com.torlelio.customermobile.di.DaggerActivityComponent;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.util.ImageLoader2;
import com.torlelio.customermobile.model.Contacts;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.util.IdCardValidator;
import com.torlelio.customermobile.util.LoginUtils;
import com.torlelio.customermobile.util.ScrollUtils;
import com.torlelio.customermobile.util.ViewUtils;
import com.torlelio.customermobile.ui.base.BaseActivity;
import com.torlelio.customermobile.ui.register.contract.ConsultantRegistrationContract.ConsultantRegistrationView;
import com.torlelio.customermobile.ui.register.presenter.ConsultantRegistrationPresenter;
import com.torlelio.customermobile.views.AutoLineFeedLayout;
import com.torlelio.plugin.event.PayResultEvent;
import com.torlelio.plugin.dialog.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * The view side of the registration contract: the presenter gets the doctor, the patient and the
 * case text only through the calls this class makes into it.
 */
public class ApplyForConsultantRegistrationActivity
        extends BaseActivity<ConsultantRegistrationPresenter> implements ConsultantRegistrationView {
    @BindView(value = R.id.imgAvatar)
    ImageView imgAvatar;
    @BindView(value = R.id.tvName)
    TextView tvName;
    @BindView(value = R.id.tvTitle)
    TextView tvTitle;
    @BindView(value = R.id.tvHospital)
    TextView tvHospital;
    @BindView(value = R.id.tvDepartment)
    TextView tvDepartment;
    @BindView(value = R.id.ratingBar)
    RatingBar ratingBar;
    @BindView(value = R.id.tvScore)
    TextView tvScore;
    @BindView(value = R.id.tvOrderCount)
    TextView tvOrderCount;
    @BindView(value = R.id.tvSpeciality)
    TextView tvSpeciality;
    @BindView(value = R.id.layoutCustomerInfo)
    View layoutCustomerInfo;                    //就诊人信息
    @BindView(value = R.id.tvEditCustomer)
    TextView tvEditCustomer;                    //添加就诊人
    @BindView(value = R.id.tvCustomerName)
    TextView tvCustomerName;                    //姓名
    @BindView(value = R.id.tvCustomerMobile)
    TextView tvCustomerMobile;                  //电话
    @BindView(value = R.id.tvCustomerCardNo)
    TextView tvCustomerCardNo;                  //身份证号
    @BindView(value = R.id.tvDate)
    TextView tvDate;                            //就诊日期
    @BindView(value = R.id.edCase)
    EditText edCase;                            //病情描述
    @BindView(value = R.id.scrollView)
    ScrollView scrollView;
    @BindView(value = R.id.auto_line_layout)
    AutoLineFeedLayout autoLineFeedLayout;
    @BindView(value = R.id.tvDateTip)
    TextView tvDateTip;

    /**
     * The current patient selection; null means none, which blocks the buy click and shows the
     * add-patient link instead of the patient block.
     */
    private PatientListBean.PatientBean patient;
    /**
     * Passed unchanged to presenter.apply together with sourceCode; neither field is assigned
     * anywhere in this class.
     */
    private int consultType;
    private String sourceCode;
    /**
     * Set only in loadData from the "doctor" extra; the doctor-info click and the success screen
     * both read it afterwards.
     */
    private Doctor doctor;
    private ImageLoader2 avatarLoader;
    /**
     * Shown in the buy click and dismissed in onApplySuccess and onDestroy.
     */
    private LoadingDialog loadingDialog6;

    /**
     * Opens the application screen for one doctor. The doctor travels as a Serializable extra
     * under "doctor", which loadData reads back; changing the key here means changing it there
     * too.
     */
    public static void start(Context context, Doctor doctor) {
        Intent intent = new Intent(context, ApplyForConsultantRegistrationActivity.class);
        intent.putExtra("doctor", doctor);
        context.startActivity(intent);
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        findViewById(R.id.btnNavLeft).setVisibility(View.VISIBLE);
        TextView tvTitle = (TextView) findViewById(R.id.tvNavTitle);
        tvTitle.setText("专家号申请");
        // Registration is what lets onEventMainThread receive PayResultEvent posts while this
        // screen exists.
        EventBus.getDefault().register(this);
        // Created here because loadData uses it, so initViews must run before loadData.
        avatarLoader = new ImageLoader2();
        loadingDialog6 = new LoadingDialog(this);
        // Both views share one listener, so the downX and downY fields below are written by
        // whichever of them was touched last.
        edCase.setOnTouchListener(touchListener);
        scrollView.setOnTouchListener(touchListener);
        presenter.initCaseViews(this, autoLineFeedLayout, edCase);
        tvDateTip.setText("就诊时间");
        // This label is the text later passed to the success screen as its date.
        tvDate.setText("未来一周");
    }

    /**
     * 设置申请挂号成功
     */
    @Override
    public void onApplySuccess(DefaultBean defaultBean) {
        // Dismissed before the null check, so the dialog also closes on a null bean or a failed
        // result.
        loadingDialog6.dismiss();
        if (defaultBean == null) {
            return;
        } else {
            if (defaultBean.getSuccess()) {
                // The date handed on is the trimmed text of tvDate, which initViews set to a fixed
                // label.
                ApplyForConsultantRegistrationSuccessActivity.start(context, doctor, tvDate.getText().toString().trim());
                finish();
            }
        }
    }

    /**
     * 设置就诊人信息
     */
    @Override
    public void showPatient(PatientListBean patientListBean, int patientId) {
        // A null bean or a null list returns early and leaves the current selection and views
        // unchanged.
        if (patientListBean == null) {
            return;
        }
        if (patientListBean.getList() == null) {
            return;
        }
        List<PatientBean> beans = patientListBean.getList();
        // An empty list clears the selection and swaps the patient block for the add-patient link.
        if (beans.size() == 0) {
            patient = null;
            layoutCustomerInfo.setVisibility(View.INVISIBLE);
            tvEditCustomer.setVisibility(View.VISIBLE);
        } else {
            // With a requested id, the loop stops at the first match; if it reaches the last entry
            // without one, it clears the selection. Example: ids [5, 7] and patientId 7 skip index
            // 0, match at index 1 and select the bean with id 7.
            if (patientId != 0) {
                for (int i = 0; i < beans.size(); i++) {
                    if (beans.get(i).getId() == patientId) {
                        patient = beans.get(i);
                    } else {
                        if (i == beans.size() - 1) {
                            patient = null;
                            layoutCustomerInfo.setVisibility(View.INVISIBLE);
                            tvEditCustomer.setVisibility(View.VISIBLE);
                        }
                        continue;
                    }
                    break;
                }
                // the requested patient is not in the list
                if (patient == null) {
                    return;
                }
            } else {
                // With no requested id, such as on the first load, the last entry of the list is
                // chosen.
                patient = beans.get(beans.size() - 1);
            }
            layoutCustomerInfo.setVisibility(View.VISIBLE);
            tvEditCustomer.setVisibility(View.GONE);
            tvCustomerName.setText(patient.getName());
            tvCustomerMobile.setText(patient.getMobile());
            // The card number is shown through IdCardValidator.formatCardNo, not as the raw
            // string.
            tvCustomerCardNo.setText(IdCardValidator.formatCardNo(patient.getCardNo()));
        }
    }


    //---------------------------- Override start ---------------------------------------

    @Override
    public void inject(ActivityModule activityModule) {
        DaggerActivityComponent.builder().activityModule(activityModule).build().inject(this);
    }

    @Override
    public void submitApplication(String userName) {
        // The case text is trimmed here as well, matching the empty check in the buy click.
        presenter.apply(doctor, patient, sourceCode, consultType, edCase.getText().toString().trim(), userName);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_app_for_consultant_registration;
    }

    @Override
    public void loadData() {
        if (this.getIntent() == null) {
            return;
        }
        // The cast relies on start having put a Doctor under the same key.
        this.doctor = (Doctor) this.getIntent().getSerializableExtra("doctor");

        // On the first load patient is still null, so 0 is sent and showPatient picks the last
        // entry; a later reload keeps the current patient's id.
        presenter.loadPatients(patient == null ? 0 : patient.getId());

        avatarLoader.displayImage(context, imgAvatar, doctor.getHeadImg(), 40, false);
        tvName.setText(doctor.getName());
        tvTitle.setText(doctor.getTitleName());
        tvHospital.setText(doctor.getHospitalName());
        tvDepartment.setText(doctor.getDepartmentName());

        // The same reputation value drives the stars and the text. Example: 3.0 gives three stars
        // and "3.0".
        ratingBar.setRating((float) doctor.getReputation());
        tvScore.setText(String.format("%.1f", doctor.getReputation()));
        // A zero count hides the label, but its text is still set below.
        tvOrderCount.setVisibility(doctor.getOrderCount() == 0 ? View.GONE : View.VISIBLE);
        tvOrderCount.setText("预约量：" + doctor.getOrderCount());
        // An empty or null speciality hides the line instead of showing the bare prefix.
        if (TextUtils.isEmpty(doctor.getSpeciality())) {
            tvSpeciality.setVisibility(View.GONE);
        } else {
            tvSpeciality.setVisibility(View.VISIBLE);
            tvSpeciality.setText("主治：" + doctor.getSpeciality());
        }
    }

    @Override
    public void reload() {
        // Reloading reruns all of loadData, so it reads the intent again and refetches patients
        // for the current selection.
        loadData();
    }


    //---------------------------- Override end ---------------------------------------
    //---------------------------- OnClick Method start ---------------------------------------
    @OnClick(value = {
            R.id.btnNavLeft
    })
    protected void onNavLeftClick() {
        pop();
    }

    /**
     * 预约
     */
    @OnClick(value = {
            R.id.tvActionBuy
    })
    protected void onActionByClick() {
        // The checks run in order: login, then patient, then case text. Each failure returns
        // before the dialog appears, and a missing login opens the login screen for result 36.
        if (!LoginUtils.isLogin(context)) {
            LoginActivity_.intent(this).startForResult(36);
            return;
        }
        if (patient == null) {
            Toast.makeText(context, "请输入患者信息", Toast.LENGTH_SHORT).show();
            return;
        }
        if (edCase.getText().toString().trim().length() == 0) {
            Toast.makeText(context, "请填写病情", Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog is shown before the submit starts. onApplySuccess and onDestroy dismiss it.
        loadingDialog6.show();
        presenter.startSubmit();
    }

    /**
     * Opens the doctor's info page.
     */
    @OnClick(value = {
            R.id.layoutTop
    })
    protected void onDoctorInfoClick() {
        // The doctor page is keyed by the consultant id, not the doctor's own fields.
        DoctorInfoV2Activity_.intent(context).consultantId(doctor.getConsultantId()).start();
    }

    @OnClick(value = {
            R.id.layoutCustomerInfo
    })
    protected void onCustomerInfoClick() {
        // Request code 1 routes the picked contact back through the requestCode == 1 branch of
        // onActivityResult.
        MyContactsActivity_.intent(this).withNeedCallback(true).withCoopVisit(true).startForResult(1);
    }

    @OnClick(value = {
            R.id.tvEditCustomer
    })
    protected void onEditCustomerClick() {
        // A logged-in user edits contacts under request 42. Otherwise login opens under 49, and a
        // successful login reloads the patient list.
        if (LoginUtils.isLogin(context)) {
            EditContactsActivity_.intent(this).setCoopVisit(true).startForResult(42);
        } else {
            LoginActivity_.intent(this).startForResult(49);
        }
    }
    //---------------------------- OnClick Method end ---------------------------------------


    /**
     * 再次查询就诊人列表
     */
    public void onEventMainThread(PayResultEvent payEvent) {
        // EventBus 2 calls methods named onEventMainThread on the main thread, so the view updates
        // in showPatient run there; the event's patient id becomes the one to select.
        presenter.loadPatients(payEvent.getPatientId());
    }

    /**
     * 选中就诊人
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch either reloads the list from the presenter, keeping the current patient id,
        // or takes a Contacts from the "contacts" extra and shows it directly.
        if (requestCode == 49 && resultCode == RESULT_OK) {
            presenter.loadPatients(patient != null ? patient.getId() : 0);
        } else if (requestCode == 42 && resultCode == RESULT_OK) {
            // Without the "UpdateContactsByTemporary" flag the list is reloaded; with it the
            // returned contact is shown without a server round trip.
            if (data == null || !data.getBooleanExtra("UpdateContactsByTemporary", false)) {
                presenter.loadPatients(patient != null ? patient.getId() : 0);
            } else {
                Contacts contacts = (Contacts) data.getSerializableExtra("contacts");
                patient = toPatientBean(contacts);
                layoutCustomerInfo.setVisibility(View.VISIBLE);
                tvEditCustomer.setVisibility(View.GONE);
                tvCustomerName.setText(contacts.getName());
                tvCustomerMobile.setText(contacts.getMobile());
                tvCustomerCardNo.setText(IdCardValidator.formatCardNo(contacts.getCardNo()));
            }
        } else if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // The condition reduces to data present, no temporary flag and
                // "UpdateContactsByAdd" set. Example: Add true and Temporary false reload the
                // list, while Temporary true takes the returned contact.
                if ((data == null || !data.getBooleanExtra("UpdateContactsByTemporary", false))
                        && data != null && data.getBooleanExtra("UpdateContactsByAdd", false)) {
                    presenter.loadPatients(patient != null ? patient.getId() : 0);
                } else {
                    Contacts contacts = (Contacts) data.getSerializableExtra("contacts");
                    patient = toPatientBean(contacts);
                    layoutCustomerInfo.setVisibility(View.VISIBLE);
                    tvEditCustomer.setVisibility(View.GONE);
                    tvCustomerName.setText(contacts.getName());
                    tvCustomerMobile.setText(contacts.getMobile());
                    tvCustomerCardNo.setText(IdCardValidator.formatCardNo(contacts.getCardNo()));
                }
            } else {
                // A cancelled pick still reloads, so edits made on the contacts screen are picked
                // up.
                presenter.loadPatients(patient != null ? patient.getId() : 0);
            }
        } else if (requestCode == 67 && resultCode == RESULT_OK) {
            // Image and photo results go to the presenter only on RESULT_OK.
            presenter.handleImageResult(resultCode, data);
        } else if (requestCode == 66 && resultCode == RESULT_OK) {
            presenter.handlePhotoResult(resultCode, data);
        }
    }

    /**
     * Copies the contact's fields into a PatientBean so a contact picked directly can be submitted
     * like one from the list; the id is cast to int to fit the bean.
     */
    private PatientBean toPatientBean(Contacts c) {
        PatientBean b = new PatientBean();
        b.setId((int) c.getId());
        b.setName(c.getName());
        b.setCardNo(c.getCardNo());
        b.setGender(c.getGender());
        b.setAge(c.getAge());
        b.setMobile(c.getMobile());
        b.setStatus(c.getStatus());
        return b;
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, pairing with the register call in initViews.
        EventBus.getDefault().unregister(this);
        // Dismissing here keeps the dialog from outliving the screen if no result arrived.
        loadingDialog6.dismiss();
        super.onDestroy();
    }

    /**
     * Touch-down coordinates, compared on release to tell a tap from a drag.
     */
    private int downX, downY;
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downX = (int) event.getX();
                downY = (int) event.getY();
                // Only the scroll view and the editor get this listener, so the default case is a
                // touch on the scroll view, which hides the keyboard.
                switch (v.getId()) {
                    default:
                        hideKeyboard();
                        break;
                    case R.id.edCase:
                        // let the editor scroll its own text when it is taller than the view
                        int textLength = edCase.getText().toString().length();
                        // 20dp of slack is added to the text height. Example: at 2px per dp, a
                        // line height of 40 and 5 lines give 40 * 5 + 40 = 240, so an editor 200px
                        // high keeps the touch from the parent.
                        int betweenWidth = ViewUtils.dip2px(context, 20.0F);
                        int textHeight = edCase.getLineHeight() * edCase.getLineCount() + betweenWidth;
                        if (textLength > 0 && textHeight > edCase.getHeight()) {
                            ((ViewGroup) edCase.getParent()).requestDisallowInterceptTouchEvent(true);
                        }
                        break;
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                if (v.getId() == R.id.edCase) {
                    ((ViewGroup) edCase.getParent()).requestDisallowInterceptTouchEvent(false);
                    int moveX = (int) event.getX();
                    int moveY = (int) event.getY();
                    // a tap without movement scrolls the editor into view
                    if (downX == moveX && downY == moveY)
                        ScrollUtils.scrollToView(ApplyForConsultantRegistrationActivity.this, R.id.rootView, R.id.edCase, R.id.scrollView);
                }
            }
            // Returning false leaves the event unconsumed, so the views still handle it normally.
            return false;
        }
    };

    private void hideKeyboard() {
        ViewUtils.hideSoftInput(context, edCase);
    }
}
