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
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.bean.CasebookBean;
import com.torlelio.customermobile.bean.CreateOrderResultBean;
import com.torlelio.customermobile.bean.DefaultBean;
import com.torlelio.customermobile.bean.PatientListBean;
import com.torlelio.customermobile.dialog.SelectImageDialog;
import com.torlelio.customermobile.service.http.CasebookService;
import com.torlelio.customermobile.service.http.CasebookService_;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.base.BaseHttpService_;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;
import com.torlelio.customermobile.ui.register.contract.RegisterContract;
import com.torlelio.customermobile.util.AppUtils;
import com.torlelio.customermobile.util.DisplayUtil;
import com.torlelio.customermobile.model.AccessVisitTimeData;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.model.HospitalAddress;
import com.torlelio.customermobile.views.AutoLineFeedLayout;
import com.torlelio.plugin.photoselector.model.PhotoModel;
import com.torlelio.plugin.photoselector.ui.PhotoSelectorActivity;

import org.json.JSONObject;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

/**
 * Registration with the health card: loads the patients and tips, keeps the case images, and on
 * submit uploads the images, saves the casebook, creates the visit order and submits it for
 * payment, handing each result to the view; a failed step hands null to the view.
 */
public class RegisterPresenter implements RegisterContract.Presenter {

    private static final int MAX_UPLOAD_SIZE = 8;

    private final Context context;
    private RegisterContract.RegisterView view;
    private Activity activity;
    private AutoLineFeedLayout autoLineFeedLayout;
    private ImageView addItemView;
    private int imgWidth;
    private Uri photoUri;
    private List<String> imagePaths = new ArrayList<>();
    private List<String> uploadedNames = new ArrayList<>();

    @Inject
    public RegisterPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(RegisterContract.RegisterView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void loadPatients(final int patientId) {
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    view.showPatients(new Gson().fromJson(response.toString(), PatientListBean.class), patientId);
                }
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject response) {
                super.onError(errorCode, failDesc, response);
                if (view != null) {
                    view.showError();
                }
            }

            @Override
            public void onNetFailure() {
                if (view != null) {
                    view.showError();
                }
            }
        });
        httpService.get("/account?m=patients", null);
    }

    @Override
    public void loadTips(int type) {
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    view.showTips(new Gson().fromJson(response.toString(), DefaultBean.class));
                }
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject response) {
                super.onError(errorCode, failDesc, response);
                if (view != null) {
                    view.showTips(null);
                }
            }

            @Override
            public void onNetFailure() {
                if (view != null) {
                    view.showTips(null);
                }
            }
        });
        httpService.get(String.format("/meta?m=tips&type=%d", type), null);
    }

    /**
     * Puts the add button into the case image row; it offers the photo picker (request 66) and
     * the camera (request 67), whose results come back through the activity.
     */
    @Override
    public void initCaseTags(Activity activity, AutoLineFeedLayout autoLineFeedLayout, EditText edCase) {
        this.activity = activity;
        this.autoLineFeedLayout = autoLineFeedLayout;
        imgWidth = DisplayUtil.dipToPixels(activity, 70);
        addItemView = createImageView();
        addItemView.setScaleType(ImageView.ScaleType.FIT_XY);
        addItemView.setImageResource(R.drawable.icon_add_image);
        addItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChoseDialog();
            }
        });
        autoLineFeedLayout.addView(addItemView);
    }

    private void openChoseDialog() {
        SelectImageDialog dialog = new SelectImageDialog(activity);
        dialog.setOnTopItemClickListener(new SelectImageDialog.OnTopItemClickListener() {
            @Override
            public void onClick() {
                Intent intent = new Intent(activity, PhotoSelectorActivity.class);
                intent.putExtra("key_max", MAX_UPLOAD_SIZE - imagePaths.size());
                activity.startActivityForResult(intent, 66);
            }
        });
        dialog.setOnBottomItemClickListener(new SelectImageDialog.OnBottomItemClickListener() {
            @Override
            public void onClick() {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date()));
                photoUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                activity.startActivityForResult(intent, 67);
            }
        });
        dialog.getDialog().show();
    }

    @Override
    public void handleCaptureResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && photoUri != null) {
            addImage(AppUtils.getPathFromMedia(activity, photoUri));
        }
    }

    @Override
    public void handlePickResult(int resultCode, Intent data) {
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
        autoLineFeedLayout.addView(img, autoLineFeedLayout.getChildCount() - 1);
        if (imagePaths.size() == MAX_UPLOAD_SIZE) {
            autoLineFeedLayout.removeView(addItemView);
        }
    }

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
    private void uploadImage(final int index) {
        if (index == 0) {
            uploadedNames.clear();
        }
        if (index >= imagePaths.size()) {
            uploadFinished(TextUtils.join(",", uploadedNames));
            return;
        }
        CasebookService casebookService = CasebookService_.getInstance_(context);
        casebookService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                uploadedNames.add(response.optString("filename"));
                uploadImage(index + 1);
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject response) {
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

    private void uploadFinished(String names) {
        if (view != null) {
            view.submitCase(names);
        }
    }

    private void uploadFailed() {
        if (view != null) {
            view.onOrderSubmitted(null);
        }
    }

    @Override
    public void submit() {
        uploadImage(0);
    }

    /**
     * The case text is URL-encoded as UTF-8 before it goes into the casebook request.
     */
    @Override
    public void createCasebook(int consultantId, String content, String brief) {
        CasebookService httpService = CasebookService_.getInstance_(context);
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    view.onCasebookLoaded(new Gson().fromJson(response.toString(), CasebookBean.class));
                }
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject response) {
                super.onError(errorCode, failDesc, response);
                if (view != null) {
                    view.onCasebookLoaded(null);
                }
            }

            @Override
            public void onNetFailure() {
                if (view != null) {
                    view.onCasebookLoaded(null);
                }
            }
        });
        try {
            httpService.saveCasebook(consultantId, URLEncoder.encode(content, "utf-8"), brief);
        } catch (Exception ignore) {
        }
    }

    @Override
    public void createOrder(Doctor doctor, HospitalAddress address, AccessVisitTimeData timeData, PatientListBean.PatientBean patient, String bookId) {
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    view.onOrderCreated(new Gson().fromJson(response.toString(), CreateOrderResultBean.class));
                }
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject response) {
                super.onError(errorCode, failDesc, response);
                if (view != null) {
                    view.onOrderCreated(null);
                }
            }

            @Override
            public void onNetFailure() {
                if (view != null) {
                    view.onOrderCreated(null);
                }
            }
        });
        RequestParams params = new RequestParams();
        params.put("consultant_id", doctor.getConsultantId());
        params.put("case_id", bookId);
        params.put("address_id", address.getId());
        params.put("date", timeData.getDate());
        params.put("duration", timeData.getSegment());
        params.put("patientId", patient.getId());
        params.put("name", patient.getName());
        params.put("mobile", patient.getMobile());
        params.put("cardNo", patient.getCardNo());
        httpService.post("/order?m=createOrder", params);
    }

    @Override
    public void submitOrder(int payType, String orderId, String couponId, int useBalance, int orderType) {
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    view.onOrderSubmitted(new Gson().fromJson(response.toString(), DefaultBean.class));
                }
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject response) {
                super.onError(errorCode, failDesc, response);
                if (view != null) {
                    view.onOrderSubmitted(new Gson().fromJson(response.toString(), DefaultBean.class));
                }
            }

            @Override
            public void onNetFailure() {
                if (view != null) {
                    view.onOrderSubmitted(null);
                }
            }
        });
        RequestParams params = new RequestParams();
        params.put("pay_type", payType);
        params.put("order_id", orderId);
        params.put("coupon_id", couponId);
        params.put("use_balance", useBalance);
        params.put("orderType", orderType);
        httpService.post("/pay?m=pay", params);
    }

    /**
     * The pay result data is a JSON text; its patientId is the patient to keep selected when the
     * list is reloaded.
     */
    @Override
    public void onPayResult(String data) {
        int patientId = 0;
        try {
            patientId = new JSONObject(data).optInt("patientId");
        } catch (Exception ignore) {
        }
        loadPatients(patientId);
    }
}
