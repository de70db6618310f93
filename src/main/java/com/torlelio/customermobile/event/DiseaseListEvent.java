/*
 * Carries a list of Disease objects, held by reference and fixed at construction.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.Disease;
import java.util.List;

public class DiseaseListEvent {

    private List<Disease> diseases;

    public DiseaseListEvent(List<Disease> diseases) {
        this.diseases = diseases;
    }

    public List<Disease> getDiseases() {
        return diseases;
    }
}
