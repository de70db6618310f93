/*
 * Keeps a grid of up to three local photo copies followed by an add button, and later uploads
 * those copies in order. Photos come from the camera or the selector. Each is shrunk into the
 * cache directory, then recorded twice: in photoPaths, and as an ImageView inserted before the add
 * button, so a list index and a child index line up. A deletion in the preview has to be fed back
 * through removeImage to keep the two in step. uploadImages starts a chain in which each upload's
 * success starts the next, and the end of the chain posts the joined paths on the EventBus.
 */
package com.torlelio.customermobile.module.bean;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.event.CommentSubmitEvent;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;
import com.torlelio.customermobile.util.BitmapUtils;
import com.torlelio.customermobile.util.ScreenUtils;
import com.torlelio.customermobile.util.ToastUtil;
import com.torlelio.customermobile.views.AutoLineFeedLayout;
import com.torlelio.plugin.photoselector.model.PhotoItem;
import com.torlelio.plugin.photoselector.ui.PhotoPreviewActivity;
import com.torlelio.plugin.photoselector.ui.PhotoSelectorActivity;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The photos of a form (licence, qualification or comment photos): taking them with the camera
 * (request 67) or picking them (request 66), showing them in imageContainer, and uploading them one
 * after another. When all are uploaded, CommentSubmitEvent carries their server paths joined with
 * ",".
 */
@EBean
public class CommentDoctorPresenter extends BaseHttpService {

    /**
     * When a photo is added while the container holds this many children (two photos and the add
     * button), the button is taken out, so three photos fill the grid; the selector is also told
     * how many of these slots are free.
     */
    private static int maxPhotoCount = 3; //最大照片数量
    /**
     * Number of square cells per row, used only in the imageSize formula.
     */
    private static int columnCount = 5; //列数

    @RootContext
    Context context;

    @ViewById
    AutoLineFeedLayout imageContainer;//图片容器

    /**
     * Side in pixels of every cell, add button included; computed once in initViews.
     */
    private int imageSize;//照片尺寸
    /**
     * Cache paths of the compressed copies, in the same order as the photo views in
     * imageContainer; removeImage relies on that order to drop the view at the same index.
     */
    private List<String> photoPaths = new ArrayList<>();//照片地址
    /**
     * Server paths collected by the upload chain, in upload order; cleared at the start of each
     * uploadImages.
     */
    private List<String> uploadedPaths = new ArrayList<>();
    private ImageView addImageButton;
    /**
     * Content URI the camera writes into; openCamera sets it and handleUploadResult reads it back,
     * so a camera result with no URI set is ignored.
     */
    private Uri cameraImageUri;
    /**
     * Position in photoPaths of the photo now being uploaded; only a successful response advances
     * it.
     */
    private int uploadIndex;

    @AfterViews
    protected void initViews() {
        // Five cells share the width left after six 10 dp gaps: on a 1080 px screen where 10 dp is
        // 30 px, (1080 - 6 * 30) / 5 = 180 px per cell.
        imageSize = (int) ((ScreenUtils.getScreenSize(context)[0] - (columnCount + 1) * ScreenUtils.dip2px(context, 10.0F)) / columnCount);
        addImageButton = createImageView();
        addImageButton.setScaleType(ImageView.ScaleType.FIT_XY);
        addImageButton.setImageResource(R.drawable.icon_add_image);
        addImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImageSourceDialog();
            }
        });
        // The add button is the first child and stays the last one, since photos are always
        // inserted before it.
        imageContainer.addView(addImageButton);
    }

    /**
     * Result of the camera (request 67).
     */
    public void handleUploadResult(int resultCode, Intent data) {
        // A cancelled camera returns here without adding anything; the photo is read from
        // cameraImageUri, not from data.
        if (resultCode != Activity.RESULT_OK || cameraImageUri == null) {
            return;
        }
        compressAndAddPhoto(ScreenUtils.getPathFromUri(context, cameraImageUri));
    }

    /**
     * Result of the photo selector (request 66).
     */
    public void handlePickedResult(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // The selector returns its choice as a serializable list under "photos"; each entry is
        // compressed and added in the order given.
        List<PhotoItem> photos = (List<PhotoItem>) data.getExtras().getSerializable("photos");
        if (photos == null || photos.isEmpty()) {
            ToastUtil.show(context, R.string.tip_no_photo_selected);
            return;
        }
        for (PhotoItem photo : photos) {
            compressAndAddPhoto(photo.getPath());
        }
    }

    public int getQualificationCount() {
        return photoPaths.size();
    }

    public void uploadImages() {
        // Resets the chain state, so a second call starts again from the first photo and keeps no
        // server paths from an earlier run.
        uploadIndex = 0;
        uploadedPaths.clear();
        uploadNext();
    }

    /**
     * Takes out a photo that was deleted in the preview.
     */
    public void removeImage(String path) {
        // Because photos sit before the add button in the same order as photoPaths, the list index
        // is also the child index of that photo's view; a path not in the list changes nothing.
        int index = photoPaths.indexOf(path);
        if (index < 0) {
            return;
        }
        photoPaths.remove(index);
        imageContainer.removeViewAt(index);
        // Freeing a slot brings the add button back at the end if adding the third photo had
        // removed it.
        if (addImageButton.getParent() == null) {
            imageContainer.addView(addImageButton);
        }
    }

    private void uploadNext() {
        // While photos remain, the next upload is started and the method returns; that upload's
        // success handler calls back here.
        if (uploadIndex < photoPaths.size()) {
            uploadPhoto(photoPaths.get(uploadIndex));
            return;
        }
        StringBuilder sb = new StringBuilder();
        // Commas go only between entries: uploaded paths "a" and "b" give "a,b". With no photos,
        // the chain reaches this point at once and posts straight away.
        for (int i = 0; i < uploadedPaths.size(); i++) {
            sb.append(uploadedPaths.get(i));
            if (i != uploadedPaths.size() - 1) {
                sb.append(",");
            }
        }
        EventBus.getDefault().post(new CommentSubmitEvent(sb.toString()));
    }

    private void uploadPhoto(String path) {
        // The handler is set before post is issued, so this request's response reaches it. Only
        // onSuccess is overridden, so the chain moves on only when a response succeeds.
        setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                // optString reads the server's "path" field. The index is advanced before
                // uploadNext, so the next call picks the following photo.
                uploadedPaths.add(response.optString("path"));
                uploadIndex++;
                uploadNext();
            }
        });
        RequestParams params = new RequestParams();
        try {
            // The file is sent under the form field "uploadFile".
            params.put("uploadFile", new File(path));
        } catch (Exception e) {
            // a photo that can no longer be read is sent without its file
        }
        post("/file?m=upload&type=img", params);
    }

    private void compressAndAddPhoto(String originPath) {
        int[] originSize = BitmapUtils.getImageSize(originPath);
        // A zero width or height from getImageSize means the file could not be measured; the photo
        // is dropped with no view and no list entry.
        if (originSize[0] == 0 || originSize[1] == 0) return;

        int[] targetSize = ScreenUtils.scaleSize(originSize[0], originSize[1], imageSize);
        // The copy is named from the current time in milliseconds and kept in the app's cache
        // directory; photoPaths, the preview and the uploads all use this copy, never the
        // original.
        String cachePath = context.getCacheDir() + "/cert_" + System.currentTimeMillis() + ".jpg";
        BitmapUtils.compressImage(originPath, cachePath, targetSize[0], targetSize[1], true);
        photoPaths.add(cachePath);

        ImageView imageView = createImageView();
        imageView.setImageURI(Uri.fromFile(new File(cachePath)));
        // The tag carries the cache path, so the click handler can find the photo's position in
        // photoPaths for the preview.
        imageView.setTag(cachePath);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previewPhoto(v.getTag().toString());
            }
        });
        // count includes the add button. With two photos, count is 3: the button is removed and
        // the new photo goes to index 2, the end. With fewer photos, index count - 1 is just
        // before the button.
        int count = imageContainer.getChildCount();
        if (count == maxPhotoCount) {
            imageContainer.removeView(addImageButton);
        }
        imageContainer.addView(imageView, count - 1);
    }

    /**
     * The preview may delete photos; a deletion comes back through removeImage.
     */
    private void previewPhoto(String path) {
        ArrayList<PhotoItem> photos = new ArrayList<PhotoItem>();
        for (String photo : photoPaths) {
            photos.add(new PhotoItem(photo));
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("photos", photos);
        // The preview opens at the tapped photo, found by its path; "deletable" 1 lets the preview
        // delete photos.
        bundle.putInt("position", photoPaths.indexOf(path));
        bundle.putInt("deletable", 1);
        Intent intent = new Intent(context, PhotoPreviewActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private ImageView createImageView() {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(imageSize, imageSize));
        return imageView;
    }

    private void showImageSourceDialog() {
        new AlertDialog.Builder(context)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The first item, take photo, opens the camera; any other item opens the
                        // selector with request code 66.
                        if (which == 0) {
                            openCamera();
                        } else {
                            Intent intent = new Intent(context, PhotoSelectorActivity.class);
                            // The selector is allowed only the free slots: with one photo held, it
                            // gets 3 - 1 = 2.
                            intent.putExtra("key_max", maxPhotoCount - photoPaths.size());
                            ((Activity) context).startActivityForResult(intent, 66);
                        }
                    }
                })
                .show();
    }

    private void openCamera() {
        String name = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, name);
        // Inserting an image row gives a URI for the camera to write into. It is stored so
        // handleUploadResult can find the file when the result arrives. The casts to Activity
        // require context to be one.
        cameraImageUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        ((Activity) context).startActivityForResult(intent, 67);
    }
}
