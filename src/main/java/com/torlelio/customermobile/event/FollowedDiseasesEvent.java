/*
 * Carries a list of Disease items; the constructor keeps the caller's reference, so a null or
 * empty list passes through unchanged.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.Disease;
import java.util.List;

public class FollowedDiseasesEvent {

    private List<Disease> diseases;

    public FollowedDiseasesEvent(List<Disease> diseases) {
        this.diseases = diseases;
    }

    public List<Disease> getDiseases() {
        return diseases;
    }
}
