/*
 * Unlike DiseaseDetailEvent, wraps a single DiseaseDetail object and has no separate doctor list.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.DiseaseDetail;

public class DiseaseDetailEvent2 {

    private DiseaseDetail diseaseDetail;

    public DiseaseDetailEvent2(DiseaseDetail diseaseDetail) {
        this.diseaseDetail = diseaseDetail;
    }

    public DiseaseDetail getDiseaseDetail() {
        return diseaseDetail;
    }
}
