/*
 * Turns each local broadcast with action "com.torlelio.customermobile.message.in" into one stored
 * chat message and a series of EventBus notifications. The receiver is registered once for this
 * singleton, right after injection. onReceive reads the extras and picks the conversation: a fixed
 * doctorId for secretary messages, consultant_id otherwise. It fills a ChatSession from the stored
 * TalkSession or from empty defaults, attaches a single ChatMessage and saves it through
 * sessionService. It then converts the message to TalkDetail rows and posts
 * ReceiveMessageSuccessEvent, UpdateChatListEvent and, for non-secretary messages only,
 * UpdateNewMsgBadgeEvent, in that order.
 */
package com.torlelio.customermobile.task.background.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.torlelio.customermobile.event.ReceiveMessageSuccessEvent;
import com.torlelio.customermobile.event.UpdateChatListEvent;
import com.torlelio.customermobile.event.UpdateNewMsgBadgeEvent;
import com.torlelio.customermobile.manager.LoginUserManager;
import com.torlelio.customermobile.model.ChatMessage;
import com.torlelio.customermobile.model.ChatSession;
import com.torlelio.customermobile.model.converter.ChatDataConverter;
import com.torlelio.customermobile.service.logic.SessionService;
import com.torlelio.customermobile.service.logic.UserService;
import com.yihucustomer.dao.TalkDetail;
import com.yihucustomer.dao.TalkSession;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收消息广播的task
 */
@EBean(scope = EBean.Scope.Singleton)
public class ReceiveMessageTask {
    @RootContext
    Context context;

    @Bean
    LoginUserManager userManager;

    @Bean
    SessionService sessionService;

    @Bean
    UserService userService;

    private InMessageReceiver inMessageReceiver;

    @AfterInject
    void init() {
        initSmack();
    }


    private void initSmack() {
        inMessageReceiver = new InMessageReceiver();
        IntentFilter inMessageIntentFilter = new IntentFilter("com.torlelio.customermobile.message.in");
        LocalBroadcastManager.getInstance(context).registerReceiver(inMessageReceiver, inMessageIntentFilter);
    }

    private class InMessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle data = intent.getExtras();
            String messageId = data.getString("message_id");
            boolean isErrorMsg = data.getBoolean("is_error_msg");
            boolean isSecretary = data.getBoolean("is_secretary", false);
            // errorType stays empty unless the extra is present, and only the value
            // "session_closed" changes behaviour below.
            String errorType = "";
            if (data.containsKey("error_type")) {
                errorType = data.getString("error_type");
            }
            String message = data.getString("body");

            // type is -1 when the extra is absent. When present it arrives as a string and is
            // parsed, e.g. "2" becomes 2.
            int type = -1;
            if (data.containsKey("type")) {
                type = Integer.parseInt(data.getString("type"));
            }

            // A non-secretary message without consultant_id keeps doctorId 0 and is filed under
            // that id.
            int doctorId = 0;

            // These three stay empty for non-secretary messages, and an empty value is left out of
            // the JSON data built below.
            String description = "";
            String link = "";
            String image = "";

            //刷新session
            if (isSecretary) {
                // 健康小助手
                doctorId = -10086;
                // Secretary messages are all filed under the fixed doctorId -10086 and may carry
                // description, link and image extras.
                if (data.containsKey("description")) {
                    description = data.getString("description");
                }
                if (data.containsKey("link")) {
                    link = data.getString("link");
                }
                if (data.containsKey("image")) {
                    image = data.getString("image");
                }
            } else {
                if (data.containsKey("consultant_id")) {
                    doctorId = Integer.parseInt(data.getString("consultant_id"));
                }
            }

            // Looks up the existing conversation for this doctorId so its sessionId and display
            // fields carry over to the saved session.
            TalkSession talkSession = sessionService.getTalkSession(doctorId);
            ChatSession session = new ChatSession();
            session.setDoctorId(doctorId);
            if (talkSession != null) {
                session.setSessionId(talkSession.getSessionId());
                session.setDoctorName(talkSession.getName());
                session.setAvatar(talkSession.getAvatar());
                session.setEndTime(talkSession.getEndtime());
                session.setDoctorTitle(talkSession.getDoctorTitle());
                session.setDoctorDepartment(talkSession.getDoctorDepartment());
            } else {
                session.setDoctorName("");
                session.setAvatar("");
                session.setEndTime(new Date());
                session.setDoctorTitle("");
                session.setDoctorDepartment("");
            }

            List<ChatMessage> messages = new ArrayList<ChatMessage>();
            ChatMessage chatMessage = new ChatMessage();
            chatMessage.setContent(message);
            chatMessage.setSendTime(new Date());
            // A "session_closed" error forces message type 0, ignoring the type extra, and moves
            // the session end time to now. The flag is later passed on in
            // ReceiveMessageSuccessEvent.
            boolean isCloseSession = false;
            if (!TextUtils.isEmpty(errorType) && errorType.equals("session_closed")) {
                chatMessage.setType(0);
                isCloseSession = true;
                session.setEndTime(new Date());
            } else {
                chatMessage.setType(type);
            }
            // Only non-empty fields are added, so a plain chat message stores "{}" and a secretary
            // message with only a link stores {"link":"..."}.
            JSONObject jsonObj = new JSONObject();
            try {
                if (!TextUtils.isEmpty(description)) {
                    jsonObj.put("description", description);
                }
                if (!TextUtils.isEmpty(link)) {
                    jsonObj.put("link", link);
                }
                if (!TextUtils.isEmpty(image)) {
                    jsonObj.put("image", image);
                }
                chatMessage.setData(jsonObj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            messages.add(chatMessage);
            session.setMessages(messages);
            //保存消息
            sessionService.saveUpdateSession(session);

            // sessionId is read back from session after saveUpdateSession, so any id that call set
            // on the object is used for the conversion.
            List<TalkDetail> talkDetailList = ChatDataConverter.convertChatMessages(session.getSessionId(), session.getDoctorId(), session.getMessages());

            //发送消息事件
            if (talkDetailList.size() > 0) {
                // Only the first converted detail is sent. If the conversion returns nothing, no
                // success event is posted but the chat list update below still fires.
                EventBus.getDefault().post(new ReceiveMessageSuccessEvent(talkDetailList.get(0), isCloseSession));
            }
            EventBus.getDefault().post(new UpdateChatListEvent());
            //通知更新新消息标记
            if (!isSecretary) {
                // Secretary messages refresh the chat list but never post the new-message badge
                // event.
                EventBus.getDefault().post(new UpdateNewMsgBadgeEvent());
            }
        }
    }
}
