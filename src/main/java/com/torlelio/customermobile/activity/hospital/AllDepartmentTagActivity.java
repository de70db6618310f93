/*
 * Shows every department tag as a grid of fixed-size cells in an AutoLineFeedLayout. initViews
 * sets a JsonCallback on departmentService and then requests the tags; on success the "list" array
 * is parsed into departments and renderTags rebuilds the grid. Tapping a cell opens
 * HotHospitalMoreActivityV3 filtered by that department's id and name.
 */
package com.torlelio.customermobile.activity.hospital;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.model.SubDepartment;
import com.torlelio.customermobile.util.ScreenUtils;
import com.torlelio.customermobile.util.ViewUtils;
import com.torlelio.customermobile.service.api.HospitalService2;
import com.torlelio.customermobile.service.api.callback.JsonCallback;
import com.torlelio.customermobile.views.AutoLineFeedLayout;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONObject;

@EActivity(R.layout.activity_all_department_tag)
public class AllDepartmentTagActivity extends BaseActivity implements View.OnClickListener{

    @ViewById
    AutoLineFeedLayout tagLayout;

    @Bean
    HospitalService2 departmentService;

    private LayoutInflater inflater;
    private List<SubDepartment> departments;

    @AfterViews
    protected void initViews(){
        enableBackButton();
        initTitle("全部分类");

        inflater=LayoutInflater.from(context);
        // The callback is set before loadDepartmentTags so the response has a handler.
        departmentService.setCallback(new JsonCallback(context,true,true){
            @Override
            public void onSuccess(JSONObject response) {
                JSONArray data=response.optJSONArray("list");
                departments=SubDepartment.parseDepartmentTagList(data);
                renderTags();
            }
        });
        departmentService.loadDepartmentTags();
    }

    private void renderTags(){
        // Cleared first so a repeated response replaces the cells instead of adding to them.
        tagLayout.removeAllViews();
        int size=departments.size();
        for(int i=0;i<size;i++){
            View view=inflater.inflate(R.layout.item_department_tag_for_all,null);
            TextView textView= (TextView) view.findViewById(R.id.tvName);
            SubDepartment department=departments.get(i);
            textView.setText(department.getName());
            int[] ScreenSize= ScreenUtils.getScreenSize(context);
            // Three cells per row: if the screen is 1080 px wide and 10 dp is 30 px, each cell is
            // (1080 - 30) / 3 = 350 px.
            int width= (ScreenSize[0]-ViewUtils.dip2px(context,10)) /3;// 这里除以3、4、5.。。。。。取决于每行展示几个
            int height=ViewUtils.dip2px(context,50);
            ViewGroup.LayoutParams layoutParams=new ViewGroup.LayoutParams(width,height);
            view.setLayoutParams(layoutParams);
            // The department is kept as the tag so onClick can read it back.
            view.setTag(department);
            view.setOnClickListener(this);
            tagLayout.addView(view);
        }

    }

    @Override
    public void onClick(View v) {
        SubDepartment department= (SubDepartment) v.getTag();
        // Departments with an empty id are ignored; any other id must parse as an integer or
        // parseInt throws.
        if(TextUtils.isEmpty(department.getId()))return;
        int departmentId= Integer.parseInt(department.getId());
        HotHospitalMoreActivityV3_.intent(context).categoryId(departmentId).categoryName(department.getName()).start();
    }
}
