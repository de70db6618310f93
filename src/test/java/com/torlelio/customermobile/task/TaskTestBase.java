/*
 * Base for task tests. The class shares one BackendStub that is started before and stopped after
 * all its tests. Each test gets reset singletons, the Robolectric application and a fresh
 * Subscriber that is unregistered afterwards. Subclass BeforeClass methods run after this one, so
 * backend already exists when they register answers.
 */
package com.torlelio.customermobile.task;

import android.app.Application;

import com.torlelio.customermobile.service.http.base.BackendTestSupport;

import backend.BackendStub;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

/** A task test: the backend stand-in for the class, and a subscriber for each test. */
public abstract class TaskTestBase {

    protected static BackendStub backend;
    protected Application app;
    protected BackendTestSupport.Subscriber subscriber;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendTestSupport.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void subscribe() throws Exception {
        BackendTestSupport.resetSingletons();
        app = RuntimeEnvironment.getApplication();
        subscriber = new BackendTestSupport.Subscriber();
    }

    @After
    public void unsubscribe() {
        // Unregistering stops this test's subscriber from collecting events posted by the next
        // test.
        subscriber.unregister();
    }
}
