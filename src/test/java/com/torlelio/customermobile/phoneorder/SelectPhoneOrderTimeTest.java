/*
 * Checks the phone time picker against a stub backend. The screen loads the doctor's info and
 * phone calendar for the consultant id in its intent, then adds one row per slot to a single
 * layout. On next, it either shows a tip for a disabled slot or starts the confirmation screen
 * with the chosen slot, day, price, time limit and typed mobile. A second test pages a four-day
 * calendar two days at a time with the arrow buttons.
 */
package com.torlelio.customermobile.phoneorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.logInUser;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.home.ConfirmOrderActivity_;
import com.torlelio.customermobile.activity.home.SelectPhoneOrderTimeActivity_;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;

import backend.BackendStub;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Phone time selection: the doctor's phone calendar is shown, a full slot cannot be taken, and a free one goes on to the order. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SelectPhoneOrderTimeTest {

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
        BackendTestSupport.resetSingletons();
        // This overload of logInUser takes an id and a token instead of a built User.
        logInUser(42, "tk42");
    }

    @Test
    public void freeSlotOfTheCalendarGoesToTheOrderAndAFullOneIsIgnored() throws Exception {
        backend.answer("/customer?m=getConsultantInfo&consultantId=7", "{\"success\":true,\"item\":{\"id\":\"7\","
                + "\"name\":\"Dr Wang\"}}");
        // Slot times are minutes from midnight, so 540 to 555 is drawn as 09:00-09:15 and 555 to
        // 570 as 09:15-09:30. Slot t1 has isEnabled 0 and t2 has 1.
        backend.answer("/customer?m=getConsultantPhone&consultantId=7", "{\"success\":true,\"list\":[{\"day\":\"2026-12-21\","
                + "\"price\":200,\"timeLimit\":15,\"times\":[{\"id\":\"t1\",\"start\":540,\"end\":555,\"isEnabled\":0},"
                + "{\"id\":\"t2\",\"start\":555,\"end\":570,\"isEnabled\":1}]}]}");
        Intent intent = SelectPhoneOrderTimeActivity_.intent(RuntimeEnvironment.getApplication()).consultantId(7).get();
        final Activity activity = Robolectric.buildActivity(SelectPhoneOrderTimeActivity_.class, intent).setup().get();
        final LinearLayout slots = (LinearLayout) activity.findViewById(R.id.layoutLeftContainer);
        // Rows are added only after the calendar reply, so the looper runs until both slots are in
        // the layout.
        assertTrue(BackendTestSupport.loopUntil(() -> slots.getChildCount() == 2));
        String drawn = BackendTestSupport.drawnTexts(activity.getWindow().getDecorView());
        assertTrue(drawn, drawn.contains("Dr Wang|") && drawn.contains("09:00-09:15|") && drawn.contains("09:15-09:30|"));

        ((EditText) activity.findViewById(R.id.etMobile)).setText("13800138000");
        // Tapping the disabled slot leaves nothing chosen, so next shows the no-day tip. The
        // activity read below is then the first one started, which shows this click started none.
        slots.getChildAt(0).performClick();
        activity.findViewById(R.id.tvNext).performClick();
        assertEquals(activity.getString(R.string.tip_phone_order_no_day), ShadowToast.getTextOfLatestToast());

        // Choosing the enabled slot sends its id and label, the day's price and time limit, and
        // the typed mobile as extras.
        slots.getChildAt(1).performClick();
        activity.findViewById(R.id.tvNext).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity_.class.getName(), started.getComponent().getClassName());
        // orderType 2 marks the order as a phone order for the confirmation screen.
        assertEquals(2, started.getIntExtra("orderType", -1));
        assertEquals("2026-12-21", started.getStringExtra("day"));
        assertEquals("t2", started.getStringExtra("durationId"));
        assertEquals("09:15-09:30", started.getStringExtra("duration"));
        assertEquals("13800138000", started.getStringExtra("mobile"));
        assertEquals(200, started.getIntExtra("price", -1));
        assertEquals(15, started.getIntExtra("timeLimit", -1));
    }

    @Test
    public void calendarOfFourDaysShowsItsFirstPageAndTheRightArrowTheNext() throws Exception {
        backend.answer("/customer?m=getConsultantInfo&consultantId=8", "{\"success\":true,\"item\":{\"id\":\"8\","
                + "\"name\":\"Dr Qian\"}}");
        // Builds four days, each with one enabled slot with ids t21 to t24. A comma goes before
        // every day except the first, so the list stays valid JSON.
        StringBuilder days = new StringBuilder();
        for (int day = 21; day <= 24; day++) {
            days.append(day == 21 ? "" : ",").append("{\"day\":\"2026-12-").append(day).append("\",\"price\":200,")
                    .append("\"timeLimit\":15,\"times\":[{\"id\":\"t").append(day).append("\",\"start\":540,\"end\":555,\"isEnabled\":1}]}");
        }
        backend.answer("/customer?m=getConsultantPhone&consultantId=8", "{\"success\":true,\"list\":[" + days + "]}");
        Intent intent = SelectPhoneOrderTimeActivity_.intent(RuntimeEnvironment.getApplication()).consultantId(8).get();
        final Activity activity = Robolectric.buildActivity(SelectPhoneOrderTimeActivity_.class, intent).setup().get();
        final TextView left = (TextView) activity.findViewById(R.id.tvLeftDate);
        final TextView right = (TextView) activity.findViewById(R.id.tvRightDate);
        // The date labels are filled only after the calendar reply, so the test waits for the left
        // label to have text.
        assertTrue(BackendTestSupport.loopUntil(() -> left.getText().length() > 0));
        // Two days show per page: the left label holds the first day and the right label the
        // second, each written as month and day.
        assertEquals("12月21日", left.getText().toString());
        assertEquals("12月22日", right.getText().toString());

        // The right arrow moves a whole page, to days three and four, and the left arrow moves
        // back to the first page.
        activity.findViewById(R.id.imgArrowRight).performClick();
        assertEquals("12月23日", left.getText().toString());
        assertEquals("12月24日", right.getText().toString());
        activity.findViewById(R.id.imgArrowLeft).performClick();
        assertEquals("12月21日", left.getText().toString());
    }
}
