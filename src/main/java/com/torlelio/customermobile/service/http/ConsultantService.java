/*
 * Issues GET requests for consultant details and for following a consultant by a scanned code. The
 * two info methods send the same id to different endpoints.
 */
package com.torlelio.customermobile.service.http;

import com.torlelio.customermobile.service.http.base.BaseHttpService;

import org.androidannotations.annotations.EBean;

@EBean
public class ConsultantService extends BaseHttpService {

    public ConsultantService() {

    }

    public void getConsultantInfo(int consultantId) {

        get(String.format("/customer?m=getConsultantInfo&consultantId=%d", consultantId), null);
    }

    public void getConsultDoctorInfo(int consultantId) {

        get(String.format("/order?m=getConsultantInfoForCustomer&consultantId=%d", consultantId), null);
    }

    /**
     * code goes into the query string exactly as passed, with no encoding in this method.
     */
    public void scanConsultantQRCode(String code) {

        get(String.format("/customer?m=scanFollow&code=%s", code), null);
    }

}
