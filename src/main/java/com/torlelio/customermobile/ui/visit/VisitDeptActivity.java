/*
 * A two-level department picker: a primary list of top-level entries and a secondary list of the
 * departments under the selected one. loadData asks the presenter for departments, and showDepts
 * fills the primary list and shows the first entry's sub-list. Tapping a primary entry swaps the
 * secondary list, using deptList at the tapped position. Tapping a secondary entry opens
 * VisitHospitalByDeptActivity with that department's sid and sname.
 */
package com.torlelio.customermobile.ui.visit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.search.SearchGroupResultActivity_;
import com.torlelio.customermobile.bean.DeptListV2Bean;
import com.torlelio.customermobile.bean.DeptSubV2Bean;
import com.torlelio.customermobile.bean.DeptV2Bean;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.di.DaggerActivityComponent;
import com.torlelio.customermobile.custom.view.list.PullRefreshListView;
import com.torlelio.customermobile.ui.adapter.DeptPrimaryAdapter;
import com.torlelio.customermobile.ui.adapter.DeptSecondaryAdapter;
import com.torlelio.customermobile.ui.base.BaseActivity;
import com.torlelio.customermobile.ui.visit.contract.VisitDeptContract;
import com.torlelio.customermobile.ui.visit.presenter.VisitDeptPresenter;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 按医生科室
 */
public class VisitDeptActivity extends BaseActivity<VisitDeptPresenter> implements VisitDeptContract.VisitDeptView{

    /**
     * Both are found in initViews: partsListView by id, and deptListView wraps the layout's
     * list_view with its empty and loading views.
     */
    private ListView partsListView;
    private PullRefreshListView deptListView;

    @BindView(R.id.ptrFrameLayout)
    PtrFrameLayout ptrFrameLayout;

    private DeptPrimaryAdapter primaryAdapter;
    private DeptSecondaryAdapter secondaryAdapter;

    /**
     * The last result from showDepts, or null after a failed load. The primary click handler
     * indexes into it, relying on the adapter's items having been added in this list's order.
     */
    private DeptListV2Bean deptList;

    public static void start(Context context){
        context.startActivity(new Intent(context, VisitDeptActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_visit_dept;
    }

    @Override
    public void loadData() {
        presenter.loadDepts();
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        ptrFrameLayout.disableWhenHorizontalMove(true);
        ptrFrameLayout.setPtrHandler(new in.srain.cube.views.ptr.PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
                // Returning false keeps a pull from starting a refresh, so onRefreshBegin is left
                // empty.
                return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {

            }
        });

        partsListView = (ListView) findViewById(R.id.parts_list_view);
        // The secondary list is the layout's list_view; null means no retry listener.
        deptListView = new PullRefreshListView(this, null);
        deptListView.setState(PullRefreshListView.ListState.IDLE);
        // A divider height of zero removes the dividers from both lists.
        deptListView.getListView().setDividerHeight(0);
        partsListView.setDividerHeight(0);

        //设置科室一级列表
        primaryAdapter = new DeptPrimaryAdapter(this);
        partsListView.setAdapter(primaryAdapter);
        partsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, final long id) {
                DeptV2Bean partName = (DeptV2Bean) parent.getItemAtPosition(position);
                // 显示与新选部位关联的科室
                primaryAdapter.setSelection(partName.getName());
                primaryAdapter.notifyDataSetChanged();

                //绑定二级科室列表
                secondaryAdapter.clear();
                // position indexes deptList directly, which lines up because showDepts added the
                // primary items in the same order.
                secondaryAdapter.addItems("", deptList.getList().get(position).getSecondList());
                secondaryAdapter.setSelection("0");
                secondaryAdapter.notifyDataSetChanged();
            }
        });

        //设置科室二级列表
        secondaryAdapter = new DeptSecondaryAdapter(this);
        secondaryAdapter.setSelectable(true);
        deptListView.getListView().setAdapter(secondaryAdapter);
        deptListView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, final long id) {
                DeptSubV2Bean deptItem = (DeptSubV2Bean)parent.getItemAtPosition(position - 1);
                secondaryAdapter.notifyDataSetChanged();

                // Opens the hospital list for the chosen department, passing its sid and sname.
                VisitHospitalByDeptActivity.start(context, deptItem.getSid(), deptItem.getSname());
            }
        });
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

    @OnClick(R.id.layoutSearch)
    protected void onSearchClick() {
        // Opens the search results screen with its scope set to "all".
        SearchGroupResultActivity_.intent(context).scope("all").start();
    }

    @Override
    public void showDepts(DeptListV2Bean list) {
        // Stored before the check, so a failed load leaves deptList null.
        this.deptList = list;

        ptrFrameLayout.refreshComplete();
        // refreshComplete runs first, so the indicator stops on both the error and the success
        // path. An empty list is treated as an error, the same as null.
        if(list == null || list.getList().size() == 0) {
            showError();
            return;
        }

        showContent();

        //绑定一级列表
        primaryAdapter.clear();
        primaryAdapter.addItems("", list.getList());
        // The first entry starts selected, matching the secondary list filled from its sub-list
        // below.
        primaryAdapter.setSelection(list.getList().get(0).getName());
        primaryAdapter.notifyDataSetChanged();

        //绑定二级列表
        secondaryAdapter.clear();
        secondaryAdapter.addItems("", list.getList().get(0).getSecondList());
        secondaryAdapter.notifyDataSetChanged();
    }

}
