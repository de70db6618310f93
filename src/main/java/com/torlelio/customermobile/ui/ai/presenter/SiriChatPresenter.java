/*
 * Sends a spoken or typed sentence through the inherited chat call in two ways. search keys the
 * request by "cityId" and hands the result to showResult. loadChatResult keys it by "userId" and
 * hands it to showDoctors. Everything else passes through unchanged.
 */
package com.torlelio.customermobile.ui.ai.presenter;

import android.content.Context;

import com.torlelio.customermobile.bean.SiriChatResultBean;
import com.torlelio.customermobile.ui.ai.contract.SiriChatContract;

import javax.inject.Inject;

/**
 * Loads the page data through BaseHttpService and hands the parsed beans to the view; a failed
 * request shows the view's error state.
 */
public class SiriChatPresenter extends ChatPresenter<SiriChatContract.SiriChatView> implements SiriChatContract.Presenter {

    @Inject
    public SiriChatPresenter(Context context) {
        super(context);
    }

    @Override
    public void search(int cityId, String sentence, String sessionId, double longitude, double latitude, int pageIndex, int pageSize) {
        // The ChatResult callback decides which view method gets the parsed SiriChatResultBean;
        // chat supplies the view when it calls show.
        chat("cityId", cityId, sentence, sessionId, latitude, longitude, pageIndex, pageSize, new ChatResult<SiriChatContract.SiriChatView>() {
            @Override
            public void show(SiriChatContract.SiriChatView view, SiriChatResultBean bean) {
                view.showResult(bean);
            }
        });
    }

    @Override
    public void loadChatResult(int userId, String sentence, String sessionId, double latitude, double longitude, int pageIndex, int pageSize) {
        // Same call as search, but keyed by the user id and with the result shown as doctors.
        chat("userId", userId, sentence, sessionId, latitude, longitude, pageIndex, pageSize, new ChatResult<SiriChatContract.SiriChatView>() {
            @Override
            public void show(SiriChatContract.SiriChatView view, SiriChatResultBean bean) {
                view.showDoctors(bean);
            }
        });
    }
}
