/*
 * Drives the voice assistant page: the platform speech recognizer feeds recognized text, volume
 * and errors to a view, and sentences and the greeting go out through BaseHttpService. The chat
 * request and the attached view come from ChatPresenter, and detachView ends the recognizer and
 * clears the view. Every network reply checks that a view is still attached before touching it.
 */
package com.torlelio.customermobile.ui.ai.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import com.google.gson.Gson;
import com.torlelio.customermobile.bean.DefaultBean;
import com.torlelio.customermobile.bean.SiriChatResultBean;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.base.BaseHttpService_;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;
import com.torlelio.customermobile.ui.ai.contract.AiVoiceContract;

import org.json.JSONObject;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * AI voice assistant: speech recognition through the platform SpeechRecognizer, chat answers and
 * the greeting tip through BaseHttpService; a failed request shows the view's error state.
 */
public class AiVoicePresenter extends ChatPresenter<AiVoiceContract.AiVoiceView> implements AiVoiceContract.Presenter {

    /**
     * Created on the first startListening and reused until detachView destroys it.
     */
    private SpeechRecognizer speechRecognizer;

    @Inject
    public AiVoicePresenter(Context context) {
        super(context);
    }

    @Override
    public void sendChat(Context activityContext, int cityId, final String sentence, String sessionId, double latitude, double longitude, int pageIndex, int pageSize) {
        // The city id goes under the "cityId" key; the answer reaches the view together with the
        // sentence that asked for it. activityContext is not read here.
        chat("cityId", cityId, sentence, sessionId, latitude, longitude, pageIndex, pageSize, new ChatResult<AiVoiceContract.AiVoiceView>() {
            @Override
            public void show(AiVoiceContract.AiVoiceView view, SiriChatResultBean bean) {
                view.handleChatResult(sentence, bean);
            }
        });
    }

    /**
     * Starts the platform speech recognizer; the recognized text, the input volume and errors go
     * to the given view.
     */
    @Override
    public void startListening(final AiVoiceContract.AiVoiceView listener) {
        // Created lazily, so a second start reuses the same recognizer.
        if (speechRecognizer == null) {
            speechRecognizer = SpeechRecognizer.createSpeechRecognizer(context);
        }
        // The listener is replaced on every start, so callbacks go only to the view given last.
        speechRecognizer.setRecognitionListener(new RecognitionListener() {
            @Override
            public void onReadyForSpeech(Bundle params) {
            }

            @Override
            public void onBeginningOfSpeech() {
            }

            @Override
            public void onRmsChanged(float rmsdB) {
                // The float RMS level is truncated toward zero, so 4.7 becomes 4 and -2.3 becomes
                // -2.
                listener.onVolumeChanged((int) rmsdB);
            }

            @Override
            public void onBufferReceived(byte[] buffer) {
            }

            @Override
            public void onEndOfSpeech() {
            }

            @Override
            public void onError(int error) {
                // The view gets the platform error code as a decimal string.
                listener.onVoiceError(String.valueOf(error));
            }

            @Override
            public void onResults(Bundle results) {
                ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                // No candidates is treated like a recognizer error and reported as ERROR_NO_MATCH.
                if (texts == null || texts.isEmpty()) {
                    listener.onVoiceError(String.valueOf(SpeechRecognizer.ERROR_NO_MATCH));
                } else {
                    // Only the first candidate is used; the others are dropped.
                    listener.onVoiceRecognized(texts.get(0));
                }
            }

            @Override
            public void onPartialResults(Bundle partialResults) {
            }

            @Override
            public void onEvent(int eventType, Bundle params) {
            }
        });
        // Free-form model for Mandarin Chinese as used in mainland China.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
        speechRecognizer.startListening(intent);
    }

    @Override
    public void stopListening() {
        // Safe to call before any start; it does nothing then.
        if (speechRecognizer != null) {
            speechRecognizer.stopListening();
        }
    }

    @Override
    public void detachView() {
        if (speechRecognizer != null) {
            // Destroys the recognizer and drops it, so a later startListening builds a new one.
            speechRecognizer.destroy();
            speechRecognizer = null;
        }
        // Runs last, so the view is cleared only after recognition has ended.
        super.detachView();
    }



    @Override
    public void startGreeting() {
        // The handler is set before the request goes out, so the reply is delivered to it.
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                // A reply that arrives after detachView is dropped.
                if (view != null) {
                    view.showTips(new Gson().fromJson(response.toString(), DefaultBean.class));
                }
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject response) {
                // The base handler's error handling runs before the view's error state is shown.
                super.onError(errorCode, failDesc, response);
                if (view != null) {
                    view.showError();
                }
            }

            @Override
            public void onNetFailure() {
                if (view != null) {
                    view.showError();
                }
            }
        });
        // The greeting tip is fetched with a plain GET and no parameters.
        httpService.get("/siri?m=tips", null);
    }
}
