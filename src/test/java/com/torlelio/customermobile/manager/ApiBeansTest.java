/*
 * Calls each API bean directly and checks both halves of its work: the request that reaches the
 * backend stub and the event it posts on the default EventBus. setUp builds a bare activity as the
 * context for the generated getInstance_ factories and registers a fresh Receiver. await then
 * pumps the main looper until an event of the wanted type has been collected. tearDown unregisters
 * that receiver so it does not keep collecting events in the next test.
 */
package com.torlelio.customermobile.manager;

import android.app.Activity;

import com.torlelio.customermobile.event.DiseaseListEvent;
import com.torlelio.customermobile.event.HospitalListEvent6;
import com.torlelio.customermobile.event.LiveListEvent;
import com.torlelio.customermobile.event.OrderConfigEvent;
import com.torlelio.customermobile.event.ReplyAddedEvent;
import com.torlelio.customermobile.manager.api.CommentApi_;
import com.torlelio.customermobile.manager.api.DiseaseApi_;
import com.torlelio.customermobile.manager.api.GrabApiService_;
import com.torlelio.customermobile.manager.bean.HospitalListBean3_;
import com.torlelio.customermobile.manager.bean.LiveController_;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;

import backend.BackendStub;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The API beans the hospital list, comment, disease, registration (grab) and live screens rest
 * on: each call goes to the backend stand-in with the screen's values and its answer arrives as
 * the event the screen subscribes to.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiBeansTest {

    private static BackendStub backend;

    private Activity activity;
    private Receiver receiver;

    /** Keeps every event it gets, in order. */
    public static class Receiver {
        /**
         * onEventMainThread handlers are delivered through the main looper, which is why await
         * idles it before each scan.
         */
        final List<Object> events = new ArrayList<Object>();

        public void onEventMainThread(HospitalListEvent6 e) { events.add(e); }
        public void onEventMainThread(ReplyAddedEvent e) { events.add(e); }
        public void onEventMainThread(DiseaseListEvent e) { events.add(e); }
        public void onEventMainThread(OrderConfigEvent e) { events.add(e); }
        public void onEventMainThread(LiveListEvent e) { events.add(e); }
    }

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendTestSupport.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void setUp() {
        // A plain activity, used only as the context the beans are created with.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        receiver = new Receiver();
        // Registered before the bean is called, so an event posted right after the answer is not
        // missed.
        EventBus.getDefault().register(receiver);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(receiver);
    }

    private <T> T await(Class<T> type) throws InterruptedException {
        // 250 tries of about 20 ms each give roughly 5 s before giving up.
        for (int i = 0; i < 250; i++) {
            ShadowLooper.idleMainLooper();
            for (Object e : receiver.events) {
                // Returns the first event of the type; events of other types stay in the list.
                if (type.isInstance(e)) return type.cast(e);
            }
            Thread.sleep(20);
        }
        // The message lists every event received, to show what arrived instead.
        throw new AssertionError("no " + type.getSimpleName() + " posted; got " + receiver.events);
    }

    @Test
    public void hotHospitals_sendFiltersAndPostTheList() throws Exception {
        backend.answer("/hospital?m=moreHot", "{\"success\":true,\"list\":[{\"hospitalId\":7,\"name\":\"协和医院\"}]}");

        // Arguments are positional: 10 is sent as cityId, 2 as regionId and 500 as maxPrice;
        // platform=customer is added by the bean itself.
        HospitalListBean3_.getInstance_(activity).requestHotHospitals(10, 1, 2, 3, 100, 500, 39.9, 116.4, 1, 20);

        HospitalListEvent6 event = await(HospitalListEvent6.class);
        assertEquals(1, event.getHospitals().size());
        assertEquals("协和医院", event.getHospitals().get(0).getName());
        BackendStub.Request request = backend.lastRequest("/hospital?m=moreHot");
        assertEquals("GET", request.method);
        assertEquals("10", request.param("cityId"));
        assertEquals("2", request.param("regionId"));
        assertEquals("500", request.param("maxPrice"));
        assertEquals("customer", request.param("platform"));
    }

    @Test
    public void replyComment_postsTheReplyAndReportsIt() throws Exception {
        // The answer is given an explicit HTTP status of 200.
        backend.answer("POST /comment?m=reply", 200, "{\"success\":true}");

        CommentApi_.getInstance_(activity).replyComment(5, 9, "谢谢医生");

        await(ReplyAddedEvent.class);
        // The request is looked up without the POST prefix, so the method is checked separately.
        BackendStub.Request request = backend.takeRequest("/comment?m=reply");
        assertEquals("POST", request.method);
        assertEquals("5", request.param("commentId"));
        assertEquals("9", request.param("replyId"));
        assertEquals("谢谢医生", request.param("content"));
    }

    @Test
    public void diseasesOfAClass_areAskedByTypeAndName() throws Exception {
        backend.answer("/disease?m=list", "{\"success\":true,\"list\":[{\"id\":3,\"name\":\"感冒\"},{\"id\":4,\"name\":\"哮喘\"}]}");

        // The type is sent as "1" and the class name is sent unchanged.
        DiseaseApi_.getInstance_(activity).loadDiseases(1, "呼吸内科");

        DiseaseListEvent event = await(DiseaseListEvent.class);
        assertEquals(2, event.getDiseases().size());
        assertEquals("哮喘", event.getDiseases().get(1).getName());
        BackendStub.Request request = backend.lastRequest("/disease?m=list");
        assertEquals("1", request.param("type"));
        assertEquals("呼吸内科", request.param("className"));
    }

    @Test
    public void registerConfig_givesTheVerificationSteps() throws Exception {
        // The steps come as nested arrays and must reach the event as a list of lists in the same
        // order.
        backend.answer("/register?m=orderSteps", "{\"success\":true,\"steps\":[[\"captcha\",\"sms\"],[\"createOrder\"]]}");

        GrabApiService_.getInstance_(activity).loadRegisterConfig(12, "13800000000", "web1");

        OrderConfigEvent event = await(OrderConfigEvent.class);
        assertEquals(Arrays.asList(Arrays.asList("captcha", "sms"), Arrays.asList("createOrder")), event.getSteps());
        BackendStub.Request request = backend.lastRequest("/register?m=orderSteps");
        assertEquals("12", request.param("hospitalId"));
        assertEquals("13800000000", request.param("mobile"));
        assertEquals("web1", request.param("website"));
    }

    @Test
    public void lives_comeWithTheirBanners() throws Exception {
        backend.answer("/live?m=lives", "{\"success\":true,\"list\":[{\"id\":1,\"theme\":\"糖尿病饮食\"}],"
                + "\"banners\":[{\"id\":2,\"theme\":\"春季过敏\"},{\"id\":3,\"theme\":\"儿童发热\"}]}");

        // loadLives takes no arguments, so the only request check is that one was sent.
        LiveController_.getInstance_(activity).loadLives();

        LiveListEvent event = await(LiveListEvent.class);
        assertEquals(1, event.getLives().size());
        assertEquals("糖尿病饮食", event.getLives().get(0).getTheme());
        // Banners are parsed separately from the lives list: one live, two banners.
        assertEquals(2, event.getBanners().size());
        assertTrue(backend.lastRequest("/live?m=lives") != null);
    }
}
