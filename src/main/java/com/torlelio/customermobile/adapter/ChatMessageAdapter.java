/*
 * Feeds a chat screen with TalkDetail messages into which date tip rows are inserted, so a tip
 * comes before the first message and before any message sent more than five minutes after the
 * previous one. getItemViewType and getView pick one of the custom ChatMessage views by message
 * type and ownership. Recycled views are refreshed through updateData instead of being rebuilt.
 * Messages can be prepended as history, appended one at a time or in batches, updated in place by
 * id, or removed, and only some of these paths redraw the list. Every redraw also reports the item
 * count, date tips included, to an optional listener.
 */
package com.torlelio.customermobile.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.custom.view.ChatMessageAudioView;
import com.torlelio.customermobile.custom.view.ChatMessageImageView;
import com.torlelio.customermobile.custom.view.ChatMessageLinkView;
import com.torlelio.customermobile.custom.view.ChatMessageTextView;
import com.torlelio.customermobile.custom.view.ChatMessageView;
import com.torlelio.customermobile.span.LinkRouteSpan;
import com.torlelio.customermobile.util.DateDisplay;
import com.yihucustomer.dao.TalkDetail;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChatMessageAdapter extends BaseAdapter {
    private Context context;
    /**
     * Holds messages and generated date tips together. Each date tip is directly followed by the
     * message it dates, so whenever the list is not empty its last element is a real message.
     */
    private List<TalkDetail> list;
    /**
     * When true, messages not owned by the user show the secretary avatar instead of doctorAvatar.
     */
    boolean isSecretary;
    private String doctorAvatar;
    private String userAvatar;
    private OnChatNoContentListener onChatNoContentListener;

    public void setOnChatNoContentListener(OnChatNoContentListener listener) {
        onChatNoContentListener = listener;
    }

    /**
     * The incoming list is copied into a new list with date tips inserted, and the caller's list
     * itself is not kept.
     */
    public ChatMessageAdapter(Context context, List<TalkDetail> list, boolean isSecretary, String doctorAvatar, String userAvatar) {
        this.context = context;
        this.list = datedMessages(list);
        this.isSecretary = isSecretary;
        this.doctorAvatar = doctorAvatar;
        this.userAvatar = userAvatar;
    }

    public List<TalkDetail> getChatMessages() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return list.get(position).getId() + 1;
    }

    @Override
    public int getViewTypeCount() {
        // Ten view types cover message types 0 to 4 for each of the two ownership values, matching
        // the arithmetic in getItemViewType; that arithmetic stays in range only while own is 0 or
        // 1.
        return 10;
    }

    @Override
    public int getItemViewType(int position) {
        TalkDetail t = list.get(position);
        // Unknown message types are drawn as text, so they share the text view type.
        int type = t.getType() >= 0 && t.getType() <= 4 ? t.getType() : 1;
        // View type combines the message type and ownership, e.g. type 2 owned by the user (own 1)
        // gives 7.
        return type + t.getOwn() * 5;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TalkDetail message = list.get(position);
        View result;
        // getItemViewType maps unknown types to 1, so a recycled view that reaches the default
        // branch is a text view, which is what createTextView expects.
        switch (message.getType()) {
            case 0:
                result = createTip(message, convertView, parent);
                break;
            case 1:
                result = createTextView(message, convertView);
                break;
            case 2:
                result = createImageView(message, convertView);
                break;
            case 3:
                result = createVoiceView(message, convertView);
                break;
            case 4:
                result = createLinkView(message, convertView);
                break;
            default:
                // Unknown message types are shown as a text hint
                TalkDetail unknownMessage = new TalkDetail();
                // The substitute copies ownership, session, cache flag and time from the original,
                // so it is drawn on the same side and in the same place; its content is an error
                // string taken from resources.
                unknownMessage.setOwn(message.getOwn());
                unknownMessage.setDoctorId(message.getDoctorId());
                unknownMessage.setCached(message.getCached());
                unknownMessage.setContent(context.getString(R.string.text_smack_error_by_version));
                unknownMessage.setDateline(message.getDateline());
                unknownMessage.setSessionId(message.getSessionId());
                unknownMessage.setStatus(0);
                result = createTextView(unknownMessage, convertView);
                break;
        }

        return result;
    }

    private View createTip(TalkDetail message, View convertView, ViewGroup parent) {
        TipViewHolder holder = new TipViewHolder();
        // A view is reused only if it carries a tag, which here is its TipViewHolder; the holder
        // built above is discarded when a recycled one is found.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.cell_chat_message_tip, parent, false);
            holder.tvContent = (TextView) convertView.findViewById(R.id.contentText);
            convertView.setTag(holder);
        } else {
            holder = (TipViewHolder) convertView.getTag();
        }
        // Tip content is HTML. After parsing, the link movement method makes spans clickable, and
        // setURLSpan swaps each URL link for a LinkRouteSpan.
        holder.tvContent.setText(Html.fromHtml(message.getContent()));
        holder.tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        holder.tvContent.setText(setURLSpan(holder.tvContent.getText()));
        return convertView;
    }

    /**
     * The text must be a Spannable or the cast fails. The builder copies the same characters, so
     * each URLSpan's start and end still apply. All spans are cleared first, which drops any other
     * HTML formatting, and each LinkRouteSpan keeps its original link target.
     */
    public SpannableStringBuilder setURLSpan(CharSequence text) {
        int end = text.length();
        Spannable mSpannable = (Spannable) text;
        URLSpan[] urls = mSpannable.getSpans(0, end, URLSpan.class);
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.clearSpans();
        for (URLSpan url : urls) {
            LinkRouteSpan linkRouteSpan = new LinkRouteSpan(context, url.getURL());
            builder.setSpan(linkRouteSpan, mSpannable.getSpanStart(url), mSpannable.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return builder;
    }

    private View createTextView(TalkDetail message, View convertView) {
        // Reuse relies on getItemViewType: a recycled view with a tag comes from the same view
        // type, so the cast in the update branch matches. The avatar is set only when the view is
        // created.
        if (convertView == null || convertView.getTag() == null) {
            convertView = new ChatMessageTextView(context, message);
            updateAvatar((ChatMessageView) convertView, message.getOwn() == 1);
        } else {
            ((ChatMessageTextView) convertView).updateData(message);
        }
        return convertView;
    }

    private View createImageView(TalkDetail message, View convertView) {
        if (convertView == null || convertView.getTag() == null) {
            convertView = new ChatMessageImageView(context, message);
            updateAvatar((ChatMessageView) convertView, message.getOwn() == 1);
        } else {
            ((ChatMessageImageView) convertView).updateData(message);
        }
        return convertView;
    }

    private View createVoiceView(TalkDetail message, View convertView) {
        if (convertView == null || convertView.getTag() == null) {
            convertView = new ChatMessageAudioView(context, message);
            updateAvatar((ChatMessageView) convertView, message.getOwn() == 1);
        } else {
            ((ChatMessageAudioView) convertView).updateData(message);
        }
        // For voice rows the avatar is applied again on every bind, not only on creation.
        updateAvatar((ChatMessageView) convertView, message.getOwn() == 1);
        return convertView;
    }

    private View createLinkView(TalkDetail message, View convertView) {
        if (convertView == null || convertView.getTag() == null) {
            convertView = new ChatMessageLinkView(context, message);
            updateAvatar((ChatMessageView) convertView, message.getOwn() == 1);
        } else {
            ((ChatMessageLinkView) convertView).updateData(message);
        }
        // As with voice rows, the avatar is applied again on every bind.
        updateAvatar((ChatMessageView) convertView, message.getOwn() == 1);
        return convertView;
    }

    /**
     * The user's own messages show userAvatar. Other messages show the secretary avatar when
     * isSecretary is set, or else doctorAvatar with the extra flag set.
     */
    private void updateAvatar(ChatMessageView messageView, boolean isOwn) {
        if (isOwn) {
            messageView.updateAvatar(userAvatar);
        } else {
            if (isSecretary) {
                messageView.showSecretaryAvatar();
            } else {
                messageView.updateAvatar(doctorAvatar, true);
            }
        }
    }

    /**
     * Prepends older messages, which get their own date tips and go before the current list. The
     * returned count includes those tips: three messages with one gap over five minutes add two
     * tips and return 5, so the caller can shift its scroll position by that many rows.
     */
    public int appendHistoryMessages(List<TalkDetail> l) {
        List<TalkDetail> datedList = datedMessages(l);
        int increaseNum = datedList.size();
        datedList.addAll(list);
        list = datedList;
        notifyDataSetChanged();
        return increaseNum;
    }

    /**
     * Assumes l is in ascending time order, since gaps are compared between neighbours: times
     * 10:00, 10:03 and 10:09 give tip, 10:00, 10:03, tip, 10:09. A gap of exactly 300000 ms adds
     * no tip, and an empty input gives an empty list.
     */
    private List<TalkDetail> datedMessages(List<TalkDetail> l) {
        List<TalkDetail> datedList = new ArrayList<>();
        for (int i = 0; i < l.size(); i++) {
            TalkDetail t = l.get(i);
            if (i == 0) {
                datedList.add(createDateTip(l.get(0).getDateline()));
            } else {
                TalkDetail pt = l.get(i - 1);
                if (t.getDateline().getTime() - pt.getDateline().getTime() > 300000) {
                    datedList.add(createDateTip(t.getDateline()));
                }
            }
            datedList.add(t);
        }
        return datedList;
    }


    /**
     * Adds a date tip first when the list is empty or when the new message is more than five
     * minutes after the last element, which is always a real message. Nothing is redrawn here;
     * newMessage and newMessages call notifyDataSetChanged once after appending.
     */
    public void appendMessage(TalkDetail t) {
        if (list.size() == 0) {
            list.add(createDateTip(t.getDateline()));
        } else {
            TalkDetail pt = list.get(list.size() - 1);
            if (t.getDateline().getTime() - pt.getDateline().getTime() > 300000) {
                list.add(createDateTip(t.getDateline()));
            }
        }
        list.add(t);
    }

    public void newMessage(TalkDetail t) {
        appendMessage(t);
        notifyDataSetChanged();
    }

    public void newMessages(List<TalkDetail> messages) {
        for (TalkDetail t : messages) {
            appendMessage(t);
        }
        notifyDataSetChanged();
    }

    public void updateMessageStatus(long messageId, int status) {
        // Searches from the end, where recent messages sit, and updates only the last match before
        // redrawing.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getId() == messageId) {
                list.get(i).setStatus(status);
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 更新语音消息时长
     */
    public void updateVoiceMessageDuration(long messageId, int duration) {
        // Searches the same way as updateMessageStatus, but the list is not redrawn here.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getId() == messageId) {
                list.get(i).setDuration(duration);
                break;
            }
        }
    }

    /**
     * Only the matching message is removed, and any date tip before it stays. Nothing is redrawn,
     * so the caller has to refresh the list.
     */
    public void removeMessage(long messageId) {
        int position = -1;
        for(int i=list.size()-1;i>=0;i--){
            if (list.get(i).getId() == messageId) {
                position = i;
                break;
            }
        }
        if(position>-1) {
            list.remove(position);
        }
    }

    /**
     * Builds a tip row that carries the date text formatted by DateDisplay.
     */
    private TalkDetail createDateTip(Date date) {
        return new TalkDetail(0L, 0, 0, DateDisplay.display(date), 0, 0, null, 0, 0, 0,"");
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (onChatNoContentListener != null) {
            onChatNoContentListener.notify(getCount());
        }
    }

    public interface OnChatNoContentListener {
        void notify(int count);
    }

    private class TipViewHolder {
        public TextView tvContent;
    }
}
