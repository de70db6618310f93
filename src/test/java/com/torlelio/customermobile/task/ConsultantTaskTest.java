/*
 * Registers an answer for doctor 7's info, asks ConsultantTask_ for it and waits for
 * GetConsultDoctorInfoEvent on the subscriber, then checks the fields carried into
 * ConsultDoctorInfo.
 */
package com.torlelio.customermobile.task;

import static org.junit.Assert.assertEquals;

import com.torlelio.customermobile.event.GetConsultDoctorInfoEvent;
import com.torlelio.customermobile.model.ConsultDoctorInfo;
import com.torlelio.customermobile.task.background.ConsultantTask_;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A doctor's page: ConsultantTask -> ConsultantService -> GetConsultDoctorInfoEvent. */
@RunWith(RobolectricTestRunner.class)
public class ConsultantTaskTest extends TaskTestBase {

    @BeforeClass
    public static void answers() {
        backend.answer("GET /order?m=getConsultantInfoForCustomer&consultantId=7",
                "{\"success\":true,\"item\":{\"id\":\"7\",\"name\":\"Dr Wang\",\"hospitalName\":\"No.1\"}}");
    }

    @Test
    public void doctorInfoReachesTheScreen() throws Exception {
        ConsultantTask_.getInstance_(app).getConsultDoctorInfo(7);
        ConsultDoctorInfo info = subscriber.await(GetConsultDoctorInfoEvent.class).getConsultDoctorInfo();
        // The answer gives id as the string "7"; the model exposes it as the int consultant id 7.
        assertEquals(7, info.getConsultantId());
        assertEquals("Dr Wang", info.getName());
        assertEquals("No.1", info.getHospitalName());
    }
}
