/*
 * Chat bubble for an image message, inflated left or right by getOwn. A tap posts
 * OpenChatImageGalleryEvent with the message id; a long press posts OpenChatMessageLongClickEvent
 * with the whole message. Each updateView reloads the image. Received images go through
 * ChatImageManager asynchronously; the image for one's own message is read from a local path built
 * from its dateline and content. The status then selects the success or error view.
 */
package com.torlelio.customermobile.custom.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.event.OpenChatImageGalleryEvent;
import com.torlelio.customermobile.event.OpenChatMessageLongClickEvent;
import com.torlelio.customermobile.manager.ImageLoaderManager;
import com.torlelio.customermobile.operator.ChatImageManager;
import com.yihucustomer.dao.TalkDetail;

import de.greenrobot.event.EventBus;

public class ChatMessageImageView extends ChatMessageView {

    private ImageView imgContent;

    private ImageLoaderManager imageLoaderManager;
    private ChatImageManager chatImageManager;

    public ChatMessageImageView(Context context, TalkDetail message) {
        super(context, message);

        if (message.getOwn() == 0) {
            // 对方发送的消息
            LayoutInflater.from(context).inflate(R.layout.cell_left_chat_image, this);
        } else {
            // 自己发送的消息
            LayoutInflater.from(context).inflate(R.layout.cell_right_chat_image, this);
        }

        initBaseViews();

        imgContent = (ImageView) findViewById(R.id.imgContent);

        imgContent.setClickable(true);
        imgContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new OpenChatImageGalleryEvent(chatMessage.getId()));
            }
        });
        imgContent.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                EventBus.getDefault().post(new OpenChatMessageLongClickEvent(chatMessage));
                // Returning true consumes the long press so the click listener does not also fire.
                return true;
            }
        });

        imageLoaderManager = new ImageLoaderManager();
        chatImageManager = new ChatImageManager(getContext());

        updateView();

    }

    @Override
    public void updateView() {
        if (chatMessage.getOwn() == 0) {
            // Received images arrive through the callback and are shown from the saved file path.
            chatImageManager.loadImageResource(chatMessage, new ChatImageManager.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(boolean isComplete, long messageId, String imageSavePath) {
                    imageLoaderManager.displayChatImage(getContext(), imgContent, "file:///" + imageSavePath);
                }
            });
        } else {
            // Own images are read directly from the local media path derived from dateline and
            // content, with no load step.
            String imageSavePath = "file:///" + ChatImageManager.getMediaLocalPath(getContext(), chatMessage.getDateline(), chatMessage.getContent());
            imageLoaderManager.displayChatImage(getContext(), imgContent, imageSavePath);
        }


        if (chatMessage.getStatus() == 1 || chatMessage.getStatus() == 0) {
            onActionSuccessView();
        }

        // 发送失败，或发送中超过10秒，显示为失败
        long currentTimestamp = System.currentTimeMillis();
        // Same rule as the other bubbles: status 3, or status 2 more than 10000 ms after the
        // dateline.
        if (chatMessage.getStatus() == 3 || (chatMessage.getStatus() == 2 && (currentTimestamp - chatMessage.getDateline().getTime()) > 10000L)) {
            onActionErrorView();
        }
    }
}
