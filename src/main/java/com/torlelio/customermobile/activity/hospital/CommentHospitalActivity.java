/*
 * Lets the user rate a hospital with one to five stars, write a comment and attach up to
 * maxPhotoCount photos, then submit. Photos come from a gallery picker (request 66) or the camera
 * (request 67). Each is compressed into the cache directory, appended to photoPaths and shown as a
 * square thumbnail ahead of an add button in imageContainer. On submit the photos upload one at a
 * time: each success callback records the server path and calls uploadNext, and once uploadIndex
 * passes the list size, submitComment sends the joined paths with the encoded text. EventBus
 * delivery between onCreate and onDestroy lets a CommentSuccessEvent close the screen and a
 * PayResultEvent remove a photo by its path.
 */
package com.torlelio.customermobile.activity.hospital;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.dialog.AvatarPickerDialog;
import com.torlelio.customermobile.event.CommentSuccessEvent;
import com.torlelio.customermobile.manager.bean.HospitalListBean3;
import com.torlelio.customermobile.util.BitmapUtils;
import com.torlelio.customermobile.util.ScreenUtils;
import com.torlelio.customermobile.util.ToastUtil;
import com.torlelio.customermobile.util.ViewUtils;
import com.torlelio.customermobile.service.api.callback.JsonCallback;
import com.torlelio.customermobile.service.api.AvatarUploadService;
import com.torlelio.customermobile.views.AutoLineFeedLayout;
import com.torlelio.plugin.event.PayResultEvent;
import com.torlelio.plugin.dialog.LoadingDialog;
import com.torlelio.plugin.photoselector.model.PhotoItem;
import com.torlelio.plugin.photoselector.ui.PhotoPreviewActivity;
import com.torlelio.plugin.photoselector.ui.PhotoSelectorActivity;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.net.URLEncoder;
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
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 评论医院
 */
@EActivity(R.layout.activity_comment_hospital)
public class CommentHospitalActivity extends BaseActivity {
    /**
     * Limits thumbnails. It also limits the picker, which is offered maxPhotoCount minus
     * photoPaths.size() slots.
     */
    private static int maxPhotoCount = 3; //最大照片数量
    /**
     * Used only to work out imageSize.
     */
    private static int columnCount = 5; //列数
    /**
     * 0 means no star has been chosen, and onSubmitClick refuses to submit until a star handler
     * sets a value from 1 to 5.
     */
    private int score;//分数
    private int imageSize;//照片尺寸
    /**
     * Cache paths of the compressed photos, in the same order as their thumbnails in
     * imageContainer. The delete handler relies on this to use a list index as a view index.
     */
    private List<String> photoPaths = new ArrayList<>();//照片地址
    /**
     * Server paths from successful uploads, in upload order. submitComment joins them.
     */
    private List<String> uploadedPaths = new ArrayList<>();
    private ImageView addImageButton;
    private LoadingDialog progressDialog;
    /**
     * Set when the progress dialog is cancelled. It is checked only after an upload succeeds, so
     * the upload already in flight still finishes.
     */
    private boolean uploadCancelled;
    /**
     * MediaStore URI created before the camera launches; the camera writes the photo there and
     * onCameraResult reads it back.
     */
    private Uri cameraImageUri;

    @Extra
    int hospitalId;
    @Extra
    String hospitalName;
    @ViewById
    AutoLineFeedLayout imageContainer;//图片容器
    @ViewById
    EditText commentEdit;//评论内容
    @ViewById
    ImageView starOne;//一颗星
    @ViewById
    ImageView starTwo;//二颗星
    @ViewById
    ImageView starThree;//三颗星
    @ViewById
    ImageView starFour;//四颗星
    @ViewById
    ImageView starFive;//五颗星
    @Bean
    HospitalListBean3 commentApi;//评论
    @Bean
    protected AvatarUploadService imageUploadService;
    @StringRes(R.string.tip_image_upload)
    protected String uploadProgressFormat;

    /**
     * 1-based position of the next photo to upload. uploadNext reads photoPaths at uploadIndex-1.
     */
    int uploadIndex = 1;
    int uploadTotal = 0;
    @AfterViews
    protected void initViews() {
        enableBackButton();
        initTitle(hospitalName);
        getRightButton().setText("");

        // Screen width minus columnCount+1 gaps of 10dp, split across the columns. For example, a
        // 1080px-wide screen where 10dp is 30px gives (1080 - 6*30)/5 = 180px per square
        // thumbnail.
        imageSize = (ScreenUtils.getScreenSize(context)[0] - (columnCount + 1) * ViewUtils.dip2px(context, 10.0F)) / columnCount;
        // The add button must be present before any photo, because addImageView inserts each
        // thumbnail just before the last child.
        addAddImageButton();
        progressDialog = new LoadingDialog(context);
    }

    /**
     * 添加图片
     */
    private View.OnClickListener addImageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showImageSourceDialog();

        }
    };
    private View.OnClickListener photoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the cache path set in addImageView, which previewPhoto matches against
            // photoPaths.
            if (v.getTag() != null) {
                previewPhoto(v.getTag().toString());
            }
        }
    };

    /**
     * 添加图片（本地路径，原始路径）
     *
     * @param cachePath
     * @param originPath
     */
    private void addImageView(String cachePath, String originPath) {
        ImageView imageView = createImageView();
        imageView.setImageURI(Uri.fromFile(new File(cachePath)));
        imageView.setTag(cachePath);
        imageView.setOnClickListener(photoClickListener);
        // count includes the add button, so count-1 is the button's index and the new thumbnail
        // goes just before it. When count equals maxPhotoCount (two photos plus the button), the
        // button is removed first. The third photo then goes in at index 2, which is the end of
        // the list.
        int count = imageContainer.getChildCount();
        if (count == maxPhotoCount) {
            imageContainer.removeView(addImageButton);
        }
        imageContainer.addView(imageView, count - 1);
    }

    /**
     * 压缩并添加图片
     *
     * @param originPath
     * @param selected
     */
    private void compressAndAddPhoto(String originPath, boolean selected) {
        int[] originSize = BitmapUtils.getImageSize(originPath);
        // A zero width or height means the file could not be measured as an image. The photo is
        // then skipped and no path is recorded.
        if (originSize[0] == 0 || originSize[1] == 0) return;

        // Target dimensions come from ScreenUtils.scaleSize, using the original size and
        // imageSize. The compressed copy is written to a new cache file and the original is left
        // in place.
        int[] targetSize = ScreenUtils.scaleSize(originSize[0], originSize[1], imageSize);
        String cachePath = newCachePath();
        BitmapUtils.compressImage(originPath, cachePath, targetSize[0], targetSize[1], selected);

        // The path is recorded before the view is added, which keeps photoPaths and the thumbnails
        // in the same order.
        photoPaths.add(cachePath);//本地/相机图片路径
        addImageView(cachePath, originPath);
    }

    /**
     * 获取相册选择图片，使用多选
     */
    public void openPhotoSelector() {
        Intent intent = new Intent(context, PhotoSelectorActivity.class);
        // Offers only the remaining slots; with one photo already added, the picker allows 2.
        intent.putExtra("key_max", maxPhotoCount - photoPaths.size());
        // Request code 66 is received by onPhotoSelectResult.
        startActivityForResult(intent, 66);

    }

    private void openPhotoPreview(ArrayList<PhotoItem> photoList, int index, boolean removable) {
        Bundle bundle = new Bundle();
        Intent i = new Intent(context, PhotoPreviewActivity.class);
        bundle.putSerializable("photos", photoList);
        bundle.putInt("position", index);
        // The "deletable" flag is put only when removable is true; previewPhoto always passes
        // true.
        if (removable) {
            bundle.putInt("deletable", 1);
        }
        i.putExtras(bundle);
        startActivity(i);
    }

    /**
     * 预览照片
     *
     * @param path
     */
    private void previewPhoto(String path) {
        // Builds the preview list from all photos and remembers the tapped photo's position. If no
        // path matches, the preview starts at index 0.
        int count = photoPaths.size();
        int index = 0;
        ArrayList<PhotoItem> listPhoto = new ArrayList<PhotoItem>();
        for (int i = 0; i < count; i++) {
            String photo = photoPaths.get(i);
            if (path.equals(photo)) {
                index = i;
            }
            PhotoItem pi = new PhotoItem(photo);
            listPhoto.add(pi);
        }
        openPhotoPreview(listPhoto, index, true);
    }

    private void uploadPhoto(String path){
        // A fresh callback is installed before each upload, so the shared service reports to this
        // chain. On success the server path is stored, the index advances and the next upload
        // starts unless cancelled. On error or failure the dialog is only dismissed, so the
        // remaining photos and the comment are not sent.
        imageUploadService.setCallback(new JsonCallback(context, false,false){
            @Override
            public void onSuccess(JSONObject result){
                uploadedPaths.add(result.optString("path"));
                uploadIndex ++;
                // Shows the next position. After the first of three uploads, for example, it
                // formats 2 and 3.
                progressDialog.setProgressText(String.format(uploadProgressFormat, uploadIndex, uploadTotal));

                if(!uploadCancelled) {
                    uploadNext();
                }
            }

            @Override
            public void onError(int errorNo,String errorMsg,JSONObject jsonObject){
                progressDialog.dismissLoading();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                progressDialog.dismissLoading();
            }
        });

        imageUploadService.upload(path);
    }

    /**
     * Added as the last child; later thumbnails are inserted in front of it.
     */
    private void addAddImageButton() {
        addImageButton = createImageView();
        addImageButton.setScaleType(ImageView.ScaleType.FIT_XY);
        addImageButton.setImageResource(R.drawable.icon_add_image);
        addImageButton.setOnClickListener(addImageClickListener);
        imageContainer.addView(addImageButton);
    }

    /**
     * 照片控件
     */
    private ImageView createImageView() {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(imageSize, imageSize));
        return imageView;
    }

    /**
     * 选择图片
     */
    private void showImageSourceDialog() {
        AvatarPickerDialog mAvatarPickerDialog = new AvatarPickerDialog(context);
        mAvatarPickerDialog.setGalleryChoiceListener(new AvatarPickerDialog.GalleryChoiceListener() {
            @Override
            public void onChosen() {
                // On API 23 and above, a missing storage permission is requested with code 46 and
                // the picker does not open. The user has to choose the gallery again after
                // granting it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(context, "请开启读取权限", Toast.LENGTH_SHORT).show();
                        ActivityCompat.requestPermissions(CommentHospitalActivity.this,
                                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},46);
                        return;
                    }
                }

                openPhotoSelector();
            }
        });
        mAvatarPickerDialog.setCameraChoiceListener(new AvatarPickerDialog.CameraChoiceListener() {
            @Override
            public void onChosen() {
                // The camera needs both storage and camera permissions. They are checked one at a
                // time, and each missing one triggers its own request and returns early.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                        Toast.makeText(context, "请开启读取权限", Toast.LENGTH_SHORT).show();
                        ActivityCompat.requestPermissions(CommentHospitalActivity.this,
                                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},46);
                        return;
                    }
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

                        Toast.makeText(context, "请开启摄像头权限", Toast.LENGTH_SHORT).show();
                        ActivityCompat.requestPermissions(CommentHospitalActivity.this,
                                new String[] {Manifest.permission.CAMERA},46);
                        return;
                    }
                }

                // A timestamp title names the new MediaStore entry, and the returned URI becomes
                // the camera's output target.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
                String name = simpleDateFormat.format(new Date());
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, name);
                cameraImageUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                Intent intent = new Intent();
                intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                // Request code 67 is received by onCameraResult.
                startActivityForResult(intent, 67);
            }
        });
        Dialog mAvatarDialog = mAvatarPickerDialog.build();
        mAvatarDialog.show();
    }

    @OnActivityResult(67)
    protected void onCameraResult(int resultCode, Intent data) {
        // A cancelled capture, or a URI that was never created, leaves the photos unchanged.
        if(resultCode != RESULT_OK)
            return ;
        if(cameraImageUri == null)
            return ;
        // The content URI is turned into a file path because compressAndAddPhoto reads from a
        // path.
        String cameraImagePath = ScreenUtils.getPathFromUri(context,cameraImageUri);
        compressAndAddPhoto(cameraImagePath, true);
    }

    /**
     * 进入本地图片选择（@in onActivityResult）
     * 每选择一张图片，添加一张图片
     *
     * @param data
     */
    @OnActivityResult(66)
    protected void onPhotoSelectResult(int resultCode,Intent data) {
        if (resultCode != RESULT_OK) return;
        //图片选择器
        List<PhotoItem> photos = (List<PhotoItem>) data.getExtras().getSerializable("photos");
        if (photos == null || photos.isEmpty()) {
            ToastUtil.show(context, R.string.tip_no_photo_selected);
            return;
        }

        for (PhotoItem photo : photos) {
            compressAndAddPhoto(photo.getPath(),true);
        }
    }

    private String newCachePath(){
        // Names each cache file after the current time in milliseconds, inside the app's cache
        // directory.
        return getCacheDir() + "/cert_" + System.currentTimeMillis() + ".jpg";
    }

    /**
     * 提交评论
     */
    @Click(R.id.tvCommit)
    protected void onSubmitClick(){//提交评论
        Toast toast;
        // Checks run in order: a star score first, then non-blank text. Only when both pass does
        // it upload or submit, and that branch returns before the toast line.
        if(score == 0){
            toast = Toast.makeText(this,R.string.tip_no_score,Toast.LENGTH_SHORT);
        }else if(commentEdit.getText().toString().trim().length() == 0){
            toast = Toast.makeText(this,"",Toast.LENGTH_SHORT);
        }else{
            // With no photos, the comment is submitted straight away with an empty image list.
            if(photoPaths.size() > 0){
                startUpload();
            }else{
                submitComment();
            }

            return;
        }

        toast.show();
    }

    private void startUpload(){
        // uploadTotal is fixed at the list size for the progress text. Cancelling the dialog only
        // sets a flag that the next success callback reads.
        uploadTotal = photoPaths.size();
        uploadCancelled = false;
        progressDialog.setProgressText(String.format(uploadProgressFormat, uploadIndex, uploadTotal));
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                uploadCancelled = true;
            }
        });
        progressDialog.show();

        uploadNext();
    }

    private void uploadNext() {
        // Re-entered from each upload's success callback. Once uploadIndex passes the count, e.g.
        // 4 with three photos, the comment itself is submitted.
        if(uploadIndex <= photoPaths.size()){
            uploadPhoto(photoPaths.get(uploadIndex-1));
        }else{
            submitComment();
        }
    }

    private void submitComment(){
        StringBuffer sb = new StringBuffer();

        // Joins the server paths with commas and no trailing comma, e.g. "a,b,c".
        for (int i = 0; i < uploadedPaths.size(); i++){
            sb.append(uploadedPaths.get(i));
            if(i != uploadedPaths.size() - 1)
                sb.append(",");
        }

        try{
            // The trimmed text is URL-encoded as UTF-8 before it is passed to commentApi together
            // with hospitalId, score and the joined paths.
            String comment = URLEncoder.encode(commentEdit.getText().toString().trim(),"utf-8");
            commentApi.commentHospital(hospitalId,comment,score,sb.toString());
        }catch (Exception ex){}
    }


    /**
     * 评价满意度（一颗星）
     */
    @Click(R.id.ivStarOne)
    protected void onScoreOneClick(){ //一颗星
        // Each star handler lights the stars up to its own and resets the ones above. The
        // highlighted stars therefore match score after any click.
        starOne.setImageResource(R.drawable.icon_star_comment_highlight);
        starTwo.setImageResource(R.drawable.icon_star_comment_normal);
        starThree.setImageResource(R.drawable.icon_star_comment_normal);
        starFour.setImageResource(R.drawable.icon_star_comment_normal);
        starFive.setImageResource(R.drawable.icon_star_comment_normal);
        score = 1;
    }

    /**
     * 评价满意度（二颗星）
     */
    @Click(R.id.ivStarTwo)
    protected void onScoreTwoClick(){ //两颗星
        starOne.setImageResource(R.drawable.icon_star_comment_highlight);
        starTwo.setImageResource(R.drawable.icon_star_comment_highlight);
        starThree.setImageResource(R.drawable.icon_star_comment_normal);
        starFour.setImageResource(R.drawable.icon_star_comment_normal);
        starFive.setImageResource(R.drawable.icon_star_comment_normal);
        score = 2;
    }

    /**
     * 评价满意度（三颗星）
     */
    @Click(R.id.ivStarThree)
    protected void onScoreThreeClick(){ //三颗星
        starOne.setImageResource(R.drawable.icon_star_comment_highlight);
        starTwo.setImageResource(R.drawable.icon_star_comment_highlight);
        starThree.setImageResource(R.drawable.icon_star_comment_highlight);
        starFour.setImageResource(R.drawable.icon_star_comment_normal);
        starFive.setImageResource(R.drawable.icon_star_comment_normal);
        score = 3;
    }

    /**
     * 评价满意度（四颗星）
     */
    @Click(R.id.ivStarFour)
    protected void onScoreFourClick(){
        starOne.setImageResource(R.drawable.icon_star_comment_highlight);
        starTwo.setImageResource(R.drawable.icon_star_comment_highlight);
        starThree.setImageResource(R.drawable.icon_star_comment_highlight);
        starFour.setImageResource(R.drawable.icon_star_comment_highlight);
        starFive.setImageResource(R.drawable.icon_star_comment_normal);
        score = 4;
    }

    /**
     * 评价满意度（五颗星）
     */
    @Click(R.id.ivStarFive)
    protected void onScoreFiveClick(){ //五颗星
        starOne.setImageResource(R.drawable.icon_star_comment_highlight);
        starTwo.setImageResource(R.drawable.icon_star_comment_highlight);
        starThree.setImageResource(R.drawable.icon_star_comment_highlight);
        starFour.setImageResource(R.drawable.icon_star_comment_highlight);
        starFive.setImageResource(R.drawable.icon_star_comment_highlight);
        score = 5;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lets the onEventMainThread methods receive events until onDestroy unregisters this
        // activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(CommentSuccessEvent event){
        // Returns RESULT_OK to the caller and closes the screen.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 删除图片
     *
     * @param event
     */
    public void onEventMainThread(PayResultEvent event) {
        // Removes the photo whose cache path matches the event. Because thumbnails come before the
        // add button in the same order as photoPaths, the list index is also the view index. An
        // unknown path leaves index at -1 and nothing changes.
        String path = event.getPath();

        int count = photoPaths.size();
        int index = -1;
        for (int i = 0; i < count; i++) {
            String p = photoPaths.get(i);
            if (path.equals(p)) {
                index = i;
                break;
            }
        }

        if (index > -1 && index < photoPaths.size()) {
            photoPaths.remove(index);

            imageContainer.removeViewAt(index);
            // The button has no parent only if it was removed at the photo limit. It is then
            // re-added at the end, after the remaining thumbnails.
            if (addImageButton.getParent() == null) {
                imageContainer.addView(addImageButton);
            }
        }
    }
}
