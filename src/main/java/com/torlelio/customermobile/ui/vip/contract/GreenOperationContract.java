/*
 * Holds only the view side of the green channel hospital contract; no presenter interface is
 * declared here.
 */
package com.torlelio.customermobile.ui.vip.contract;

import com.torlelio.customermobile.bean.DefaultSuccessBean;
import com.torlelio.customermobile.bean.DefaultV1Bean;
import com.torlelio.customermobile.ui.base.BaseContract;

/**
 * Green channel hospital application (GreenHospitalActivity): send a code, then submit.
 */
public interface GreenOperationContract {

    interface GreenOperationView extends BaseContract.BaseView {

        /**
         * Answers the code request, while onApplySuccess answers the submit.
         */
        void onValidCodeSent(DefaultSuccessBean bean);

        void onApplySuccess(DefaultV1Bean bean);
    }
}
