/*
 * Both result pages share one view type and one presenter type, each calling the request it needs.
 */
package com.torlelio.customermobile.ui.ai.contract;

import com.torlelio.customermobile.bean.SiriChatResultBean;
import com.torlelio.customermobile.ui.base.BaseContract;

/**
 * MVP contract of the two "all results" pages of the AI assistant: the hospital page shows
 * search results, the doctor page shows doctors; each page implements only the method it uses.
 */
public interface SiriChatContract {

    interface SiriChatView extends BaseContract.BaseView {

        /**
         * Empty defaults let each page override only the callback it uses.
         */
        default void showResult(SiriChatResultBean bean) {
        }

        default void showDoctors(SiriChatResultBean bean) {
        }
    }

    interface Presenter extends BaseContract.BasePresenter<SiriChatView> {

        /**
         * Here longitude comes before latitude, the reverse of loadChatResult, so callers must
         * keep the order apart.
         */
        void search(int cityId, String sentence, String sessionId, double longitude, double latitude, int pageIndex, int pageSize);

        /**
         * Latitude comes before longitude, and a userId is sent in place of a cityId.
         */
        void loadChatResult(int userId, String sentence, String sessionId, double latitude, double longitude, int pageIndex, int pageSize);
    }
}
