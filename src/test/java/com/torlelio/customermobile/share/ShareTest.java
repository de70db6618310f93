/*
 * Robolectric tests with native graphics for the gift share feature. The backend stub is shared by
 * the class, and before each test the singletons are reset and user 42 is logged in. The first
 * test serves five invited customers and opens ShareActivity_ through the intent recorded from the
 * main tab's share row. It then waits for the rows to render and shares to the timeline. The
 * second shares a web page from NativeH5WebBrowserActivity_ to a chat session. Both WeChat tests
 * inspect the last request recorded by WXAPIStandIn. The third checks that the gift address form
 * loads, rejects blank input, and posts the trimmed text.
 */
package com.torlelio.customermobile.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.logInUser;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIStandIn;
import com.torlelio.customermobile.ApplicationContext;
import com.torlelio.customermobile.Config;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.share.SetGiftAddressActivity_;
import com.torlelio.customermobile.activity.MainTabActivity_;
import com.torlelio.customermobile.activity.share.ShareActivity_;
import com.torlelio.customermobile.activity.web.NativeH5WebBrowserActivity_;
import com.torlelio.customermobile.model.InvitedCustomer;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;

import backend.BackendStub;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Share for a gift: the invited customers from the backend, the WeChat share (from 我的 and from a web page, with the
 * thumbnail decoded from the app's image under real graphics), and the gift address form.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {

    private static BackendStub backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendTestSupport.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void logIn() throws Exception {
        // Every test starts as user 42 with token "tk42".
        BackendTestSupport.resetSingletons();
        logInUser(42, "tk42");
    }

    /** The names the list shows, each rendered by the list's adapter as the screen renders it. */
    private static List<String> shownNames(ListView list) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int p = 0; adapter != null && p < adapter.getCount(); p++) {
            if (adapter.getItem(p) instanceof InvitedCustomer) {
                View row = adapter.getView(p, null, list);
                names.add(((TextView) row.findViewById(R.id.tvName)).getText().toString());
            }
        }
        return names;
    }

    @Test
    public void invitedCustomersAreListedAndTheInviteIsSharedToTheWeChatTimeline() throws Exception {
        StringBuilder list = new StringBuilder();
        // Builds five JSON objects joined by commas; only i = 1 gets no leading comma, so the
        // names run Guest1 to Guest5.
        for (int i = 1; i <= 5; i++) {
            list.append(i > 1 ? "," : "").append("{\"name\":\"Guest").append(i).append("\",\"time\":\"2016-01-0")
                    .append(i).append("\",\"image\":\"\"}");
        }
        // Registered for page=1 only, the first page the screen asks for.
        backend.answer("/customer?m=findInvite&page=1", "{\"success\":true,\"list\":[" + list + "]}");
        // The cast gives access to the installed flag and to the list of requests sent.
        WXAPIStandIn wx = (WXAPIStandIn) ApplicationContext.wxApi;
        wx.setWXAppInstalled(true);
        // 我的 tab of the main view, then its share row
        Activity main = Robolectric.buildActivity(MainTabActivity_.class).setup().get();
        main.findViewById(R.id.layoutTab_3).performClick();
        // Runs work the tab click posted to the main looper before the share row is clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        main.findViewById(R.id.layout_share).performClick();
        android.content.Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ShareActivity_.class.getName(), started.getComponent().getClassName());
        // Built from the recorded intent so any extras the main tab set carry over.
        Activity activity = Robolectric.buildActivity(ShareActivity_.class, started).setup().get();

        final ListView listView = (ListView) activity.findViewById(R.id.list_view);
        // The list fills asynchronously from the backend, so loopUntil polls until five names
        // appear.
        assertTrue(BackendTestSupport.loopUntil(() -> shownNames(listView).size() == 5));
        assertEquals("Guest1", shownNames(listView).get(0));
        assertEquals("Guest5", shownNames(listView).get(4));
        // a full page of 5 shows the gift info and keeps the list on screen
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvGiftAccessInfo).getVisibility());
        assertEquals(View.VISIBLE, listView.getVisibility());
        String drawn = BackendTestSupport.drawnTexts(activity.getWindow().getDecorView());
        // The drawn text is passed as the failure message so a failed match prints it.
        assertTrue(drawn, drawn.contains("Guest1|"));
        assertTrue(BackendTestSupport.drawn(activity.findViewById(R.id.tvGiftAccessInfo)));
        assertTrue(BackendTestSupport.drawn(activity.findViewById(R.id.layout_invite_view)));

        activity.findViewById(R.id.layout_invite_view).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.layoutShareTimeline).performClick();
        int sent = wx.getSentRequests().size();
        // Takes the newest request; anything sent earlier stays in the list and is ignored.
        SendMessageToWX.Req req = (SendMessageToWX.Req) wx.getSentRequests().get(sent - 1);
        // Scene 1 is the timeline; the session share in the next test uses 0.
        assertEquals(1, req.scene);
        assertEquals("yihu_wx_invite", req.transaction);
        assertEquals(activity.getString(R.string.text_share_timeline_title), req.message.title);
        assertEquals(activity.getString(R.string.text_share_description), req.message.description);
        String url = ((WXWebpageObject) req.message.mediaObject).webpageUrl;
        // The URL is checked only by prefix and the presence of customer_id, not by exact values.
        assertTrue(url, url.startsWith(Config.ONLINE_SHARE + "/activity/invite/register/p/?type="));
        assertTrue(url, url.contains("&customer_id="));
        assertTrue(req.message.thumbData != null && req.message.thumbData.length > 0);
    }

    @Test
    public void aWebPageIsSharedToAWeChatSessionWithItsTitleAndAThumbnail() {
        WXAPIStandIn wx = (WXAPIStandIn) ApplicationContext.wxApi;
        wx.setWXAppInstalled(true);
        // as the treatment guide list opens an article
        android.content.Intent intent = NativeH5WebBrowserActivity_.intent(RuntimeEnvironment.getApplication())
                .title("How to book").url("http://h5.example/book").summary("Three steps").canShare(true).get();
        Activity activity = Robolectric.buildActivity(NativeH5WebBrowserActivity_.class, intent).setup().get();

        // The right button opens the share sheet; its session row sends the request.
        activity.findViewById(R.id.right_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layoutShareSession).performClick();
        SendMessageToWX.Req req = (SendMessageToWX.Req) wx.getSentRequests().get(wx.getSentRequests().size() - 1);
        assertEquals(0, req.scene);
        assertEquals("How to book", req.message.title);
        assertEquals("Three steps", req.message.description);
        assertEquals("http://h5.example/book", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertTrue(req.message.thumbData != null && req.message.thumbData.length > 0);
    }

    @Test
    public void giftAddressFormShowsTheSavedAddressRejectsAnEmptyOneAndPostsWhatWasTyped() throws Exception {
        // All answers are registered before any screen opens. ShareActivity_ also asks for
        // findInvite, which gets an empty list.
        backend.answer("/customer?m=address", "{\"success\":true,\"address\":\"Old Road 1\"}");
        backend.answer("/customer?m=updateAddress", "{\"success\":true}");
        backend.answer("/customer?m=findInvite", "{\"success\":true,\"list\":[]}");
        // the share screen's set-address row opens the form
        Activity share = Robolectric.buildActivity(ShareActivity_.class).setup().get();
        share.findViewById(R.id.layout_set_address_view).performClick();
        android.content.Intent next = shadowOf(share).getNextStartedActivity();
        assertEquals(SetGiftAddressActivity_.class.getName(), next.getComponent().getClassName());

        final Activity activity = Robolectric.buildActivity(SetGiftAddressActivity_.class, next).setup().get();
        final EditText address = (EditText) activity.findViewById(R.id.etAddress);
        // The saved address arrives asynchronously; contentEquals compares it with the field's
        // Editable text.
        assertTrue(BackendTestSupport.loopUntil(() -> "Old Road 1".contentEquals(address.getText())));
        assertTrue(BackendTestSupport.drawn(address) && BackendTestSupport.drawn(activity.findViewById(R.id.btn_confirm)));

        // A blank-only address counts as empty: a toast is shown and no updateAddress request is
        // recorded.
        address.setText("   ");
        activity.findViewById(R.id.btn_confirm).performClick();
        assertEquals(activity.getString(R.string.tip_address_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(null, backend.lastRequest("/customer?m=updateAddress"));

        // Surrounding spaces are trimmed before posting, so "  New Street 8  " is sent as "New
        // Street 8".
        address.setText("  New Street 8  ");
        activity.findViewById(R.id.btn_confirm).performClick();
        assertTrue(BackendTestSupport.loopUntil(() -> backend.lastRequest("/customer?m=updateAddress") != null));
        assertEquals("New Street 8", backend.lastRequest("/customer?m=updateAddress").param("address"));
        // After a successful post the form finishes, then shows the success toast.
        assertTrue(BackendTestSupport.loopUntil(activity::isFinishing));
        assertEquals(activity.getString(R.string.tip_set_success), ShadowToast.getTextOfLatestToast());
    }
}
