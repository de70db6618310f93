/*
 * Edits a casebook note made of free text and up to eight images, then returns the result to the
 * caller. Images come from the gallery picker, the camera, or the incoming image list; each is
 * compressed into a cache file and shown as a thumbnail in a row of four, with the fifth image
 * onward going to a second row. The file path stored as each thumbnail's tag is the only record of
 * the images, so counting, saving, previewing and returning all read the two rows. Saving goes
 * through casebookTask; a SaveCasebookSuccessEvent received on EventBus finishes with RESULT_OK,
 * while back finishes with RESULT_CANCELED.
 */
package com.torlelio.customermobile.activity.home;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.dialog.SelectImageDialog;
import com.torlelio.customermobile.event.SaveCasebookSuccessEvent;
import com.torlelio.customermobile.task.background.CasebookTask;
import com.torlelio.customermobile.util.AppUtils;
import com.torlelio.customermobile.util.ImageUtils;
import com.torlelio.customermobile.util.UIHelper;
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
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

/**
 * 笔记详情
 */
@EActivity(R.layout.activity_add_casebook)
public class EditCasebookActivity extends BaseActivity {
    @Extra
    int consultantId;
    @Extra
    String caseId;
    @Extra
    String content;
    @Extra
    ArrayList<String> imageList;

    @StringRes(R.string.text_from_gallery)
    String TEXT_FROM_GALLERY;
    @StringRes(R.string.text_take_photo)
    String TEXT_TAKE_PHOTO;

    @ViewById
    EditText etContent;
    @ViewById
    LinearLayout layoutGalleryTop;
    @ViewById
    LinearLayout layoutGalleryBottom;
    @ViewById
    ImageView imgAdd;
    @ViewById
    TextView tvNext;
    @ViewById
    ScrollView scrollView;

    @Bean
    CasebookTask casebookTask;

    /**
     * Spacing between thumbnails in dp; init converts it to pixels as GAP_PIXEL_SIZE.
     */
    int GAP_DP_SIZE = 5;
    int GAP_PIXEL_SIZE;
    int PHOTO_WIDTH_SIZE;
    int PHOTO_HEIGHT_SIZE;
    /**
     * Upper bound on images, passed to the picker as the remaining allowance.
     */
    int MAX_UPLOAD_SIZE = 8;

    @SystemService
    InputMethodManager imm;

    @AfterViews
    protected void init() {
        enableBackButton();

        initTitle(R.string.title_add_casebook);


        int[] wh = AppUtils.getScreenWidthHeightPixels(this);
        int width = wh[0];

        GAP_PIXEL_SIZE = AppUtils.dip2px(this, GAP_DP_SIZE);
        // Four photos plus five gaps fill the screen width; for example, a 1080 px screen with a
        // 15 px gap gives (1080 - 75) / 4 = 251 px wide and (1080 - 75) / 5 = 201 px high.
        PHOTO_WIDTH_SIZE = (width - (GAP_PIXEL_SIZE * 5)) / 4;
        PHOTO_HEIGHT_SIZE = (width - (GAP_PIXEL_SIZE * 5)) / 5;

        reLayoutGallery();

        // Infers the soft keyboard state from how far the content view is shorter than the root
        // view, and hides the add and next controls while it is open.
        final View activityRootView = getWindow().getDecorView().findViewById(android.R.id.content);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // a large height difference means the soft keyboard is shown
                        int heightDiff = activityRootView.getRootView()
                                .getHeight() - activityRootView.getHeight();
                        // A difference over 100 px is taken as the keyboard being shown; smaller
                        // differences are treated as closed.
                        if (heightDiff > 100) {
                            if (!isSoftKeyboardOpen) {
                            }
                            isSoftKeyboardOpen = true;
                            imgAdd.setVisibility(View.GONE);
                            tvNext.setVisibility(View.GONE);
                        } else if (isSoftKeyboardOpen) {
                            isSoftKeyboardOpen = false;
                            imgAdd.setVisibility(View.VISIBLE);
                            tvNext.setVisibility(View.VISIBLE);
                        }
                    }
                });

        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the scroll area toggles the keyboard, using the state tracked by the
                // layout listener.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (isSoftKeyboardOpen) {
                        imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
                    }
                    else {
                        imm.showSoftInput(etContent, InputMethodManager.SHOW_FORCED);
                    }
                }
                // Returning false leaves the touch unconsumed, so the ScrollView still scrolls.
                return false;
            }
        });

        if (!TextUtils.isEmpty(content)) {
            etContent.setText(content);
        }

        // Incoming images are compressed again with isScaleable false, in list order, which also
        // sets their row placement.
        for (int i = 0; imageList != null && i < imageList.size(); i++) {
            addImage(imageList.get(i), false);
        }
    }

    /**
     * Updated only by the global layout listener above.
     */
    boolean isSoftKeyboardOpen = false;

    @Click(R.id.imgAdd)
    public void onAddImage() {
        SelectImageDialog dialog = new SelectImageDialog(EditCasebookActivity.this);
        dialog.setOnTopItemClickListener(new SelectImageDialog.OnTopItemClickListener() {
            @Override
            public void onClick() {
                openImagePicker();
            }
        });
        dialog.setOnBottomItemClickListener(new SelectImageDialog.OnBottomItemClickListener() {
            @Override
            public void onClick() {
                // For the camera option, a MediaStore row titled with a timestamp is inserted
                // first, so the camera app writes the photo to photoUri, which cameraImage reads
                // on return.
                SimpleDateFormat timeStampFormat = new SimpleDateFormat(
                        "yyyy_MM_dd_HH_mm_ss");
                String filename = timeStampFormat.format(new Date());
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, filename);
                photoUri = getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                Intent intent = new Intent();
                intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(intent, 10003);
            }
        });
        dialog.getDialog().show();
    }

    @Click(R.id.tvNext)
    public void onNextClick() {
        // The trimmed text is stored back into content, so a later back press or save-success
        // result returns the edited text.
        content = etContent.getText().toString().trim();
        // Nothing to save, so the screen closes through onBackPressed with RESULT_CANCELED.
        if (TextUtils.isEmpty(content) && getUploadImageCount() == 0) {
            onBackPressed();
        }else {
            casebookTask.SaveCasebook(consultantId, caseId, content, getUpLoadImages());
        }
    }

    /**
     * Result of the picker started by openImagePicker; an empty or missing photo list only shows a
     * toast.
     */
    @OnActivityResult(10002)
    protected void selectImages(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            @SuppressWarnings("unchecked")
            List<PhotoModel> photos = (List<PhotoModel>) (data.getExtras().getSerializable("photos"));
            if (photos != null && !photos.isEmpty()) {
                for (PhotoModel m : photos) {
                    addImage(m.getOriginalPath(), true);
                }
            }
            else {
                UIHelper.ToastMessage(this, R.string.tip_no_photo_selected);
            }
        }
    }

    Uri photoUri;

    /**
     * On success, resolves photoUri from the camera intent to a file path and adds it like a
     * picked image.
     */
    @OnActivityResult(10003)
    protected void cameraImage(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (photoUri != null) {
                String sourcePath = AppUtils.getPathFromMedia(this, photoUri);
                addImage(sourcePath, true);
            }
        }
    }

    /**
     * The picker is told how many more images fit; with 3 already added it receives 8 - 3 = 5.
     */
    public void openImagePicker() {
        Intent intent = new Intent(this, PhotoSelectorActivity.class);
        intent.putExtra("key_max",
                MAX_UPLOAD_SIZE - getUploadImageCount());
        startActivityForResult(intent, 10002);
    }

    private int getUploadImageCount() {
        return getUpLoadImages().size();
    }

    /**
     * Reads the tag of every thumbnail, top row then bottom row, so the order matches the display
     * order. An ArrayList is built here, which the casts in the result methods depend on.
     */
    private List<String> getUpLoadImages(){
        int countTop = layoutGalleryTop.getChildCount();

        List<String> list = new ArrayList<>();

        for (int i = 0; i < countTop; i++) {
            ImageView v = (ImageView) layoutGalleryTop.getChildAt(i);
            list.add((String)v.getTag());
        }

        int countBottom = layoutGalleryBottom.getChildCount();

        for (int i = 0; i < countBottom; i++) {
            ImageView v = (ImageView) layoutGalleryBottom.getChildAt(i);
            list.add((String)v.getTag());
        }

        return list;
    }

    /**
     * Gives both rows the thumbnail height computed in init, so an empty row still takes its
     * space.
     */
    private void reLayoutGallery() {
        ViewGroup.LayoutParams galleryTopLayoutParams = layoutGalleryTop
                .getLayoutParams();
        galleryTopLayoutParams.height = PHOTO_HEIGHT_SIZE;
        layoutGalleryTop.setLayoutParams(galleryTopLayoutParams);

        ViewGroup.LayoutParams galleryBottomLayoutParams = layoutGalleryBottom
                .getLayoutParams();
        galleryBottomLayoutParams.height = PHOTO_HEIGHT_SIZE;
        layoutGalleryBottom.setLayoutParams(galleryBottomLayoutParams);
    }

    /**
     * Compresses one source image into a new cache file and appends its thumbnail; the tag holds
     * the compressed path, not the source path.
     */
    private void addImage(String filePath,boolean isScaleable) {

        int[] wh = ImageUtils.getImageWidthHeight(filePath);
        // A zero width or height means the source could not be read, and the image is skipped
        // without any message.
        if (wh[0] == 0 || wh[1] == 0) { //empty
            return;
        }
        // The size is passed through AppUtils.scaleWidthHeight with 1024 before compressing.
        int[] newWH = AppUtils.scaleWidthHeight(wh[0], wh[1], 1024);

        String destFilePath = getCompressedCertImagePath();

        ImageUtils.compressImage(filePath, destFilePath, newWH[0], newWH[1],isScaleable);

        ImageView imageView = new ImageView(EditCasebookActivity.this);
        imageView.setTag(destFilePath);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(PHOTO_WIDTH_SIZE, PHOTO_HEIGHT_SIZE);
        layoutParams.setMargins(GAP_PIXEL_SIZE, 0, 0, 0);
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageURI(Uri.fromFile(new File(destFilePath)));
        imageView.setClickable(true);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditCasebookActivity.this.onCertImageClick(view);
            }
        });
        // The count is taken before this view is added, so images one to four go to the top row
        // and the fifth onward to the bottom row.
        if (getUploadImageCount() < 4) {
            int index = layoutGalleryTop.getChildCount();
            layoutGalleryTop.addView(imageView, index);
        } else {
            int index = layoutGalleryBottom.getChildCount();
            layoutGalleryBottom.addView(imageView, index);
        }
    }

    /**
     * Names the file by the current millisecond under the app cache directory, with a cert_ prefix
     * and a .jpg suffix.
     */
    private String getCompressedCertImagePath() {
        String destFilePath = getCacheDir() + "/cert_"
                + System.currentTimeMillis() + ".jpg";
        return destFilePath;
    }

    /**
     * Opens a deletable preview of all current images, starting at the tapped one.
     */
    protected void onCertImageClick(View view) {

        String tag = (String) view.getTag();

        ArrayList<PhotoModel> models = new ArrayList<>();

        int position = 0;

        List<String> images = getUpLoadImages();

        for (int i = 0; i < images.size(); i++) {
            PhotoModel m = new PhotoModel(images.get(i));

            models.add(m);

            // Matches the tapped view by its tag path; if nothing matches, the preview starts at
            // index 0.
            if (tag.equals(images.get(i))) {
                position = i;
            }

        }

        openImageGallery(models, position, true);
    }

    /**
     * Puts the models and the start index in a bundle; the deletable key is added only when
     * deletable is true.
     */
    private void openImageGallery(ArrayList<PhotoModel> models, int position, boolean deletable) {
        //bundle data to preview activity
        Bundle bundle = new Bundle();

        Intent intent = new Intent(EditCasebookActivity.this, PhotoPreviewActivity.class);
        bundle.putSerializable("photos", models);
        bundle.putInt("position", position);

        if(deletable) {
            bundle.putInt("deletable", 1); //if can delete
        }

        intent.putExtras(bundle);
        startActivity(intent);
    }



    /**
     * EventBus calls this on the main thread after a successful save, returning the case id from
     * the event with the saved text and image paths.
     */
    public void onEventMainThread(SaveCasebookSuccessEvent event) {
        Intent intent = new Intent();
        intent.putExtra("case_id", event.getCaseId());
        intent.putExtra("content", content);
        intent.putStringArrayListExtra("images", (ArrayList<String>) getUpLoadImages());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        // Registration happens here and is undone in onDestroy, so events reach this activity only
        // while it is alive.
        super.onCreate(saveInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UIHelper.clearCrouton();
        // Unregistered after super.onDestroy, so a late save event no longer reaches a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Back always returns the caller's caseId and current images with RESULT_CANCELED; content is
     * the original extra unless Next has already stored trimmed text.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("case_id", caseId);
        intent.putExtra("content", content);
        intent.putStringArrayListExtra("images", (ArrayList<String>) getUpLoadImages());
        setResult(RESULT_CANCELED, intent);
        finish();
    }
}
