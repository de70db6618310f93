package com.torlelio.customermobile.service.http.base;

import com.torlelio.customermobile.manager.DeviceManager_;
import com.torlelio.customermobile.manager.GreenDaoManager_;
import com.torlelio.customermobile.manager.LoginUserManager_;
import com.torlelio.customermobile.task.background.chat.ReceiveConflictMessageTask_;
import com.torlelio.customermobile.task.background.chat.ReceiveMessageTask_;
import com.torlelio.customermobile.task.background.chat.SendMessageTask_;

import android.app.Application;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import backend.BackendStub;
import de.greenrobot.event.EventBus;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** Backend stand-in and EventBus helpers shared by the HTTP and task tests. */
public final class BackendTestSupport {

    /**
     * Starts the stand-in where BaseHttpService sends. BASE_URL is fixed when the class first loads,
     * and the Robolectric sandbox (with its loaded classes) is shared by test classes of one run, so
     * the stand-in takes the port of the URL already loaded if there is one.
     */
    public static BackendStub startBackend() throws Exception {
        BackendStub stub = BackendStub.start();
        System.setProperty("backend.url", stub.url());
        Field field = BaseHttpService.class.getDeclaredField("BASE_URL");
        field.setAccessible(true);
        String base = (String) field.get(null);
        if (!base.equals(stub.url())) {
            stub.stop();
            stub = BackendStub.start(Integer.parseInt(base.substring(base.lastIndexOf(':') + 1)));
        }
        return stub;
    }

    /**
     * Robolectric makes a new Application for each test, but the app's singleton beans keep the
     * context (and its preferences and database) they were made with: drop them before each test.
     */
    public static void resetSingletons() throws Exception {
        for (Class<?> bean : new Class<?>[] {LoginUserManager_.class, DeviceManager_.class, GreenDaoManager_.class,
                SendMessageTask_.class, ReceiveMessageTask_.class, ReceiveConflictMessageTask_.class}) {
            Field field = bean.getDeclaredField("instance_");
            field.setAccessible(true);
            field.set(null, null);
        }
        // a fresh event bus, so screens that earlier tests left open receive nothing of this test
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // ButterKnife's click debounce is a static flag that an earlier test's last click may have left off
        Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
        // the app started its chat receiver tasks on the singletons an earlier test left: start them again on fresh ones
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).clearRegisteredReceivers();
        ReceiveMessageTask_.getInstance_(app);
        ReceiveConflictMessageTask_.getInstance_(app);
    }

    /** Loops the main looper until the condition holds or 5 s pass. */
    public static boolean loopUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return done.call();
    }

    /** An EventBus subscriber that keeps every event delivered to it on the main thread. */
    public static class Subscriber {
        public final List<Object> events = new ArrayList<>();

        public Subscriber() {
            EventBus.getDefault().register(this);
        }

        public void onEventMainThread(Object event) {
            events.add(event);
        }

        /** The first event of the type that reaches this subscriber, looping the main looper up to 5 s. */
        public <T> T await(Class<T> type) throws Exception {
            loopUntil(() -> find(type) != null);
            return find(type);
        }

        public <T> T find(Class<T> type) {
            for (Object e : events) {
                if (type.isInstance(e)) {
                    return type.cast(e);
                }
            }
            return null;
        }

        public void unregister() {
            EventBus.getDefault().unregister(this);
        }
    }
}
