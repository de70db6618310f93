/*
 * Shows the doctors chosen on the previous page as one list group, where a long press on a doctor
 * removes it after a confirmation dialog. From here the user can go back to the previous page or
 * move on to order confirmation. selectedDoctorList is the only shared state: removals edit it in
 * place, and the footer click, the back press and the last removal each hand it back under the
 * "doctorList" extra with RESULT_OK. The confirm button passes it, with door2DoorAddPrice and
 * deposit, to ConfirmYzjConsultationOrderActivity.
 */
package com.torlelio.customermobile.activity.yzj;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseListViewFragmentActivity;
import com.torlelio.customermobile.adapter.SelectConsultationDoctorListAdapter;
import com.torlelio.customermobile.custom.view.list.CommonListView;
import com.torlelio.customermobile.dialog.TipDialog;
import com.torlelio.customermobile.model.Doctor;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * 添加会诊医生
 * @页面 上一步页面选中的会诊医生列表
 * @处理 点击确认进入确认订单页面
 */
@EActivity(R.layout.activity_add_consultation_doctor)
public class AddConsultationDoctorActivity extends BaseListViewFragmentActivity {

    /**
     * Per-doctor door-to-door surcharge; this page only forwards it to the confirmation page.
     */
    @Extra
    int door2DoorAddPrice;

    @Extra
    int deposit;

    @Extra
    ArrayList<Doctor> selectedDoctorList;

    private SelectConsultationDoctorListAdapter adapter;

    @Override
    @AfterViews
    protected void init() {
        super.init();
        enableBackButton();
        initTitle(R.string.title_add_yzj_consultation_doctor);
        // Paging and pull-to-refresh are switched off because the whole list arrives as an extra
        // and nothing on this page loads more data.
        listView.getListView().setLoadMoreEnabled(false);
        listView.getListView().setRefreshEnabled(false);
        listView.getListView().setDividerHeight(0);
        adapter = new SelectConsultationDoctorListAdapter(this);
        listView.getListView().setAdapter(adapter);
        listView.getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                //选中的医生列表长按移除
                Object object = parent.getItemAtPosition(position - 1);
                // The item is read at position - 1 rather than position; anything there that is
                // not a Doctor opens no dialog.
                if (object instanceof Doctor) {
                    Doctor doctor = (Doctor)object;
                    showRemoveSelectedDoctorDialog(doctor.getConsultantId());
                }

                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        //添加footer
        View footerView = LayoutInflater.from(this).inflate(R.layout.layout_add_consultation_doctor_footer, null);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addConsultationDoctor();
            }
        });
        listView.getListView().addFooterView(footerView);

        //初始化数据
        adapter.clear();
        // The doctors go in as a single group with an empty title; removeSelectedDoctor repeats
        // this clear, add and notify sequence to rebuild the list after each removal.
        adapter.addGroup("", selectedDoctorList);
        adapter.notifyDataSetChanged();
        listView.setStatus(CommonListView.ListStatus.IDLE);
    }

    @Click(R.id.btnConfirm)
    protected void onConfirmClick() {
        //跳转到确认订单界面
        ConfirmYzjConsultationOrderActivity_.intent(this)
                .selectedDoctorList(selectedDoctorList)
                .door2DoorAddPrice(door2DoorAddPrice)
                .deposit(deposit)
                .start();
    }

    /**
     * 添加会诊医生
     */
    private void addConsultationDoctor() {
        Intent intent = new Intent();
        // Hands back the possibly shortened list, so the footer returns to the previous page
        // instead of opening a picker on this one.
        intent.putExtra("doctorList", selectedDoctorList);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * 选中的医生取消选中的弹框提示
     */
    private void showRemoveSelectedDoctorDialog(final int consultantId) {
        TipDialog tipDialog = new TipDialog(this);
        tipDialog.setTipTitle(getString(R.string.text_tip_dialog_title));
        tipDialog.setTipContent(getString(R.string.tip_remove_selected_doctor));
        tipDialog.setOnConfirmButtonClickListener(new TipDialog.OnConfirmButtonClickListener() {
            @Override
            public void onClick() {
                removeSelectedDoctor(consultantId);
            }
        });
        tipDialog.getDialog().show();
    }

    /**
     * 选中的医生取消选中
     */
    private void removeSelectedDoctor(int consultantId) {
        // Removes only the first doctor whose consultant id matches; an id with no match leaves
        // the list unchanged, but it is still redrawn below.
        for (int i = 0; i < selectedDoctorList.size(); i++) {
            if (consultantId == selectedDoctorList.get(i).getConsultantId()) {
                selectedDoctorList.remove(i);
                break;
            }
        }
        // When the last doctor is removed, the empty list is returned and the activity finishes;
        // the adapter refresh below still runs on the way out.
        if (selectedDoctorList.size() == 0) {
            //没有选中的医生了，返回上一页面
            Intent intent = new Intent();
            intent.putExtra("doctorList", selectedDoctorList);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
        adapter.clear();
        adapter.addGroup("", selectedDoctorList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Back also reports RESULT_OK with the current list so that removals made here reach the
        // previous page; setResult has to come before super.onBackPressed(), which finishes the
        // activity.
        Intent intent = new Intent();
        intent.putExtra("doctorList", selectedDoctorList);
        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
    }
}
