/*
 * Shows a single comment in full, with its rating, images and reply thread, and lets the user
 * reply, delete their own comment or delete their own replies. `initViews` requests the detail,
 * and every change is sent through `CommentApi`. Its result comes back on the EventBus: reply
 * added or deleted events refetch the detail, and `CommentDetailEvent` rebuilds the whole screen
 * from the new `Comment`. `replyTargetId` carries the chosen reply target from the reply handlers
 * to the next send, and `comment` holds the latest detail for the login and reply handlers.
 */
package com.torlelio.customermobile.activity.hospital;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.account.LoginActivity_;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.dialog.ConfirmDialog2;
import com.torlelio.customermobile.event.CommentDetailEvent;
import com.torlelio.customermobile.event.CommentListChangedEvent;
import com.torlelio.customermobile.event.DeleteCommentEvent;
import com.torlelio.customermobile.event.PhotoClickEvent;
import com.torlelio.customermobile.event.ReplyAddedEvent;
import com.torlelio.customermobile.event.ReplyDeletedEvent;
import com.torlelio.customermobile.util.ImageLoader;
import com.torlelio.customermobile.manager.api.CommentApi;
import com.torlelio.customermobile.model.Comment;
import com.torlelio.customermobile.model.CommentReply;
import com.torlelio.customermobile.service.logic.LoginChecker;
import com.torlelio.customermobile.util.DateUtils;
import com.torlelio.customermobile.util.DensityUtils;
import com.torlelio.customermobile.util.ScreenUtils;
import com.torlelio.customermobile.views.AutoLineFeedLayout;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

/**
 * 点评详情
 */
@EActivity(R.layout.activity_hospital_comment_detail)
public class HospitalCommentDetailActivity extends BaseActivity {

    @Extra
    int commentId;
    @Extra
    boolean showKeyboard;

    @ViewById
    ImageView topImage;
    @ViewById
    ImageView avatar;
    @ViewById
    TextView customerName;
    @ViewById
    RatingBar ratingBar;
    @ViewById
    TextView timeText;
    @ViewById
    LinearLayout consultantLayout;
    @ViewById
    TextView consultantText;
    @ViewById
    LinearLayout priceLayout;
    @ViewById
    TextView priceText;
    @ViewById
    TextView contentText;
    @ViewById
    AutoLineFeedLayout imagesLayout;
    @ViewById
    LinearLayout repliesLayout;
    @ViewById
    LinearLayout noRepliesLayout;
    @ViewById
    TextView placeholderText;
    @ViewById
    TextView deleteButton;
    @ViewById
    TextView replyCountText;
    @ViewById
    LinearLayout replyInputLayout;
    @ViewById
    EditText replyInput;
    @ViewById
    TextView sendButton;

    @SystemService
    InputMethodManager inputMethodManager;
    @Bean
    CommentApi commentService;
    @Bean
    LoginChecker userService;

    private Comment comment;
    private ImageLoader imageLoader;
    private int columnCount = 3; //每行图片数
    /**
     * Side length in pixels of each square comment image, computed once in `initViews`.
     */
    private int imageSize;
    /**
     * Id of the reply being answered; 0, the starting value and the value set by the reply button,
     * addresses the comment itself.
     */
    private int replyTargetId;

    @AfterViews
    protected void initViews() {
        enableBackButton();

        initTitle("点评详情");
        // When launched with `showKeyboard`, the soft keyboard is requested for the reply input
        // after 200 ms.
        if (showKeyboard) {
            Timer popTimer = new Timer();
            popTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    inputMethodManager.showSoftInput(replyInput, 0);
                }
            }, 200);
        }

        // The response arrives as a `CommentDetailEvent`; all views are filled there, not here.
        commentService.getCommentDetail(commentId);
        imageLoader = new ImageLoader();
        // Fits `columnCount` images per row after 8 dp gaps on both sides of every column and 6 dp
        // padding on each side, e.g. a 1080 px screen at 3 px/dp gives (1080 − 24×4 − 18×2) / 3 =
        // 316 px.
        imageSize = (ScreenUtils.getScreenSize(context)[0] - DensityUtils.dpToPx(context, 8) * (columnCount + 1) - DensityUtils.dpToPx(context, 6) * 2) / columnCount;

        replyInputLayout.setVisibility(View.VISIBLE);
        replyInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //回车键发送
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    onSendClick();
                    return false;
                }
                return false;
            }
        });
    }

    @Click(R.id.replyButton)
    protected void onReplyClick() {
        // Does nothing until the detail has loaded, since the reply hint needs the commenter's
        // name.
        if (comment == null) {
            return;
        }
        replyTo(0, comment.getCustomerName());
    }

    @Click(R.id.deleteButton)
    protected void onDeleteClick() {
        final ConfirmDialog2 dialog = new ConfirmDialog2(this);
        dialog.setMessage("是否删除该评论？");
        dialog.setConfirmListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void onConfirm() {
                // Success comes back as a `DeleteCommentEvent`, which closes this screen.
                commentService.deleteComment(commentId);
            }
        });
        dialog.create().show();
    }

    @Click(R.id.sendButton)
    protected void onSendClick() {
        // Text of only whitespace counts as empty and is not sent.
        String content = replyInput.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(context, "请填写评价内容", Toast.LENGTH_SHORT).show();
            return;
        }
        commentService.replyComment(commentId, replyTargetId, content);
        // The input is cleared as soon as the request goes out, before any reply event comes back.
        replyInput.getText().clear();
    }

    @TextChange(R.id.replyInput)
    protected void onReplyTextChanged() {
        // The send button is shown grey while the trimmed input is empty and green otherwise,
        // matching the check in `onSendClick`.
        if (TextUtils.isEmpty(replyInput.getText().toString().trim())) {
            sendButton.setTextColor(context.getResources().getColor(R.color.gray_8));
        } else {
            sendButton.setTextColor(context.getResources().getColor(R.color.green_v2));
        }
    }

    /**
     * Request code 3 is the one `replyTo` uses to start login; after returning, only the delete
     * button is updated and the reply input is not opened.
     */
    @OnActivityResult(3)
    protected void onLoginResult() {
        // Visible only when a user is logged in and that user's id equals the comment author's id.
        deleteButton.setVisibility(userService.getUser() == null ? View.GONE : userService.getUser().getId() == comment.getCustomerId() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(DeleteCommentEvent event) {
        Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();

        // Tells other screens that the comment list has changed before this screen closes.
        EventBus.getDefault().post(new CommentListChangedEvent());
        onBackPressed();
    }

    public void onEventMainThread(ReplyAddedEvent event) {
        // Refetches the whole detail so the new reply and the updated reply count come from the
        // server.
        commentService.getCommentDetail(commentId);
    }

    public void onEventMainThread(CommentDetailEvent event) {
        // Each event rebuilds every view from scratch; the `removeAllViews` calls below stop
        // repeated reloads from stacking images or replies.
        comment = event.getComment();

        // A `topTime` of 0 hides the top image; any other value shows it.
        topImage.setVisibility(comment.getTopTime() == 0 ? View.GONE : View.VISIBLE);
        imageLoader.loadRoundImage(context, avatar, comment.getAvatar(), 20, true);
        customerName.setText(comment.getCustomerName());
        ratingBar.setRating(comment.getStar());
        timeText.setText(DateUtils.format(new Date(comment.getEvaluateTime()), "yyyy-MM-dd"));

        consultantLayout.setVisibility(TextUtils.isEmpty(comment.getConsultantName()) ? View.GONE : View.VISIBLE);
        consultantText.setText("就诊医生：" + comment.getConsultantName());
        // A price of 0 hides the price row; its text is still set.
        priceLayout.setVisibility(comment.getPrice() == 0 ? View.GONE : View.VISIBLE);
        priceText.setText("本次花费：" + context.getString(R.string.text_price_with_no_decimals, comment.getPrice()));

        contentText.setText(comment.getContent());

        //图片
        imagesLayout.removeAllViews();
        if (comment.getImages().isEmpty()) {
            imagesLayout.setVisibility(View.GONE);
        } else {
            imagesLayout.setVisibility(View.VISIBLE);
        }
        // Each image is sized to the precomputed square and posts a `PhotoClickEvent` with the
        // full image list and its own index when clicked.
        for (int i = 0; i < comment.getImages().size(); i++) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(imageSize, imageSize));
            imageLoader.loadImage(context, imageView, comment.getImages().get(i), true);

            final List<String> images = comment.getImages();
            final int position = i;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventBus.getDefault().post(new PhotoClickEvent(images, position));
                }
            });

            imagesLayout.addView(imageView);
        }

        replyCountText.setText(String.format("评论(%d)", comment.getReplyNum()));
        // Same ownership test as `onLoginResult`, reapplied on every reload.
        deleteButton.setVisibility(userService.getUser() == null ? View.GONE : userService.getUser().getId() == comment.getCustomerId() ? View.VISIBLE : View.GONE);

        //回复
        repliesLayout.removeAllViews();
        repliesLayout.setVisibility(comment.getCommentReplyList().size() == 0 ? View.GONE : View.VISIBLE);
        noRepliesLayout.setVisibility(comment.getCommentReplyList().size() == 0 ? View.VISIBLE : View.GONE);
        for (int i = 0; i < comment.getCommentReplyList().size(); i++) {
            final CommentReply reply = comment.getCommentReplyList().get(i);

            View view = getLayoutInflater().inflate(R.layout.item_comment_detail_reply, null);

            TextView name = (TextView) view.findViewById(R.id.tvName);
            StringBuffer sb = new StringBuffer();
            sb.append(reply.getName() + " ");
            // `begin` marks where the two-character verb starts, right after the name and its
            // space, e.g. a name "AB" gives "AB " and `begin` = 3.
            int begin = sb.toString().length();
            // Replies with source "hospital" always use the hospital verb and the replied-to name;
            // other replies without a replied-to name show only "name：" with no colouring.
            if (reply.getSource().equals("hospital")) {
                sb.append("回应 ");
                setClickableSpan(name, sb.append(reply.getReplyCustomerName() + "：").toString(), begin);
            } else {
                if (TextUtils.isEmpty(reply.getReplyCustomerName()))
                    name.setText(sb.append("：").toString());
                else {
                    sb.append("回复 ");
                    setClickableSpan(name, sb.append(reply.getReplyCustomerName() + "：").toString(), begin);
                }
            }

            TextView content = (TextView) view.findViewById(R.id.tvContent);
            content.setText(reply.getContent());

            TextView time = (TextView) view.findViewById(R.id.tvTime);
            time.setText(DateUtils.format(new Date(reply.getCreateTime()), "yyyy-MM-dd"));

            ImageView avatar = (ImageView) view.findViewById(R.id.imgAvatar);
            imageLoader.loadRoundImage(context, avatar, reply.getAvatar(), 20, true);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping a reply by the logged-in user offers to delete it; tapping any other
                    // reply makes it the target of the next send.
                    if (userService.getUser() != null && reply.getCustomerId() == userService.getUser().getId()) {
                        confirmDeleteReply(reply.getId());
                    } else
                        showReplyInput(reply.getId(), reply.getName());
                }
            });
            repliesLayout.addView(view);
        }
    }

    private void replyTo(int id, String name) {
        // Without a login this opens the login screen for result 3 instead of the input.
        if (!userService.isLoggedIn()) {
            LoginActivity_.intent(context).startForResult(3);
        } else {
            showReplyInput(id, name);
        }
    }

    private void setClickableSpan(TextView textView, String fullText, int begin) {
        try {
            SpannableString spanableInfo = new SpannableString(fullText);
            // The span's click does nothing; it only colours the text green without an underline.
            spanableInfo.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                }

                @Override
                public void updateDrawState(TextPaint tp) {
                    super.updateDrawState(tp);
                    tp.setColor(context.getResources().getColor(R.color.green_v2));
                    tp.setUnderlineText(false);
                }
            }, begin, begin + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A transparent highlight stops the span from flashing when pressed.
            textView.setHighlightColor(Color.TRANSPARENT);
            textView.setText(spanableInfo);
            // `LinkMovementMethod` is what makes a `TextView` apply `ClickableSpan`s at all.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
        }
    }

    private void confirmDeleteReply(final int replyId) {
        final ConfirmDialog2 dialog = new ConfirmDialog2(context);
        dialog.setMessage("是否确认删除此条回复？");
        dialog.setConfirmListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void onConfirm() {
                // Success comes back as a `ReplyDeletedEvent`, which refetches the detail.
                commentService.deleteReply(commentId, replyId);
            }
        });
        dialog.create().show();
    }

    public void onEventMainThread(ReplyDeletedEvent event) {
        commentService.getCommentDetail(commentId);
    }

    private void showReplyInput(int targetId, String replyName) {
        // The next `onSendClick` sends to this target until another reply or the reply button
        // changes it.
        replyTargetId = targetId;
        replyInputLayout.setVisibility(View.VISIBLE);
        replyInput.requestFocus();
        replyInput.setHint("回复" + replyName);

        // The keyboard is requested 300 ms after the input is focused.
        Timer popTimer = new Timer();
        popTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                inputMethodManager.showSoftInput(replyInput, 0);
            }
        }, 300);
    }

}
