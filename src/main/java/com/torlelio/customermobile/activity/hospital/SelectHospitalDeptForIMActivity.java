/*
 * Shows the deptTags extra as fixed-size tiles in an AutoLineFeedLayout. Tapping a tile opens that
 * department's URL in NativeH5WebBrowserActivity_. Each tile carries its HospitalDeptChat as its
 * view tag, which the shared onClick reads back.
 */
package com.torlelio.customermobile.activity.hospital;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.web.NativeH5WebBrowserActivity_;
import com.torlelio.customermobile.model.HospitalDeptChat;
import com.torlelio.customermobile.util.ScreenUtils;
import com.torlelio.customermobile.util.ViewUtils;
import com.torlelio.customermobile.views.AutoLineFeedLayout;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_all_department_tag)
public class SelectHospitalDeptForIMActivity extends BaseActivity implements View.OnClickListener {
    @Extra
    ArrayList<HospitalDeptChat> deptTags;
    @ViewById
    AutoLineFeedLayout tagLayout;
    private LayoutInflater inflater;


    @AfterViews
    protected void initViews(){
        enableBackButton();
        initTitle("选择科室");
        inflater = LayoutInflater.from(context);
        // Cleared first so a repeated initViews does not duplicate tiles. deptTags must be
        // supplied, since its size is read directly.
        tagLayout.removeAllViews();
        for (int i = 0; i < deptTags.size(); i++) {
            View itemView = inflater.inflate(R.layout.item_department_tag_for_all,null);
            TextView textView = (TextView) itemView.findViewById(R.id.tvName);
           HospitalDeptChat deptTag = deptTags.get(i);
            textView.setText(deptTag.getDeptName());
            int screenWidth = ScreenUtils.getScreenSize(context)[0];
            int widthPadding = ViewUtils.dip2px(context,10);
            // Three tiles fit a row. Assuming dip2px multiplies by screen density: on a 1080 px
            // screen at density 3, 10 dp is 30 px, so each tile is (1080 - 30) / 3 = 350 px wide
            // and 150 px tall.
            int itemWidth = (screenWidth - widthPadding) / 3;
            int itemHeight = ViewUtils.dip2px(context,50);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(itemWidth, itemHeight);
            itemView.setLayoutParams(layoutParams);
            itemView.setTag(deptTag);
            itemView.setOnClickListener(this);
            tagLayout.addView(itemView);
        }
    }



    @Override
    public void onClick(View v) {
        // The tag set in initViews is the only link from a tile back to its department.
        HospitalDeptChat hospitalDept = (HospitalDeptChat) v.getTag();
        NativeH5WebBrowserActivity_.intent(context).url(hospitalDept.getUrl()).start();
    }

}
