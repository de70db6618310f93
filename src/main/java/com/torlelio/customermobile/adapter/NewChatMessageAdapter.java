/*
 * Renders a chat conversation as a list of messages, dispatching on each message's type code. Type
 * 0 becomes an HTML tip row, and types 1 to 4 become text, image, voice or link views. Any other
 * type is shown as a text message carrying a version-error string. Views that show an avatar pick
 * one side: the user's avatar for own messages, otherwise a secretary or doctor avatar depending
 * on the flag given at construction. In tip text, plain URL spans are replaced with route spans.
 */
package com.torlelio.customermobile.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.base.LoadMoreGroupedAdapter;
import com.torlelio.customermobile.custom.view.ChatMessageAudioView;
import com.torlelio.customermobile.custom.view.ChatMessageImageView;
import com.torlelio.customermobile.custom.view.ChatMessageLinkView;
import com.torlelio.customermobile.custom.view.ChatMessageTextView;
import com.torlelio.customermobile.custom.view.ChatMessageView;
import com.torlelio.customermobile.span.LinkRouteSpan;
import com.yihucustomer.dao.TalkDetail;

/**
 * 聊天消息列表适配器
 */
public class NewChatMessageAdapter extends LoadMoreGroupedAdapter<TalkDetail> {

    /**
     * When true, messages from the other side show the secretary avatar instead of doctorAvatar.
     */
    boolean isSecretary;
    private String doctorAvatar;
    private String userAvatar;
    private Context context;

    public NewChatMessageAdapter(Context context, boolean isSecretary, String doctorAvatar, String userAvatar) {
        super(context);
        this.context = context;
        this.isSecretary = isSecretary;
        this.doctorAvatar = doctorAvatar;
        this.userAvatar = userAvatar;
    }

    @Override
    public View getItemView(TalkDetail item, View convertView, ViewGroup parent) {
        // Recycled views are not reused; each item builds a fresh view
        View view = null;
        switch (item.getType()) {
            case 0:
                view = createTip(item, view, parent);
                break;
            case 1:
                view = createTextView(item, view);
                break;
            case 2:
                view = createImageView(item, view);
                break;
            case 3:
                view = createVoiceView(item, view);
                break;
            case 4:
                view = createLinkView(item, view);
                break;
            default:
                // The substitute message copies ownership, doctor, cache flag, time and session so
                // it lines up like the original, but with a fixed error text and status 0.
                TalkDetail unknownMessage = new TalkDetail();
                unknownMessage.setOwn(item.getOwn());
                unknownMessage.setDoctorId(item.getDoctorId());
                unknownMessage.setCached(item.getCached());
                unknownMessage.setContent(context.getString(R.string.text_smack_error_by_version));
                unknownMessage.setDateline(item.getDateline());
                unknownMessage.setSessionId(item.getSessionId());
                unknownMessage.setStatus(0);
                view = createTextView(unknownMessage, view);
                break;
        }
        return view;
    }

    private View createTip(TalkDetail message, View view, ViewGroup parent) {
        TipViewHolder holder = new TipViewHolder();
        // getItemView always passes null here, so the inflate branch runs on each call.
        if (view == null || view.getTag() == null) {
            view = LayoutInflater.from(context).inflate(R.layout.cell_chat_message_tip, parent, false);
            holder.tvContent = (TextView) view.findViewById(R.id.contentText);
            view.setTag(holder);
        } else {
            holder = (TipViewHolder) view.getTag();
        }
        holder.tvContent.setText(Html.fromHtml(message.getContent()));
        // The movement method is set before the text is read back, because setting it makes the
        // TextView store its text as a Spannable, which setURLSpan casts to.
        holder.tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        holder.tvContent.setText(setURLSpan(holder.tvContent.getText()));
        return view;
    }

    /**
     * Copies the text and clears every span, which also drops HTML styling such as bold. It then
     * puts one LinkRouteSpan over each former URLSpan range, with the same start and end. The
     * input must be Spannable, or the cast fails.
     */
    public SpannableStringBuilder setURLSpan(CharSequence text) {
        int end = text.length();
        Spannable mSpannable = (Spannable) text;
        URLSpan[] urls = mSpannable.getSpans(0, end, URLSpan.class);
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.clearSpans();
        for (URLSpan url : urls) {
            LinkRouteSpan linkRouteSpan = new LinkRouteSpan(context, (url.getURL()));
            builder.setSpan(linkRouteSpan, mSpannable.getSpanStart(url), mSpannable.getSpanEnd(url), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * A new view gets its avatar as it is built; a view with a tag is only given the new message
     * data.
     */
    private View createTextView(TalkDetail message, View view) {
        if (view == null || view.getTag() == null) {
            view = new ChatMessageTextView(context, message);
            updateAvatar((ChatMessageView) view, message.getOwn() == 1);
        } else {
            ((ChatMessageTextView) view).updateData(message);
        }
        return view;
    }

    private View createImageView(TalkDetail message, View view) {
        if (view == null || view.getTag() == null) {
            view = new ChatMessageImageView(context, message);
            updateAvatar((ChatMessageView) view, message.getOwn() == 1);
        } else {
            ((ChatMessageImageView) view).updateData(message);
        }
        return view;
    }

    private View createVoiceView(TalkDetail message, View view) {
        if (view == null || view.getTag() == null) {
            view = new ChatMessageAudioView(context, message);
            updateAvatar((ChatMessageView) view, message.getOwn() == 1);
        } else {
            ((ChatMessageAudioView) view).updateData(message);
        }

        // The avatar is applied after both branches, so an updated voice view also shows the right
        // side's avatar.
        updateAvatar((ChatMessageView) view, message.getOwn() == 1);
        return view;
    }

    private View createLinkView(TalkDetail message, View view) {

        if (view == null || view.getTag() == null) {
            view = new ChatMessageLinkView(context, message);
            updateAvatar((ChatMessageView) view, message.getOwn() == 1);
        } else {
            ((ChatMessageLinkView) view).updateData(message);
        }

        // As with voice views, the avatar is set after both the build and the update branch.
        updateAvatar((ChatMessageView) view, message.getOwn() == 1);
        return view;
    }


    /**
     * Own messages always use userAvatar; isSecretary only matters for messages from the other
     * side.
     */
    private void updateAvatar(ChatMessageView view, boolean own) {
        if (own) {
            view.updateAvatar(userAvatar);
        } else if (isSecretary) {
            view.showSecretaryAvatar();
        } else {
            view.updateAvatar(doctorAvatar, true);
        }
    }

    private class TipViewHolder {
        TextView tvContent;
    }
}
