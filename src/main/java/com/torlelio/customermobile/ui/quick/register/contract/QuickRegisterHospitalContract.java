/*
 * Declares the quick register hospital page: a city filter and a paged hospital list with separate
 * callbacks for the first page and later pages.
 */
package com.torlelio.customermobile.ui.quick.register.contract;

import com.torlelio.customermobile.bean.DefaultFilterListBean;
import com.torlelio.customermobile.bean.QuickRegisterHospitalListBean;
import com.torlelio.customermobile.ui.base.BaseContract;
import java.util.List;

/**
 * MVP contract: what the page shows and what its presenter loads.
 */
public interface QuickRegisterHospitalContract {

    interface QuickRegisterHospitalView extends BaseContract.BaseView {

        void showCities(List<DefaultFilterListBean.DefaultFilterItemBean> cityList);

        void showHospitals(QuickRegisterHospitalListBean data);

        /**
         * Called for every page after the first, while showHospitals receives page 1, as the
         * presenter decides by pageIndex.
         */
        void showMoreHospitals(QuickRegisterHospitalListBean data);
    }

    interface Presenter extends BaseContract.BasePresenter<QuickRegisterHospitalView> {

        /**
         * pageIndex counts from 1; see how the presenter routes the reply.
         */
        void loadHospitals(int cityId, String searchKeyword, int pageIndex, int pageSize);

        void loadCities();
    }
}
