/*
 * One answer with two doctors serves both tests. search with key "王" and city 3 sends scope expert
 * and posts the by-key event carrying the key. searchDoctor with scope "visit" and page 2 posts
 * the browse event, sends no q and posts no by-key event.
 */
package com.torlelio.customermobile.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.torlelio.customermobile.event.GetSearchDoctorListByKeyEvent;
import com.torlelio.customermobile.event.GetSearchDoctorListEvent;
import com.torlelio.customermobile.task.background.SearchTask_;

import backend.BackendStub;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Doctor search: SearchTask -> SearchService; a key gives the by-key event, no key the browse event. */
@RunWith(RobolectricTestRunner.class)
public class SearchTaskTest extends TaskTestBase {

    @BeforeClass
    public static void answers() {
        backend.answer("GET /search?m=consultant",
                "{\"success\":true,\"list\":[{\"id\":7,\"name\":\"Dr Wang\"},{\"id\":8,\"name\":\"Dr Li\"}]}");
    }

    @Test
    public void searchByKeyPostsTheKeyAndDoctors() throws Exception {
        SearchTask_.getInstance_(app).search("王", 3, true, false);
        GetSearchDoctorListByKeyEvent event = subscriber.await(GetSearchDoctorListByKeyEvent.class);
        assertEquals("王", event.getSearchKey());
        // Both doctors of the answer arrive in their original order.
        assertEquals(2, event.getDoctorList().size());
        assertEquals("Dr Wang", event.getDoctorList().get(0).getName());
        // scope=expert is sent even though the call passes no scope.
        BackendStub.Request r = backend.lastRequest("/search?m=consultant&scope=expert");
        assertEquals("王", r.param("q"));
        // The city argument 3 is sent as the string "3".
        assertEquals("3", r.param("cityId"));
    }

    @Test
    public void browsingWithoutKeyPostsTheListEvent() throws Exception {
        SearchTask_.getInstance_(app).searchDoctor("visit", 3, 0, 0, "", "", 2);
        // The second doctor's id 8 becomes its consultant id.
        assertEquals(8, subscriber.await(GetSearchDoctorListEvent.class).getDoctorList().get(1).getConsultantId());
        assertNull(subscriber.find(GetSearchDoctorListByKeyEvent.class));
        BackendStub.Request r = backend.lastRequest("/search?m=consultant&scope=visit");
        assertEquals("2", r.param("page"));
        // A browse must not send a search key.
        assertNull(r.param("q"));
    }
}
