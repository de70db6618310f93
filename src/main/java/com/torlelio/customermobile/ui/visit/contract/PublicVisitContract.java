/*
 * One submit call and one result callback.
 */
package com.torlelio.customermobile.ui.visit.contract;

import com.torlelio.customermobile.bean.DefaultSuccessBean;
import com.torlelio.customermobile.ui.base.BaseContract;

/**
 * Applying for a public hospital visit: the form is posted and the result (null on a failed
 * request) goes to the view.
 */
public interface PublicVisitContract {

    interface PublicVisitView extends BaseContract.BaseView {

        void onSubmitResult(DefaultSuccessBean resultBean);
    }

    interface Presenter extends BaseContract.BasePresenter<PublicVisitView> {

        /**
         * Takes twenty positional arguments with many neighbouring Strings and ints, so a swapped
         * pair compiles without error. The customer fields come first, then the hospital, doctor
         * and slot fields.
         */
        void submitApply(String customerMobile, String customerRelationship, int customerSex,
                         String customerAgeRange, String applyContent, String serviceTypeTip,
                         int hospitalId, int deptId, String deptName, String title, int price,
                         String hospitalName, int serviceType, int doctorId, String doctorName,
                         String customerCase, int visitSchedule, int segment,
                         String visitScheduleDate, String timeRange);
    }
}
