/*
 * Same shape as DiseaseListEvent, a Disease list held by reference, but under its own type.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.Disease;
import java.util.List;

public class DiseaseSearchEvent {

    private List<Disease> diseases;

    public DiseaseSearchEvent(List<Disease> diseases) {
        this.diseases = diseases;
    }

    public List<Disease> getDiseases() {
        return diseases;
    }
}
