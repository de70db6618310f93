/*
 * Confirms a quick-registration order for the hospital and department passed in through start(),
 * collecting department, date and period, patient, case text and accompany service into fields.
 * Picker dialogs set date and service directly, while contacts, login and department screens are
 * started for a result and their replies are applied in onActivityResult. The presenter supplies
 * the patient list and tips through showPatients and showTips. Buying validates the fields, saves
 * the case text as a casebook and then creates the order from the casebook id; one loading dialog
 * stays up across both requests.
 */
package com.torlelio.customermobile.ui.quick.register;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.account.LoginActivity_;
import com.torlelio.customermobile.activity.usercenter.EditContactsActivity_;
import com.torlelio.customermobile.activity.usercenter.MyContactsActivity_;
import com.torlelio.customermobile.bean.CasebookBean;
import com.torlelio.customermobile.bean.CreateOrderResultBean;
import com.torlelio.customermobile.bean.DefaultBean;
import com.torlelio.customermobile.bean.PatientListBean;
import com.torlelio.customermobile.bean.PatientListBean.PatientBean;
import com.torlelio.customermobile.bean.QuickRegisterHospitalListBean;
import com.torlelio.customermobile.di.DaggerActivityComponent;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.dialog.DatePickerDialog;
import com.torlelio.customermobile.dialog.ServicePickerDialog;
import com.torlelio.customermobile.model.Contacts;
import com.torlelio.customermobile.util.IdCardValidator;
import com.torlelio.customermobile.util.LoginUtils;
import com.torlelio.customermobile.util.ScrollUtils;
import com.torlelio.customermobile.util.ViewUtils;
import com.torlelio.customermobile.ui.base.BaseActivity;
import com.torlelio.customermobile.ui.quick.register.contract.ConfirmQuickRegisterOrderContract;
import com.torlelio.customermobile.ui.quick.register.presenter.QuickRegisterOrderPresenter;
import com.torlelio.plugin.dialog.LoadingDialog;

import java.util.List;

public class ConfirmQuickRegisterOrderActivity extends BaseActivity<QuickRegisterOrderPresenter> implements ConfirmQuickRegisterOrderContract.ConfirmQuickRegisterOrderView {

    @BindView(R.id.layoutCustomerInfo)
    View layoutCustomerInfo;
    @BindView(R.id.tvEditCustomer)
    TextView tvEditCustomer;
    @BindView(R.id.tvCustomerName)
    TextView tvCustomerName;
    @BindView(R.id.tvCustomerMobile)
    TextView tvCustomerMobile;
    @BindView(R.id.tvCustomerCardNo)
    TextView tvCustomerCardNo;
    @BindView(R.id.tvDepartment)
    TextView tvDepartment;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.edCase)
    EditText edCase;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.tvAccompanyServicePriceNone)
    TextView tvAccompanyServicePriceNone;
    @BindView(R.id.tvTips)
    TextView tvTips;
    @BindView(R.id.tvAccompanyService)
    TextView tvAccompanyService;
    @BindView(R.id.layoutAccompanyServiceNone)
    View layoutAccompanyServiceNone;
    @BindView(R.id.tvAccompanyServicePrice)
    View tvAccompanyServicePrice;
    @BindView(R.id.tvAccompanyServiceInfo)
    TextView tvAccompanyServiceInfo;
    @BindView(R.id.tvPrice)
    TextView tvPrice;

    /**
     * Created in initViews and shown on buy; it stays up across the casebook and order requests
     * until onOrderCreated or showError dismisses it.
     */
    private LoadingDialog loadingDialog;
    private QuickRegisterHospitalListBean.QuickRegisterHospitalBean hospital;
    private String department;
    private String appointmentDate;
    /**
     * Set together with appointmentDate by the date picker; 0 picks the morning label in
     * onDateSelected and any other value the afternoon label.
     */
    private int datePeriod;
    /**
     * Null until showPatients picks an entry or a contacts result supplies one; onActionByClick
     * refuses to buy while it is null.
     */
    private PatientListBean.PatientBean patient;
    /**
     * Copies the contact's fields into a PatientBean; the id goes through an int cast to fit the
     * PatientBean id.
     */
    private PatientBean toPatientBean(Contacts temp) {
        PatientBean patient = new PatientBean();
        patient.setId((int) temp.getId());
        patient.setName(temp.getName());
        patient.setCardNo(temp.getCardNo());
        patient.setGender(temp.getGender());
        patient.setAge(temp.getAge());
        patient.setMobile(temp.getMobile());
        patient.setStatus(temp.getStatus());
        return patient;
    }

    /**
     * The "HospitalBean" and "dept" keys must match the ones loadData reads back.
     */
    public static void start(Context context, QuickRegisterHospitalListBean.QuickRegisterHospitalBean hospital, String dept) {
        Intent starter = new Intent(context, ConfirmQuickRegisterOrderActivity.class);
        starter.putExtra("HospitalBean", hospital);
        starter.putExtra("dept", dept);
        context.startActivity(starter);
    }

    /**
     * Shared by edCase and scrollView; downX and downY live in the listener so the release branch
     * can compare against the press position.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        int downX;
        int downY;
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                downX = (int) event.getX();
                downY = (int) event.getY();
                // Example: line height 40px times 5 lines gives 200, plus 20dp of padding, against
                // a 150px box: the text is taller, so the parent is told not to intercept and a
                // drag scrolls the text instead of the page.
                if (v.getId() == R.id.edCase) {
                    // 如果可滚动
                    int textLength = edCase.getText().toString().length();
                    int contentHeight = edCase.getLineHeight() * edCase.getLineCount()
                            + ViewUtils.dip2px(context, 20);
                    if (textLength > 0 && contentHeight > edCase.getHeight()) {
                        ViewGroup parent = (ViewGroup) edCase.getParent();
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                } else {
                    // A press that lands on scrollView rather than edCase hides the soft keyboard.
                    hideKeyboard();
                }
            } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && v.getId() == R.id.edCase) {
                ViewGroup parent = (ViewGroup) edCase.getParent();
                // 恢复父控件的事件拦截
                parent.requestDisallowInterceptTouchEvent(false);
                int upX = (int) event.getX();
                int upY = (int) event.getY();
                // 当触点坐标未移动时
                if (downX == upX && downY == upY) {
                    // A tap, unlike a drag, scrolls the page within rootView so edCase comes into
                    // view.
                    ScrollUtils.scrollToView(ConfirmQuickRegisterOrderActivity.this, R.id.rootView, R.id.edCase, R.id.scrollView);
                }
            }
            // Returning false leaves the event unconsumed, so the EditText still takes focus and
            // input and the ScrollView still scrolls.
            return false;
        }
    };

    private void hideKeyboard() {
        ViewUtils.hideSoftInput(context, edCase);
    }

    @Override
    public void inject(ActivityModule activityModule) {
        DaggerActivityComponent.builder().activityModule(activityModule).build().inject(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_confirm_quick_register_order;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // The back button is made visible here; its click reaches onNavLeftClick, which pops this
        // screen.
        findViewById(R.id.btnNavLeft).setVisibility(View.VISIBLE);

        edCase.setOnTouchListener(touchListener);
        scrollView.setOnTouchListener(touchListener);

        // Strikes through the price label of the no-service option.
        tvAccompanyServicePriceNone.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // Starts at the 399 total that matches accompanyType 0; onAccompanyServiceClick switches
        // between 399 and 598.
        tvPrice.setText(getString(R.string.text_price, 399));

        loadingDialog = new LoadingDialog(this);
    }

    @Override
    public void loadData() {
        if (getIntent() == null) {
            return;
        }

        // Reads the extras put by start(); the hospital name becomes the nav title below.
        hospital = (QuickRegisterHospitalListBean.QuickRegisterHospitalBean) getIntent().getSerializableExtra("HospitalBean");
        department = getIntent().getStringExtra("dept");
        if (!TextUtils.isEmpty(department)) {
            tvDepartment.setText(department);
        }

        TextView tvNavTitle = (TextView) findViewById(R.id.tvNavTitle);
        tvNavTitle.setText(hospital.getName());

        if (LoginUtils.isLogin(this)) {
            // With no patient yet, loadPatients gets 0, and showPatients then picks the last
            // patient in the list.
            int patientId = patient == null ? 0 : patient.getId();
            presenter.loadPatients(patientId);
        }
        presenter.loadTips(2);
    }

    @Override
    public void onCasebookLoaded(CasebookBean casebook) {
        if (casebook == null) {
            return;
        }

        // Second step of the buy flow: the new casebook's id goes into createOrder together with
        // the chosen date, period, patient, hospital, department and accompanyType.
        presenter.createOrder(appointmentDate, datePeriod, patient, casebook.getBookId(), hospital.getId(), hospital.getName(), department, accompanyType, 12);
    }

    @Override
    public void onOrderCreated(CreateOrderResultBean order) {
        // Dismissed before the null checks so the dialog closes even when no order comes back;
        // only an order with an item opens the payment screen.
        loadingDialog.dismiss();
        if (order == null) {
            return;
        }
        if (order.getItem() == null) {
            return;
        }
        PayQuickRegisterOrderActivity.start(context, order);
    }

    @Override
    public void showError() {
        // A failed casebook or order request lands here, so the dialog shown on buy is closed.
        loadingDialog.dismiss();
        super.showError();
    }

    public void initListener() {
    }

    @Override
    public void showTips(DefaultBean bean) {
        // Only a non-null item text replaces the tips label; otherwise the label keeps what it
        // had.
        if (bean == null) {
            return;
        }
        if (bean.getItem() == null) {
            return;
        }
        tvTips.setText(bean.getItem());
    }

    @Override
    public void showPatients(PatientListBean patientList, int patientId) {
        if (patientList == null) {
            return;
        }
        if (patientList.getList() == null) {
            return;
        }
        List<PatientBean> userList = patientList.getList();
        // An empty list clears the selection and swaps the patient card for the add-patient
        // prompt.
        if (userList.size() == 0) {
            patient = null;
            layoutCustomerInfo.setVisibility(View.INVISIBLE);
            tvEditCustomer.setVisibility(View.VISIBLE);
            return;

        }
        // Example with ids [3, 7, 9]: patientId 7 picks 7; patientId 5 reaches the last index
        // without a match and clears patient; patientId 0 picks 9, the last entry.
        if (patientId != 0) {
            for (int i = 0; i < userList.size(); i++) {
                if (userList.get(i).getId() == patientId) {
                    this.patient = userList.get(i);
                    break;
                } else if (i == userList.size() - 1) {
                    patient = null;
                    layoutCustomerInfo.setVisibility(View.INVISIBLE);
                    tvEditCustomer.setVisibility(View.VISIBLE);
                    return;
                }
            }
        } else {
            this.patient = userList.get(userList.size() - 1);
        }
        // Reached only once patient holds a list entry.
        layoutCustomerInfo.setVisibility(View.VISIBLE);
        tvEditCustomer.setVisibility(View.GONE);
        tvCustomerName.setText(patient.getName());
        tvCustomerMobile.setText(patient.getMobile());
        tvCustomerCardNo.setText(IdCardValidator.format(patient.getCardNo()));
    }

    @OnClick(R.id.layoutCustomerInfo)
    protected void onCustomerInfoClick() {
        // The contact list replies under request code 1 in onActivityResult.
        MyContactsActivity_.intent(this)
                .withNeedCallback(true)
                .withCoopVisit(true)
                .startForResult(1);
    }

    @OnClick(R.id.tvEditCustomer)
    protected void onEditCustomerClick() {
        // Logged-in users edit a contact and reply under 42; others log in first and reply under
        // 49, after which patients are reloaded.
        if (LoginUtils.isLogin(context)) {
            EditContactsActivity_
                    .intent(this)
                    .setCoopVisit(true)
                    .startForResult(42);
        } else {
            LoginActivity_
                    .intent(this)
                    .startForResult(49);
        }
    }

    @OnClick(R.id.btnNavLeft)
    protected void onNavLeftClick() {
        pop();
    }

    @OnClick(R.id.layoutDate)
    protected void onSelectDateClick() {
        DatePickerDialog datePickerDialog = new DatePickerDialog(context);
        datePickerDialog.showPicker();
        datePickerDialog.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {

            @Override
            public void onDaySelected(String today) {

            }

            @Override
            public void onDateSelected(String date, int period) {
                // Both values are kept for createOrder; onActionByClick blocks buying until
                // appointmentDate is set here.
                appointmentDate = date;
                datePeriod = period;
                StringBuffer sb = new StringBuffer();
                sb.append(appointmentDate + "  ");
                sb.append(datePeriod == 0 ? "上午" : "下午");
                tvDate.setText(sb.toString());
            }
        });
    }

    @OnClick(R.id.layoutDepartment)
    protected void onSelectDeptClick() {
        SelectDeptForQuickRegisterActivity.start(this, null, hospital.getId());
    }

    /**
     * 0 until a service is chosen; 1 shows the first service label, its price and the 598 total,
     * while any other value shows the second label with the struck price and 399.
     */
    private int accompanyType;

    @OnClick(R.id.layoutAccompanyService)
    protected void onAccompanyServiceClick() {
        ServicePickerDialog servicePickerDialog = new ServicePickerDialog(this);
        // The current type preselects the dialog's choice.
        servicePickerDialog.setSelectedType(accompanyType);
        servicePickerDialog.setOnServiceSelectedListener(new ServicePickerDialog.OnServiceSelectedListener() {
            @Override
            public void onServiceSelected(int type) {
                accompanyType = type;
                tvAccompanyService.setText(accompanyType == 1 ? "全程陪诊" : "无忧陪诊");
                layoutAccompanyServiceNone.setVisibility(accompanyType == 1 ? View.GONE : View.VISIBLE);
                tvAccompanyServicePrice.setVisibility(accompanyType == 1 ? View.VISIBLE : View.GONE);
                tvAccompanyServiceInfo.setText(accompanyType == 1 ? getString(R.string.quick_register_accompany_service) : getString(R.string.quick_register_accompany_service_none));
                tvPrice.setText(getString(R.string.text_price, accompanyType == 1 ? 598 : 399));
            }
        });
        servicePickerDialog.create().show();
    }

    @OnClick(R.id.tvActionBuy)
    protected void onActionByClick() {
        // Checks run in order and stop at the first failure: login, department, date, patient,
        // then non-blank case text, each failure but the first with a toast.
        if (!LoginUtils.isLogin(context)) {
            // After a successful login, request 36 re-enters this method so every check runs
            // again.
            LoginActivity_.intent(this).startForResult(36);
            return;
        }

        if (TextUtils.isEmpty(department)) {
            Toast.makeText(context, "请选择科室", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(appointmentDate)) {
            Toast.makeText(context, "请选择期望就诊时间", Toast.LENGTH_SHORT).show();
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

        loadingDialog.show();

        // First step of the buy flow: the trimmed case text is saved as a casebook, and
        // onCasebookLoaded creates the order from its id.
        presenter.createCasebook(edCase.getText().toString().trim());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 49 and 36 come from the login screens, 42 from contact editing, 1 from the contact
        // list; each reply either sets patient directly or reloads patients with the current id so
        // showPatients can keep the same selection.
        if (requestCode == 49 && resultCode == RESULT_OK) {
            int patientId = patient == null ? 0 : patient.getId();
            presenter.loadPatients(patientId);
            return;
        }
        if (requestCode == 36 && resultCode == RESULT_OK) {
            onActionByClick();
            return;
        }
        if (requestCode == 42 && resultCode == RESULT_OK) {
            // A temporary contact from the edit screen becomes the patient directly, without
            // reloading the list.
            if (data != null && data.getBooleanExtra("UpdateContactsByTemporary", false)) {
                Contacts contacts = (Contacts) data.getSerializableExtra("contacts");
                patient = toPatientBean(contacts);
                layoutCustomerInfo.setVisibility(View.VISIBLE);
                tvEditCustomer.setVisibility(View.GONE);
                tvCustomerName.setText(contacts.getName());
                tvCustomerMobile.setText(contacts.getMobile());
                tvCustomerCardNo.setText(IdCardValidator.format(contacts.getCardNo()));
                return;
            }
            // Otherwise the list is reloaded, keeping the current patient if its id is still
            // present.
            int patientId = patient == null ? 0 : patient.getId();
            presenter.loadPatients(patientId);
            return;
        }
        if (requestCode == 1) {
            // 就诊人信息
            if (resultCode == RESULT_OK) {
                if (data != null && data.getBooleanExtra("UpdateContactsByTemporary", false)) {
                    Contacts contacts = (Contacts) data.getSerializableExtra("contacts");
                    patient = toPatientBean(contacts);
                    layoutCustomerInfo.setVisibility(View.VISIBLE);
                    tvEditCustomer.setVisibility(View.GONE);
                    tvCustomerName.setText(contacts.getName());
                    tvCustomerMobile.setText(contacts.getMobile());
                    tvCustomerCardNo.setText(IdCardValidator.format(contacts.getCardNo()));
                    return;
                }
                // 添加后刷新就诊人列表
                if (data != null && data.getBooleanExtra("UpdateContactsByAdd", false)) {
                    int patientId = patient == null ? 0 : patient.getId();
                    presenter.loadPatients(patientId);
                    return;
                }


                // With neither flag set, the returned contact becomes the patient.
                Contacts contacts = (Contacts) data.getSerializableExtra("contacts");
                patient = toPatientBean(contacts);
                layoutCustomerInfo.setVisibility(View.VISIBLE);
                tvEditCustomer.setVisibility(View.GONE);
                tvCustomerName.setText(contacts.getName());
                tvCustomerMobile.setText(contacts.getMobile());
                tvCustomerCardNo.setText(IdCardValidator.format(contacts.getCardNo()));
            } else {
                // A non-OK reply from the contact list still reloads, so the card follows the
                // current list and patient is cleared if its id is gone.
                int patientId = patient == null ? 0 : patient.getId();
                presenter.loadPatients(patientId);
            }
            return;
        }
        if (requestCode == 23 && resultCode == RESULT_OK) {
            // Replaces the department with the "dept" value from the result extras and shows it.
            Bundle extras = data.getExtras();
            department = extras.getString("dept");
            tvDepartment.setText(department);
            return;
        }
    }

}
