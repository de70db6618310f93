/*
 * Keeps a row of up to eight case image thumbnails plus an add button, and uploads the images one
 * at a time before handing the joined server file names to a subclass. initCaseImages must run
 * first: it stores the activity and layout and sets the thumbnail size that every later view
 * creation uses. Images arrive from the picker or the camera through pickResult and captureResult,
 * which the subclass calls from its activity result handlers; both append to imagePaths through
 * addImage. uploadImage(0) walks imagePaths through asynchronous callbacks, filling uploadedNames
 * in the same order, and ends in uploadFinished or uploadFailed.
 */
package com.torlelio.customermobile.ui.register.presenter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.dialog.SelectImageDialog;
import com.torlelio.customermobile.service.http.CasebookService;
import com.torlelio.customermobile.service.http.CasebookService_;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;
import com.torlelio.customermobile.ui.base.BaseContract;
import com.torlelio.customermobile.ui.base.PatientsPresenter;
import com.torlelio.customermobile.util.AppUtils;
import com.torlelio.customermobile.util.DisplayUtil;
import com.torlelio.customermobile.views.AutoLineFeedLayout;
import com.torlelio.plugin.photoselector.model.PhotoModel;
import com.torlelio.plugin.photoselector.ui.PhotoSelectorActivity;

import org.json.JSONObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The case image row both registration presenters keep: picks and shoots images, and on submit
 * uploads them, handing the result to uploadFinished or uploadFailed.
 */
abstract class CaseImagesPresenter<V extends BaseContract.BaseView> extends PatientsPresenter<V> {

    /**
     * Cap on case images; the picker is asked only for the remaining slots, and the add button is
     * removed once the cap is reached.
     */
    private static final int MAX_UPLOAD_SIZE = 8;

    private Activity activity;
    private AutoLineFeedLayout autoLineFeedLayout;
    private ImageView addItemView;
    private int imgWidth;
    /**
     * Output URI of the last camera launch, set when the camera item is chosen and read by
     * captureResult; null until the camera has been offered once.
     */
    private Uri photoUri;
    /**
     * Local file paths of the chosen images in the order they were added; uploadImage reads them
     * by index, and nothing in this class removes them.
     */
    private List<String> imagePaths = new ArrayList<>();
    /**
     * Server file names from the current upload run, in the order of imagePaths; protected so a
     * subclass can send them after uploadFinished, and cleared only when uploadImage starts at
     * index 0.
     */
    protected List<String> uploadedNames = new ArrayList<>();

    CaseImagesPresenter(Context context) {
        super(context);
    }

    /**
     * Puts the add button into the case image row; it offers the photo picker (request 66) and
     * the camera (request 67), whose results come back through the activity.
     */
    void initCaseImages(Activity activity, AutoLineFeedLayout autoLineFeedLayout) {
        this.activity = activity;
        this.autoLineFeedLayout = autoLineFeedLayout;
        // Thumbnails are 70dp squares converted to pixels; this must be set before createImageView
        // runs just below, or the add button would get a zero size.
        imgWidth = DisplayUtil.dipToPixels(activity, 70);
        addItemView = createImageView();
        // FIT_XY stretches the add icon over the whole square, unlike the CENTER_CROP that
        // thumbnails get.
        addItemView.setScaleType(ImageView.ScaleType.FIT_XY);
        addItemView.setImageResource(R.drawable.icon_add_image);
        addItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChoseDialog();
            }
        });
        // The add button is the row's last child; addImage relies on that to insert thumbnails in
        // front of it.
        autoLineFeedLayout.addView(addItemView);
    }

    private void openChoseDialog() {
        SelectImageDialog dialog = new SelectImageDialog(activity);
        dialog.setOnTopItemClickListener(new SelectImageDialog.OnTopItemClickListener() {
            @Override
            public void onClick() {
                Intent intent = new Intent(activity, PhotoSelectorActivity.class);
                // Asks the picker for only the free slots: with 3 images already in, key_max is 8
                // - 3 = 5.
                intent.putExtra("key_max", MAX_UPLOAD_SIZE - imagePaths.size());
                activity.startActivityForResult(intent, 66);
            }
        });
        dialog.setOnBottomItemClickListener(new SelectImageDialog.OnBottomItemClickListener() {
            @Override
            public void onClick() {
                ContentValues values = new ContentValues();
                // Creates an empty MediaStore entry titled with the current time so the camera has
                // a content URI to write into; photoUri is kept for captureResult once request 67
                // returns.
                values.put(MediaStore.Images.Media.TITLE, new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date()));
                photoUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                activity.startActivityForResult(intent, 67);
            }
        });
        dialog.getDialog().show();
    }

    /**
     * The photo's file path is resolved from the MediaStore URI; a result other than OK adds
     * nothing.
     */
    void captureResult(int resultCode) {
        if (resultCode == Activity.RESULT_OK && photoUri != null) {
            addImage(AppUtils.getPathFromMedia(activity, photoUri));
        }
    }

    /**
     * Reads the picker's list of PhotoModel from the photos extra and adds each original path in
     * list order; a result other than OK or a missing list adds nothing.
     */
    void pickResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            List<PhotoModel> photos = (List<PhotoModel>) data.getExtras().getSerializable("photos");
            if (photos != null) {
                for (PhotoModel photo : photos) {
                    addImage(photo.getOriginalPath());
                }
            }
        }
    }

    /**
     * The thumbnail goes just before the add button, which leaves the row once MAX_UPLOAD_SIZE
     * images are in.
     */
    private void addImage(String path) {
        imagePaths.add(path);
        ImageView img = createImageView();
        img.setImageURI(Uri.fromFile(new File(path)));
        // Inserts at childCount - 1, just before the add button: with 7 images plus the button
        // there are 8 children, so the 8th image goes to index 7, and reaching 8 then removes the
        // button.
        autoLineFeedLayout.addView(img, autoLineFeedLayout.getChildCount() - 1);
        if (imagePaths.size() == MAX_UPLOAD_SIZE) {
            autoLineFeedLayout.removeView(addItemView);
        }
    }

    /**
     * Needs activity and imgWidth from initCaseImages; every image view in the row is built here.
     */
    private ImageView createImageView() {
        ImageView img = new ImageView(activity);
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        img.setLayoutParams(new ViewGroup.LayoutParams(imgWidth, imgWidth));
        return img;
    }

    /**
     * Uploads the case images one after another, collecting the server file names; after the last
     * one uploadFinished runs with the names joined by commas ("" without images).
     */
    void uploadImage(final int index) {
        // Only a run that starts at index 0 clears earlier names, so a new attempt after
        // uploadFailed has to start again from 0 to avoid keeping names from the failed run.
        if (index == 0) {
            uploadedNames.clear();
        }
        // End of the chain: with 3 images, successes at 0, 1 and 2 lead to uploadImage(3), which
        // arrives here with three names and passes them on as, for example, a,b,c.
        if (index >= imagePaths.size()) {
            uploadFinished(TextUtils.join(",", uploadedNames));
            return;
        }
        // A new handler bound to this index is set before each upload; its onSuccess moves the
        // chain to the next index.
        CasebookService casebookService = CasebookService_.getInstance_(context);
        casebookService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                // optString gives an empty string when the response has no filename, and that
                // empty entry still takes its place in the list.
                uploadedNames.add(response.optString("filename"));
                uploadImage(index + 1);
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject response) {
                // The base handler's error handling runs first, then the chain stops and no later
                // image is uploaded.
                super.onError(errorCode, failDesc, response);
                uploadFailed();
            }

            @Override
            public void onNetFailure() {
                uploadFailed();
            }
        });
        casebookService.uploadImage(imagePaths.get(index));
    }

    abstract void uploadFinished(String names);

    abstract void uploadFailed();
}
