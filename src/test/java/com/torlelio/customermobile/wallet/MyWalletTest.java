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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** My wallet: the balance the backend gives counts up to its exact value on the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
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

    @Test
    public void aPickedDiscountShowsWhatIsPaid() throws Exception {
        BackendTestSupport.resetSingletons();
        backend.answer("/recharge?m=rechargeDiscountList", "{\"success\":true,\"list\":[{\"money\":100,\"discount\":1},"
                + "{\"money\":200,\"discount\":0.95}]}");
        final Activity activity = Robolectric.buildActivity(com.torlelio.customermobile.activity.wallet.RechargeActivity_.class).setup().get();
        final TextView second = (TextView) activity.findViewById(R.id.tvDiscountPrice_1_2);
        assertTrue(loopUntil(() -> "200".contentEquals(second.getText())));
        assertTrue(BackendTestSupport.drawn(second) && BackendTestSupport.drawn(activity.findViewById(R.id.layoutPayViaAlipay)));

        second.performClick();
        assertTrue(BackendTestSupport.drawnTexts(activity.getWindow().getDecorView()).contains("¥190.00元|"));
    }
}
