/*
 * Shows one doctor's profile and schedule, and starts an appointment from a tapped schedule entry.
 * loadData sends two requests, one for the profile and one for the schedule. showDoctorInfo fills
 * the list's header and stores the doctor; showVisitList stores the schedule and binds it. Both
 * write into headerView, so they rely on initViews having inflated it, and taps on entries, the
 * description or the speciality do nothing until the doctor is stored. A footer switches between
 * the first five entries and the whole schedule through showAllVisits and bindVisitList.
 */
package com.torlelio.customermobile.ui.visit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torlelio.customermobile.ApplicationContext;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.bean.DoctorBean;
import com.torlelio.customermobile.bean.DoctorItemBean;
import com.torlelio.customermobile.bean.DoctorVisitBean;
import com.torlelio.customermobile.bean.DoctorVisitListBean;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.di.DaggerActivityComponent;
import com.torlelio.customermobile.dialog.ConfirmDialog;
import com.torlelio.customermobile.dialog.InfoDialog;
import com.torlelio.customermobile.util.ImageLoader;
import com.torlelio.customermobile.util.ScreenUtils;
import com.torlelio.customermobile.ui.adapter.DoctorVisitAdapter;
import com.torlelio.customermobile.ui.base.BaseActivity;
import com.torlelio.customermobile.ui.visit.contract.DoctorMainContract;
import com.torlelio.customermobile.ui.visit.presenter.DoctorMainPresenter;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生主页面
 */
public class DoctorMainActivity extends BaseActivity<DoctorMainPresenter> implements DoctorMainContract.DoctorMainView,View.OnClickListener{

    @BindView(R.id.ptrFrameLayout)
    PtrFrameLayout ptrFrameLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    //头部和底部布局
    private View headerView;

    /**
     * Footer views, hidden when the schedule is empty.
     */
    private TextView showTypeText;
    private ImageView arrowImage;

    /**
     * Read from the intent in loadData, used for both requests and passed on to the apply screens.
     */
    private int doctorId;
    /**
     * Null until a profile with an item arrives; every click path checks it before use.
     */
    private DoctorBean doctor;
    /**
     * The whole schedule as received; bindVisitList shows either all of it or its first five
     * entries.
     */
    private DoctorVisitListBean visitList;

    private DoctorVisitAdapter visitAdapter;

    /**
     * False means collapsed, which is the starting state.
     */
    private boolean showAllVisits;

    /**
     * The doctorId is read back in loadData under the same key; a missing extra gives 0.
     */
    public static void start(Context context, int doctorId){
        Intent intent = new Intent(context, DoctorMainActivity.class);
        intent.putExtra("doctorId", doctorId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_doctor_main;
    }

    @Override
    public void loadData() {
        this.doctorId = getIntent().getExtras().getInt("doctorId");
        // Neither callback reads the other's data, so nothing here depends on which response comes
        // back first.
        presenter.loadDoctorInfo(doctorId);
        presenter.loadVisitList(doctorId);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        ptrFrameLayout.disableWhenHorizontalMove(true);
        ptrFrameLayout.setPtrHandler(new in.srain.cube.views.ptr.PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
                // Returning false keeps a pull gesture from starting a refresh, which is why
                // onRefreshBegin can stay empty.
                return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {

            }
        });

        // 设置列表为线性布局
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // 设置适配器：默认数据为空
        recyclerView.setAdapter(visitAdapter = new DoctorVisitAdapter(R.layout.item_doctor_visit_info, new ArrayList<DoctorVisitBean>()));
        // The schedule arrives as a single list, so no paging is set up.
        visitAdapter.setEnableLoadMore(false);

        //点击事件
        recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int i) {
                // A tap before showDoctorInfo has stored the doctor does nothing.
                if (doctor == null) return;
                final DoctorVisitBean visitBean = (DoctorVisitBean) adapter.getItem(i);

                //医院Id为0，表示公共排班
                if (visitBean.getVisit().getHospitalId() == 0) {
                    // For a public schedule the user must confirm first, and only the confirm
                    // callback opens the apply screen.
                    ConfirmDialog confirmDialog = new ConfirmDialog(context);
                    confirmDialog.setContent("仅接受" + doctor.getDeptName() + doctor.getName() + doctor.getTitleName());
                    confirmDialog.setListener(new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(String message) {
                            // The dialog's message is passed on together with the visit and the
                            // doctor's hospital, department and title data.
                            ApplyPublicVisitActivity.start(context, doctorId, 9, message, visitBean,
                                    doctor.getHospitalId(), doctor.getDeptId(), doctor.getDeptName(), doctor.getTitleName(),
                                    doctor.getHospitalName(), doctor.getName());
                        }
                    });
                    confirmDialog.create().show();
                } else {
                    // Copies the intent's id into the bean so the apply screen gets the same
                    // doctor id this screen loaded.
                    doctor.setId(doctorId);
                    ApplyPrivateVisitActivity.start(context, doctor, visitBean);
                }
            }
        });

        View bottomView = getLayoutInflater().inflate(R.layout.layout_doctor_visit_bottom, null);
        visitAdapter.addFooterView(bottomView);
        showTypeText = (TextView) bottomView.findViewById(R.id.tvShowType);
        arrowImage = (ImageView) bottomView.findViewById(R.id.imgArrow);
        // The footer toggle and both header targets share this activity's onClick, which tells
        // them apart by view id.
        bottomView.findViewById(R.id.layoutShowType).setOnClickListener(this);

        // Kept in a field because showDoctorInfo and showVisitList fill its child views later.
        headerView = getLayoutInflater().inflate(R.layout.layout_doctor_visit_top, null);
        visitAdapter.addHeaderView(headerView);
        headerView.findViewById(R.id.layoutDesc).setOnClickListener(this);
        headerView.findViewById(R.id.tvSpeciality).setOnClickListener(this);
    }

    public void initEvents() {

    }

    @Override
    public void inject(ActivityModule activityModule) {
        DaggerActivityComponent.builder().activityModule(activityModule).build().inject(this);
    }

    @OnClick(R.id.btnNavLeft)
    protected void onNavLeftClick() {
        pop();
    }

    /**
     * 显示医生信息
     * @param doctorItemBean
     */
    @Override
    public void showDoctorInfo(DoctorItemBean doctorItemBean) {
        if (doctorItemBean != null) {
            // An envelope without an item is ignored, leaving doctor null so taps stay disabled.
            if(doctorItemBean.getItem() == null) {
                return;
            }
            this.doctor = doctorItemBean.getItem();
            if(!TextUtils.isEmpty(doctor.getAvatar())) {
                ImageView imgView = (ImageView) headerView.findViewById(R.id.imgAvatar);
                // The URL is the image base URL, then the avatar name, then ".jpg"; e.g. avatar
                // "a1" gives base + "a1.jpg". The last argument is 35 dp converted to pixels.
                String imgUrl = ApplicationContext.getImageBaseUrl() + doctor.getAvatar() + ".jpg";
                ImageLoader.loadImage(context, imgUrl, imgView, (int) ScreenUtils.dpToPx(context, 35.0F));
            }
            TextView textView = (TextView) headerView.findViewById(R.id.tvName);
            textView.setText(doctor.getName() + "  " + doctor.getTitleName());
            TextView textView1 = (TextView) headerView.findViewById(R.id.tvHospital);
            textView1.setText(doctor.getHospitalName() + "  " + doctor.getDeptName());
            TextView textView2 = (TextView) headerView.findViewById(R.id.tvOrderCount);
            textView2.setText("预约量：" + doctor.getOrderCount());
            RatingBar ratingBar = (RatingBar) headerView.findViewById(R.id.ratingBar);
            ratingBar.setRating((float) doctor.getReputation());
            TextView tvScore = (TextView) headerView.findViewById(R.id.tvScore);
            // Shows one decimal place, so a reputation of 3.76 appears as "3.8", while the rating
            // bar gets the unrounded value.
            tvScore.setText(String.format("%.1f", doctor.getReputation()));
            TextView tvSpeciality = (TextView) headerView.findViewById(R.id.tvSpeciality);
            // An empty speciality hides the view, which also removes it as a tap target for the
            // speciality dialog.
            tvSpeciality.setVisibility(TextUtils.isEmpty(doctor.getSpeciality()) ? View.GONE : View.VISIBLE);
            tvSpeciality.setText("专家擅长：" + doctor.getSpeciality());
        }
    }

    /**
     * 显示医生排班
     * @param list
     */
    @Override
    public void showVisitList(DoctorVisitListBean list) {
        // A null schedule stops the refresh indicator and shows the error state; visitList keeps
        // its previous value.
        if (list == null) {
            ptrFrameLayout.refreshComplete();
            showError();
            return;
        }
        // visitList must be stored before bindVisitList, which reads it.
        this.visitList = list;
        bindVisitList();
        ptrFrameLayout.refreshComplete();
        showContent();
        // For an empty schedule, the header tip shows a no-schedule message and the expand toggle
        // is hidden.
        if(list.getList().size() == 0) {
            TextView tvVisitTips  = (TextView) headerView.findViewById(R.id.tvVisitTips);
            tvVisitTips.setText("本月暂无可约排班");
            showTypeText.setVisibility(View.GONE);
            arrowImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layoutShowType:
                // Flips the state and rebinds with the new limit. Collapsed shows a view-all label
                // with a down arrow; expanded shows a collapse label with an up arrow.
                if (showAllVisits) {
                    showAllVisits = false;
                    showTypeText.setText("查看所有排班");
                    arrowImage.setImageResource(R.drawable.icon_arrow_down_gray_v1);
                } else {
                    showAllVisits = true;
                    showTypeText.setText("收起");
                    arrowImage.setImageResource(R.drawable.icon_arrow_up_gray_v1);
                }
                bindVisitList();
                break;
            // The braces give this case's dialog its own scope, so the next case can declare a
            // variable with the same name.
            case R.id.layoutDesc: {
                if(doctor == null) return;
                InfoDialog dialog = new InfoDialog(context);
                dialog.setTitle("医生简介");
                dialog.setContent(doctor.getIntroduction());
                dialog.create().show();
                break;
            }
            case R.id.tvSpeciality:
                if(doctor == null) return;
                InfoDialog dialog = new InfoDialog(context);
                dialog.setTitle("专业擅长");
                dialog.setContent(doctor.getSpeciality());
                dialog.create().show();
                break;
        }
    }

    /**
     * 绑定数据
     */
    private void bindVisitList() {
        //未展开时最多显示5条
        if(showAllVisits) {
            visitAdapter.setNewData(visitList.getList());
        } else {
            List<DoctorVisitBean> list = null;
            // More than four entries are cut to the first five: 7 entries show indices 0 to 4,
            // exactly 5 show all five, and 3 show all three. subList returns a view backed by the
            // original list, not a copy.
            if(visitList.getList().size() > 4) {
                list = visitList.getList().subList(0, 5);
            } else {
                list = visitList.getList();
            }
            visitAdapter.setNewData(list);
        }
    }
}
