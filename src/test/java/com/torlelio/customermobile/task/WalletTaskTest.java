/*
 * Binds card "good" and card "used" against two answers keyed by cardId. Success posts
 * BindCardSuccessEvent and sends a request under the good key. Refusal posts BindCardFailureEvent
 * carrying failDesc "card used" and no success event.
 */
package com.torlelio.customermobile.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.torlelio.customermobile.event.BindCardFailureEvent;
import com.torlelio.customermobile.event.BindCardSuccessEvent;
import com.torlelio.customermobile.task.background.WalletTask_;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Binding a membership card to the wallet: WalletTask -> WalletService -> bind result event. */
@RunWith(RobolectricTestRunner.class)
public class WalletTaskTest extends TaskTestBase {

    @BeforeClass
    public static void answers() {
        backend.answer("POST /couponAndCard?m=bindMoneyCard&cardId=good", "{\"success\":true}");
        backend.answer("POST /couponAndCard?m=bindMoneyCard&cardId=used",
                "{\"success\":false,\"errorCode\":7,\"failDesc\":\"card used\"}");
    }

    @Test
    public void boundCardPostsSuccess() throws Exception {
        WalletTask_.getInstance_(app).requestBindMembershipCard("good");
        assertNotNull(subscriber.await(BindCardSuccessEvent.class));
        // Found under the key with cardId=good, so the card id is sent with the bind request.
        assertNotNull(backend.lastRequest("POST /couponAndCard?m=bindMoneyCard&cardId=good"));
    }

    @Test
    public void refusedCardPostsFailureWithTheReason() throws Exception {
        WalletTask_.getInstance_(app).requestBindMembershipCard("used");
        assertEquals("card used", subscriber.await(BindCardFailureEvent.class).getFailDesc());
        // A refused card must not also post success.
        assertNull(subscriber.find(BindCardSuccessEvent.class));
    }
}
