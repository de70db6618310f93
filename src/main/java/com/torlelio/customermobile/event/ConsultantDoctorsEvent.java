/*
 * Carries a list of ChineseMedicineDoctor objects by reference; the getter hands back the same
 * list object the constructor received.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.ChineseMedicineDoctor;
import java.util.List;

public class ConsultantDoctorsEvent {

    private List<ChineseMedicineDoctor> doctors;

    public ConsultantDoctorsEvent(List<ChineseMedicineDoctor> doctors) {
        this.doctors = doctors;
    }

    public List<ChineseMedicineDoctor> getDoctors() {
        return doctors;
    }
}
