/*
 * Shows the confirmation screen for a doctor visit booking. It reads the doctor, hospital address
 * and visit time handed over by start(), lets the user pick or add the patient, and collects a
 * case description before placing the order. RegisterPresenter loads patients and tips and runs
 * each submission step, and the RegisterView callbacks below bring its results back to this
 * screen. The patient field is shared state: the contacts screens (through onActivityResult) and
 * showPatients both overwrite it, and the submission chain reads it. EventBus registration in
 * initViews is paired with unregistration in onDestroy.
 */
package com.torlelio.customermobile.ui.register;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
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
import com.torlelio.customermobile.activity.usercenter.order.VisitOrderDetailActivity_;
import com.torlelio.customermobile.bean.CasebookBean;
import com.torlelio.customermobile.bean.CreateOrderResultBean;
import com.torlelio.customermobile.bean.DefaultBean;
import com.torlelio.customermobile.bean.PatientListBean;
import com.torlelio.customermobile.di.DaggerActivityComponent;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.model.AccessVisitTimeData;
import com.torlelio.customermobile.model.Contacts;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.model.HospitalAddress;
import com.torlelio.customermobile.util.IdCardValidator;
import com.torlelio.customermobile.util.LoginUtils;
import com.torlelio.customermobile.util.ScrollUtils;
import com.torlelio.customermobile.util.ViewUtils;
import com.torlelio.customermobile.ui.base.BaseActivity;
import com.torlelio.customermobile.ui.register.contract.RegisterContract;
import com.torlelio.customermobile.ui.register.presenter.RegisterPresenter;
import com.torlelio.customermobile.views.AutoLineFeedLayout;
import com.torlelio.plugin.event.PayResultEvent;
import com.torlelio.plugin.dialog.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ConfirmRegisterWithHealthCardActivity extends BaseActivity<RegisterPresenter> implements RegisterContract.RegisterView {
    /**
     * Indexed directly by AccessVisitTimeData.getSegment() in loadData, so a segment outside 0 to
     * 2 throws ArrayIndexOutOfBoundsException.
     */
    private static final String[] periodNames = new String[]{"上午", "下午", "晚上"};

    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tvHospital)
    TextView tvHospital;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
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
    @BindView(R.id.edCase)
    EditText edCase;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.tvAccompanyServicePriceNone)
    TextView tvAccompanyServicePriceNone;
    @BindView(R.id.tvTips)
    TextView tvTips;
    @BindView(R.id.auto_line_layout)
    AutoLineFeedLayout autoLineFeedLayout;

    private Doctor doctor;
    private HospitalAddress hospitalAddress;
    private AccessVisitTimeData visitTimeData;

    /**
     * Null until a patient is loaded or picked, and onActionByClick refuses to submit while it is
     * null; its id is passed to loadPatients so the same person stays selected after a reload.
     */
    private PatientListBean.PatientBean patient; // 就诊人

    private LoadingDialog loadingDialog;
    /**
     * Kept from onOrderCreated so onOrderSubmitted can open the order detail with the created
     * item's id.
     */
    private CreateOrderResultBean createOrderResult;

    /**
     * 从 Contact 转换患者信息
     */
    private PatientListBean.PatientBean convertContact(Contacts contacts) {
        // Copies the contact field by field; the id is cast to int, the type that showPatients
        // compares patient ids with.
        PatientListBean.PatientBean temp = new PatientListBean.PatientBean();
        temp.setId((int)contacts.getId());
        temp.setName(contacts.getName());
        temp.setCardNo(contacts.getCardNo());
        temp.setGender(contacts.getGender());
        temp.setAge(contacts.getAge());
        temp.setMobile(contacts.getMobile());
        temp.setStatus(contacts.getStatus());
        return temp;
    }

    /**
     * These extra keys must match the ones loadData reads, and each object must be Serializable
     * because it is read back with getSerializableExtra.
     */
    public static void start(Context from, Doctor doctor, HospitalAddress address, AccessVisitTimeData timeData) {
        Intent intent = new Intent(from, ConfirmRegisterWithHealthCardActivity.class);
        intent.putExtra("doctor", doctor);
        intent.putExtra("address", address);
        intent.putExtra("timeData", timeData);
        from.startActivity(intent);
    }

    private void hideKeyboard() {
        ViewUtils.hideSoftInput(context, edCase);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_confirm_register_with_health_card;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so onEventMainThread gets PayResultEvent
        // only while this screen exists.
        EventBus.getDefault().register(this);

        findViewById(R.id.btnNavLeft).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tvNavTitle)).setText("预约详情");

        // Draws this price text with a strike-through line.
        tvAccompanyServicePriceNone.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        loadingDialog = new LoadingDialog(this);

        // Both views share one listener, so its downX and downY hold the last press on either
        // view; a press on the scroll view hides the keyboard.
        edCase.setOnTouchListener(touchListener);
        scrollView.setOnTouchListener(touchListener);

        presenter.initCaseTags(this, autoLineFeedLayout, edCase);
    }

    @Override
    public void loadData() {
        if (getIntent() == null) {
            return;
        }
        doctor = (Doctor) getIntent().getSerializableExtra("doctor");
        hospitalAddress = (HospitalAddress) getIntent().getSerializableExtra("address");
        visitTimeData = (AccessVisitTimeData) getIntent().getSerializableExtra("timeData");

        // A segment of 1, for example, picks the second period name; date, week and period are
        // joined by two spaces.
        tvTime.setText(visitTimeData.getDate() + "  " + visitTimeData.getWeek() + "  " + periodNames[visitTimeData.getSegment()]);
        tvHospital.setText(hospitalAddress.getHospitalName());
        tvAddress.setText(hospitalAddress.getAddress());

        // On the first load patient is still null, so 0 is passed and showPatients selects the
        // last patient in the returned list.
        presenter.loadPatients(patient==null?0:patient.getId());

        presenter.loadTips(3);
    }

    public void initListeners() {

    }

    @OnClick(R.id.btnNavLeft)
    protected void onNavLeftClick() {
        pop();
    }

    @OnClick(R.id.layoutCustomerInfo)
    protected void onCustomerInfoClick() {
        // Request code 1 comes back to onActivityResult, where an OK result either reloads the
        // list or takes the returned contact.
        MyContactsActivity_.intent(this).withNeedCallback(true).withCoopVisit(true).startForResult(1);
    }

    @OnClick(R.id.tvEditCustomer)
    protected void onEditCustomerClick() {
        // Adding a contact needs a signed-in user; otherwise login opens with request code 49,
        // which onActivityResult ignores.
        if (LoginUtils.isLogin(context)) {
            EditContactsActivity_.intent(this).setCoopVisit(true).startForResult(42);
        } else {
            LoginActivity_.intent(this)
                    .startForResult(49);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 42 with OK reloads the list unless the result carries
        // UpdateContactsByTemporary=true; with that flag it falls through and uses the returned
        // contact directly.
        if (requestCode == 42 && resultCode == RESULT_OK) {
            if (data == null || !data.getBooleanExtra("UpdateContactsByTemporary", false)) {
                presenter.loadPatients(patient==null?0:patient.getId());
                return;
            }
        } else {
            // Any other code: 67 and 66 with OK go to the presenter's capture and pick handlers,
            // and everything else, including 49 and a non-OK 42, does nothing.
            if (requestCode != 1) {
                if (requestCode == 67 && resultCode == RESULT_OK) {
                    presenter.handleCaptureResult(resultCode, data);
                    return;
                }
                if (requestCode == 66 && resultCode == RESULT_OK) {
                    presenter.handlePickResult(resultCode, data);
                }
                return;
            }
            // Request 1 without OK reloads, keeping the current patient if the list still has it.
            if (resultCode != RESULT_OK) {
                presenter.loadPatients(patient==null?0:patient.getId());
                return;
            }
            // Request 1 with OK reloads when the extras say UpdateContactsByAdd=true without the
            // temporary flag; extras with UpdateContactsByTemporary=true, or with neither flag,
            // fall through to the returned contact.
            if ((data == null || !data.getBooleanExtra("UpdateContactsByTemporary", false))
                    && data != null && data.getBooleanExtra("UpdateContactsByAdd", false)) {
                presenter.loadPatients(patient==null?0:patient.getId());
                return;
            }
        }

        // Reached for request 42 with the temporary flag, or request 1 with OK not handled above;
        // the returned contact replaces patient and the summary replaces the add link.
        Contacts contact = (Contacts) data.getSerializableExtra("contacts");
        patient = convertContact(contact);

        // 刷新就诊人信息
        layoutCustomerInfo.setVisibility(View.VISIBLE);
        tvEditCustomer.setVisibility(View.GONE);
        tvCustomerName.setText(contact.getName());
        tvCustomerMobile.setText(contact.getMobile());
        tvCustomerCardNo.setText(IdCardValidator.formatCardNo(contact.getCardNo()));
    }

    /**
     * Submission is a chain: submit() leads to submitCase, then createCasebook leads to
     * onCasebookLoaded, then createOrder leads to onOrderCreated, then submitOrder leads to
     * onOrderSubmitted. The last step, or a step that stops the chain early, dismisses the loading
     * dialog.
     */
    @OnClick(R.id.tvActionBuy)
    protected void onActionByClick() {
        // Both checks run before the dialog is shown, so a rejected tap leaves no dialog open;
        // trim makes whitespace-only text count as empty.
        if (patient == null) {
            Toast.makeText(context, "请输入患者信息", Toast.LENGTH_SHORT).show();
            return;
        }
        if (edCase.getText().toString().trim().length() == 0) {
            Toast.makeText(context, "请填写病情", Toast.LENGTH_SHORT).show();
            return;
        }
        loadingDialog.show();
        presenter.submit();
    }

    @Override
    public void submitCase(String brief) {
        // The case text is read again and trimmed as in onActionByClick; brief comes from the
        // presenter.
        presenter.createCasebook(doctor.getConsultantId(), edCase.getText().toString().trim(), brief);
    }

    @Override
    public void onCasebookLoaded(CasebookBean result) {
        // An early return here or in onOrderCreated dismisses the loading dialog itself, since
        // onOrderSubmitted is not reached.
        if (result == null) {
            loadingDialog.dismiss();
            return;
        }
        // The new casebook's book id ties the order to it.
        presenter.createOrder(doctor, hospitalAddress, visitTimeData, patient, result.getBookId());
    }

    @Override
    public void onOrderCreated(CreateOrderResultBean result) {
        if (result == null) {
            loadingDialog.dismiss();
            return;
        }
        if (result.getItem() == null) {
            loadingDialog.dismiss();
            return;
        }
        // Stored before submitOrder so onOrderSubmitted can read the item id.
        createOrderResult = result;
        presenter.submitOrder(0, String.valueOf(createOrderResult.getItem().getId()), "0", 0, 1);
    }

    @Override
    public void onOrderSubmitted(DefaultBean result) {
        // Dismissed first so every outcome, failure included, hides the dialog.
        loadingDialog.dismiss();
        if (result == null || !result.getSuccess()) {
            return;
        }
        if (createOrderResult == null) {
            return;
        }

        // On success the order detail opens by item id and this screen finishes, so going back
        // does not return to a form that was already submitted.
        VisitOrderDetailActivity_.intent(context)
                .setOrderId(String.valueOf(createOrderResult.getItem().getId()))
                .start();
        finish();
    }

    @Override
    public void showTips(DefaultBean result) {
        // A null result or item keeps the tips text already shown.
        if (result == null) {
            return;
        }
        if (result.getItem() == null) {
            return;
        }
        tvTips.setText(result.getItem());
    }

    @Override
    public void showPatients(PatientListBean result, int excludedPatientId) {
        // A null result or list leaves the current selection and views unchanged.
        if (result == null) {
            return;
        }
        if (result.getList() == null) {
            return;
        }
        List<PatientListBean.PatientBean> patients = result.getList();
        // An empty list clears patient and shows the add link in place of the summary.
        if (patients.size() == 0) {
            // 没有就诊人信息
            patient = null;
            layoutCustomerInfo.setVisibility(View.INVISIBLE);
            tvEditCustomer.setVisibility(View.VISIBLE);
            return;
        }

        // excludedPatientId is the id to keep selected: the loop takes the entry that matches, or
        // clears the selection if the last index still has no match. For ids [5, 8] and 8, index 0
        // misses and index 1 matches; for 3, index 1 misses and is the last, so patient becomes
        // null.
        PatientListBean.PatientBean first = null;
        if (excludedPatientId != 0) {
            for (int i = 0; i < patients.size(); i++) {
                if (patients.get(i).getId() == excludedPatientId) {
                    first = patients.get(i);
                    break;
                }
                if (i == patients.size() - 1) {
                    patient = null;
                    layoutCustomerInfo.setVisibility(View.INVISIBLE);
                    tvEditCustomer.setVisibility(View.VISIBLE);
                    return;
                }
            }
        } else {
            // With no id given, the last entry in the list is chosen.
            first = patients.get(patients.size() - 1);
        }
        patient = first;
        // 显示就诊人信息
        layoutCustomerInfo.setVisibility(View.VISIBLE);
        tvEditCustomer.setVisibility(View.GONE);

        tvCustomerName.setText(first.getName());
        tvCustomerMobile.setText(first.getMobile());
        tvCustomerCardNo.setText(IdCardValidator.formatCardNo(first.getCardNo()));
    }

    @Override
    public void inject(ActivityModule module) {
        // Builds the Dagger component from the given module and injects this activity's
        // dependencies.
        DaggerActivityComponent.builder().activityModule(module).build().inject(this);
    }

    public void onEventMainThread(final PayResultEvent event) {
        // greenrobot EventBus calls onEventMainThread on the main thread, matching it by method
        // name; the payment data goes straight to the presenter.
        presenter.onPayResult(event.getData());
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy so no event reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Returns false for every event, so the touched view still scrolls, focuses and edits as
     * usual; the listener only adds side effects.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        int downX;
        int downY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                //保存手指按下时的位置，用来区分滑动和点击事件
                downX = (int) event.getX();
                downY = (int) event.getY();
                // The case editor is identified by R.id.edCase, the id it is bound by. Touches on
                // any other view take the else branch and hide the keyboard.
                if (v.getId() == R.id.edCase) {
                    //给edittext设置ontouch事件，添加代码以阻止父view获得触摸事件
                    int len = edCase.getText().toString().length();
                    // If the line height is 40 px, there are 5 lines and the dip2px term is 60 px,
                    // height is 260. An editor 200 px tall then overflows, so the parent is told
                    // not to intercept and the editor scrolls its own text.
                    int height = edCase.getLineHeight() * edCase.getLineCount() + ViewUtils.dip2px(context, 20.0F);//计算text高度
                    if (len > 0 && height > edCase.getHeight()) { //text高度超过editext
                        ViewGroup parent = (ViewGroup) edCase.getParent();
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                } else {
                    hideKeyboard();
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                switch (v.getId()) {
                    case R.id.edCase:
                        // Interception is turned back on at the end of every gesture on the
                        // editor, so the page scrolls normally again.
                        ViewGroup parent = (ViewGroup) edCase.getParent();
                        parent.requestDisallowInterceptTouchEvent(false);
                        //scrollView 设置手指TouchListener,相同手指前后点击坐标没有移动，表示是一个点击事件
                        int upX = (int) event.getX();
                        int upY = (int) event.getY();
                        // Only identical coordinates count as a tap; a one-pixel move is treated
                        // as a scroll and skips scrollToView.
                        if (downX == upX && downY == upY) {
                            ScrollUtils.scrollToView(ConfirmRegisterWithHealthCardActivity.this,
                                    R.id.rootView,
                                    R.id.edCase,
                                    R.id.scrollView);
                        }
                        break;
                }

            }

            return false;
        }

    };
}
