/*
 * Lets the user edit their name, gender, age and avatar. After the views are bound, loadUserInfo
 * fills the form from the account service's user. Tapping the avatar opens a picker: the gallery
 * route starts the photo selector (request 66) and the camera route writes into a new MediaStore
 * entry (request 67). Either result is compressed into a cache file and uploaded at once behind a
 * loading dialog, and the returned server path is held in avatarPaths. Confirm validates the form
 * and sends it to updateCustomerInfo. The local user is saved, and the screen is finished, only
 * when a UserInfoUpdatedEvent arrives on the EventBus, which is registered from onCreate to
 * onDestroy.
 */
package com.torlelio.customermobile.activity.usercenter;

import android.Manifest;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.widget.ImageView;
import android.widget.Toast;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.custom.view.ClearEditText;
import com.torlelio.customermobile.dialog.AvatarPickerDialog;
import com.torlelio.customermobile.event.UserInfoUpdatedEvent;
import com.torlelio.customermobile.manager.AccountInfoService;
import com.torlelio.customermobile.util.ImageLoader2;
import com.torlelio.customermobile.service.logic.OrderService3;
import com.torlelio.customermobile.model.User;
import com.torlelio.customermobile.util.BitmapUtils;
import com.torlelio.customermobile.util.ScreenUtils;
import com.torlelio.customermobile.util.ToastUtil;
import com.torlelio.customermobile.service.api.AvatarUploadService;
import com.torlelio.customermobile.service.api.callback.JsonCallback;
import com.torlelio.plugin.dialog.LoadingDialog;
import com.torlelio.plugin.photoselector.model.PhotoItem;
import com.torlelio.plugin.photoselector.ui.PhotoSelectorActivity;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 设置病人资料
 */
@EActivity(R.layout.activity_update_customer_info)
public class UpdateCustomerInfoActivity extends BaseActivity {
    @ViewById
    ImageView avatarImage;
    @ViewById
    ClearEditText nameInput;
    @ViewById
    ImageView maleCheck;
    @ViewById
    ImageView femaleCheck;
    @ViewById
    ClearEditText ageInput;

    @Bean
    AccountInfoService userInfoService;
    @Bean
    OrderService3 customerInfoService;
    @Bean
    AvatarUploadService avatarUploadService;

    @StringRes(R.string.text_gender_female)
    protected String genderFemaleText;
    @StringRes(R.string.text_gender_male)
    protected String genderMaleText;
    @StringRes(R.string.text_age_unit)
    protected String ageUnitText;
    @StringRes(R.string.tip_image_upload)
    protected String uploadTipText;

    /**
     * Passed to the photo selector as "key_max".
     */
    private static int maxPhotoCount = 1;    // 头像只上传1张照片

    /**
     * 1 means male and 0 means female, as set by onMaleClick and onFemaleClick; any other value
     * fails validateInput.
     */
    private int gender;
    /**
     * Holds the loaded age until confirm parses the input; the event handler saves this value.
     */
    private int age;
    /**
     * The avatar sent on confirm when nothing has been uploaded yet.
     */
    private String avatarUrl;
    /**
     * Set when the camera route inserts a MediaStore entry, and read back in onCameraResult.
     */
    private Uri cameraImageUri;    // 照片临时文件
    /**
     * Local paths of compressed images; cleared before each add, so it holds at most one entry.
     */
    private List<String> selectedImagePaths = new ArrayList<>();
    /**
     * Server path from the latest successful upload, with at most one entry; it takes precedence
     * over avatarUrl on confirm and on save.
     */
    private List<String> avatarPaths = new ArrayList<>();
    private ImageLoader2 imageLoader;
    private LoadingDialog loadingDialog;
    private boolean uploadCancelled;

    @AfterViews
    protected void loadUserInfo() {
        enableBackButton();
        initTitle("");
        imageLoader = new ImageLoader2();

        User userInfo = userInfoService.getUser();

        nameInput.setText(userInfo.getName());
        // A gender that is neither 0 nor 1 leaves both options unselected, and validation fails
        // until the user taps one.
        maleCheck.setSelected(userInfo.getGender() == 1);
        femaleCheck.setSelected(userInfo.getGender() == 0);

        // An age of 0 leaves the field empty, so validateInput makes the user enter an age before
        // confirming.
        if (userInfo.getAge() != 0)
            ageInput.setText(String.valueOf(userInfo.getAge()));

        gender = userInfo.getGender();
        age = userInfo.getAge();

        // 加载头像
        avatarUrl = userInfo.getAvatar();
        imageLoader.displayRoundImage(this, avatarImage, avatarUrl, 20, true);
    }

    @Click(R.id.layoutAvatar)
    protected void onAvatarClick() {
        showAvatarPicker();
    }

    @SuppressWarnings("unchecked")
    @OnActivityResult(66)
    protected void onPhotosSelected(int resultCode, Intent intent) {
        if (resultCode != RESULT_OK) {
            return;
        }
        // The selector returns its choice as a serializable list under "photos".
        List<PhotoItem> photoList = (List<PhotoItem>) intent.getExtras().getSerializable("photos");

        if (photoList == null || photoList.isEmpty()) {
            ToastUtil.show(context, R.string.tip_no_photo_selected);
        } else {
            // Each photo is compressed and uploaded in turn; since the list and avatarPaths are
            // cleared each time, the last successful upload wins.
            for (PhotoItem photo : photoList) {
                String imagePath = photo.getPath();
                addCompressedImage(imagePath, true);
            }
        }
    }

    @OnActivityResult(67)
    protected void onCameraResult(int resultCode, Intent intent) {
        if (resultCode != RESULT_OK) {
            return;
        }
        // Without a URI from the camera route, there is no file to read, so the result is ignored.
        if (cameraImageUri == null) {
            return;
        }
        // The content URI is turned into a file path, because the compression step works on paths.
        String imagePath = ScreenUtils.getPathFromUri(context, cameraImageUri);
        addCompressedImage(imagePath, true);
    }

    private void addCompressedImage(String imagePath, boolean singleImage) {
        // The size is taken as width then height; a zero in either is treated as unreadable, and
        // the image is skipped with no message.
        int[] bitmapSize = BitmapUtils.getImageSize(imagePath);
        if (bitmapSize[0] == 0) {
            return;
        }
        if (bitmapSize[1] == 0) {
            return;
        }

        // 目前只支持一次上传一张照片

        selectedImagePaths.clear();
        // The original dimensions are scaled with the bound 200, and the result is written as a
        // JPEG into the cache directory.
        int[] targetSize = ScreenUtils.scaleSize(bitmapSize[0], bitmapSize[1], 200);
        String thumbnailPath = createCacheImagePath();
        BitmapUtils.compressImage(imagePath, thumbnailPath, targetSize[0], targetSize[1], singleImage);

        selectedImagePaths.add(thumbnailPath);

        // The upload starts as soon as the image is compressed; nothing waits for confirm.
        uploadSelectedImage();
    }

    @Click(R.id.tvConfirm)
    public void onConfirmClick() {

        if (!validateInput()) {
            return;
        }

        // validateInput has already rejected an empty age, so the trimmed text is parsed here and
        // stored for the event handler.
        age = Integer.parseInt(ageInput.getText().toString().trim());

        // A newly uploaded avatar replaces the one loaded at start.
        if (avatarPaths.size() != 0) {
            avatarUrl = avatarPaths.get(0);
        }

        // Nothing is saved locally here; saving and closing the screen happen in onEventMainThread
        // when the update event arrives.
        customerInfoService.updateCustomerInfo(
                nameInput.getText().toString().trim(),
                gender, age,
                avatarUrl
        );
    }

    @Click(R.id.imgMaleCheck)
    protected void onMaleClick() {
        gender = 1;
        maleCheck.setSelected(true);
        femaleCheck.setSelected(false);
    }

    @Click(R.id.imgFemaleCheck)
    protected void onFemaleClick() {
        gender = 0;
        maleCheck.setSelected(false);
        femaleCheck.setSelected(true);
    }

    /**
     * 验证录入信息
     *
     * @return 是否校验通过
     */
    private boolean validateInput() {
        // Checks run in order (name, gender, age), and only the first failure is shown as a toast.
        int promptTextId;

        String name = nameInput.getText().toString().trim();

        if (name.length() == 0) {
            promptTextId = R.string.tip_edit_name_invalid;
        } else if (gender != 0 && gender != 1) {
            promptTextId = R.string.tip_edit_gender_invalid;
        } else if (ageInput.getText().toString().trim().length() == 0) {
            promptTextId = R.string.tip_edit_age_invalid;
        } else {
            return true;
        }

        Toast.makeText(this, promptTextId, Toast.LENGTH_SHORT).show();

        return false;
    }

    /**
     * 显示头像选择对话框
     */
    private void showAvatarPicker() {
        AvatarPickerDialog dialog = new AvatarPickerDialog(context);
        // 回调处理
        dialog.setGalleryChoiceListener(new AvatarPickerDialog.GalleryChoiceListener() {
            @Override
            public void onChosen() {
                //请求WRITE_EXTERNAL_STORAGE权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int result = ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(context, "请开启读取权限", Toast.LENGTH_SHORT).show();
                        ActivityCompat.requestPermissions(UpdateCustomerInfoActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 46);
                    } else {
                        openPhotoSelector();
                    }
                } else {
                    openPhotoSelector();
                }

            }
        });

        dialog.setCameraChoiceListener(new AvatarPickerDialog.CameraChoiceListener() {
            @Override
            public void onChosen() {
                //请求WRITE_EXTERNAL_STORAGE和CAMERA权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Storage is checked before camera, and each is requested separately, so two
                    // rounds may be needed before the camera opens.
                    int result = ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(context, "请开启读取权限", Toast.LENGTH_SHORT).show();
                        ActivityCompat.requestPermissions(UpdateCustomerInfoActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 46);
                        return;
                    }
                    result = ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(context, "请开启摄像头权限", Toast.LENGTH_SHORT).show();
                        ActivityCompat.requestPermissions(UpdateCustomerInfoActivity.this, new String[]{Manifest.permission.CAMERA}, 46);
                        return;
                    }
                }

                // 打开摄像头拍照
                // 添加image文件
                String time = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, time);
                cameraImageUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                Intent intent = new Intent();
                intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);

                startActivityForResult(intent, 67);
            }
        });
        dialog.build().show();
    }

    public void openPhotoSelector() {
        Intent intent = new Intent(context, PhotoSelectorActivity.class);
        intent.putExtra("key_max", maxPhotoCount);
        startActivityForResult(intent, 66);
    }

    private String createCacheImagePath() {
        // The millisecond timestamp makes file names differ across calls made at different
        // milliseconds.
        return context.getCacheDir() + "/cert_" + System.currentTimeMillis() + ".jpg";
    }

    /**
     * 上传选择的照片
     */
    private void uploadSelectedImage() {
        // Precondition: selectedImagePaths has one entry, which addCompressedImage adds just
        // before calling this.
        uploadCancelled = false;
        // 显示提示对话框
        loadingDialog = new LoadingDialog(context);
        // Both format arguments are 1, since only one image is uploaded.
        loadingDialog.setTipText(String.format(uploadTipText, 1, 1));
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                uploadCancelled = true;
            }
        });
        loadingDialog.show();

        uploadAvatar(selectedImagePaths.get(0));
    }

    private void uploadAvatar(String imagePath) {
        // The callback is set on the shared service before each upload, replacing any earlier one.
        avatarUploadService.setCallback(new JsonCallback(context, false, false) {

            @Override
            public void onSuccess(JSONObject data) {
                // If the response has no "path", optString yields an empty string, and that is
                // stored as the avatar path.
                String avatarPath = data.optString("path");
                avatarPaths.clear();
                avatarPaths.add(avatarPath);
                imageLoader.displayRoundImage(context, avatarImage, avatarPaths.get(0), 20, true);
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // On failure, avatarPaths is left unchanged, so any earlier upload or the loaded
                // avatar is still the one used.
                loadingDialog.showFailure();
            }

            @Override
            public void onError(int errorNo, String errorMessage, JSONObject response) {
                loadingDialog.showFailure();
            }
        });
        avatarUploadService.upload(imagePath);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets the update event reach onEventMainThread while the activity is
        // alive; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread once the update has gone through. The name is read again from the
     * input, gender and age come from the fields, and the avatar changes only if an upload
     * succeeded; the user is then saved and RESULT_OK is returned.
     */
    public void onEventMainThread(UserInfoUpdatedEvent event) {
        User userInfo = userInfoService.getUser();

        userInfo.setName(nameInput.getText().toString().trim());
        userInfo.setGender(gender);
        userInfo.setAge(age);

        if (avatarPaths.size() != 0) {
            avatarUrl = avatarPaths.get(0);
            userInfo.setAvatar(avatarUrl);
        }

        userInfoService.saveUser(userInfo);

        setResult(RESULT_OK);
        finish();
    }

}
