/*
 * Sends one local image file as a multipart upload, with the logged-in user's auth code as the
 * token in the query string; the answer goes to whatever callback was set last.
 */
package com.torlelio.customermobile.service.api;

import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.service.api.callback.JsonCallback;
import com.torlelio.customermobile.service.http.base.BaseHttpService;

import java.io.File;
import java.io.FileNotFoundException;

import org.androidannotations.annotations.EBean;

/**
 * Uploads one image; the callback gets the stored file's "path".
 */
@EBean
public class AvatarUploadService extends BaseHttpService {

    public void setCallback(JsonCallback callback) {
        setResponseHandler(callback);
    }

    /**
     * A missing file sends nothing, so the callback gets no answer.
     */
    public void upload(String filePath) {
        // RequestParams.put with a File throws FileNotFoundException when the file is not there,
        // which ends the method before postWithNoOtherParams runs.
        try {
            RequestParams params = new RequestParams();
            params.put("uploadFile", new File(filePath));
            postWithNoOtherParams(String.format("/file?m=upload&type=img&token=%s", userManager.getAuthCode()), params);
        } catch (FileNotFoundException e) {
            // nothing is sent
        }
    }

}
