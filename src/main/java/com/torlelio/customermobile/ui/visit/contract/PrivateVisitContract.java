/*
 * The price lookup and the order are separate calls, and each result reaches the view on its own
 * callback.
 */
package com.torlelio.customermobile.ui.visit.contract;

import com.torlelio.customermobile.bean.OrderDetailBean;
import com.torlelio.customermobile.bean.VisitInfoItemBean;
import com.torlelio.customermobile.ui.base.BaseContract;

/**
 * Applying for a doctor's private visit slot: the slot price is loaded, the form creates the order. A failed
 * request hands null.
 */
public interface PrivateVisitContract {

    interface PrivateVisitView extends BaseContract.BaseView {

        void onOrderCreated(OrderDetailBean resultBean);

        void onVisitInfoLoaded(VisitInfoItemBean resultBean);
    }

    interface Presenter extends BaseContract.BasePresenter<PrivateVisitView> {

        /**
         * The slot is identified by doctor, date string and segment number together.
         */
        void loadVisitInfo(int doctorId, String date, int segment);

        /**
         * Takes twenty positional values; contactMobile and contactMobile2, and neighbouring ints
         * such as hospitalId and deptId, share a type, so a swapped argument still compiles. The
         * date here is named visitScheduleDate.
         */
        void createOrder(String contactMobile, String contactMobile2, int sex, String ageRange, String timeRange, int hospitalId, int deptId, String deptName, String title, int price, String hospitalName, int serviceType, int doctorId, String doctorName, String applyContent, int visitSchedule, int segment, String visitScheduleDate, int orderType, int coopType);
    }
}
