/*
 * Converts between the app's ChatSession and ChatMessage models and the TalkSession and TalkDetail
 * records of com.yihucustomer.dao. convertChatSession(ChatSession) summarises a session by its
 * last message. The five-argument convertChatSession builds a one-message ChatSession from raw
 * values stamped with the current time. The two list methods apply the single-item converters
 * element by element and keep input order.
 */
package com.torlelio.customermobile.model.converter;

import com.torlelio.customermobile.model.ChatMessage;
import com.torlelio.customermobile.model.ChatSession;
import com.torlelio.customermobile.util.DisplayUtils;
import com.yihucustomer.dao.TalkDetail;
import com.yihucustomer.dao.TalkSession;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChatDataConverter {
	public static TalkSession convertChatSession(ChatSession chatSession){
		TalkSession talkSession = new TalkSession();
		talkSession.setSessionId(chatSession.getSessionId());
		talkSession.setDoctorId(chatSession.getDoctorId());
		talkSession.setAvatar(chatSession.getAvatar());
		talkSession.setName(chatSession.getDoctorName());
		// The boolean free flag becomes an int type: free gives 1, otherwise 0.
		talkSession.setType(chatSession.isFree()? 1 : 0);
		talkSession.setEndtime(chatSession.getEndTime());
		
		// With messages present, the last list element supplies the dateline and preview text, and
		// unread is the full message count, e.g. three messages give unread 3. With a null or
		// empty list the session is dated now, has unread 0 and an empty preview.
		if(chatSession.getMessages() != null && chatSession.getMessages().size() > 0)
		{
			ChatMessage chatMessage = chatSession.getMessages().get(chatSession.getMessages().size() - 1);
			talkSession.setDateline(chatMessage.getSendTime());
			talkSession.setUnread(chatSession.getMessages().size());
			// DisplayUtils.convertChatMessage turns the content and message type into the preview
			// string.
			talkSession.setLastTalk(DisplayUtils.convertChatMessage(chatMessage.getContent(), chatMessage.getType()));
		}
		else
		{
			talkSession.setDateline(new Date());
			talkSession.setUnread(0);
			talkSession.setLastTalk("");
		}
		talkSession.setDoctorTitle(chatSession.getDoctorTitle());
		talkSession.setDoctorDepartment(chatSession.getDoctorDepartment());
		return talkSession;
	}
	
	public static ChatSession convertChatSession(int doctorId, String avatar, String doctorName, String content, int type){
		ChatSession session = new ChatSession();
		session.setDoctorId(doctorId);
		session.setAvatar(avatar);
		session.setDoctorName(doctorName);
		// Sessions built here are always marked not free and get the current time as end time; the
		// single message is also stamped with the current time.
		session.setFree(false);
		session.setEndTime(new Date());
		
		ChatMessage chatMessage = new ChatMessage();
		chatMessage.setContent(content);
		chatMessage.setSendTime(new Date());
		chatMessage.setType(type);
		
		List<ChatMessage> chats = new ArrayList<ChatMessage>();
		chats.add(chatMessage);
		session.setMessages(chats);
		return session;
	}
	
	public static TalkDetail convertChatMessage(int sessionId, int doctorId, ChatMessage chatMessage){
		TalkDetail talkDetail = new TalkDetail();
		// Every converted message gets own 0, cached 0 and status 0 whatever the source message
		// holds; only content, time, type and data are copied from it.
		talkDetail.setOwn(0);
		talkDetail.setDoctorId(doctorId);
		talkDetail.setCached(0);
		talkDetail.setContent(chatMessage.getContent());
		talkDetail.setDateline(chatMessage.getSendTime());
		talkDetail.setSessionId(sessionId);
		talkDetail.setType(chatMessage.getType());
		talkDetail.setStatus(0);
		talkDetail.setData(chatMessage.getData());
		
		return talkDetail;
	}
	
	public static List<TalkSession> convertChatSessions(List<ChatSession> chatSessions){
		List<TalkSession> list = new ArrayList<TalkSession>();
		// chatSessions must not be null, because the for-each loop dereferences it.
		for(ChatSession session : chatSessions){
			list.add(convertChatSession(session));
		}
		
		return list;
	}
	
	public static List<TalkDetail> convertChatMessages(int sessionId, int customerId, List<ChatMessage> chatMessages){
		List<TalkDetail> list = new ArrayList<TalkDetail>();
		for(ChatMessage message : chatMessages){
			list.add(convertChatMessage(sessionId, customerId, message));
		}
		
		return list;
	}
}
