/*
 * Runs a chat with one doctor: it loads stored messages for doctorId from SessionService, inserts
 * date tip rows, and shows them through NewChatMessageAdapter, which is refilled from
 * talkDetailList. Outgoing text, image and voice go through SendMessageTask, and each returned
 * TalkDetail is appended to talkDetailList at once, before any send result arrives. Results and
 * incoming messages come back as EventBus events handled on the main thread. These handlers patch
 * status or duration in talkDetailList, or append rows, and then redraw the adapter. The handlers
 * work only between registration in onCreate and unregistration in onDestroy, and the input bar
 * switches among text entry, voice recording, an expression panel and a more-actions panel.
 */
package com.torlelio.customermobile.activity.consult;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseListViewFragmentActivity;
import com.torlelio.customermobile.activity.home.ConfirmOrderActivity_;
import com.torlelio.customermobile.activity.web.WebBrowserActivity_;
import com.torlelio.customermobile.adapter.NewChatMessageAdapter;
import com.torlelio.customermobile.dialog.ChatMessageLongClickDialog;
import com.torlelio.customermobile.event.GetConsultDoctorInfoEvent;
import com.torlelio.customermobile.event.OpenChatImageGalleryEvent;
import com.torlelio.customermobile.event.OpenChatLinkEvent;
import com.torlelio.customermobile.event.OpenChatMessageLongClickEvent;
import com.torlelio.customermobile.event.PlayVoiceEvent;
import com.torlelio.customermobile.event.ReSendChatMessageEvent;
import com.torlelio.customermobile.event.ReceiveMessageSuccessEvent;
import com.torlelio.customermobile.event.RecordVoiceEvent;
import com.torlelio.customermobile.event.SendMessageErrorEvent;
import com.torlelio.customermobile.event.SendMessageSuccessEvent;
import com.torlelio.customermobile.event.UpdateVoiceDurationEvent;
import com.torlelio.customermobile.manager.LoginUserManager;
import com.torlelio.customermobile.model.ConsultDoctorInfo;
import com.torlelio.customermobile.operator.ChatImageManager;
import com.torlelio.customermobile.operator.SoundPlayer;
import com.torlelio.customermobile.service.logic.SessionService;
import com.torlelio.customermobile.task.background.ConsultantTask;
import com.torlelio.customermobile.task.background.chat.CountdownTask;
import com.torlelio.customermobile.task.background.chat.ExpressionTask;
import com.torlelio.customermobile.task.background.chat.RecordVoiceTask;
import com.torlelio.customermobile.task.background.chat.SendMessageTask;
import com.torlelio.customermobile.util.AppUtils;
import com.torlelio.customermobile.util.DateDisplay;
import com.torlelio.customermobile.util.IntentUtils;
import com.torlelio.customermobile.util.UIHelper;
import com.torlelio.plugin.photoselector.model.PhotoModel;
import com.yihucustomer.dao.TalkDetail;
import com.yihucustomer.dao.TalkSession;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.FocusChange;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_chat)
public class ChatActivity extends BaseListViewFragmentActivity {
    private static final int MAX_UPLOAD_IMAGES = 3;

    @ViewById //更多操作区域
    LinearLayout layoutActionMore;

    @Bean
    SessionService sessionService;

    @ViewById //发送消息区域
    RelativeLayout layoutSendMessage;

    @ViewById
    EditText etSendMessage;

    @ViewById
    LinearLayout layoutExpression;

    @ViewById
    Button btnSwitchVoice,btnSwitchKeyboard,btnExpression,btnSend;

    @ViewById //录音区域
    RelativeLayout layoutRecordVoice;

    @Bean
    SendMessageTask sendMessageTask;

    @Extra //医生ID
    int doctorId;

    @Extra //医生姓名
    String doctorName;

    @Extra //会话结束时间
    long endTime;

    @Bean
    CountdownTask countdownTask;

    @Bean
    ConsultantTask consultantTask;
    private String doctorAvatar;

    @Bean
    RecordVoiceTask recordVoiceTask;

    @Bean
    LoginUserManager userManager;
    /**
     * Flat list of messages and date tip rows in display order; appendMessage, the resend handler
     * and the status and duration updaters all edit it, and the adapter is refilled from it.
     */
    private List<TalkDetail> talkDetailList;
    private NewChatMessageAdapter adapter;
    /**
     * Paging state for loadMessages: pageSize caps the rows read, and lastId starts at 0 and is
     * then set to the id of the first row loaded.
     */
    private int pageSize = 1000;
    private long lastId = 0;
    /**
     * Set by openCamera and read back in onTakePhoto once the camera returns.
     */
    private Uri photoUri;

    @Bean //表情处理类
    ExpressionTask expressionTask;

    @AfterViews
    @Override
    protected void init() {
        // Order matters here: the chat connection is set up for doctorId, then the stored session
        // supplies the doctor avatar the adapter needs when it is built, and only then are stored
        // messages loaded and given date tips. doctorAvatar stays null when no session exists, and
        // the doctor id -10086 gets no title and is flagged to the adapter by its boolean
        // argument.
        super.init();
        enableBackButton();
        if (doctorId != -10086 && doctorName != null) {
            initTitle(doctorName);
        }

        sendMessageTask.initSmack(doctorId);
        TalkSession talkSession = sessionService.getTalkSession(doctorId);
        if (talkSession != null)
            doctorAvatar = talkSession.getAvatar();

        adapter = new NewChatMessageAdapter(this, doctorId == -10086, doctorAvatar, userManager.getUser().getAvatar());
        // Pull-to-refresh and load-more are off, so the list changes only through appendMessage
        // and the event handlers.
        listView.getListView().setRefreshEnabled(false);
        listView.getListView().setLoadMoreEnabled(false);

        talkDetailList = datedMessages(loadMessages());
        adapter.addGroup("", talkDetailList);

        listView.getListView().setAdapter(adapter);
        adapter.notifyDataSetChanged();
        //点击列表时关闭键盘
        listView.getListView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closeKeyboard();
                // Returning false lets the list still handle the touch, so scrolling keeps working
                // while the keyboard closes.
                return false;
            }
        });

    }

    @FocusChange(R.id.etSendMessage)
    protected void onSendMessageEditTextFocusChange(View v, boolean hasFocus) {
        // Gaining focus hides the more-actions panel, so that panel and the soft keyboard are not
        // open together.
        if (hasFocus) {
            layoutActionMore.setVisibility(View.GONE);
        }
    }

    @AfterTextChange(R.id.etSendMessage)
    protected void afterTextChangedOnSendMessageEdit(TextView tv) {
        // The send button shows only while the box holds text; whitespace-only text still shows
        // it, but sendText ignores that input.
        if (tv.length() == 0)
            btnSend.setVisibility(android.view.View.GONE);
        else
            btnSend.setVisibility(View.VISIBLE);
    }

    @Click(R.id.btnSend)
    protected void onSendButtonClick() {
        String message = etSendMessage.getText().toString();
        sendText(message); //发送消息调用
    }

    @Click(R.id.imbPlus)
    protected void openChatMoreAction() {
        // Toggles the more-actions panel: opening it closes the keyboard, closing it goes through
        // closeKeyboardArea, and in both cases the expression panel is hidden.
        if (layoutActionMore.getVisibility() == View.GONE) {
            layoutActionMore.setVisibility(View.VISIBLE);
            closeKeyboard();
        }
        else {
            closeKeyboardArea();
        }
        layoutExpression.setVisibility(View.GONE);
    }

    @Click(R.id.btnPickPhoto)
    protected void openGallery() {
        IntentUtils.startGalleryIntent(this, MAX_UPLOAD_IMAGES);
    }

    @Click(R.id.btnTakePhoto)
    protected void openCamera() {
        photoUri = IntentUtils.startCameraIntent(this);
    }

    @Click(R.id.btnSwitchKeyboard)
    protected void showEnterTextActionView() {
        // Switches to text entry: the voice and expression buttons show, while the keyboard
        // button, recording area, more panel and expression panel hide, and focus moves to the
        // input.
        layoutActionMore.setVisibility(View.GONE);
        btnSwitchKeyboard.setVisibility(View.GONE);
        btnSwitchVoice.setVisibility(View.VISIBLE);
        btnExpression.setVisibility(View.VISIBLE);
        layoutRecordVoice.setVisibility(View.GONE);
        layoutExpression.setVisibility(View.GONE); //隐藏表情框
        etSendMessage.setVisibility(View.VISIBLE);
        layoutSendMessage.setVisibility(View.VISIBLE);
        etSendMessage.requestFocus();
    }

    @Click(R.id.btnSwitchVoice)
    protected void showRecordVoiceActionView() {
        // The reverse of showEnterTextActionView: the input and send area are hidden and the
        // keyboard is closed, while the keyboard button and the recording area are shown.
        etSendMessage.clearFocus();
        etSendMessage.setVisibility(View.GONE);
        layoutSendMessage.setVisibility(View.GONE);
        closeKeyboardArea();
        layoutActionMore.setVisibility(View.GONE);
        btnSwitchKeyboard.setVisibility(View.VISIBLE);
        btnSwitchVoice.setVisibility(View.GONE);
        btnExpression.setVisibility(View.GONE);
        layoutRecordVoice.setVisibility(View.VISIBLE);
        layoutExpression.setVisibility(View.GONE);
    }

    @Click(R.id.btnExpression)
    protected void showExpressionActionView() {
        // Hides the keyboard and the more panel first, then toggles the expression panel.
        closeKeyboardArea();
        layoutActionMore.setVisibility(View.GONE);
        if (layoutExpression.getVisibility() == View.GONE) {
            layoutExpression.setVisibility(View.VISIBLE);
        }
        else {
            layoutExpression.setVisibility(View.GONE);
        }
    }

    @Click(R.id.btnCountDownStop)
    protected void onCountDownStopClick() {

        // Asks ConsultantTask for the doctor's consult details; the answer arrives as
        // GetConsultDoctorInfoEvent, which opens the order screen.
        consultantTask.getConsultDoctorInfo(doctorId);
    }

    @OnActivityResult(10002)
    protected void onPickImage(int resultCode, Intent data) {
        // Handles request code 10002. Each picked photo is copied by
        // ChatImageManager.saveSendImage and sent as its own message, so three picked photos give
        // three sends and three appended rows. A successful pick that holds no photos shows a
        // toast instead.
        if (resultCode == RESULT_OK) {
            List<PhotoModel> photos = (List<PhotoModel>) data.getExtras().getSerializable("photos");
            if (photos != null && !photos.isEmpty()) {
                for (PhotoModel m : photos) {
                    String content = ChatImageManager.saveSendImage(this, m.getOriginalPath()); //用于聊天的图片存放到本地
                    sendImage(content);
                }
            }
            else {
                UIHelper.ToastMessage(this, R.string.tip_no_photo_selected);
            }
        }
    }

    @OnActivityResult(10003)
    protected void onTakePhoto(int resultCode, Intent data) {
        // Handles request code 10003: the file path is resolved from the photoUri that openCamera
        // stored, and the saved copy is sent as one image message.
        if (resultCode == RESULT_OK) {
            String sourcePath = AppUtils.getPathFromMedia(this, photoUri);
            if (photoUri != null) {
                String content = ChatImageManager.saveSendImage(this, sourcePath); //用于聊天的图片存放到本地
                sendImage(content);
            }
        }
    }

    public Date getSessionEndTime() {
        // endTime holds epoch milliseconds, as Date(long) expects; the session list passes it in
        // that unit.
        return new Date(endTime);
    }

    public int getDoctorId() {
        return doctorId;
    }

    private void closeKeyboard() {
        // Drops the input's focus, then hides the soft keyboard through InputMethodManager using
        // the input box's window token.
        etSendMessage.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etSendMessage.getWindowToken(),0);
    }

    protected void closeKeyboardArea() {
        closeKeyboard();
        layoutActionMore.setVisibility(android.view.View.GONE);
    }
    //发送文字消息
    void sendText(String message) {
        // Whitespace-only input is dropped. Otherwise the box is cleared, SendMessageTask returns
        // the new TalkDetail, which is appended before any send result arrives, and the list jumps
        // to the row at count minus 2; any exception from that jump is swallowed.
        if (message.trim().length() != 0) {
            etSendMessage.setText("");
            TalkDetail t = sendMessageTask.sendText(doctorId, message);
            appendMessage(t);
            try {
                listView.getListView().setSelection(listView.getListView().getCount() - 2);
            } catch (Exception e) {

            }
        }
    }
    //发送图片
    private void sendImage(String content) {
        // Null or empty content sends nothing; otherwise the steps match sendText: send, append,
        // then a guarded jump near the end.
        if (content != null && !"".equals(content)) {
            TalkDetail t = sendMessageTask.sendImage(doctorId, content);
            appendMessage(t);
            try {
                listView.getListView().setSelection(listView.getListView().getCount() - 2);
            } catch (Exception e) {

            }
        }
    }

    void sendAudio(String content) {
        // Used both for finished recordings and for resending voice messages; null or empty
        // content sends nothing.
        if (content != null && !"".equals(content)) {
            TalkDetail t = sendMessageTask.sendAudio(doctorId, content);
            appendMessage(t);
            try {
                listView.getListView().setSelection(listView.getListView().getCount() - 2);
            } catch (Exception e) {

            }
        }
    }

    protected List<TalkDetail> loadMessages() {
        // Asks SessionService for up to pageSize messages for this doctor, passing lastId, then
        // stores the id of the first returned row as the new lastId; an empty result leaves lastId
        // unchanged.
        List<TalkDetail> list = sessionService.listChatMessages(doctorId, lastId, pageSize);
        if (list.size() > 0)
            lastId = list.get(0).getId();

        return list;
    }

    private void showLongClickDialog(TalkDetail message) {
        // The dialog is built for the message's type, and its center item copies the message
        // through centerItemClickListener.
        ChatMessageLongClickDialog dialog = new ChatMessageLongClickDialog
                (message.getType(), this);
        dialog.setMessage(message);
        dialog.setOnCenterItemClickListener(centerItemClickListener);
        dialog.getDialog().show();
    }

    private ChatMessageLongClickDialog.OnCenterItemClickListener centerItemClickListener =
            new ChatMessageLongClickDialog.OnCenterItemClickListener(){
                @Override
                public void onClick(TalkDetail message) {
                    // Copies the message content to the clipboard and shows a toast; any failure
                    // is swallowed, so the user then sees no toast.
                    try {
                        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(message.getContent());
                        Toast.makeText(ChatActivity.this,R.string.tip_copy_into_clipboard,Toast.LENGTH_SHORT).show();
                    }
                    catch (Exception e) {}
                }
            };

    private List<TalkDetail> datedMessages(List<TalkDetail> l) {
        // A date tip row goes before the first message and before any message more than 300000 ms
        // after the previous one. Example: messages at 10:00, 10:03 and 10:09 give tip, 10:00,
        // 10:03, tip, 10:09, because a 3-minute gap is under the limit and a 6-minute gap is over
        // it. A gap of exactly 300000 ms gets no tip, and empty input gives an empty list.
        List<TalkDetail> datedList = new ArrayList<>();
        for (int i=0;i<l.size();i++) {
            TalkDetail t = l.get(i);
            if (i == 0) {
                datedList.add(createDateTip(l.get(0).getDateline()));
            }
            else {
                TalkDetail pt = l.get(i-1);
                if (t.getDateline().getTime() - pt.getDateline().getTime() > 300000) { //超过5分钟，显示日期
                    datedList.add(createDateTip(t.getDateline()));
                }
            }
            datedList.add(t);
        }
        return datedList;
    }

    private void updateMessageStatus(long messageId, int status) {
        // Scans from the end, so the last row with that id is the one changed; the adapter redraws
        // even when no row matched.
        for (int i = talkDetailList.size() - 1; i >= 0; i--) {
            if (talkDetailList.get(i).getId() == messageId) {
                talkDetailList.get(i).setStatus(status);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void updateVoiceMessageDuration(long messageId, int duration) {
        for (int i = talkDetailList.size() - 1; i >= 0; i--) {
            if (talkDetailList.get(i).getId() == messageId) {
                talkDetailList.get(i).setDuration(duration);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void appendMessage(TalkDetail t) {
        // Uses the same 300000 ms rule as datedMessages, measured against the current last row. An
        // empty list always gets a tip first, and then the adapter is refilled from the whole
        // list.
        if (talkDetailList.size() == 0) {
            talkDetailList.add(createDateTip(t.getDateline()));
        }
        else {
            TalkDetail pt = talkDetailList.get(talkDetailList.size() - 1);
            if (t.getDateline().getTime() - pt.getDateline().getTime() > 300000) { //超过5分钟，显示日期
                talkDetailList.add(createDateTip(t.getDateline()));
            }
        }
        talkDetailList.add(t);
        adapter.clear();
        adapter.addGroup("", talkDetailList);
        adapter.notifyDataSetChanged();
    }

    private TalkDetail createDateTip(Date date) {
        // Builds a placeholder TalkDetail that carries DateDisplay's text for the date, with its
        // other fields zero, null or empty.
        return new TalkDetail(Long.valueOf(0), 0, 0, DateDisplay.display(date), 0, 0,
                null, 0, 0, 0, "");
    }

    public void onEventMainThread(OpenChatMessageLongClickEvent event) {
        TalkDetail message = event.getMessage();
        showLongClickDialog(message);
    }

    public void onEventMainThread(GetConsultDoctorInfoEvent event) {
        // Reply to the countdown stop button: opens the order confirmation screen with orderType
        // 0, prefilled from the doctor's details, and then finishes this chat.
        ConsultDoctorInfo doctorInfo = event.getConsultDoctorInfo();
        ConfirmOrderActivity_.intent(this).orderType(0).doctorName(doctorInfo.getName())
                .consultantId(doctorInfo.getConsultantId()).department(doctorInfo.getDeptName())
                .hospital(doctorInfo.getHospitalName()).timeLimit(doctorInfo.getTimeLimit())
                .questionLimit(doctorInfo.getQuestionLimit()).avatar(doctorInfo.getAvatar())
                .doctorTitle(doctorInfo.getTitleName()).price(doctorInfo.getPrice()).start();
        finish();
    }
    //重发
    public void onEventMainThread(ReSendChatMessageEvent event) {

        // The message is removed from storage, which hands it back, and its row is dropped from
        // talkDetailList. Its content is then sent again by type, so the resend shows as a new row
        // at the end. Types other than 1, 2 and 3 are removed but not resent.
        TalkDetail t = sessionService.removeMessageForResend(this, event.getMessageId());

        int position = -1;
        for (int i = talkDetailList.size() - 1; i >= 0; i--) {
            if (talkDetailList.get(i).getId() == event.getMessageId()) {
                position = i;
                break;
            }
        }
        if (position > -1)
            talkDetailList.remove(position);
        adapter.clear();
        adapter.addGroup("", talkDetailList);
        adapter.notifyDataSetChanged();
        listView.getListView().setSelection(adapter.getCount() - 2);

        switch (t.getType()) {
            case 1: //文字
                sendText(t.getContent());
                break;
            case 2: //图片
                sendImage(t.getContent());
                break;
            case 3: //语音
                sendAudio(t.getContent());
                break;
        }
    }

    public void onEventMainThread(SendMessageSuccessEvent event) {
        // Success sets status 1 on the matching row; SendMessageErrorEvent below sets status 3.
        updateMessageStatus(event.getMessageId(), 1);
    }

    public void onEventMainThread(SendMessageErrorEvent event) {
        updateMessageStatus(event.getMessageId(), 3);
    }

    public void onEventMainThread(ReceiveMessageSuccessEvent event) {
        // Messages for other doctors are ignored here. If the close-session flag is set, the
        // countdown stops early.
        if (doctorId == event.getTalkDetail().getDoctorId()) {
            appendMessage(event.getTalkDetail());
            listView.getListView().setSelection(listView.getListView().getCount() - 2);

            //如果会话关闭标记
            if(event.isCloseSession()){
                countdownTask.stop(); //主动结束会话
            }
        }
    }
    //播放语音后回调
    public void onEventMainThread(PlayVoiceEvent event) {
        // Clears the unread mark in storage and sets status 1 in the list, the same value a
        // successful send gets.
        sessionService.clearChatMessageUnread(event.getMessageId());
        updateMessageStatus(event.getMessageId(), 1);
    }
    //录音完成之后发送语音消息
    public void onEventMainThread(RecordVoiceEvent event) {
        sendAudio(event.getContent());
    }

    public void onEventMainThread(UpdateVoiceDurationEvent event) {
        // The duration is saved to storage first and then mirrored into the in-memory row.
        sessionService.modifyVoiceMessageDuration(event.getMessageId(), event.getDuration());
        updateVoiceMessageDuration(event.getMessageId(), event.getDuration());
    }
    //按顺序查看聊天中的图片
    public void onEventMainThread(OpenChatImageGalleryEvent event) {
        // Gathers every image message (type 2) in list order, and position becomes the clicked
        // image's index among them. Example: with images A, B and C and B clicked, position is 1.
        // If no id matches, the gallery opens at 0.
        int position = 0;
        int photoCount = 0;

        ArrayList<PhotoModel> models = new ArrayList<PhotoModel>();
        for (TalkDetail t : talkDetailList) {
            if (t.getType() == 2) {
                if (t.getId() == event.getMessageId()) {
                    position = photoCount;
                }
                models.add(new PhotoModel(ChatImageManager.getMediaLocalPath(this, t.getDateline(), t.getContent())));
                photoCount++;
            }
        }
        IntentUtils.startImageGalleryIntent(this, models, position, false);
    }

    public void onEventMainThread(OpenChatLinkEvent event) {
        String link = event.getLink();
        StringBuffer urlBuffer = new StringBuffer();
        if (!link.startsWith("http") && !link.startsWith("https")) {
            urlBuffer.append("http://" + link);
        }
        else {
            urlBuffer.append(link);
        }

        WebBrowserActivity_.intent(this).url(urlBuffer.toString()).start();
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // Registers with EventBus so the onEventMainThread handlers get events; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops the countdown's repeating tick.
        countdownTask.stop();
        // Also releases the shared SoundPlayer instance.
        SoundPlayer.getInstance().release();
    }
}
