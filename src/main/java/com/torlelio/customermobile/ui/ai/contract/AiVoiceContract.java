/*
 * The view takes speech recognition results, volume levels, errors, chat answers and the greeting
 * tip; the presenter starts and stops listening, sends sentences and asks for the greeting.
 */
package com.torlelio.customermobile.ui.ai.contract;

import android.content.Context;

import com.torlelio.customermobile.bean.DefaultBean;
import com.torlelio.customermobile.bean.SiriChatResultBean;
import com.torlelio.customermobile.ui.base.BaseContract;

/**
 * MVP contract: what the page shows and what its presenter loads.
 */
public interface AiVoiceContract {

    interface AiVoiceView extends BaseContract.BaseView {

        void onVoiceRecognized(String str);

        /**
         * In AiVoicePresenter this is the recognizer's RMS level in dB, cut to an int.
         */
        void onVolumeChanged(int volume);

        /**
         * AiVoicePresenter passes the recognizer's numeric error code as text.
         */
        void onVoiceError(String str);

        /**
         * The sentence comes back with its result, so the view can pair question and answer.
         */
        void handleChatResult(String sentence, SiriChatResultBean result);

        void showTips(DefaultBean bean);

        void showToast2(String s);

        void scheduleAssistantGreeting();
    }

    interface Presenter extends BaseContract.BasePresenter<AiVoiceView> {

        /**
         * cityId is sent as the request id; pageIndex and pageSize choose the page of answers.
         */
        void sendChat(Context activityContext, int cityId, String sentence, String sessionId, double latitude, double longitude, int pageIndex, int pageSize);

        void startListening(AiVoiceContract.AiVoiceView listener);

        void stopListening();

        void startGreeting();
    }
}
