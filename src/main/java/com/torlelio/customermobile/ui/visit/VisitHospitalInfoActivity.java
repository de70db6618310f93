/*
 * Shows one hospital's details and a two-level department picker, and opens the hospital's doctor
 * list for a chosen sub-department. loadData reads hospitalId from the intent and makes two
 * presenter calls. The results arrive through showHospitalInfo, which fills the header views and
 * stores hospitalInfo, and showDepartments, which stores deptList and fills both lists. Picking a
 * category reloads the right-hand list from deptList at the same position. Picking a
 * sub-department needs hospitalInfo. The location row parses the stored coordinate string and
 * launches the route screen.
 */
package com.torlelio.customermobile.ui.visit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.torlelio.customermobile.ApplicationContext;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.map.RouteActivity;
import com.torlelio.customermobile.bean.DeptListV1Bean;
import com.torlelio.customermobile.bean.DeptSubBean;
import com.torlelio.customermobile.bean.DeptV1Bean;
import com.torlelio.customermobile.bean.PublicHospitalInfoResultBean;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.di.DaggerActivityComponent;
import com.torlelio.customermobile.custom.view.list.PullRefreshListView;
import com.torlelio.customermobile.util.ImageLoaderUtils;
import com.torlelio.customermobile.util.LocationUtils;
import com.torlelio.customermobile.util.ScreenUtils;
import com.torlelio.customermobile.ui.adapter.DeptAdapter;
import com.torlelio.customermobile.ui.adapter.DeptSubAdapter;
import com.torlelio.customermobile.ui.base.BaseActivity;
import com.torlelio.customermobile.ui.visit.contract.VisitHospitalInfoContract;
import com.torlelio.customermobile.ui.visit.presenter.VisitHospitalInfoPresenter;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class VisitHospitalInfoActivity extends BaseActivity<VisitHospitalInfoPresenter> implements VisitHospitalInfoContract.IView {

    @BindView(R.id.ptrFrameLayout)
    PtrFrameLayout ptrFrameLayout;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.ratingBar)
    RatingBar ratingBar;
    @BindView(R.id.tvScore)
    TextView tvScore;
    @BindView(R.id.tvMedicare)
    TextView tvMedicare;
    @BindView(R.id.tvTag)
    TextView tvTag;
    @BindView(R.id.imgHospital)
    ImageView imgHospital;

    /**
     * Read from the intent extras in loadData and reused when opening a doctor list.
     */
    private int hospitalId;

    /**
     * Built in code, not looked up from the layout. Its inner list view holds the sub-departments.
     */
    private PullRefreshListView sideMenu;
    private ListView partsListView;
    private DeptAdapter categoryAdapter;
    private DeptSubAdapter subCategoryAdapter;

    public static void start(Context context, int hospitalId) {
        Intent intent = new Intent(context, VisitHospitalInfoActivity.class);
        intent.putExtra("hospitalId", hospitalId);
        context.startActivity(intent);
    }

    /**
     * Stored by showDepartments and read by the category click handler, which indexes its list by
     * the clicked position.
     */
    private DeptListV1Bean deptList;
    /**
     * Null until showHospitalInfo runs. While it is null, both the sub-department click and the
     * location click return early.
     */
    private PublicHospitalInfoResultBean hospitalInfo;

    @Override
    public void initViews(View rootView, Bundle instance) {
        ptrFrameLayout.disableWhenHorizontalMove(true);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
                return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
            }
        });


        partsListView = (ListView) findViewById(R.id.parts_list_view);
        sideMenu = new PullRefreshListView(this, null);
        sideMenu.setState(PullRefreshListView.ListState.IDLE);
        sideMenu.getListView().setDividerHeight(0);
        partsListView.setDividerHeight(0);

        categoryAdapter = new DeptAdapter(this);
        partsListView.setAdapter(categoryAdapter);
        partsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View position, int view, long id) {
                // Here view is the clicked position. The category at that position supplies the
                // selected name, and the same index into deptList supplies its sub-departments, so
                // the adapter order must match the deptList order.
                DeptV1Bean category = (DeptV1Bean) parent.getItemAtPosition(view);
                categoryAdapter.setSelected(category.getName());
                categoryAdapter.notifyDataSetChanged();
                subCategoryAdapter.clear();
                subCategoryAdapter.addItems("", deptList.getList().get(view).getDeptList());
                // Selects the first sub-department, passed as the string "0".
                subCategoryAdapter.setSelected(0 + "");
                subCategoryAdapter.notifyDataSetChanged();
            }
        });

        subCategoryAdapter = new DeptSubAdapter(this);
        subCategoryAdapter.setHighlightSelected(true);
        sideMenu.getListView().setAdapter(subCategoryAdapter);
        sideMenu.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View position, int view, long id) {
                // Reads the entry one place before the clicked position, so a click at position 3
                // reads item 2.
                DeptSubBean info = (DeptSubBean) parent.getItemAtPosition(view - 1);
                subCategoryAdapter.notifyDataSetChanged();
                if (hospitalInfo == null) {
                    return;
                }
                // Passes false where the department-first screen passes true, and uses the
                // sub-department's id and name as the department.
                DoctorListActivity.start(context, hospitalId, hospitalInfo.getItem().getName(), info.getId(), info.getDept(), false);
            }
        });

    }

    @Override
    public void inject(ActivityModule activityModule) {
        DaggerActivityComponent.builder()
                .activityModule(activityModule).build().inject(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_visit_hospital_info;
    }

    @Override
    public void loadData() {
        Bundle bundle = getIntent().getExtras();
        hospitalId = bundle.getInt("hospitalId");
        // Makes two separate presenter calls, one with the hospital id alone and one that also
        // passes the city. The screen fills in as showHospitalInfo and showDepartments are called
        // back.
        presenter.load(hospitalId);
        presenter.load(LocationUtils.getCity(), hospitalId);
    }

    public void onDataReady() {

    }

    @OnClick(R.id.btnNavLeft)
    protected void onNavLeftClick() {
        super.pop();
    }

    @Override
    public void showDepartments(DeptListV1Bean deptListResult) {
        // Stored even when null or empty, so a later category click reads whatever was delivered
        // last.
        this.deptList = deptListResult;
        if (deptListResult != null) {
            // An empty list leaves both adapters unchanged.
            if (deptListResult.getList().size() == 0) {
                return;
            }
            categoryAdapter.clear();
            categoryAdapter.addItems("", deptListResult.getList());
            // Preselects the first category and shows its sub-departments to match.
            categoryAdapter.setSelected(deptListResult.getList().get(0).getName());
            categoryAdapter.notifyDataSetChanged();
            subCategoryAdapter.clear();
            subCategoryAdapter.addItems("", deptListResult.getList().get(0).getDeptList());
            subCategoryAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void showHospitalInfo(PublicHospitalInfoResultBean hospitalInfo) {
        // Needs a non-null result with an item, because getItem is read right away.
        showContent();
        ptrFrameLayout.refreshComplete();
        this.hospitalInfo = hospitalInfo;

        // The URL is the image server base, then the item's image key, then .jpg. A key of abc
        // gives base + abc.jpg.
        String url = ApplicationContext.getImageServerUrl() + hospitalInfo.getItem().getUpmarketImage() + ".jpg";
        // Rounds only the top corners, by 8 dp converted to pixels for this screen.
        ImageLoaderUtils.loadRoundedImage(context, url, imgHospital, (int) ScreenUtils.dpToPx(this, 8f), ImageLoaderUtils.CornerType.TOP);

        tvName.setText(hospitalInfo.getItem().getName());
        // The same reputation value sets the stars and the text. The text shows one decimal, so
        // 4.25 appears as 4.3.
        ratingBar.setRating((float) hospitalInfo.getItem().getReputation());
        tvScore.setText(String.format("%.1f", hospitalInfo.getItem().getReputation()));

        // Codes 1 and 2 each choose a label. Any other value hides the view.
        switch (hospitalInfo.getItem().getIsMedicare()) {
            case 1:
                tvMedicare.setText("医保无需定点");
                break;
            case 2:
                tvMedicare.setText("医保定点");
                break;
            default:
                tvMedicare.setVisibility(View.GONE);
                break;
        }

        // A null or empty tag hides the tag view.
        if (TextUtils.isEmpty(hospitalInfo.getItem().getTag())) {
            tvTag.setVisibility(View.GONE);
        } else {
            tvTag.setText(hospitalInfo.getItem().getTag());
        }
    }

    @OnClick(R.id.layoutLocation)
    protected void onLocationClick() {
        if (hospitalInfo == null) {
            return;
        }
        String coordinate = hospitalInfo.getItem().getCoordinate();
        if (!TextUtils.isEmpty(coordinate)) {
            // Expects two numbers joined by a colon, the first read into latitude and the second
            // into longitude. A value with no colon, or with non-numeric parts, throws inside the
            // try and shows the error toast.
            String[] tempArrayString = coordinate.split(":");
            try {
                double latitude = Double.parseDouble(tempArrayString[0]);
                double longitude = Double.parseDouble(tempArrayString[1]);

                Intent intent = new Intent(this, RouteActivity.class);
                intent.putExtra("latitude", longitude);
                intent.putExtra("longitude", latitude);
                intent.putExtra("addressName", hospitalInfo.getItem().getAddress());
                startActivity(intent);

            } catch (Exception ex) {
                Toast.makeText(VisitHospitalInfoActivity.this, "数据错误,无法为您导航", Toast.LENGTH_SHORT).show();
            }
        } else {
            // A missing coordinate shows the same toast as one that cannot be parsed.
            Toast.makeText(VisitHospitalInfoActivity.this, "数据错误,无法为您导航", Toast.LENGTH_SHORT).show();
        }
    }
}
