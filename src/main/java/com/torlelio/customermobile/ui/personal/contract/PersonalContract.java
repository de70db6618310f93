/*
 * Declares the personal page: three independent loads, each answered by one view call. They cover
 * activity switches, order counts, and a doctor lookup by ticket whose answer arrives as a
 * DefaultIntBean. In PersonalPresenter, any failure goes to the base view's showError.
 */
package com.torlelio.customermobile.ui.personal.contract;

import com.torlelio.customermobile.bean.ActivitySwitchInfoListBean;
import com.torlelio.customermobile.bean.DefaultIntBean;
import com.torlelio.customermobile.bean.OrderCountListBean;
import com.torlelio.customermobile.ui.base.BaseContract;

/**
 * MVP contract: what the page shows and what its presenter loads.
 */
public interface PersonalContract {

    interface PersonalView extends BaseContract.BaseView {

        void showOrderCounts(OrderCountListBean orderCountList);

        void showDoctorInfo(DefaultIntBean doctorIdBean);

        void showActivitySwitchInfo(ActivitySwitchInfoListBean activitySwitchInfoListBean);
    }

    interface Presenter extends BaseContract.BasePresenter<PersonalView> {

        void loadActivitySwitchInfo();

        void loadOrderCounts();

        void queryDoctorByTicket(String ticket);
    }
}
