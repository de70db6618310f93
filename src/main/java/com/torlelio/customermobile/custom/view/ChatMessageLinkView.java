/*
 * Chat bubble for a link card. The message data is a JSON object with "link", "image" and
 * "description"; the content is the title. A tap parses the JSON again and posts OpenChatLinkEvent
 * only when the link is non-empty, so bad JSON or a missing key makes the tap do nothing.
 * updateView shows the image and description, left empty if parsing fails, then picks the success
 * or error view by status.
 */
package com.torlelio.customermobile.custom.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.YiHuLog;
import com.torlelio.customermobile.event.OpenChatLinkEvent;
import com.torlelio.customermobile.manager.ImageLoaderManager;
import com.yihucustomer.dao.TalkDetail;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageLinkView extends ChatMessageView {

    private TextView tvTitle;
    private ImageView imgContent;
    private TextView tvDescription;

    private ImageLoaderManager imageLoaderManager;

    public ChatMessageLinkView(Context context, TalkDetail message) {
        super(context, message);

        // Always the left-hand layout, whatever getOwn returns.
        LayoutInflater.from(context).inflate(R.layout.cell_left_chat_link, this);

        initBaseViews();

        imgContent = (ImageView) findViewById(R.id.imgContent);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvDescription = (TextView) findViewById(R.id.tvDescription);

        findViewById(R.id.layoutContent).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                YiHuLog.log(chatMessage.getData());
                String weblink = "";
                try {
                    JSONObject jsonObject = new JSONObject(chatMessage.getData());

                    // optString returns "" for a missing key, which the isEmpty check below
                    // filters out.
                    weblink = jsonObject.optString("link");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(weblink)) {
                    EventBus.getDefault().post(new OpenChatLinkEvent(weblink));
                }
            }
        });

        imageLoaderManager = new ImageLoaderManager();

        updateView();
    }

    @Override
    public void updateView() {

        String imageUrl = "";
        String description = "";
        YiHuLog.log(chatMessage.getData());
        try {
            JSONObject jsonObject = new JSONObject(chatMessage.getData());
            imageUrl = jsonObject.optString("image");
            description = jsonObject.optString("description");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // imageUrl is "" when the JSON could not be parsed.
        imageLoaderManager.displayBannerImage(context, imgContent, imageUrl);

        tvTitle.setText(chatMessage.getContent());

        tvDescription.setText(description);

        if (chatMessage.getStatus() == 1 || chatMessage.getStatus() == 0) {
            onActionSuccessView();
        }

        // 发送失败，或发送中超过10秒，显示为失败
        long currentTimestamp = System.currentTimeMillis();
        // Same status rule: failed, or still sending more than 10 s after the dateline.
        if (chatMessage.getStatus() == 3 || (chatMessage.getStatus() == 2 && (currentTimestamp - chatMessage.getDateline().getTime()) > 10000L)) {
            onActionErrorView();
        }

    }
}
