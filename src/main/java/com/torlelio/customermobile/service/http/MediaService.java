/*
 * Uploads a local file as multipart data. Images and voice recordings go through
 * postWithNoOtherParams with the auth token in the query string, and other files go through the
 * plain post to a different path.
 */
package com.torlelio.customermobile.service.http;

import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.service.http.base.BaseHttpService;

import java.io.File;

import org.androidannotations.annotations.EBean;

@EBean
public class MediaService extends BaseHttpService {

    public MediaService() {

    }

    public void uploadImage(String filePath) {

        // RequestParams.put with a File throws FileNotFoundException when the file is missing. The
        // catch then ends the call with no request sent.
        try{
            RequestParams params = new RequestParams();
            File file = new File(filePath);
            params.put("uploadFile", file);
            postWithNoOtherParams(String.format("/file?m=upload&type=img&token=%s",userManager.getAuthCode()), params);
        }catch (Exception e){
            // upload failures are ignored
        }
    }

    public void uploadVoice(String filePath) {

        try{
            RequestParams params = new RequestParams();
            File file = new File(filePath);
            params.put("uploadFile", file);
            // Same path as the image upload, but with type=voice.
            postWithNoOtherParams(String.format("/file?m=upload&token=%s&type=voice",userManager.getAuthCode()), params);
        }catch (Exception e){
        }
    }

    /**
     * The multipart part is named file here, not uploadFile as in the two methods above.
     */
    public void uploadFile(String filePath) {

        try{
            RequestParams params = new RequestParams();
            File file = new File(filePath);
            params.put("file", file);

            post("/service/upload/case/file/", params);
        }catch (Exception e){
            // upload failures are ignored
        }
    }
}
