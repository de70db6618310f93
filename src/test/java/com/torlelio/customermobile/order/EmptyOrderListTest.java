/*
 * Checks that the order history screen, when the order list answer holds an empty list, draws its
 * empty tip as the last text on screen. The stub is started once for the class and stopped after
 * it. The single test waits until the drawn texts end with the expected pair.
 */
package com.torlelio.customermobile.order;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.torlelio.customermobile.activity.order.OrderHistoryActivity_;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;

import backend.BackendStub;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** An order list the backend answers with no orders draws its empty tip (the list's own pull header is no order). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EmptyOrderListTest {

    private static BackendStub backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendTestSupport.startBackend();
        // The key has no method prefix, unlike the comment post keys elsewhere, and every call to
        // this list gets the same empty list.
        backend.answer("/order?m=list", "{\"success\":true,\"list\":[]}");
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void noOrdersDrawTheEmptyTip() throws Exception {
        BackendTestSupport.resetSingletons();
        final Activity activity = Robolectric.buildActivity(OrderHistoryActivity_.class).setup().get();
        final View root = activity.getWindow().getDecorView();
        // drawnTexts puts a pipe after each text, so the string must end with exactly these two
        // texts in this order. Any order row drawn after them would break the endsWith match.
        assertTrue(BackendTestSupport.loopUntil(() -> BackendTestSupport.drawnTexts(root).endsWith("已取消|暂无订单|")));
    }
}
