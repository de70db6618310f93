/*
 * Lists the user's consult chat sessions from local storage through ChatSessionAdapter and opens a
 * chat when one is tapped. On resume, if SessionService is not yet marked synchronized,
 * SessionTask fetches the user's sessions. Their result comes back as GetCustomerSessionsEvent,
 * which saves each one locally, sets the flag and reloads; otherwise the list is reloaded straight
 * from storage. UpdateChatListEvent also triggers a reload, and two buttons open doctor lists for
 * the visit and phone scopes in cityId.
 */
package com.torlelio.customermobile.activity.consult;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseListViewFragmentActivity;
import com.torlelio.customermobile.activity.home.DoctorListOnServiceActivity_;
import com.torlelio.customermobile.adapter.ChatSessionAdapter;
import com.torlelio.customermobile.custom.view.list.CommonListView;
import com.torlelio.customermobile.event.GetCustomerSessionsEvent;
import com.torlelio.customermobile.event.UpdateChatListEvent;
import com.torlelio.customermobile.event.UpdateNewMsgBadgeEvent;
import com.torlelio.customermobile.manager.LoginUserManager;
import com.torlelio.customermobile.model.ChatMessage;
import com.torlelio.customermobile.model.ChatSession;
import com.torlelio.customermobile.model.chat.ConsultSession;
import com.torlelio.customermobile.service.logic.SessionService;
import com.torlelio.customermobile.task.background.chat.SessionTask;
import com.yihucustomer.dao.TalkSession;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_my_follow_doctor_list)
public class MyFollowDoctorListActivity extends BaseListViewFragmentActivity {

    @Extra
    int cityId; //城市ID

    @Bean
    SessionService logicSessionService;

    private ChatSessionAdapter adapter;
    @ViewById
    RelativeLayout layoutEmptyTip;
    @ViewById
    TextView tvTip; //暂无数据提示语

    /**
     * Last list read from storage; loadData hands it to the adapter.
     */
    private List<TalkSession> sessions;

    @Bean
    SessionTask sessionTask;

    @Bean
    LoginUserManager userManager;

    @AfterViews
    @Override
    protected void init() {
        super.init();
        enableBackButton();
        initTitle(R.string.title_consulting);

        adapter = new ChatSessionAdapter(this);
        listView.getListView().setRefreshEnabled(false);
        listView.getListView().setLoadMoreEnabled(false);

        listView.getListView().setAdapter(adapter);
        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the item at position - 1, and rows that aren't TalkSession do nothing. For
                // a session, its unread mark is cleared and a badge update is posted. ChatActivity
                // then opens with the doctor's id, name and end time in milliseconds.
                Object item = parent.getItemAtPosition(position - 1);
                if (item instanceof TalkSession) {
                    TalkSession session = (TalkSession) item;
                    logicSessionService.clearSessionUnread(session.getDoctorId());
                    sessions = logicSessionService.listChatSession();
                    adapter.notifyDataSetChanged();
                    EventBus.getDefault().post(new UpdateNewMsgBadgeEvent());
                    ChatActivity_.intent(MyFollowDoctorListActivity.this).doctorId(session.getDoctorId())
                            .doctorName(session.getName()).endTime(session.getEndtime().getTime()).start();
                }
            }
        });
    }

    @Override
    protected void loadData(boolean isRefresh, boolean isLoadMore) {
        super.loadData(isRefresh, isLoadMore);

        // Removes at most one session with doctor id -10086, the first one found, before filling
        // the adapter.
        sessions = logicSessionService.listChatSession();
        for (int i = 0; i < sessions.size(); i++) {
            if (sessions.get(i).getDoctorId() == -10086) { //排除网关会话
                sessions.remove(i);
                break;
            }
        }
        adapter.clear();
        adapter.addGroup("", sessions);
        updateListView(false);
        // With no sessions, the list is hidden and the empty-tip layout is shown with its text
        // view hidden; otherwise the list is shown and the tip hidden.
        if (sessions.size() == 0) {
            //暂无数据状态
            listView.setStatus(CommonListView.ListStatus.IDLE);
            listView.getListView().setVisibility(View.GONE);
            layoutEmptyTip.setVisibility(View.VISIBLE);
            tvTip.setVisibility(View.GONE);
        } else {
            listView.getListView().setVisibility(View.VISIBLE);
            layoutEmptyTip.setVisibility(View.GONE);
        }
    }
    /*跳转至“医馆加号”列表*/
    @Click(R.id.btnPlusOrder)
    protected void openPlus() {
        // Both buttons open the same doctor list screen and differ only in orderType (1 or 2) and
        // scope.
        DoctorListOnServiceActivity_.intent(this).cityId(cityId).orderType(1).scope("visit").start();
    }
    /*跳转至“电话咨询”列表*/
    @Click(R.id.btnPhoneOrder)
    protected void openPhoneOrder() {
        DoctorListOnServiceActivity_.intent(this).cityId(cityId).orderType(2).scope("phone").start();
    }

    public void onEventMainThread(UpdateChatListEvent event) {
        loadData(false, false);
    }

    public void onEventMainThread(GetCustomerSessionsEvent event) {
        // Setting the flag first means later onResume calls reload from storage instead of
        // fetching again.
        logicSessionService.setSynchronized(true);

        ArrayList<ConsultSession> consultSessions = event.getConsultSessions();
        for (int i=0;i<consultSessions.size();i++) {
            final ConsultSession consultSession = consultSessions.get(i);

            // Each remote session becomes a ChatSession with an empty message list and is saved or
            // updated locally; the department field is filled from the hospital name.
            ChatSession session = new ChatSession();
            session.setSessionId(consultSession.getSessionId());
            session.setDoctorId(consultSession.getConsultantId());
            session.setDoctorName(consultSession.getConsultantName());
            session.setAvatar(consultSession.getAvatar());
            session.setDoctorTitle(consultSession.getTitle());
            session.setDoctorDepartment(consultSession.getHospitalName());
            // createTime is in seconds, and timeLimit is in hours. Example: createTime 1000 with
            // timeLimit 24 gives 1000000 + 86400000 ms. The hours product is long arithmetic, so
            // long time limits do not overflow.
            session.setEndTime(new Date(consultSession.getCreateTime() * 1000L +
                    consultSession.getTimeLimit() * 60L * 60 * 1000));

            List<ChatMessage> messages = new ArrayList<>();
            session.setMessages(messages);

            logicSessionService.saveUpdateSession(session);
        }

        // One reload after all sessions are saved.
        loadData(false, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Until the sync flag is set, each resume fetches through SessionTask, and the list
        // appears when GetCustomerSessionsEvent arrives.
        if (!logicSessionService.isSynchronized())
            sessionTask.getCustomerSessions(userManager.getUser().getId());
        else
            loadData(false, false);
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // Registered here and unregistered in onDestroy, so the list events reach this screen
        // while it exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
