/*
 * Saves a casebook entry by uploading its images one at a time and then sending the description
 * with the joined image names. It also loads casebook doctors and casebook items. The save runs as
 * a chain: SaveCasebook resets the shared upload state, and sendRequest picks either the next
 * image or the final request. Each upload's success callback moves the index forward and calls
 * sendRequest again. A progress HUD made at the start is updated after each image and closed on
 * success or failure, and results go out as EventBus events.
 */
package com.torlelio.customermobile.task.background;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.event.GetCasebookDoctorEvent;
import com.torlelio.customermobile.event.GetCasebookEvent;
import com.torlelio.customermobile.event.SaveCasebookSuccessEvent;
import com.torlelio.customermobile.model.Casebook;
import com.torlelio.customermobile.model.CasebookDoctor;
import com.torlelio.customermobile.service.http.CasebookService;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;
import com.torlelio.plugin.hud.ZProgressHUD;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.res.StringRes;
import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

@EBean
public class CasebookTask {
    @Bean
    CasebookService casebookService;

    public CasebookTask() {}

    @RootContext
    Context context;

    @StringRes(R.string.tip_image_upload)
    protected String TIP_CERT_UPLOAD;

    /**
     * These values are kept from SaveCasebook and used by the final request once all uploads
     * finish.
     */
    int consultantId;
    String caseId;
    String description;
    List<String> uploadImages;
    /**
     * imageUrls is cleared at the start of each save, so only the names uploaded by that save are
     * sent.
     */
    List<String> imageUrls = new ArrayList<>();

    /**
     * uploadIndex is the next image to upload and uploadCount is the total; SaveCasebook sets the
     * index back to 0 before any upload starts.
     */
    int uploadIndex = 1;
    int uploadCount = 0;

    /**
     * Each SaveCasebook call makes a new progress display, which all callbacks of that save share.
     */
    ZProgressHUD hud;

    public void SaveCasebook(int consultantId, String caseId, String description, List<String> uploadImages) {
        this.consultantId = consultantId;
        this.caseId = caseId;
        this.description = description;
        this.uploadImages = uploadImages;

        this.uploadImages = uploadImages;
        hud = new ZProgressHUD(context);
        // A null list throws NullPointerException here; an empty list goes straight to the final
        // request.
        uploadCount = uploadImages.size();
        uploadIndex = 0;
        imageUrls.clear();
        // The format is filled with images done and total, e.g. 0 and 3 at the start, then 1 and 3
        // after the first upload.
        hud.setMessage(String.format(TIP_CERT_UPLOAD, uploadIndex, uploadCount));
        hud.show();
        sendRequest();
    }

    private void sendRequest() {
        // With 2 images, index 0 and then index 1 are uploaded; index 2 fails this test, so the
        // case details are sent.
        if (uploadIndex < uploadImages.size()) {
            uploadImage(uploadImages.get(uploadIndex));
        } else {
            uploadRequestInfo();
        }
    }

    private void uploadImage(String uri) {

        casebookService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                // Each name is added before the index moves on, so imageUrls keeps the images in
                // upload order.
                imageUrls.add(response.optString("filename"));
                uploadIndex++;
                hud.setMessage(String.format(TIP_CERT_UPLOAD, uploadIndex, uploadCount));
                sendRequest();
            }

            @Override
            public void onError(int statusCode, String reason, JSONObject response) {
                // A failed upload only closes the HUD. The chain stops, no event is posted and the
                // entry is not saved.
                hud.dismissWithFailure();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                hud.dismissWithFailure();
            }
        });
        casebookService.uploadImage(uri);
    }

    private void uploadRequestInfo() {
        hud.setMessage(context.getString(R.string.tip_upload_info));

        casebookService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {

                hud.dismiss();
                // An edited case keeps its own id in the event; a new case takes the bookId from
                // the reply.
                if (!TextUtils.isEmpty(caseId)) {
                    EventBus.getDefault().post(new SaveCasebookSuccessEvent(caseId));
                } else {
                    EventBus.getDefault().post(new SaveCasebookSuccessEvent(response.optString("bookId")));
                }
            }

            @Override
            public void onError(int statusCode, String reason, JSONObject response) {
                hud.dismissWithFailure();
                if (!TextUtils.isEmpty(reason)) {
                    Toast.makeText(context, reason, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                hud.dismissWithFailure();
            }
        });

        // Joins the names with commas and no trailing comma, so a, b, c becomes "a,b,c"; with no
        // images the result is an empty string.
        StringBuffer imageBuffer = new StringBuffer();
        for (int i = 0; i < imageUrls.size(); i++) {
            imageBuffer.append(imageUrls.get(i));
            if (i != imageUrls.size() - 1) {
                imageBuffer.append(",");
            }
        }

        // An empty or null caseId creates a new entry for the consultant; any other value edits
        // that existing case.
        if (TextUtils.isEmpty(caseId)) {
            casebookService.saveCasebook(consultantId, description, imageBuffer.toString());
        } else {
            casebookService.editCasebook(caseId, description, imageBuffer.toString());
        }

    }

    public void getCasebookDoctorList() {
        casebookService.setResponseHandler(new JsonHttpResponseHandler(context,true,true) {
            @Override
            public void onSuccess(JSONObject response) {
                JSONArray doctorArray = response.optJSONArray("list");

                EventBus.getDefault().post(new GetCasebookDoctorEvent(CasebookDoctor.fromWebJson(doctorArray)));
            }
        });
        casebookService.getCasebookDoctorList();
    }

    public void getCasebookItemList(String casebookId, long createTime, final int pageSize) {
        casebookService.setResponseHandler(new JsonHttpResponseHandler(context,true,true) {
            @Override
            public void onSuccess(JSONObject response) {
                // The reply's list array is parsed into casebooks and posted as a
                // GetCasebookEvent.
                JSONArray casebookArray = response.optJSONArray("list");

                EventBus.getDefault().post(new GetCasebookEvent(Casebook.fromWebJson(casebookArray)));
            }
        });
        casebookService.getCasebookItemList(casebookId, createTime, pageSize);
    }
}
