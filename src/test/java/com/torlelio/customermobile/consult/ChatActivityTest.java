/*
 * Drives the doctor chat screen with a logged-in user and checks the send path. A blank message is
 * refused. A real one is stored for doctor 5, drawn on the right of the window, and the text box
 * is emptied. Stored messages are read back from SessionService_ after each press, so the empty
 * result of the blank send is what makes the later count of exactly one meaningful.
 */
package com.torlelio.customermobile.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.logInUser;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;
import com.torlelio.customermobile.activity.consult.ChatActivity_;
import com.yihucustomer.dao.TalkDetail;
import com.torlelio.customermobile.service.logic.SessionService_;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/** Chat with a doctor: a typed message is stored for that doctor, shown in the list, and the box is cleared. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChatActivityTest {

    /**
     * Runs once before the class, so the property is set before any activity is built.
     */
    @BeforeClass
    public static void consoleDebugger() {
        // XmppConnection turns Smack's debugger on; off Android Smack would pick its Swing one.
        System.setProperty("smack.debuggerClass", "org.jivesoftware.smack.debugger.ConsoleDebugger");
    }

    /**
     * Inflates each row afresh and returns true at the first row whose tvContent text equals the
     * given text. A missing adapter, a null row or a row without tvContent is skipped, so an empty
     * list gives false.
     */
    private static boolean listShows(ListView list, String text) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            TextView content = row == null ? null : (TextView) row.findViewById(R.id.tvContent);
            if (content != null && text.equals(content.getText().toString())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void sendStoresAndShowsTheMessage() throws Exception {
        BackendTestSupport.resetSingletons();
        logInUser(42, "tk42");

        // Doctor id 5 here must match the id the messages are read back with below.
        Intent intent = ChatActivity_.intent(RuntimeEnvironment.getApplication()).doctorId(5).doctorName("Wang").get();
        ChatActivity_ a = Robolectric.buildActivity(ChatActivity_.class, intent).setup().get();
        EditText box = (EditText) a.findViewById(R.id.etSendMessage);

        box.setText("   ");
        a.findViewById(R.id.btnSend).performClick();
        assertEquals(0, SessionService_.getInstance_(a).listChatMessages(5, 0, 100).size());

        box.setText("hello doctor");
        a.findViewById(R.id.btnSend).performClick();
        assertEquals("", box.getText().toString());
        List<TalkDetail> stored = SessionService_.getInstance_(a).listChatMessages(5, 0, 100);
        assertEquals(1, stored.size());
        assertEquals("hello doctor", stored.get(0).getContent());
        assertTrue(listShows((ListView) a.findViewById(R.id.list_view), "hello doctor"));
        // The trailing '|' makes the check match the whole drawn text rather than a longer text
        // that starts with it.
        assertTrue(BackendTestSupport.drawnTexts(a.getWindow().getDecorView()).contains("hello doctor|"));
        // the customer's own message stands at the right of the window
        android.graphics.Rect own = new android.graphics.Rect();
        BackendTestSupport.viewWithText(a.getWindow().getDecorView(), "hello doctor").getGlobalVisibleRect(own);
        // At w360dp-xhdpi the window is 720 px wide, so the left edge of the message must pass 360
        // px; the rectangle string serves as the failure message.
        assertTrue(own.toShortString(), own.left > a.getWindow().getDecorView().getWidth() / 2);
        // no end time was given, so the session has ended: the input row gives way to the ended-session button
        assertTrue(BackendTestSupport.drawn(a.findViewById(R.id.tvCountDownStop)));
        assertTrue(!BackendTestSupport.drawn(a.findViewById(R.id.etSendMessage)));
    }
}
