/*
 * Keeps the local chat store in step with the server and the chat screens. It turns incoming
 * ChatSession objects into TalkSession and TalkDetail rows and keeps one session row per doctor
 * id. It also adds a DoctorContact the first time a doctor appears, and pages, updates and deletes
 * messages. Each method fetches its DAO from daoManager afresh, so a call to reloadDaoManager
 * takes effect on the next call. Sessions are listed newest first by dateline, which
 * modifySessionLastTalk moves to the current time. A synchronization flag is kept in the
 * CustomerMobile_User preferences file, the same file UserService uses.
 */
package com.torlelio.customermobile.service.logic;

import android.content.Context;
import android.content.SharedPreferences;

import com.torlelio.customermobile.ApplicationContext;
import com.torlelio.customermobile.manager.GreenDaoManager;
import com.torlelio.customermobile.model.ChatSession;
import com.torlelio.customermobile.model.converter.ChatDataConverter;
import com.torlelio.customermobile.operator.ChatImageManager;
import com.torlelio.customermobile.operator.SoundRecorder;
import com.torlelio.customermobile.util.DisplayUtils;
import com.torlelio.customermobile.util.FileUtils;
import com.yihucustomer.dao.DoctorContact;
import com.yihucustomer.dao.DoctorContactDao;
import com.yihucustomer.dao.TalkDetail;
import com.yihucustomer.dao.TalkDetailDao;
import com.yihucustomer.dao.TalkSession;
import com.yihucustomer.dao.TalkSessionDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

/**
 * 聊天会话服务
 *
 */
@EBean
public class SessionService {
    /**
     * Used only to open the shared preferences file that holds the synchronization flag.
     */
    @App
    protected ApplicationContext applicationContext;

    /**
     * Source of every DAO; no DAO is held in a field, so a reloaded manager is used by the next
     * method call.
     */
    @Bean
    GreenDaoManager daoManager;

    /**
     * 获取所有的聊天会话
     * @return
     */
    public List<TalkSession> listChatSession() {
        QueryBuilder<TalkSession> qb = daoManager.getDaoSession().getTalkSessionDao().queryBuilder();

        // Newest first, so a session whose dateline was set to now by modifySessionLastTalk moves
        // to the top of the list.
        qb.orderDesc(TalkSessionDao.Properties.Dateline);

        return qb.list();
    }

    /**
     * 更新或创建会话
     * @param sessions
     * @return
     */
    public Map<Integer, List<TalkDetail>> saveUpdateSessions(List<ChatSession> sessions) {
        // Merges a batch of sessions. A stored row for the same doctor id lends its primary key,
        // so insertOrReplace overwrites that row instead of adding a new one. Unread counts are
        // added together, while messages are always appended and never matched against stored
        // ones.
        TalkSessionDao talkSessionDao = daoManager.getDaoSession().getTalkSessionDao();
        TalkDetailDao talkDetailDao = daoManager.getDaoSession().getTalkDetailDao();

        List<TalkSession> talkSessions = new ArrayList<>();
        List<TalkDetail> talkDetails = new ArrayList<>();

        // Keyed by doctor id; if the batch holds two sessions for one doctor, the later details
        // list replaces the earlier one here, while both lists are still inserted below.
        Map<Integer, List<TalkDetail>> map = new HashMap<>();

        for (ChatSession s : sessions) {
            TalkSession ts = ChatDataConverter.convertChatSession(s);
            List<TalkDetail> details = ChatDataConverter.convertChatMessages(s.getSessionId(), s.getDoctorId(), s.getMessages());

            QueryBuilder<TalkSession> qb = talkSessionDao.queryBuilder();

            qb.where(TalkSessionDao.Properties.DoctorId.eq(s.getDoctorId()));

            // unique() returns null when no session is stored for this doctor, which picks insert
            // over update.
            if (qb.unique() != null) {
                // update
                TalkSession oldSession = qb.unique();
                // Reusing the stored key makes insertOrReplaceInTx replace the existing row for
                // this doctor.
                ts.setId(oldSession.getId());
                // Unread counts add up: 3 stored plus 2 incoming gives 5 in the row written back.
                ts.setUnread(oldSession.getUnread() + ts.getUnread());

                // Called on both branches; it inserts a contact only when the doctor has none yet.
                saveNewDoctorContact(s);
            } else {
                // insert
                saveNewDoctorContact(s);
            }

            map.put(s.getDoctorId(), details);

            talkSessions.add(ts);
            talkDetails.addAll(details);
        }

        // Sessions and messages are written after the loop, each list in its own transaction, so
        // an exception thrown mid-loop stores nothing from the batch.
        talkSessionDao.insertOrReplaceInTx(talkSessions);
        talkDetailDao.insertInTx(talkDetails);

        return map;
    }

    /**
     * 更新或创建某个具体的会话
     * @param chatSession
     */
    public void saveUpdateSession(ChatSession chatSession) {
        // Single-session form of saveUpdateSessions: the same key reuse and unread sum, but no
        // DoctorContact is created and no map is returned.
        TalkSessionDao talkSessionDao = daoManager.getDaoSession().getTalkSessionDao();
        TalkSession talkSession = ChatDataConverter.convertChatSession(chatSession);

        QueryBuilder<TalkSession> qb = talkSessionDao.queryBuilder();

        qb.where(TalkSessionDao.Properties.DoctorId.eq(chatSession.getDoctorId()));

        if (qb.unique() != null) {
            // update
            TalkSession oldSession = qb.unique();
            talkSession.setId(oldSession.getId());
            talkSession.setUnread(oldSession.getUnread() + talkSession.getUnread());
        }

        // Replaces the stored row when its key was copied above; otherwise inserts a new one.
        talkSessionDao.insertOrReplaceInTx(talkSession);

        TalkDetailDao talkDetailDao = daoManager.getDaoSession().getTalkDetailDao();
        List<TalkDetail> talkDetails  = ChatDataConverter.convertChatMessages(chatSession.getSessionId(), chatSession.getDoctorId(), chatSession.getMessages());
        // Messages are appended without checking for rows already stored.
        talkDetailDao.insertInTx(talkDetails);
    }

    /**
     * Creates a contact for the session's doctor only when none exists, with an empty note name
     * and description. An existing contact is left as it is and does not take the incoming name or
     * avatar.
     */
    private void saveNewDoctorContact(ChatSession s) {
        DoctorContactDao dao = daoManager.getDaoSession().getDoctorContactDao();

        QueryBuilder<DoctorContact> qb = dao.queryBuilder();
        qb.where(DoctorContactDao.Properties.DoctorId.eq(s.getDoctorId()));
        List<DoctorContact> list = qb.list();

        if (list.size() == 0) {
            DoctorContact customerContact = new DoctorContact();
            // A null key leaves it to the database to assign one on insert.
            customerContact.setId(null);
            customerContact.setDoctorId(s.getDoctorId());
            customerContact.setName(s.getDoctorName());
            customerContact.setAvatar(s.getAvatar());
            customerContact.setNoteName("");
            customerContact.setDescription("");

            dao.insert(customerContact);
        }
    }

    /**
     * 删除指定会话
     * @param key
     */
    public void removeSession(long key) {
        TalkSessionDao talkSessionDao = daoManager.getDaoSession().getTalkSessionDao();
        // Deletes by primary key only; the doctor's TalkDetail rows and DoctorContact remain.
        talkSessionDao.deleteByKey(key);
    }

    /**
     * 修改指定会话的服务结束时间
     * @param doctorId
     * @param endTime
     */
    public void modifyChatSessionEndTime(int doctorId, Date endTime) {
        TalkSessionDao talkSessionDao = daoManager.getDaoSession().getTalkSessionDao();

        QueryBuilder<TalkSession> qb = talkSessionDao.queryBuilder();

        qb.where(TalkSessionDao.Properties.DoctorId.eq(doctorId));

        TalkSession ts = qb.unique();

        // No session for this doctor means nothing is written.
        if (ts != null) {
            ts.setEndtime(endTime);
            talkSessionDao.update(ts);
        }
    }

    /**
     * 获取会话
     * @param doctorId
     * @return
     */
    public TalkSession getTalkSession(int doctorId) {
        TalkSessionDao talkSessionDao = daoManager.getDaoSession().getTalkSessionDao();
        QueryBuilder<TalkSession> qb = talkSessionDao.queryBuilder();
        qb.where(TalkSessionDao.Properties.DoctorId.eq(doctorId));
        // Returns null when no session is stored for the doctor.
        TalkSession ts = qb.unique();

        return ts;
    }

    /**
     * 清空会话未读计数
     * @param doctorId
     */
    public void clearSessionUnread(int doctorId) {
        TalkSessionDao talkSessionDao = daoManager.getDaoSession().getTalkSessionDao();

        QueryBuilder<TalkSession> qb = talkSessionDao.queryBuilder();

        qb.where(TalkSessionDao.Properties.DoctorId.eq(doctorId));

        TalkSession ts = qb.unique();

        if (ts != null) {
            ts.setUnread(0);
            talkSessionDao.update(ts);
        }
    }

    /**
     * 更新会话的最后聊天记录
     * @param doctorId
     * @param content
     * @param type
     */
    public void modifySessionLastTalk(int doctorId, String content, int type) {
        // The stored preview is the display form DisplayUtils builds from content and type, not
        // the raw content.
        String lastTalk = DisplayUtils.convertChatMessage(content, type);

        TalkSessionDao sessionDao = daoManager.getDaoSession().getTalkSessionDao();
        QueryBuilder<TalkSession> qb = sessionDao.queryBuilder();
        qb.where(TalkSessionDao.Properties.DoctorId.eq(doctorId));
        TalkSession s = qb.unique();

        if (s != null) {
            s.setLastTalk(lastTalk);
            // Stamping now as the dateline is what lifts this session to the top in
            // listChatSession.
            s.setDateline(new Date());
            sessionDao.update(s);
        }
    }

    /**
     * 获取会话聊天记录列表
     * @param doctorId
     * @param lastId
     * @param pageSize
     * @return
     */
    public List<TalkDetail> listChatMessages(int doctorId, long lastId, int pageSize) {
        TalkDetailDao talkDetailDao = daoManager.getDaoSession().getTalkDetailDao();

        // Pages backwards by id. With ids 1 to 50 and pageSize 20, lastId 0 gives 50 down to 31.
        // Passing the smallest id seen, 31, as lastId then gives 30 down to 11.
        QueryBuilder<TalkDetail> qb = talkDetailDao
                .queryBuilder()
                .offset(0)
                .limit(pageSize)
                .orderDesc(TalkDetailDao.Properties.Id);

        // lastId 0 marks the first page, so no upper bound is put on id.
        if (lastId == 0) {
            qb.where(TalkDetailDao.Properties.DoctorId.eq(doctorId));
        } else {
            qb.where(TalkDetailDao.Properties.DoctorId.eq(doctorId), TalkDetailDao.Properties.Id.lt(lastId));
        }

        List<TalkDetail> list = qb.list();

        // The query yields newest first; reversing returns the page oldest first, e.g. 31 up to
        // 50.
        Collections.reverse(list);

        return list;
    }

    /**
     * 保存聊天信息
     * @param t
     * @return
     */
    public long saveChatMessage(TalkDetail t) {
        // insert returns the new row id, which is the key that loadByRowId expects in the status,
        // duration and resend methods.
        return daoManager.getDaoSession().getTalkDetailDao().insert(t);
    }

    /**
     * 修改聊天信息状态
     * @param messageId
     * @param status
     */
    public void modifyChatMessageStatus(long messageId, int status) {
        // An id with no row is ignored.
        TalkDetail t = daoManager.getDaoSession().getTalkDetailDao().loadByRowId(messageId);

        if (t != null) {
            t.setStatus(status);
            daoManager.getDaoSession().getTalkDetailDao().update(t);
        }
    }

    /**
     * 消息已读
     * @param messageId
     */
    public void clearChatMessageUnread(long messageId) {
        // Status 1 is the value this class writes to mark a message read.
        modifyChatMessageStatus(messageId, 1);
    }

    /**
     * 修改语音消息时长
     * @param messageId
     * @param duration
     */
    public void modifyVoiceMessageDuration(long messageId, int duration) {
        // Loads by the row id from saveChatMessage and rewrites the row with only the duration
        // changed.
        TalkDetail t = daoManager.getDaoSession().getTalkDetailDao().loadByRowId(messageId);
        t.setDuration(duration);
        daoManager.getDaoSession().getTalkDetailDao().update(t);
    }

    /**
     * 删除未发送成功的消息, 目的方便重新发送
     * @param context
     * @param messageId
     * @return
     */
    public TalkDetail removeMessageForResend(Context context, long messageId) {
        // Readies a failed message for resending. The local media path is built from a date and
        // the content, so the file is copied to the path for the new send time. The row is then
        // deleted and the entity is returned for the caller to send again.
        TalkDetail t = daoManager.getDaoSession().getTalkDetailDao().loadByRowId(messageId);
        Date sendDate = new Date();

        // 重新发送的图片名需要相同
        String destFilePath, srcFilePath;
        switch (t.getType()) {
            case 2:// 图片类型
                destFilePath = ChatImageManager.getMediaLocalPath(context, sendDate, t.getContent());
                srcFilePath = ChatImageManager.getMediaLocalPath(context, t.getDateline(), t.getContent());

                // Copy only when the two dates give different paths; an equal path means the file
                // is already in place.
                if (!destFilePath.equals(srcFilePath)) {
                    FileUtils.copyFile(new File(srcFilePath), new File(destFilePath));
                }

                break;
            case 3:// 语音类型
                destFilePath = SoundRecorder.getSoundLocalPath(context, sendDate, t.getContent());
                srcFilePath = SoundRecorder.getSoundLocalPath(context, t.getDateline(), t.getContent());

                if (!destFilePath.equals(srcFilePath)) {
                    FileUtils.copyFile(new File(srcFilePath), new File(destFilePath));
                }

                break;
            // Other types copy no file; only the row is deleted.
            default:
                break;
        }

        // Removes the row; the loaded entity object is still returned to the caller.
        daoManager.getDaoSession().getTalkDetailDao().delete(t);

        return t;
    }

    /**
     * 重建数据库链接
     */
    public void reloadDaoManager() {
        // Later calls pick up the new DAO session, as this class holds none.
        daoManager.reloadDaoManager();
    }

    /**
     * 是否已经同步过会话列表
     * @return
     */
    public boolean isSynchronized() {
        // Same preferences file as UserService; reads false until setSynchronized(true) has been
        // called.
        SharedPreferences preferences = applicationContext.getSharedPreferences("CustomerMobile_User", Context.MODE_PRIVATE);
        return preferences.getBoolean("is_synchronized", false);
    }

    /**
     * 是否同步会话列表
     */
    public void setSynchronized(boolean isNeed) {
        SharedPreferences preferences = applicationContext.getSharedPreferences("CustomerMobile_User", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("is_synchronized", isNeed);
        // commit writes the change to disk before returning.
        editor.commit();
    }
}
