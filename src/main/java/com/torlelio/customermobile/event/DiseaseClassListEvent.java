/*
 * Carries a list of DiseaseClass objects, kept by reference, so it may be null or empty exactly as
 * passed.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.DiseaseClass;
import java.util.List;

public class DiseaseClassListEvent {

    private List<DiseaseClass> diseaseClasses;

    public DiseaseClassListEvent(List<DiseaseClass> diseaseClasses) {
        this.diseaseClasses = diseaseClasses;
    }

    public List<DiseaseClass> getDiseaseClasses() {
        return diseaseClasses;
    }
}
