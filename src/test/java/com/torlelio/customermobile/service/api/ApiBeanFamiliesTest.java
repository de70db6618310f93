/*
 * Checks that the API beans behind the order, member, contacts, question, visit-time and payment
 * screens send the right request to a stub backend. It also checks that each reports the answer as
 * an event on the default EventBus. Before each test the singletons and bus are reset, a bare
 * activity is built as context for the generated beans' getInstance_, and a fresh Subscriber is
 * registered. Each test registers an answer, calls one bean method and awaits the event type, then
 * reads the request the backend recorded. The Subscriber is unregistered and the PayTask status
 * restored after every test.
 */
package com.torlelio.customermobile.service.api;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.torlelio.customermobile.event.ContactsSelectedEvent;
import com.torlelio.customermobile.event.MemberStatusEvent4;
import com.torlelio.customermobile.event.PayOrderIdEvent;
import com.torlelio.customermobile.event.PayResultEvent;
import com.torlelio.customermobile.event.PaySuccessEvent3;
import com.torlelio.customermobile.event.QuestionCreatedEvent;
import com.torlelio.customermobile.event.VisitDateUpdatedEvent;
import com.torlelio.customermobile.network.api.QuestionApi_;
import com.torlelio.customermobile.request.search.CommentService_;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;
import com.torlelio.customermobile.service.logic.AlipayService_;
import com.torlelio.customermobile.service.logic.ContactsLoader_;
import com.torlelio.customermobile.service.logic.MemberBean_;
import com.torlelio.customermobile.service.logic.OrderService3_;

import backend.BackendStub;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The API beans the order, member, contacts, question, visit-time and payment screens rest on:
 * each call goes to the backend stand-in with the screen's values and its answer arrives as the
 * event the screen subscribes to.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiBeanFamiliesTest {

    /**
     * Started once; every test adds its own answer before calling its bean.
     */
    private static BackendStub backend;

    /**
     * A plain Activity built per test, used only as the context the beans are made with.
     */
    private Activity activity;
    /**
     * Registered on the bus that setUp has just made fresh, so it sees only this test's events.
     */
    private BackendTestSupport.Subscriber subscriber;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendTestSupport.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void setUp() throws Exception {
        BackendTestSupport.resetSingletons();
        // Built after resetSingletons, so the beans get this test's Application.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        subscriber = new BackendTestSupport.Subscriber();
    }

    @After
    public void tearDown() {
        subscriber.unregister();
        // Restores the PayTask result status to "6001" after every test, so the "9000" set by the
        // recharge test does not carry into later ones.
        PayTask.setResultStatus("6001");
    }

    @Test
    public void order_payOrderPostsThePaymentAndHandsOnThePayInfo() throws Exception {
        // The key names the HTTP method, and the answer comes with status 200.
        backend.answer("POST /pay?m=pay", 200, "{\"success\":true,\"item\":{\"payType\":5,\"alipay\":\"partner=x\"}}");

        // The checks below tie pay type 5, order id "88" and money card id "12" to these
        // arguments, and expect use_balance to be sent as "1".
        OrderService3_.getInstance_(activity).payOrder(5, "88", "0", "12", 1, 1);

        PayResultEvent event = subscriber.await(PayResultEvent.class);
        assertEquals(5, event.getPayType());
        assertEquals("partner=x", event.getAlipayInfo());
        BackendStub.Request request = backend.lastRequest("/pay?m=pay");
        assertEquals("88", request.param("order_id"));
        assertEquals("12", request.param("moneyCardId"));
        assertEquals("1", request.param("use_balance"));
    }

    @Test
    public void member_statusArrivesAsMemberStatusEvent4() throws Exception {
        backend.answer("/customer?m=memberStatus", "{\"success\":true,\"item\":{\"status\":1,\"cardName\":\"金卡\"}}");

        // The answer must come through as MemberStatusEvent4, with the status and card name from
        // its item.
        MemberBean_.getInstance_(activity).loadMemberStatus(false);

        MemberStatusEvent4 event = subscriber.await(MemberStatusEvent4.class);
        assertEquals(1, event.getMemberStatus().getStatus());
        assertEquals("金卡", event.getMemberStatus().getCardName());
        // Member status is fetched with GET, unlike the POST calls answered in this class.
        assertEquals("GET", backend.lastRequest("/customer?m=memberStatus").method);
    }

    @Test
    public void contacts_reloadKeepsTheSelectedId() throws Exception {
        backend.answer("/customer?m=contactsList", "{\"success\":true,\"list\":[{\"id\":2,\"name\":\"王五\",\"mobile\":\"13900000000\"}]}");

        // The id passed in must come back unchanged in the event, next to the loaded list.
        ContactsLoader_.getInstance_(activity).reloadContacts(2L);

        ContactsSelectedEvent event = subscriber.await(ContactsSelectedEvent.class);
        assertEquals(2L, event.getSelectedId());
        assertEquals("王五", event.getContactsList().get(0).getName());
        assertNotNull(backend.lastRequest("/customer?m=contactsList"));
    }

    @Test
    public void question_createPostsTheQuestionAndItsId() throws Exception {
        backend.answer("POST /question?m=create", 200, "{\"success\":true,\"item\":{\"id\":12}}");

        // A subject, then two JSON array strings. The test checks that the last one is sent as
        // tags.
        QuestionApi_.getInstance_(activity).createQuestion("头痛", "[\"持续三天\"]", "[\"神经内科\"]");

        // The event carries the id from the answer's item.
        assertEquals(12, subscriber.await(QuestionCreatedEvent.class).getQuestionId());
        BackendStub.Request request = backend.takeRequest("/question?m=create");
        assertEquals("头痛", request.param("subject"));
        assertEquals("[\"神经内科\"]", request.param("tags"));
    }

    @Test
    public void visitTimes_comeBackWithTheHospitalIndex() throws Exception {
        // The answer's list holds one date list per entry, two here, which must both reach the
        // event.
        backend.answer("/visit?m=hospitalAccessVisitDates",
                "{\"success\":true,\"list\":[[{\"date\":\"2024-05-06\"}],[{\"date\":\"2024-05-13\"}]]}");

        // The test checks the first two arguments as consultantId 7 and hospitalId 3. The third,
        // 1, must come back as the event's index.
        CommentService_.getInstance_(activity).loadVisitTimes(7, 3, 1, 100, 150, false);

        VisitDateUpdatedEvent event = subscriber.await(VisitDateUpdatedEvent.class);
        assertEquals(1, event.getIndex());
        assertEquals(2, event.getDateList().size());
        BackendStub.Request request = backend.lastRequest("/visit?m=hospitalAccessVisitDates");
        assertEquals("7", request.param("consultantId"));
        assertEquals("3", request.param("hospitalId"));
    }

    @Test
    public void payment_rechargeIsPaidThroughAlipay() throws Exception {
        backend.answer("POST /recharge?m=rechargePay", 200, "{\"success\":true,\"item\":{\"recordId\":\"R1\",\"payInfo\":\"partner=x\"}}");
        // Set before the recharge so the PayTask call inside it returns "9000", the result this
        // test expects to end in PaySuccessEvent3.
        PayTask.setResultStatus("9000");

        AlipayService_.getInstance_(activity).recharge(100, 5, "张三");

        assertNotNull(subscriber.await(PaySuccessEvent3.class));
        // find does not wait, so the PayOrderIdEvent with the answer's record id must already have
        // been delivered by the time the success event arrives.
        assertEquals("R1", subscriber.find(PayOrderIdEvent.class).getPayOrderId());
        BackendStub.Request request = backend.lastRequest("/recharge?m=rechargePay");
        // The int amount 100 must be sent formatted as a decimal, "100.0".
        assertEquals("100.0", request.param("amount"));
        assertEquals("张三", request.param("name"));
    }
}
