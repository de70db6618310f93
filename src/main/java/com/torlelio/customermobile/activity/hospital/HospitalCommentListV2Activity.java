/*
 * Paged list of comments for one hospital, narrowed by doctorId, where users can delete comments
 * and replies, reply, and open a comment's detail screen. init builds the adapter with the current
 * user id and an action listener, then loads page 1. Network results come back as EventBus events.
 * A loaded list merges pages, a deletion removes the comment, and a like or a posted reply both
 * refetch that one comment. The resulting CommentDetailEvent patches the comment's reply count and
 * replies in place. Replying needs a login, which is requested with code 3, and touching the list
 * hides the keyboard.
 */
package com.torlelio.customermobile.activity.hospital;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.torlelio.customermobile.ApplicationContext;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.CommentListV2Adapter;
import com.torlelio.customermobile.activity.account.LoginActivity_;
import com.torlelio.customermobile.activity.base.BaseListViewFragmentActivity;
import com.torlelio.customermobile.custom.view.list.CommonListView;
import com.torlelio.customermobile.dialog.ConfirmDialog2;
import com.torlelio.customermobile.event.CommentDeletedEvent;
import com.torlelio.customermobile.event.CommentLikedEvent;
import com.torlelio.customermobile.event.CommentDetailEvent;
import com.torlelio.customermobile.event.CommentListLoadedEvent;
import com.torlelio.customermobile.event.ReplyPostedEvent;
import com.torlelio.customermobile.event.PhotoPreviewEvent;
import com.torlelio.customermobile.event.CommentListChangedEvent;
import com.torlelio.customermobile.manager.bean.HospitalListBean3;
import com.torlelio.customermobile.manager.api.CommentSubmitProvider;
import com.torlelio.customermobile.model.Comment;
import com.torlelio.customermobile.service.logic.LoginChecker;
import com.torlelio.plugin.photoselector.model.PhotoItem;
import com.torlelio.plugin.photoselector.ui.PhotoPreviewActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_hospital_comment_list)
public class HospitalCommentListV2Activity extends BaseListViewFragmentActivity implements View.OnTouchListener {

    @Extra
    /*package*/ int hospitalId;

    /**
     * Sent with every page request alongside hospitalId.
     */
    @Extra
    /*package*/ int doctorId;

    @ViewById
    EditText commentInput;

    @SystemService
    /*package*/ InputMethodManager inputMethodManager;

    @Bean
    HospitalListBean3 commentApi;

    @Bean
    CommentSubmitProvider commentSubmitter;

    @Bean
    LoginChecker loginManager;

    private CommentListV2Adapter adapter;

    /**
     * Page number counted from 1; a loaded page with index 1 replaces the list, and any other
     * index appends to it.
     */
    private int pageIndex;

    private List<Comment> comments;

    @Override
    @AfterViews
    protected void init() {
        super.init();
        enableBackButton();
        initTitle("患者点评");

        listView.getListView().setLoadMoreEnabled(true);
        listView.getListView().setRefreshEnabled(false);
        listView.getListView().setDividerHeight(0);
        adapter = new CommentListV2Adapter(context);
        // The adapter gets -1 while nobody is logged in; onLoginResult replaces it with the real
        // id after a successful login.
        adapter.setUserId(loginManager.isLoggedIn() ? loginManager.getUser().getId() : -1);
        listView.getListView().setAdapter(adapter);
        // Delete actions only open a confirmation dialog; the API is called only on confirm, and
        // the list changes later, when the matching event arrives.
        adapter.setOnCommentActionListener(new CommentListV2Adapter.OnCommentActionListener() {
            @Override
            public void onDataChanged() {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onDeleteComment(int id) {
                ConfirmDialog2 dialog = new ConfirmDialog2(context);
                dialog.setMessage("是否确认删除此条评论？");
                dialog.setConfirmListener(new ConfirmDialog2.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        commentApi.deleteComment(id);
                    }
                });
                dialog.create().show();
            }

            @Override
            public void onDeleteReply(int id, int cid) {
                ConfirmDialog2 dialog = new ConfirmDialog2(context);
                dialog.setMessage("是否确认删除此条回复？");
                dialog.setConfirmListener(new ConfirmDialog2.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // The reply id and the comment id are passed through in the order the
                        // adapter supplied them.
                        commentApi.deleteReply(id, cid);
                    }
                });
                dialog.create().show();
            }

            @Override
            public void onReply(int id, int rid, String content) {
                submitReply(id, rid, content);
            }

            @Override
            public void onCommentClick(Comment comment) {
                // Opens the detail screen without the showSoftInput extra.
                HospitalCommentDetailActivity_.intent(context)
                        .commentId(comment.getId())
                        .start();
            }
        });

        // Touches on the list only hide the keyboard; onTouch returns false, so scrolling and item
        // clicks still work.
        listView.getListView().setOnTouchListener(this);

        // Unlike the tag-driven list, this screen loads page 1 as soon as it is set up.
        loadData(false, false);
    }

    /**
     * When the user is logged out nothing is submitted; only the login screen opens, and its
     * result comes back through onLoginResult.
     */
    private void submitReply(int commentId, int replyId, String content) {
        if (!loginManager.isLoggedIn()) {
            // 3 is the login request, handled in onLoginResult
            LoginActivity_.intent(context).startForResult(3);
            return;
        }
        commentSubmitter.submitReply(commentId, replyId, content);
    }

    @Override
    protected void loadData(boolean isUp, boolean isRefresh) {
        super.loadData(isUp, isRefresh);

        // Stays true until a CommentListLoadedEvent clears it, so repeated scroll triggers do not
        // stack requests.
        if (adapter.isLoading()) {
            return;
        }
        adapter.setLoading(true);

        // false restarts at page 1 and clears what was held; true moves on to the next page. For
        // example, pageIndex 2 becomes 3.
        if (!isRefresh) {
            pageIndex = 1;
            if (comments != null) {
                comments.clear();
            }
        }
        else {
            pageIndex++;
        }

        // Page size 20 matches the full-page check used to decide whether load-more stays enabled.
        commentApi.loadComments(hospitalId, pageIndex, 20, doctorId);
    }

    @OnActivityResult(3)
    protected void onLoginResult(int result, Intent data) {
        // If the login was cancelled, the adapter keeps its previous user id.
        if (result != RESULT_OK) {
            return;
        }
        adapter.setUserId(loginManager.getUser().getId());
        adapter.notifyDataSetChanged();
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

    public void onEventMainThread(CommentDeletedEvent event) {
        // Removes only the first comment whose id matches, then rebuilds the single section.
        // CommentListChangedEvent is posted whether or not a match was found.
        for (int i = 0; i < comments.size(); i++) {
            if (comments.get(i).getId() != event.getCommentId()) {
                continue;
            }
            comments.remove(i);
            adapter.clearSections();
            adapter.addSection("", comments);
            adapter.notifyDataSetChanged();
            break;
        }
        EventBus.getDefault().post(new CommentListChangedEvent());
    }

    public void onEventMainThread(CommentLikedEvent event) {
        // A like refetches only that comment; the new data arrives as a CommentDetailEvent.
        commentApi.loadCommentDetail(event.getCommentId());
    }

    public void onEventMainThread(CommentDetailEvent event) {
        // Updates the matching comment in place (reply count and reply list) rather than replacing
        // it, so its position in the adapter stays the same. Events for comments that are not in
        // the list are ignored.
        for (int i = 0; i < comments.size(); i++) {
            if (comments.get(i).getId() == event.getComment().getId()) {
                comments.get(i).setReplyNum(event.getComment().getReplyNum());
                comments.get(i).getCommentReplyList().clear();
                comments.get(i).setCommentReplyList(event.getComment().getCommentReplyList());
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    public void onEventMainThread(CommentListLoadedEvent event) {
        if (comments == null) {
            comments = event.getComments();
        }
        else {
            // A page-1 result replaces the list; later pages append to it.
            if (pageIndex == 1) {
                comments.clear();
            }
            comments.addAll(event.getComments());
        }

        adapter.setLoading(false);
        adapter.clearSections();
        adapter.addSection("", comments);
        // fewer than a full page means there is nothing more to load
        listView.getListView().setLoadMoreEnabled(event.getComments().size() >= 20);
        listView.getListView().onRefreshComplete();
        listView.getListView().onLoadMoreComplete();
        listView.setStatus(CommonListView.ListStatus.IDLE);
    }

    public void onEventMainThread(ReplyPostedEvent event) {
        // Clears the submitter's state, then refetches the comment so the new reply and count
        // appear in the list.
        commentSubmitter.reset();
        commentApi.loadCommentDetail(event.getCommentId());
    }

    public void onEventMainThread(PhotoPreviewEvent event) {
        ArrayList<PhotoItem> photos = new ArrayList();
        int selectIndex = event.getPosition();
        List<String> list = event.getUrls();
        for(int i = 0; i < list.size(); i++) {
            String string = list.get(i);
            PhotoItem photoItem;
            // Values starting with "http" are used directly; anything else is turned into base URL
            // + value + ".jpg".
            if (string.startsWith("http")) {
                photoItem = new PhotoItem(string);
            }
            else {
                String url = ApplicationContext.getImageBaseUrl() + string + ".jpg";
                photoItem = new PhotoItem(url);
            }
            photos.add(photoItem);
        }
        showPhotoPreview(photos, selectIndex,false);
    }

    private void showPhotoPreview(ArrayList<PhotoItem> data, int index, boolean deletable) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(this, PhotoPreviewActivity.class);
        bundle.putSerializable("photos", data);
        bundle.putInt("position", index);
        if (deletable) {
            bundle.putInt("deletable", 1);
        }
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Hides the keyboard belonging to commentInput's window on every touch event the list
        // receives.
        inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
        return false;
    }

}
