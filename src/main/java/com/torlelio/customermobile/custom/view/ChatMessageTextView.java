/*
 * Renders one chat message whose content is HTML. Its links become LinkRouteSpan spans over the
 * text that ExpressionUtils.parse returns, and the message status is turned into the base class's
 * success or error views. The constructor inflates a left or right cell, then calls initBaseViews,
 * then updateView. updateView runs again whenever the base class's updateData supplies a new
 * message.
 */
package com.torlelio.customermobile.custom.view;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.event.OpenChatMessageLongClickEvent;
import com.torlelio.customermobile.span.LinkRouteSpan;
import com.torlelio.customermobile.util.ExpressionUtils;
import com.yihucustomer.dao.TalkDetail;

import de.greenrobot.event.EventBus;

public class ChatMessageTextView extends ChatMessageView {

    public TextView tvContent;

    public ChatMessageTextView(Context context, TalkDetail message) {
        super(context, message);

        // An own value of 0 picks the left-side cell; any other value picks the right-side cell.
        if (message.getOwn() == 0) {
            LayoutInflater.from(context).inflate(R.layout.cell_left_chat_text, this);
        } else {
            LayoutInflater.from(context).inflate(R.layout.cell_right_chat_text, this);
        }

        tvContent = (TextView) findViewById(R.id.tvContent);
        tvContent.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The long-press is handled outside this view through the event bus; returning
                // true marks the long-press as consumed.
                EventBus.getDefault().post(new OpenChatMessageLongClickEvent(chatMessage));
                return true;
            }
        });

        // This must follow the inflate, because the base views are looked up in the inflated
        // layout. It must also come before updateView, which changes the progress bar and error
        // tip.
        initBaseViews();
        updateView();
    }


    /**
     * Collects the URLSpans of the incoming Spannable and rebuilds the text from
     * ExpressionUtils.parse on its plain string. Each URL is then reattached as a LinkRouteSpan at
     * the same start and end offsets it had in the incoming text.
     */
    public SpannableStringBuilder setURLSpan(CharSequence text) {
        int end = text.length();
        Spannable mSpannable = (Spannable) text;
        URLSpan[] urls = mSpannable.getSpans(0, end, URLSpan.class);
        text = ExpressionUtils.parse(getContext(), mSpannable.toString());
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        for (URLSpan url : urls) {
            LinkRouteSpan linkRouteSpan = new LinkRouteSpan(context, url.getURL());
            builder.setSpan(linkRouteSpan, mSpannable.getSpanStart(url), mSpannable.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }


    @Override
    public void updateView() {
        tvContent.setText(Html.fromHtml(chatMessage.getContent()));
        // The movement method makes links tappable. It also makes the TextView keep its text as a
        // Spannable, which the cast in setURLSpan relies on when getText is read on the next line.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(setURLSpan(tvContent.getText()));
        // Status 0 or 1 shows the success state; status 3 shows the error state.
        if (chatMessage.getStatus() == 1 || chatMessage.getStatus() == 0) {
            onActionSuccessView();
        }
        long currentTimestamp = System.currentTimeMillis();
        // Status 2 becomes an error only once the dateline is more than 10,000 ms old. A message
        // sent 12,000 ms ago shows the error; one sent 5,000 ms ago leaves the views as they are.
        if (chatMessage.getStatus() == 3
                || (chatMessage.getStatus() == 2 && currentTimestamp - chatMessage.getDateline().getTime() > 10 * 1000)) {
            onActionErrorView();
        }
    }


}
