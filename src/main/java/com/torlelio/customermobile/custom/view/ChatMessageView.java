/*
 * Base view for one chat message row. It holds the message plus the shared avatar, progress bar
 * and error tip, and turns status into their visibility through onActionSuccessView and
 * onActionErrorView. A subclass inflates its layout, calls initBaseViews, then implements
 * updateView; updateData swaps in a new message and calls updateView again. Tapping the error tip
 * either asks to resend the message through the event bus or calls reload, depending on the
 * message's own value.
 */
package com.torlelio.customermobile.custom.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.event.OpenDoctorDetailEvent;
import com.torlelio.customermobile.event.ReSendChatMessageEvent;
import com.torlelio.customermobile.manager.ImageLoaderManager;
import com.yihucustomer.dao.TalkDetail;

import de.greenrobot.event.EventBus;

public abstract class ChatMessageView extends RelativeLayout {

    protected TalkDetail chatMessage;
    protected ImageView imgAvatar;
    protected ProgressBar progressBar;
    protected ImageView imgErrorTip;
    /**
     * Kept so subclasses and the anonymous listeners can reach the context given to the
     * constructor.
     */
    protected Context context;

    public ChatMessageView(Context context, TalkDetail message) {
        super(context);
        this.chatMessage = message;
        this.context = context;
    }

    /**
     * Listeners are set on whatever findViewById returns here, so the subclass layout must already
     * be inflated and must contain all three ids.
     */
    protected void initBaseViews() {
        imgAvatar = (ImageView) findViewById(R.id.imgAvatar);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        imgErrorTip = (ImageView) findViewById(R.id.imgErrorTip);
        imgErrorTip.setClickable(true);
        imgErrorTip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                reSendMessage();
            }
        });

        // Only messages with an own value of 0 get an avatar click, which posts an
        // OpenDoctorDetailEvent.
        if (chatMessage.getOwn() == 0) {
            imgAvatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new OpenDoctorDetailEvent());
                }
            });
        }
    }

    protected void startProgressBar() {
        progressBar.setVisibility(VISIBLE);
    }

    protected void stopProgressBar() {
        // INVISIBLE rather than GONE keeps the bar's space in the layout, so the row does not
        // shift.
        progressBar.setVisibility(INVISIBLE);
    }

    protected void showErrorTip() {
        imgErrorTip.setVisibility(VISIBLE);
    }

    protected void hideErrorTip() {
        imgErrorTip.setVisibility(INVISIBLE);
    }

    public abstract void updateView();

    public void onActionErrorView() {
        stopProgressBar();
        showErrorTip();
    }

    public void onActionSuccessView() {
        stopProgressBar();
        hideErrorTip();
    }

    /**
     * Only the message and the status-driven views are refreshed; the avatar image is left as it
     * was.
     */
    public void updateData(TalkDetail chatMessage) {
        this.chatMessage = chatMessage;
        updateView();
    }

    public void updateAvatar(String avatarUrl) {
        updateAvatar(avatarUrl, false);
    }

    public void updateAvatar(String avatarUrl, boolean isCustomer) {
        final int TRANS_DP = 20;
        if (avatarUrl == null) {
            avatarUrl = "";
        }
        // A new ImageLoaderManager is created on every call.
        ImageLoaderManager imageLoaderManager = new ImageLoaderManager();
        if (avatarUrl.startsWith("http://") && !avatarUrl.endsWith("96")) {
            imageLoaderManager.displayRoundImage(getContext(), imgAvatar, avatarUrl + "96", TRANS_DP, isCustomer);
        } else if (avatarUrl.startsWith("http://")) {
            imageLoaderManager.displayRoundImage(getContext(), imgAvatar, avatarUrl, TRANS_DP, isCustomer);
        } else {
            imageLoaderManager.displayRoundAvatar(getContext(), imgAvatar, avatarUrl, TRANS_DP, isCustomer);
        }
    }

    public void showSecretaryAvatar() {
        imgAvatar.setImageResource(R.drawable.icon_health_assistant);
    }

    public TalkDetail getMessage() {
        return chatMessage;
    }


    //重新发送消息
    private void reSendMessage() {
        // An own value of 1 asks for confirmation. On OK it posts a ReSendChatMessageEvent
        // carrying the message id; cancel just closes the dialog.
        if (chatMessage.getOwn() == 1) {
            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.title_tip)
                    .setMessage(R.string.tip_re_send_message)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            EventBus.getDefault().post(new ReSendChatMessageEvent(chatMessage.getId()));
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null).show();
        } else {
            reload();
        }
    }

    /**
     * Does nothing here. It runs when the error tip is tapped on a message whose own value is not
     * 1, so a subclass can override it.
     */
    public void reload() {

    }

}
