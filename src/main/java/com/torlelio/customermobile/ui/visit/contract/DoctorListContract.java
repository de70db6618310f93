/*
 * Both list pairs have no-op defaults, so each screen implements only the callbacks its presenter
 * calls.
 */
package com.torlelio.customermobile.ui.visit.contract;

import com.torlelio.customermobile.bean.DoctorListBean;
import com.torlelio.customermobile.bean.DoctorVisitCountBean;
import com.torlelio.customermobile.bean.PublicHospitalBean;
import com.torlelio.customermobile.ui.base.BaseContract;

/**
 * Doctor lists of the visit flow, shared by the list of a hospital department (DoctorListPresenter2) and the
 * list of a disease (DoctorListPresenter); each screen overrides the callbacks of its presenter, the others do
 * nothing. Page 1 replaces the list, later pages are appended; a failed load hands null.
 */
public interface DoctorListContract {

    /**
     * No Presenter interface is declared here; DoctorListPresenter is typed on this view directly.
     */
    interface DoctorListView extends BaseContract.BaseView {

        default void showDoctorList(DoctorListBean bean) {
        }

        default void appendDoctorList(DoctorListBean bean) {
        }

        default void showVisitCount(DoctorVisitCountBean bean) {
        }

        default void showHospitalDialog(PublicHospitalBean bean, String doctorType) {
        }

        /**
         * DoctorListPresenter calls this for page 1, and hands null when the load fails.
         */
        default void showDoctors(DoctorListBean doctorListBean) {
        }

        /**
         * DoctorListPresenter calls this for every page after 1, and also hands null on failure.
         */
        default void appendDoctors(DoctorListBean doctorListBean) {
        }
    }
}
