/*
 * An order list screen whose annotated fields name a pager, five tab label and indicator pairs, an
 * order service bean and a tabPosition extra. Once the views are bound, setupViews only enables
 * the back button and sets the title, so the pager and tabs stay as the layout defines them.
 */
package com.torlelio.customermobile.activity.order;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.service.logic.OrderService3;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_order_list)
public class OrderListActivity extends BaseActivity {

    @ViewById ViewPager viewPager;
    @ViewById(R.id.tvTab_0) TextView tab0Label;
    @ViewById(R.id.viewIndex_0) View tab0Indicator;
    @ViewById(R.id.tvTab_1) TextView tab1Label;
    @ViewById(R.id.viewIndex_1) View tab1Indicator;
    @ViewById(R.id.tvTab_2) TextView tab2Label;
    @ViewById(R.id.viewIndex_2) View tab2Indicator;
    @ViewById(R.id.tvTab_3) TextView tab3Label;
    @ViewById(R.id.viewIndex_3) View tab3Indicator;
    @ViewById(R.id.tvTab_4) TextView tab4Label;
    @ViewById(R.id.viewIndex_4) View tab4Indicator;
    @Bean OrderService3 orderListService;

    /**
     * Filled from the launching intent's extras by the subclass. It keeps its default of 0 when
     * the key is absent.
     */
    @Extra int tabPosition;

    private int currentTab = 0;

    @AfterViews
    protected void setupViews() {
        enableBackButton();
        initTitle("订单列表");

    }

}
