/*
 * Lets the user write a casebook entry with up to eight attached photos, uploads the photos one at
 * a time and then saves or edits the casebook on the server. Photos come from a picker or the
 * camera, are compressed into thumbnails, and are laid out in an AutoLineFeedLayout whose last
 * child is an "add" button. imageUrls holds the local paths in the same order as the thumbnails,
 * and urlsFromServer holds the server file names of the photos uploaded so far. confirmMessages
 * starts the chain: each upload's success starts the next one, and after the last upload the text
 * and the comma-joined file names are sent.
 */
package com.torlelio.customermobile.task.background;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.dialog.SelectImageDialog;
import com.torlelio.customermobile.event.SaveCasebookSuccessEvent;
import com.torlelio.customermobile.service.http.CasebookService;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;
import com.torlelio.customermobile.util.AppUtils;
import com.torlelio.customermobile.util.DisplayUtil;
import com.torlelio.customermobile.util.ImageUtils;
import com.torlelio.customermobile.util.KeyWordUtils;
import com.torlelio.customermobile.util.UIHelper;
import com.torlelio.customermobile.views.AutoLineFeedLayout;
import com.torlelio.plugin.hud.ZProgressHUD;
import com.torlelio.plugin.photoselector.model.PhotoModel;
import com.torlelio.plugin.photoselector.ui.PhotoPreviewActivity;
import com.torlelio.plugin.photoselector.ui.PhotoSelectorActivity;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.apache.http.Header;
import org.json.JSONObject;

@EBean
public class ConfirmAccessCaseTask {

    /**
     * Largest number of attached photos; it is both the picker's limit and the layout size at
     * which the add button is taken away.
     */
    private static int MAX_UPLOAD_SIZE = 8;
    /**
     * Number of thumbnails per row, used only to work out imgWidth.
     */
    private static int MAX_ROW_NUM = 5;

    @ViewById(R.id.auto_line_layout)
    AutoLineFeedLayout autoLineFeedLayout;
    @ViewById(R.id.case_editor_text)
    EditText mCaseText;
    @ViewById(R.id.scrollView)
    ScrollView mScrollView;

    @RootContext
    protected Activity mContext;
    @Bean
    protected CasebookService service;
    @StringRes(R.string.tip_image_upload)
    protected String TIP_CERT_UPLOAD;

    private int imgWidth = 0;
    private ImageView addItemView;
    /**
     * Local source paths of the attached photos; index i matches layout child i, because
     * thumbnails are always inserted before the add button.
     */
    private List<String> imageUrls = new ArrayList<>();
    /**
     * Server file names of the photos uploaded so far, in imageUrls order, so entry i belongs to
     * imageUrls entry i.
     */
    private List<String> urlsFromServer = new ArrayList<>();
    private ZProgressHUD hud;
    /**
     * 1-based position of the next photo to upload; it stays one more than urlsFromServer.size(),
     * so confirming again after a failure carries on from the first photo that was not uploaded.
     */
    int uploadIndex = 1;
    int uploadCount = 0;
    private String caseId;
    private int consultantId;
    /**
     * Set by cancelling the progress dialog; the upload chain checks it only after a success, so
     * an upload already sent still completes.
     */
    private boolean requestCanceled;

    @AfterViews
    void init() {
        // Square thumbnail side: the screen width minus six 10dp gaps, shared by five columns. For
        // example, a 1080px screen at density 3 gives (1080 - 6*30) / 5 = 180px.
        imgWidth = (AppUtils.getScreenWidthHeightPixels(mContext)[0] - (MAX_ROW_NUM + 1) * DisplayUtil.dipToPixels(mContext, 10)) / MAX_ROW_NUM;
        addDefaultItem();
        // The same listener serves the editor and the scroll view, and onTouch tells them apart by
        // view id.
        mCaseText.setOnTouchListener(caseTouchLisener);
        mScrollView.setOnTouchListener(caseTouchLisener);
        hud = new ZProgressHUD(mContext);
    }

    public void setCaseAndConsultant(int consultantId, String caseBookId) {
        this.caseId= caseBookId;
        this.consultantId = consultantId;
    }

    /**
     * Creates the add button that opens the source chooser; it must be the layout's last child for
     * the index math in addCaseImage and removeEvent to hold.
     */
    private void addDefaultItem() {
        addItemView = getDefaultImage();
        addItemView.setScaleType(ImageView.ScaleType.FIT_XY);
        addItemView.setImageResource(R.drawable.icon_add_image);
        addItemView.setOnClickListener(addItemClickListener);
        autoLineFeedLayout.addView(addItemView);
    }

    private ImageView getDefaultImage() {
        ImageView img = new ImageView(mContext);
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(imgWidth, imgWidth);
        img.setLayoutParams(params);
        return img;
    }

    private View.OnClickListener addItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openChoseDialog();
        }
    };

    private View.OnClickListener caseImageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the photo's original local path, set in addCaseImage.
            if (v.getTag() != null)
                openToPreview(v.getTag().toString());
        }
    };

    /**
     * x and y keep the ACTION_DOWN position so that ACTION_UP can tell a tap from a drag.
     */
    private View.OnTouchListener caseTouchLisener = new View.OnTouchListener() {
        int x;
        int y;
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                x = (int)event.getX();
                y = (int)event.getY();

                if (v.getId() == R.id.case_editor_text) {
                    int caseCount = mCaseText.getText().toString().length();
                    // Estimated text height plus 20dp of padding; for example, a line height of
                    // 50px, 6 lines and 20dp = 60px give 360px, which is more than an editor 300px
                    // tall, so the editor keeps the touch and scrolls its own text instead of the
                    // parent scrolling.
                    int contentHeight = mCaseText.getLineHeight() * mCaseText.getLineCount()+ DisplayUtil.dipToPixels(mContext, 20);
                    if (caseCount > 0 && contentHeight > mCaseText.getHeight()) {
                        ViewGroup parent = (ViewGroup) mCaseText.getParent();
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                } else {
                    // A touch on the scroll view outside the editor closes the soft keyboard.
                    hideSoft();
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP | event.getAction() == MotionEvent.ACTION_CANCEL) {

                // Hands touch handling back to the parent once the gesture ends.
                if (v.getId() == R.id.case_editor_text) {

                    ViewGroup parent = (ViewGroup) mCaseText.getParent();
                    parent.requestDisallowInterceptTouchEvent(false);

                    int uX = (int) event.getX();
                    int uY = (int) event.getY();

                    // a tap without movement scrolls the editor above the keyboard
                    if (x == uX & y == uY) {
                        KeyWordUtils.pullKeywordTop(mContext, R.id.rootView, R.id.case_editor_text, R.id.scrollView);
                    }
                }
            }
            // Returning false lets the views' own touch handling run as well.
            return false;
        }
    };

    /**
     * Opens a deletable preview of all attached photos, starting at the tapped one; if the path is
     * not found, the preview starts at position 0.
     */
    private void openToPreview(String filePath) {
        int count = imageUrls.size();
        int position = 0;
        ArrayList<PhotoModel> models = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            String path = imageUrls.get(i);
            if (filePath.equals(path)) {
                position = i;
            }
            PhotoModel model = new PhotoModel(path);
            models.add(model);
        }
        openImageGallery(models, position, true);
    }

    private void openChoseDialog() {
        final SelectImageDialog dialog = new SelectImageDialog(mContext);
        dialog.setOnTopItemClickListener(new SelectImageDialog.OnTopItemClickListener() {
            @Override
            public void onClick() {
                openImagePicker();
            }
        });
        dialog.setOnBottomItemClickListener(new SelectImageDialog.OnBottomItemClickListener() {
            @Override
            public void onClick() {
                // The camera writes into a new MediaStore entry named after the current time;
                // photoUri is kept so that cameraImage can find the file later.
                SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
                String filename = timeStampFormat.format((new Date(System.currentTimeMillis())));
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, filename);
                photoUri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                Intent intent = new Intent();
                intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                mContext.startActivityForResult(intent, 10003);
            }
        });
        dialog.getDialog().show();
    }

    public void openImagePicker() {
        Intent intent = new Intent(mContext, PhotoSelectorActivity.class);
        // The picker may only return as many photos as there are free slots, so the total stays at
        // MAX_UPLOAD_SIZE or below.
        intent.putExtra("key_max", MAX_UPLOAD_SIZE - imageUrls.size());
        mContext.startActivityForResult(intent, 10002);
    }

    private String getCompressedCertImagePath() {
        // The time stamp makes each compressed copy a new file in the app cache directory.
        String destFilePath = mContext.getCacheDir() + "/cert_" + System.currentTimeMillis() + ".jpg";
        return destFilePath;
    }

    private void addImage(String path, boolean isScale) {
        int[] wh = ImageUtils.getImageWidthHeight(path);
        // A photo whose size reads as zero is skipped without being added to imageUrls or the
        // layout.
        if(wh[0] != 0 && wh[1] != 0){
            imageUrls.add(path);
            // The compressed copy is scaled against imgWidth, so it matches the thumbnail size
            // rather than the original resolution.
            int[] newWH = AppUtils.scaleWidthHeight(wh[0], wh[1], imgWidth);
            String destFilePath = getCompressedCertImagePath();
            ImageUtils.compressImage(path, destFilePath, newWH[0], newWH[1], isScale);
            addCaseImage(destFilePath, path);
        }
    }

    private void addCaseImage(String destPath, String oldPath) {
        ImageView img = getDefaultImage();
        img.setImageURI(Uri.fromFile(new File(destPath)));
        img.setTag(oldPath);
        img.setOnClickListener(caseImageClickListener);
        int count = autoLineFeedLayout.getChildCount();
        // The child count includes the add button, so 8 children means 7 photos and this one is
        // the last allowed. The button is removed, and inserting at count - 1 = 7 then appends to
        // the 7 remaining children.
        if (count == MAX_UPLOAD_SIZE) {
            autoLineFeedLayout.removeView(addItemView);
        }
        // Inserting at count - 1 puts the thumbnail just before the add button, which keeps layout
        // index and imageUrls index equal.
        autoLineFeedLayout.addView(img, count - 1);
    }

    public void selectImages(int resultCode, Intent data) {
        if (resultCode == mContext.RESULT_OK) {
            // Handles a picker result: each returned photo is compressed and added, and an empty
            // list only shows a toast.
            List<PhotoModel> photos = (List<PhotoModel>) data.getExtras().getSerializable("photos");
            if (photos != null && !photos.isEmpty()) {
                for (PhotoModel m : photos) {
                    addImage(m.getOriginalPath(), true);
                }
            } else {
                UIHelper.ToastMessage(mContext, R.string.tip_no_photo_selected);
            }
        }
    }

    /**
     * Camera output target set in openChoseDialog; a null value makes cameraImage ignore the
     * result.
     */
    Uri photoUri;
    public void cameraImage(int resultCode, Intent data) {
        // Turns the MediaStore entry back into a file path so that the camera photo takes the same
        // path as picked photos.
        if (resultCode == mContext.RESULT_OK && photoUri != null) {
            String sourcePath = AppUtils.getPathFromMedia(mContext, photoUri);
            addImage(sourcePath, true);
        }
    }

    /**
     * The "deletable" extra is added only when deletable is true, and then it is always 1.
     */
    private void openImageGallery(ArrayList<PhotoModel> models, int position, boolean deletable) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(mContext, PhotoPreviewActivity.class);
        bundle.putSerializable("photos", models);
        bundle.putInt("position", position);
        if (deletable)
            bundle.putInt("deletable", 1);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * Detaches the photo with the given local path: it drops its path, its server name if it was
     * already uploaded, and its thumbnail. Only the first match is removed.
     */
    public void removeEvent(String filePath) {
        int index = -1;
        int count = imageUrls.size();
        for (int i = 0; i < count; i++) {
            String path = imageUrls.get(i);
            if (filePath.equals(path)) {
                index = i;
                break;
            }
        }
        if (index > -1 && index < imageUrls.size()) {
            imageUrls.remove(index);
            // Images already uploaded keep their server file names in the same order as imageUrls.
            if (index < urlsFromServer.size()) {
                urlsFromServer.remove(index);
                uploadIndex--;
            }
            autoLineFeedLayout.removeViewAt(index);
            // Brings the add button back if a full layout had removed it; addView appends, so it
            // ends up last again.
            if (addItemView.getParent() == null) {
                autoLineFeedLayout.addView(addItemView);
            }
        }
    }

    /**
     * Empty text with no photos only shows a toast; any photos are uploaded first, and otherwise
     * only the text is sent.
     */
    public void confirmMessages() {
        String caseMsg = mCaseText.getText().toString();
        int count = imageUrls.size();
        if (TextUtils.isEmpty(caseMsg) && count == 0) {
            Toast.makeText(mContext, R.string.tip_casebook_empty, Toast.LENGTH_SHORT).show();
        } else if (count > 0) {
            uploadImage();
        } else {
            uploadRequestInfo();
        }
    }

    /**
     * uploadCount is fixed at the start for the progress message, while sendRequest reads
     * imageUrls.size() each time.
     */
    private void uploadImage() {
        uploadCount = imageUrls.size();
        requestCanceled = false;
        // The progress text is formatted with the next photo's position and the total.
        hud.setMessage(String.format(TIP_CERT_UPLOAD, uploadIndex, uploadCount));
        hud.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                requestCanceled = true;
            }
        });
        hud.show();
        sendRequest();
    }

    private void sendRequest() {
        // Example with 3 photos: positions 1, 2 and 3 are uploaded in turn; after the third
        // success uploadIndex is 4, which is greater than 3, so the casebook request is sent.
        if (uploadIndex <= imageUrls.size()) {
            uploadImage(imageUrls.get(uploadIndex - 1));
        } else {
            uploadRequestInfo();
        }
    }

    private void uploadImage(String filePath) {
        service.setResponseHandler(new JsonHttpResponseHandler(mContext, false, false) {
            @Override
            public void onSuccess(JSONObject json) {
                // Storing the returned file name before the increment keeps urlsFromServer.size()
                // equal to uploadIndex - 1.
                urlsFromServer.add(json.optString("filename"));
                uploadIndex++;
                hud.setMessage(String.format(TIP_CERT_UPLOAD, uploadIndex, uploadCount));
                // After a cancel the chain just stops; the uploaded names and uploadIndex stay for
                // a later confirm.
                if (!requestCanceled) {
                    sendRequest();
                }
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject response) {
                // An error or failure ends the chain, and a later confirm retries from the same
                // uploadIndex.
                hud.dismissWithFailure();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject json) {
                hud.dismissWithFailure();
            }
        });
        service.uploadImage(filePath);
    }

    private void uploadRequestInfo() {
        hud.setMessage(mContext.getString(R.string.tip_upload_info));
        service.setResponseHandler(new JsonHttpResponseHandler(mContext, false, false) {
            @Override
            public void onSuccess(JSONObject json) {
                hud.dismiss();
                // When editing, the success event carries the existing case id; a new casebook
                // uses the bookId returned by the server.
                if(!TextUtils.isEmpty(caseId)){
                    EventBus.getDefault().post(new SaveCasebookSuccessEvent(caseId));
                }else{
                    EventBus.getDefault().post(new SaveCasebookSuccessEvent(json.optString("bookId")));
                }
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject response) {
                hud.dismissWithFailure();
                if (!TextUtils.isEmpty(failDesc))
                    Toast.makeText(mContext, failDesc, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject json) {
                hud.dismissWithFailure();
            }
        });
        // Joins the server file names with commas and no trailing comma, for example
        // "a.jpg,b.jpg"; with no photos it is an empty string.
        StringBuffer imageBuffer = new StringBuffer();
        for (int i = 0; i < urlsFromServer.size(); i++) {
            imageBuffer.append(urlsFromServer.get(i));
            if (i != urlsFromServer.size() - 1) {
                imageBuffer.append(",");
            }
        }
        try {
            // Trimmed text; the service URL-encodes it as UTF-8.
            String caseContent = mCaseText.getText().toString().trim();
            // With no case id a new casebook is saved for the consultant; otherwise the existing
            // one is edited.
            if(TextUtils.isEmpty(caseId)){
                service.saveCasebook(consultantId, caseContent, imageBuffer.toString());
            }else{
                service.editCasebook(caseId, caseContent, imageBuffer.toString());
            }
        }catch (Exception ignore){ }
    }

    private void hideSoft() {
        DisplayUtil.hideSolftInput(mContext, mCaseText);
    }
}
