package com.torlelio.customermobile.wallet;

import static org.junit.Assert.assertTrue;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.loopUntil;

import android.app.Activity;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.wallet.MyWalletActivity_;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;

import backend.BackendStub;

import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** My wallet: the balance the backend gives counts up to its exact value on the screen. */
@RunWith(RobolectricTestRunner.class)
public class MyWalletTest {

    private static BackendStub backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendTestSupport.startBackend();
        backend.answer("/customer?m=getCustomerFund", "{\"success\":true,\"item\":{\"balance\":30.5}}");
        backend.answer("/couponAndCard?m=getMoneyCardListByUserId", "{\"success\":true,\"list\":[]}");
        backend.answer("/couponAndCard?m=getCouponListByUserId", "{\"success\":true,\"list\":[]}");
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void balanceFromBackendIsShown() throws Exception {
        BackendTestSupport.resetSingletons();
        final Activity activity = Robolectric.buildActivity(MyWalletActivity_.class).setup().get();
        final TextView price = (TextView) activity.findViewById(R.id.tvPrice);

        assertTrue(loopUntil(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return "30.50".contentEquals(price.getText());
        }));
        assertTrue(BackendTestSupport.drawn(price));
        assertTrue(BackendTestSupport.drawn(activity.findViewById(R.id.layoutRecharge)) && BackendTestSupport.drawn(activity.findViewById(R.id.layoutRecord)));
    }
}
