/*
 * Submits registration orders r1 and r2 against answers that accept r1 and refuse r2 with "code
 * wrong". The success test checks the event and that four submit arguments each land in their
 * named parameter: validCode, mobileValidCode, action and website. The refusal test expects the
 * failure event, no success event and failDesc shown as a toast.
 */
package com.torlelio.customermobile.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.torlelio.customermobile.event.SubmitRegistrationOrderFailureEvent;
import com.torlelio.customermobile.event.SubmitRegistrationOrderSuccessEvent;
import com.torlelio.customermobile.task.background.RegistrationTask_;

import backend.BackendStub;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Submitting a hospital registration: RegistrationTask.submit -> RegistrationService -> result event. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTaskTest extends TaskTestBase {

    @BeforeClass
    public static void answers() {
        backend.answer("GET /reg?m=submit&orderNo=r1", "{\"success\":true}");
        // errorCode 3 doesn't appear in any check; only failDesc reaches the toast.
        backend.answer("GET /reg?m=submit&orderNo=r2", "{\"success\":false,\"errorCode\":3,\"failDesc\":\"code wrong\"}");
    }

    @Test
    public void submittedRegistrationPostsSuccess() throws Exception {
        RegistrationTask_.getInstance_(app).submit("r1", "ab12", "5678", "act", "site", "x");
        assertNotNull(subscriber.await(SubmitRegistrationOrderSuccessEvent.class));
        // Found by orderNo=r1, so the order number travels with the submit request.
        BackendStub.Request r = backend.lastRequest("/reg?m=submit&orderNo=r1");
        assertEquals("ab12", r.param("validCode"));
        assertEquals("5678", r.param("mobileValidCode"));
        assertEquals("act", r.param("action"));
        assertEquals("site", r.param("website"));
    }

    @Test
    public void refusedRegistrationShowsTheReasonAndPostsFailure() throws Exception {
        RegistrationTask_.getInstance_(app).submit("r2", "ab12", "5678", "act", "site", "x");
        assertNotNull(subscriber.await(SubmitRegistrationOrderFailureEvent.class));
        // A refused submission must not also post success.
        assertNull(subscriber.find(SubmitRegistrationOrderSuccessEvent.class));
        assertEquals("code wrong", ShadowToast.getTextOfLatestToast());
    }
}
