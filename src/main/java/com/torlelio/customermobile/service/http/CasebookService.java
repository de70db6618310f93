package com.torlelio.customermobile.service.http;

import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.manager.LoginUserManager;
import com.torlelio.customermobile.service.http.base.BaseHttpService;

import java.io.File;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

/**
 * HTTP calls for casebooks: image upload, saving, editing and paged listing.
 */
@EBean
public class CasebookService extends BaseHttpService {

    @Bean
    LoginUserManager userManager;

    public CasebookService() {

    }

    /**
     * Sends only the file, with the auth token in the URL; exceptions such as a missing file are
     * swallowed, so the caller gets no callback.
     */
    public void uploadImage(String filePath) {

        try{
            RequestParams params = new RequestParams();
            File file = new File(filePath);
            params.put("uploadFile", file);

            postWithNoOtherParams(String.format("/file?m=upload&type=img&token=%s",userManager.getAuthCode()), params);
        }catch (Exception e){
            // upload failures are ignored
        }
    }

    /**
     * description and json go as request params, which AsyncHttpClient encodes after the URL: it
     * decodes the URL itself before sending, so a value encoded into the URL would lose its & again.
     * Callers pass them as typed.
     */
    public void saveCasebook(int consultantId, String description, String json) {

        get(String.format("/customer?m=saveCasebook&consultantId=%d", consultantId), casebookParams(description, json));
    }

    public void editCasebook(String caseId, String description, String json) {

        get(String.format("/customer?m=updateCasebook&bookId=%s", caseId), casebookParams(description, json));
    }

    private static RequestParams casebookParams(String description, String json) {
        RequestParams params = new RequestParams();
        params.put("description", description);
        params.put("images", json);
        return params;
    }

    public void getCasebookDoctorList() {

        get("/customer?m=casebook", null);
    }

    /**
     * Paging uses createTime together with pageSize instead of a page number.
     */
    public void getCasebookItemList(String casebookId, long createTime, int pageSize) {

        get(String.format("/customer?m=casebookInfo&id=%s&createTime=%d&pageSize=%d", casebookId, createTime, pageSize), null);
    }
}
