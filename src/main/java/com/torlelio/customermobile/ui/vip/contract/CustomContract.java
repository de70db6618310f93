/*
 * MVP pair for the custom service form, with one presenter request per step and one view callback
 * for each.
 */
package com.torlelio.customermobile.ui.vip.contract;

import com.torlelio.customermobile.bean.DefaultSuccessBean;
import com.torlelio.customermobile.bean.DefaultV1Bean;
import com.torlelio.customermobile.ui.base.BaseContract;

/**
 * Custom service application: send a verification code, then submit the form.
 */
public interface CustomContract {

    interface CustomView extends BaseContract.BaseView {

        /**
         * Answers sendValidCode with the parsed result.
         */
        void onValidCodeSent(DefaultSuccessBean bean);

        void onApplySuccess(DefaultV1Bean bean);
    }

    interface Presenter extends BaseContract.BasePresenter<CustomView> {

        void sendValidCode(String mobile);

        /**
         * validCode is sent together with the form fields, and the result goes to onApplySuccess.
         */
        void submit(String name, String mobile, String validCode, String content);
    }
}
