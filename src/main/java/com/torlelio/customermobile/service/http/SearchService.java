/*
 * Builds search requests for consultants and hospitals. Unlike the other services, it URL-encodes
 * free-text keywords itself with URLEncoder before appending them. Ids and scope are concatenated
 * as given.
 */
package com.torlelio.customermobile.service.http;

import android.text.TextUtils;

import com.torlelio.customermobile.service.http.base.BaseHttpService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.androidannotations.annotations.EBean;

@EBean
public class SearchService extends BaseHttpService {

    /**
     * isAppointService chooses the search. The appointment search sends only the keyword, as s.
     * The consultant search sends it as q, together with cityId.
     */
    public void search(String keyword, int cityId, boolean includeYuanzhen, boolean isAppointService) {
        if (isAppointService) {
            StringBuffer url = new StringBuffer();
            try {
                // Every Java platform must support UTF-8, so the catch is not expected to run. A
                // null keyword would instead make encode throw NullPointerException.
                url.append(String.format("s=%s", URLEncoder.encode(keyword, "utf-8")));
            } catch (UnsupportedEncodingException e) {
            }
            get(String.format("/service/appointment/visit/search/?%s", url.toString()), null);
        } else {
            StringBuffer url = new StringBuffer();
            try {
                url.append(String.format("q=%s", URLEncoder.encode(keyword, "utf-8")));
            } catch (UnsupportedEncodingException e) {

            }
            get(String.format("/search?m=consultant&scope=expert&&bt=search&cityId=%d&%s", cityId, url.toString()), null);
        }
    }

    public void searchDepartment(String keyword) {
    }

    /**
     * Zero ids and null or empty doctortype or q leave their parameters out, and doctortype is
     * sent under date. For example, scope expert, city 1, hospital 0, dept 5, empty doctortype, q
     * abc and page 2 yield
     * /search?m=consultant&bt=search&pageSize=20&cityId=1&scope=expert&deptId=5&q=abc&page=2.
     */
    public void searchDoctor(String scope, int cityId, int hospitalId, int deptId, String doctortype, String q, int pageNo) {
        StringBuffer url = new StringBuffer();
        url.append("/search?m=consultant&bt=search&pageSize=20");
        url.append("&cityId=" + cityId);
        url.append("&scope=" + scope);
        if (hospitalId != 0) {
            url.append("&hospitalId=" + hospitalId);
        }
        if (deptId != 0) {
            url.append("&deptId=" + deptId);
        }
        if (!TextUtils.isEmpty(doctortype)) {
            url.append("&date=" + doctortype);
        }
        if (!TextUtils.isEmpty(q)) {
            try {
                url.append(String.format("&q=%s", URLEncoder.encode(q, "utf-8")));
            } catch (UnsupportedEncodingException e) {

            }
        }
        url.append("&page=" + pageNo);
        get(url.toString(), null);
    }

    public void searchHospital(String scope, int cityId) {
        get(String.format("/search?m=hospital&bt=list&scope=%s&cityId=%d", scope, cityId), null);
    }

    public void getHospitalInfo(int hospitalId) {
        get(String.format("/search?m=hospital&bt=view&hospitalId=%d", hospitalId), null);
    }
}
