/*
 * Queues outgoing chat messages (text, image, audio) and sends them one at a time over XMPP. Each
 * send first saves a local TalkDetail with status 2 through SessionService, then appends a
 * SendMessage to messageQueue, and only the head of the queue is ever in flight. Images and audio
 * are first uploaded through MediaService, and the returned path becomes the XMPP body. A local
 * broadcast carrying a message_id removes the matching queued item, marks it status 1, posts a
 * success event and sends the next head. Any failure marks every queued message status 3 and
 * empties the queue.
 */
package com.torlelio.customermobile.task.background.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.content.SharedPreferences;

import com.torlelio.customermobile.ApplicationContext;
import com.torlelio.customermobile.YiHuLog;
import com.torlelio.customermobile.asmack.listener.MessageInterceptor;
import com.torlelio.customermobile.asmack.listener.MessageListener;
import com.torlelio.customermobile.asmack.service.XmppConnection;
import com.torlelio.customermobile.asmack.service.XmppService;
import com.torlelio.customermobile.event.ChatTipReceivedEvent;
import com.torlelio.customermobile.event.SendMessageErrorEvent;
import com.torlelio.customermobile.event.SendMessageSuccessEvent;
import com.torlelio.customermobile.manager.LoginUserManager;
import com.torlelio.customermobile.model.User;
import com.torlelio.customermobile.model.chat.SendMessage;
import com.torlelio.customermobile.service.http.MediaService;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;
import com.torlelio.customermobile.service.logic.SessionService;
import com.torlelio.customermobile.service.logic.UserService;
import com.yihucustomer.dao.TalkDetail;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.apache.http.Header;
import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.json.JSONObject;

/**
 * Singleton scope gives every caller the same queue and keeps the broadcast receiver registered
 * only once.
 */
@EBean(scope= EBean.Scope.Singleton)
public class SendMessageTask{
    @RootContext
    Context context;

    @Bean
    SessionService sessionService;

    @Bean
    UserService userService;

    @Bean
    MediaService mediaService;

    @Bean
    LoginUserManager userManager;

    /**
     * The head element is the message currently being sent. Every read or change of the list
     * synchronizes on the list itself.
     */
    List<SendMessage> messageQueue = new ArrayList<SendMessage>();

    private OutMessageReceiver outMessageReceiver;

    /**
     * Replaced with a new Chat on every send, so it only ever refers to the latest recipient.
     */
    private Chat chat;

    private SharedPreferences sharedPre;

    private int doctorId;

    @AfterInject
    void init(){
        // These preferences hold the "ac" credential and the "user" JSON that checkXMPPConnection
        // reads to log in again after a reconnect.
        sharedPre = context.getSharedPreferences("CustomerMobile_User", Context.MODE_PRIVATE);

        outMessageReceiver = new OutMessageReceiver();
        IntentFilter outMessageIntentFilter = new IntentFilter("com.torlelio.customermobile.message.out");
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this app on the
        // out-message action reach the receiver.
        LocalBroadcastManager.getInstance(context).registerReceiver(outMessageReceiver, outMessageIntentFilter);
    }

    public void initSmack(int doctorId){
        this.doctorId = doctorId;
    }

    /**
     * The record is returned right away so the caller can show it as pending, and status 2 stays
     * until a send result updates it.
     */
    public TalkDetail sendText(int doctorId, String content){
        TalkDetail message = saveChatTextMessage(doctorId, content);

        notifyRequestAdded(new SendMessage(context, message.getId(), doctorId, content, 1));
        return message;
    }

    /**
     * Tips bypass the queue entirely. The status code passed along is always 1.
     */
    public void addTip(int doctorId, String content){
        addChatTip(doctorId, 1, content);
    }

    /**
     * The duration is always stored as 0 here.
     */
    public TalkDetail sendAudio(int doctorId, String content){
        TalkDetail message = saveChatAudioMessage(doctorId, content, 0);

        notifyRequestAdded(new SendMessage(context, message.getId(), doctorId, content, 3));
        return message;
    }

    public TalkDetail sendImage(int doctorId, String content){
        TalkDetail message = saveChatImageMessage(doctorId, content);

        notifyRequestAdded(new SendMessage(context, message.getId(), doctorId, content, 2));
        return message;
    }

    /**
     * The timestamp is taken when the message reaches the head, not when it was queued. For
     * example, 12345678 ms is later sent as dateStamp 12345.
     */
    protected void sendRequest(SendMessage message){
        message.setTimeStamp(System.currentTimeMillis());

        // 1 = text, 2 = image, 3 = audio
        switch (message.getType()){
            case 1:
                sendSmack(message);
                break;

            case 2:
                uploadImage(message);
                break;

            case 3:
                uploadAudio(message);
                break;

            // An unknown type is neither sent nor removed, so it stays at the head and later
            // additions only wait behind it.
            default:
                break;
        }
    }

    private void sendSmack(SendMessage message){
        // This must run before getConnection so that a dropped connection is replaced first.
        checkXMPPConnection();

        ChatManager chatmanager = XmppConnection.getConnection().getChatManager();
        // -10086 marks the secretary conversation
        if(message.getDoctorId() != -10086) {
            chat = chatmanager.createChat("1_"+(message.getDoctorId())+"@" + ApplicationContext.getServerName(), null);
        }else{
            chat = chatmanager.createChat("secretary@" + ApplicationContext.getServerName(), null);
        }
        try {
            Message msg = new Message();
            // Text messages carry their raw content. Image and audio messages carry the path that
            // the upload handler stored in sendBody.
            if(message.getType() == 1) {
                msg.setBody(message.getContent());
            }else{
                msg.setBody(message.getSendBody());
            }
            // The secretary conversation has no stored talk session, so 0 is sent as its session
            // id.
            msg.setProperty("session_id", message.getDoctorId() != -10086 ? sessionService.getTalkSession(message.getDoctorId()).getSessionId() : 0);
            msg.setProperty("customer_id", userManager.getUser().getId());
            msg.setProperty("consultant_id", message.getDoctorId());
            msg.setProperty("direction", "0");
            msg.setProperty("type", message.getType()+"");
            // The timestamp is converted from milliseconds to whole seconds by integer division.
            msg.setProperty("dateStamp", message.getTimeStamp()/1000L);
            msg.setType(Message.Type.chat);

            // Sending does not decide success. The message stays at the head until a broadcast
            // returns this packet's ID.
            DeliveryReceiptManager.addDeliveryReceiptRequest(msg);
            chat.sendMessage(msg);
            // The ID is recorded only after sendMessage, and messageSendSuccess matches incoming
            // broadcasts against it.
            message.setSendMessageId(msg.getPacketID());
        } catch (XMPPException e) {
            e.printStackTrace();
            notifyRequestError();
        } catch (Exception e){
            e.printStackTrace();
            notifyRequestError();
        }
    }

    /**
     * The listeners are removed from the old connection before it is closed and added to the new
     * one afterward, so they are neither left on a dead connection nor attached twice. Login is
     * only tried when a non-empty "ac" and a stored user JSON both exist. The account is "0_" plus
     * the user id, e.g. user 7 logs in as "0_7". The login result is only logged.
     */
    private void checkXMPPConnection(){
        if(!XmppConnection.isConnected()){
            clearInterceptorAndListener();
            XmppConnection.closeConnection();
            XmppConnection.autoConnect();
            initInterceptorAndListener();

            String ac = sharedPre.getString("ac","");
            if(ac!=null&&ac.length()>0){
                String json = sharedPre.getString("user", null);
                if(json != null) {
                    User user = User.fromLocalJSONString(json);
                    String account = "0_" + String.valueOf(user.getId());
                    if (XmppService.login(account, ac)) {
                        YiHuLog.log("login-success");
                    }
                }
            }
        }
    }

    /**
     * The instances are kept in ApplicationContext statics so that clearInterceptorAndListener can
     * later remove exactly these objects. Both are filtered to Message packets only.
     */
    public void initInterceptorAndListener(){
        ApplicationContext.mMessageInterceptor = new MessageInterceptor();
        ApplicationContext.mMessageListener = new MessageListener();

        XmppConnection.getConnection().addPacketInterceptor(ApplicationContext.mMessageInterceptor,
                new PacketTypeFilter(Message.class));// 设发聩消息拦截器
        XmppConnection.getConnection().addPacketListener(ApplicationContext.mMessageListener,
                new PacketTypeFilter(Message.class));// 设接收消息监听器
    }

    public void clearInterceptorAndListener(){
        if (ApplicationContext.mMessageInterceptor != null) {
            XmppConnection.getConnection().removePacketInterceptor(ApplicationContext.mMessageInterceptor);
        }
        if (ApplicationContext.mMessageListener != null) {
            XmppConnection.getConnection().removePacketListener(ApplicationContext.mMessageListener);
        }
    }

    /**
     * The handler is set on the shared MediaService before the upload starts. On success, the
     * "path" field becomes the body. optString returns an empty string when that field is absent,
     * and that empty string is then sent.
     */
    private void uploadImage(final SendMessage message){
        mediaService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject json) {
                message.setSendBody(json.optString("path"));
                sendSmack(message);
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject response) {
                notifyRequestError();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject json) {
                notifyRequestError();
            }
        });
        mediaService.uploadImage(message.getContent());
    }

    /**
     * This works the same way as uploadImage but calls uploadVoice. Either error callback fails
     * the whole queue.
     */
    private void uploadAudio(final SendMessage message){
        mediaService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject json) {
                message.setSendBody(json.optString("path"));
                sendSmack(message);
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject response) {
                notifyRequestError();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject json) {
                notifyRequestError();
            }
        });
        mediaService.uploadVoice(message.getContent());
    }

    /**
     * The search runs under the queue lock, while the status update and event run after it is
     * released. notifyRequestNext is called even when no ID matches, which sends the current head
     * again.
     */
    private SendMessage messageSendSuccess(String sendMessageId){
        SendMessage message = null;
        synchronized (messageQueue){
            for(int i = 0 ;i < messageQueue.size() ;i++){
                if(messageQueue.get(i).getSendMessageId().equals(sendMessageId)){
                    message = messageQueue.remove(i);
                    break;
                }
            }
        }
        if(message != null) {
            updateMessageSendStatus(message.getId(), 1);
            EventBus.getDefault().post(new SendMessageSuccessEvent(message.getId()));
        }
        notifyRequestNext();
        return message;
    }

    private void updateMessageSendStatus(long messageId, int status){
        sessionService.modifyChatMessageStatus(messageId, status);
    }

    /**
     * A send starts only when this addition makes the size exactly 1, meaning nothing else was in
     * flight. For example, with two texts queued quickly, the second waits until the first one's
     * broadcast arrives. sendRequest runs while the lock is held, and Java monitors are reentrant,
     * so a synchronous failure can still enter notifyRequestError.
     */
    protected void notifyRequestAdded(SendMessage message){
        synchronized (messageQueue){
            messageQueue.add(message);

            if(messageQueue.size() == 1){
                sendRequest(messageQueue.get(0));
            }
        }
    }

    protected void notifyRequestNext(){
        synchronized (messageQueue){
            if(messageQueue.size() > 0){
                sendRequest(messageQueue.get(0));
            }
        }
    }

    /**
     * Messages that were never attempted are also marked status 3 and get an error event, and the
     * queue is then cleared.
     */
    protected void notifyRequestError(){
        synchronized (messageQueue){

            for(SendMessage m : messageQueue){
                updateMessageSendStatus(m.getId(), 3);
                EventBus.getDefault().post(new SendMessageErrorEvent(m.getId()));
            }

            messageQueue.clear();

        }
    }

    /**
     * Status 2 marks the record as pending until a send result changes it to 1 (sent) or 3
     * (failed).
     */
    protected TalkDetail saveChatTextMessage(int doctorId, String content){
        return saveChatTextMessage(doctorId, content, 2);
    }

    /**
     * The record is saved first so that its generated id can be stored back on it. The session's
     * last-talk preview is then updated with this content and type 1.
     */
    protected TalkDetail saveChatTextMessage(int doctorId, String content, int stauts){
        TalkDetail d = new TalkDetail();
        d.setDoctorId(doctorId);
        d.setDateline(new Date());
        d.setStatus(stauts);
        d.setContent(content);
        d.setType(1);
        d.setOwn(1);//自己的
        d.setData("");
        long messageId = sessionService.saveChatMessage(d);
        d.setId(messageId);
        sessionService.modifySessionLastTalk(doctorId, content, d.getType());
        return d;
    }

    /**
     * The content saved here is the same value that is later handed to uploadImage, not the server
     * path that is returned.
     */
    protected TalkDetail saveChatImageMessage(int doctorId, String content){

        TalkDetail d = new TalkDetail();
        d.setDoctorId(doctorId);
        d.setDateline(new Date());
        d.setStatus(2);
        d.setContent(content);
        d.setOwn(1);//自己的
        d.setCached(1);
        d.setType(2);
        d.setData("");
        long messageId = sessionService.saveChatMessage(d);
        d.setId(messageId);
        sessionService.modifySessionLastTalk(doctorId, content, d.getType());
        return d;
    }

    /**
     * Audio records are stored as type 3 with cached set to 1, and the given duration is kept
     * alongside them.
     */
    protected TalkDetail saveChatAudioMessage(int doctorId, String content, int duration){
        TalkDetail d = new TalkDetail();
        d.setDoctorId(doctorId);
        d.setDateline(new Date());
        d.setStatus(2);
        d.setContent(content);
        d.setCached(1);
        d.setDuration(duration);
        d.setOwn(1);//自己的
        d.setType(3);
        d.setData("");
        long messageId = sessionService.saveChatMessage(d);
        d.setId(messageId);
        sessionService.modifySessionLastTalk(doctorId, content, d.getType());
        return d;
    }

    /**
     * Tips are saved as type 0 with no status or own flag, are never queued or sent, and are only
     * announced through ChatTipReceivedEvent.
     */
    protected void addChatTip(int doctorId, int statusCode, String statusDesc){
        TalkDetail d = new TalkDetail();
        d.setDoctorId(doctorId);
        d.setDateline(new Date());
        d.setContent(statusDesc);
        d.setType(0);
        d.setData("");
        long messageId = sessionService.saveChatMessage(d);
        d.setId(messageId);
        EventBus.getDefault().post(new ChatTipReceivedEvent(statusCode, d));
    }

    private class OutMessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A message_id that matches nothing returns null, but the current head is still sent
            // again.
            SendMessage message = messageSendSuccess(intent.getStringExtra("message_id"));
            if(message != null) {
                YiHuLog.log("messageId" + message.getSendMessageId());
            }
        }
    }
}
