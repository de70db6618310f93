/*
 * Shows a two-pane picker: the left list holds illness categories, the right list holds the
 * illness entries of the selected category, and tapping an entry opens the doctor list for that
 * entry. loadData asks the presenter for the categories. The view callback showIllnessList then
 * fills both panes with the first category preselected. Left-pane clicks refill the right pane
 * from the stored illnessList, so they rely on showIllnessList having run with a non-empty result.
 * Pull-to-refresh is wired but never starts, and reload does nothing.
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
import com.torlelio.customermobile.bean.DefaultInfoBean;
import com.torlelio.customermobile.bean.IllnessListBean;
import com.torlelio.customermobile.custom.view.list.PullRefreshListView;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.di.DaggerActivityComponent;
import com.torlelio.customermobile.ui.adapter.DiseaseDoctorAdapter;
import com.torlelio.customermobile.ui.adapter.IllnessAdapter;
import com.torlelio.customermobile.ui.base.BaseActivity;
import com.torlelio.customermobile.ui.visit.contract.VisitDiseaseContract;
import com.torlelio.customermobile.ui.visit.presenter.VisitDiseasePresenter;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class VisitDiseaseActivity extends BaseActivity<VisitDiseasePresenter>
        implements VisitDiseaseContract.VisitDiseaseView {
    @BindView(R.id.ptrFrameLayout)
    PtrFrameLayout ptrFrameLayout;
    private PullRefreshListView twoPaneList;

    private ListView partsListView;
    private IllnessListBean illnessList;

    private IllnessAdapter diseaseAdapter;
    private DiseaseDoctorAdapter doctorAdapter;

    /**
     * Starts this screen from any context with a plain intent that carries no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, VisitDiseaseActivity.class);
        context.startActivity(intent);
    }

    @OnClick(R.id.btnNavLeft)
    protected void onNavLeftClick() {
        super.pop();
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        ptrFrameLayout.disableWhenHorizontalMove(true);
        // checkCanDoRefresh always returns false, so a pull gesture never begins a refresh and
        // onRefreshBegin stays empty; the frame is only closed by refreshComplete in
        // showIllnessList.
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }
        });

        partsListView = findViewById(R.id.parts_list_view);
        // Wraps the layout's list_view, shown on the right, with its empty and loading views.
        twoPaneList = new PullRefreshListView(this, null);
        twoPaneList.setState(PullRefreshListView.ListState.IDLE);
        twoPaneList.getListView().setDividerHeight(0);
        partsListView.setDividerHeight(0);

        // Adapter
        diseaseAdapter = new IllnessAdapter(this);
        partsListView.setAdapter(diseaseAdapter);
        // doctorAdapter is created further down in initViews, which finishes on the main thread
        // before any tap can be delivered, so it exists by the time this listener runs.
        partsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                IllnessListBean.IllnessBean itemValue = (IllnessListBean.IllnessBean) parent.getItemAtPosition(position);

                // 选中
                diseaseAdapter.setSelected(itemValue.getName());
                diseaseAdapter.notifyDataSetChanged();

                // 加载右边列表
                doctorAdapter.clear();
                doctorAdapter.addSection("", illnessList.getList().get(position).getIllness());
                doctorAdapter.setSelected("0");
                doctorAdapter.notifyDataSetChanged();
            }
        });

        doctorAdapter = new DiseaseDoctorAdapter(this);
        doctorAdapter.setSelectable(true);
        twoPaneList.getListView().setAdapter(doctorAdapter);
        twoPaneList.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DefaultInfoBean diseaseDoctorItem = (DefaultInfoBean) parent.getItemAtPosition(position - 1);
                doctorAdapter.notifyDataSetChanged();
                // Passes the entry's id and name to the doctor list screen; the notify call just
                // before it only redraws the right pane.
                DoctorListByDiseaseActivity.start(context, diseaseDoctorItem.getId(), diseaseDoctorItem.getName());
            }
        });
    }

    @Override
    public void showIllnessList(IllnessListBean bean) {
        // Stored before the empty check, so later left-pane clicks read this same list, even when
        // it is null.
        this.illnessList = bean;

        // Closes any refresh indicator in both the empty and the filled branch.
        ptrFrameLayout.refreshComplete();
        // A null bean or an empty list shows the empty state and leaves both adapters unchanged.
        if (bean == null || bean.getList().size() == 0) {
            showEmpty();
        } else {
            showContent();

            // 填充列表
            diseaseAdapter.clear();
            diseaseAdapter.addSection("", bean.getList());
            // Preselects the first category by name, so the left pane matches the right pane,
            // which the next lines fill with that category's illnesses.
            diseaseAdapter.setSelected(bean.getList().get(0).getName());
            diseaseAdapter.notifyDataSetChanged();

            // 填充右边
            doctorAdapter.clear();
            doctorAdapter.addSection("", bean.getList().get(0).getIllness());
            doctorAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void inject(ActivityModule activityModule) {
        DaggerActivityComponent.builder().activityModule(activityModule).build().inject(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_visit_disease;
    }

    @Override
    public void loadData() {
        // 获取疾病分类列表
        presenter.loadIllnessList();
    }

    @Override
    public void reload() {

    }
}
