/*
 * Two answers on the create-order endpoint: consultant 12 succeeds with order o-88 priced 30, and
 * consultant 13 is refused with failDesc "no slot". The success test checks the event and the form
 * parameters sent. The refusal test checks that only the fail event arrives and that the reason is
 * shown as a toast.
 */
package com.torlelio.customermobile.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.torlelio.customermobile.event.CreateOrderEvent;
import com.torlelio.customermobile.event.CreateOrderFailEvent;
import com.torlelio.customermobile.task.background.OrderTask_;

import backend.BackendStub;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Creating a consult order (ConfirmOrderActivity): OrderTask -> OrderService -> CreateOrderEvent. */
@RunWith(RobolectricTestRunner.class)
public class OrderTaskTest extends TaskTestBase {

    @BeforeClass
    public static void answers() {
        backend.answer("POST /order?m=createOrder",
                "{\"success\":true,\"item\":{\"id\":\"o-88\",\"consultantId\":12,\"price\":30}}");
        // Consultant 13's request gets this refusal, while consultant 12 gets the general answer
        // above.
        backend.answer("POST /order?m=createOrder&consultant_id=13",
                "{\"success\":false,\"errorCode\":5,\"failDesc\":\"no slot\"}");
    }

    @Test
    public void createdOrderReachesTheScreen() throws Exception {
        OrderTask_.getInstance_(app).createConsultOrder(12, "case-3", "13800138000", "Li", "1", "30");
        CreateOrderEvent event = subscriber.await(CreateOrderEvent.class);
        assertEquals("o-88", event.getOrder().getId());
        // price 30 from the answer reaches the order as an int.
        assertEquals(30, event.getOrder().getPrice());
        // The request is found under consultant_id=12, so the consultant id is sent as part of the
        // request.
        BackendStub.Request r = backend.lastRequest("POST /order?m=createOrder&consultant_id=12");
        assertEquals("case-3", r.param("case_id"));
        assertEquals("13800138000", r.param("mobile"));
        assertEquals("0", r.param("type"));
        assertEquals("Li", r.param("name"));
    }

    @Test
    public void refusedOrderShowsTheReasonAndPostsFailEvent() throws Exception {
        OrderTask_.getInstance_(app).createConsultOrder(13, "case-3", "13800138000", "Li", "1", "30");
        assertNotNull(subscriber.await(CreateOrderFailEvent.class));
        // A refused order must not also post the success event.
        assertNull(subscriber.find(CreateOrderEvent.class));
        // The toast text is the failDesc of the answer.
        assertEquals("no slot", ShadowToast.getTextOfLatestToast());
    }
}
