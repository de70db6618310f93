/*
 * Runs the share-for-gift page: it lists the customers the user has invited, page by page, and
 * sends an invitation web page to a WeChat chat or timeline through the WeChat SDK. Loading goes
 * from loadData() to GiftTask.getInvitedCustomerList(page) and then to the
 * GetInvitedCustomersEvent handler, which appends the page, advances the page counter and rebuilds
 * the adapter. The adapter's loading flag keeps one request in flight at a time. The share dialog
 * sets the scene field before shareToWX() reads it, and EventBus registration in onCreate and
 * removal in onDestroy bracket all event delivery.
 */
package com.torlelio.customermobile.activity.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.torlelio.customermobile.ApplicationContext;
import com.torlelio.customermobile.Config;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.adapter.InvitedCustomerAdapter;
import com.torlelio.customermobile.custom.view.list.CommonListView;
import com.torlelio.customermobile.custom.view.list.CommonRefreshableListView;
import com.torlelio.customermobile.custom.view.list.RefreshableListView;
import com.torlelio.customermobile.dialog.ShareDialog;
import com.torlelio.customermobile.event.GetInvitedCustomersEvent;
import com.torlelio.customermobile.event.ShareWXSuccessEvent;
import com.torlelio.customermobile.manager.LoginUserManager;
import com.torlelio.customermobile.model.InvitedCustomer;
import com.torlelio.customermobile.task.background.GiftTask;
import com.torlelio.customermobile.util.AppUtils;
import com.torlelio.customermobile.util.ImageUtils;
import com.torlelio.customermobile.util.SecurityUtils;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 分享有礼页面
 */
@EActivity(R.layout.activity_share)
public class ShareActivity extends BaseActivity {
    /**
     * A returned page shorter than this marks the end of the list; it is also the item count at
     * which the gift info text appears.
     */
    private static final int PAGE_SIZE = 5; //页大小

    @ViewById
    ImageView imgLogo;
    @ViewById
    TextView tvGiftAccessInfo;
    @ViewById
    TextView tvNoContent;

    @Bean
    LoginUserManager userManager;
    @Bean
    GiftTask giftTask;

    /**
     * Set to 1 by a fresh load and incremented by each received page, so it names the next page to
     * request.
     */
    private int page; //当前页码
    private int scene = 0; //0代表会话，1代表朋友圈
    private CommonRefreshableListView listView;
    private InvitedCustomerAdapter adapter;
    private ArrayList<InvitedCustomer> customerArrayList;

    @AfterViews
    protected void init() {
        enableBackButton();
        initTitle(R.string.title_share);

        // 设置LogoImageView大小
        ViewGroup.LayoutParams layoutParams = imgLogo.getLayoutParams();
        layoutParams.width = AppUtils.getScreenWidthHeightPixels(this)[0];
        // Keeps an 8:5 width-to-height ratio; dividing first truncates, e.g. width 1080 gives 135
        // * 5 = 675, and width 1087 gives the same 675.
        layoutParams.height = layoutParams.width / 8 * 5;
        imgLogo.setLayoutParams(layoutParams);

        listView = new CommonRefreshableListView(this, new CommonListView.OnRetryLoadingListListener() {
            @Override
            public void retryLoadingList() {
                loadData(false, false);
            }
        }, new RefreshableListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true, false);
            }

            @Override
            public void onLoadMore() {
                loadData(false, true);
            }
        });
        listView.getListView().setDividerHeight(0);
        listView.getListView().setLoadMoreEnabled(true);
        // Pull-to-refresh is off, so pages are fetched only by the initial load, the retry
        // listener and load-more.
        listView.getListView().setRefreshEnabled(false);
        adapter = new InvitedCustomerAdapter(this);
        listView.getListView().setAdapter(adapter);

        loadData(false, false);
    }

    @Click(R.id.layout_invite_view)
    protected void onInviteViewClick() {
        ShareDialog dialog = new ShareDialog(this);
        dialog.setOnWXSessionClickListener(new ShareDialog.OnWXSessionClickListener() {
            @Override
            public void onClick() {
                scene = 0;
                shareToWX();
            }
        });
        dialog.setOnWXTimelineClickListener(new ShareDialog.OnWXTimelineClickListener() {
            @Override
            public void onClick() {
                scene = 1;
                shareToWX();
            }
        });
        dialog.getDialog().show();
    }

    @Click(R.id.layout_set_address_view)
    protected void onSetAddressViewClick() {
        SetGiftAddressActivity_.intent(this).start();
    }

    //加载邀请客户列表
    private void loadData(boolean isRefresh, boolean isLoadMore) {
        // The adapter's loading flag doubles as the in-flight guard; it is cleared only in the
        // GetInvitedCustomersEvent handler, so a request that never yields that event blocks all
        // later loads.
        if (adapter.isLoadingMore()) {
            return;
        }
        adapter.setLoadingMore(true);

        // A first load or retry starts over from page 1 and re-enables load-more, which a short
        // earlier page may have switched off.
        if (!isLoadMore) {
            listView.getListView().setLoadMoreEnabled(true);
            listView.setStatus(CommonListView.ListStatus.NOTHING);
            page = 1;
        }

        giftTask.getInvitedCustomerList(page);
    }

    //分享到微信
    private void shareToWX() {
        WXWebpageObject webpage = new WXWebpageObject();

        //拼接分享url
        StringBuffer urlBuffer = new StringBuffer();
        urlBuffer.append(Config.ONLINE_SHARE);
        try {
            // The type value and the user's id are each passed through rsaEncrypt and URL-encoded
            // as query parameters; if encoding throws, the stack trace is printed and the page URL
            // is left as the bare Config.ONLINE_SHARE base.
            urlBuffer.append(String.format("/activity/invite/register/p/?type=%s&customer_id=%s",
                    URLEncoder.encode(SecurityUtils.rsaEncrypt("1"), "UTF-8"),
                    URLEncoder.encode(SecurityUtils.rsaEncrypt(userManager.getUser().getId() + "")), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        webpage.webpageUrl = urlBuffer.toString();
        WXMediaMessage msg = new WXMediaMessage(webpage);

        //分别填写title
        if (scene == 0) {
            msg.title = getString(R.string.text_share_session_title);
        } else {
            msg.title = getString(R.string.text_share_timeline_title);
        }

        msg.description = getString(R.string.text_share_description);
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.icon_share_red_envelope);
        msg.thumbData = ImageUtils.bmpToByteArray(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "yihu_wx_invite";
        req.message = msg;
        req.scene = scene;
        // Sending only hands the request to the SDK; the success toast comes later, through
        // ShareWXSuccessEvent.
        ApplicationContext.wxApi.sendReq(req);
    }

    public void onEventMainThread(ShareWXSuccessEvent event) {
        Toast.makeText(this, R.string.tip_share_success, Toast.LENGTH_SHORT).show();
    }

    public void onEventMainThread(GetInvitedCustomersEvent event) {
        // The first page's list object is kept and later pages are appended to it, so the adapter
        // receives the whole accumulated list each time.
        if (customerArrayList == null) {
            customerArrayList = event.getInvitedCustomers();
        } else {
            customerArrayList.addAll(event.getInvitedCustomers());
        }

        page++;
        // Example with PAGE_SIZE 5: page 1 returns 5 items, page becomes 2 and load-more stays on;
        // page 2 returns 3 items, page becomes 3 and load-more is switched off with 8 items shown.
        if (event.getInvitedCustomers().size() < PAGE_SIZE) {
            listView.getListView().setLoadMoreEnabled(false);
        }

        // Rebuilding from scratch under one group with an empty key keeps rows already in the
        // adapter from being duplicated.
        adapter.clear();
        adapter.addGroup("", customerArrayList);
        adapter.setLoadingMore(false);
        listView.getListView().onRefreshComplete();
        listView.getListView().onLoadMoreComplete();

        listView.getListView().requestLayout();

        // CommonListView状态设置
        if (listView.getListView().getAdapter().getCount() > 0) {
            listView.setStatus(CommonListView.ListStatus.IDLE);

            //列表项不少于一页时显示提示信息
            if (listView.getListView().getAdapter().getCount() >= PAGE_SIZE) {
                tvGiftAccessInfo.setVisibility(View.VISIBLE);
            }
        } else {
            listView.setStatus(CommonListView.ListStatus.EMPTY, R.string.tip_xlistview_no_content);
        }

        //显示无邀请客户提示
        if (customerArrayList.size() == 0) {
            listView.setStatus(CommonListView.ListStatus.IDLE);
            listView.getListView().setVisibility(View.GONE);
            tvNoContent.setVisibility(View.VISIBLE);
        }
    }

    //----------------- 生命周期函数 -----------------
    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
