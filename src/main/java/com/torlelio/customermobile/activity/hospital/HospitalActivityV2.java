/*
 * Shows one hospital's detail page, chosen by the hospitalId extra. initViews sizes the image
 * banner, requests the hospital detail and its comments, and installs a scroll listener. When the
 * detail arrives it is parsed into the hospital field, which then feeds the banner, the title and
 * the info, facility, doctor and department controllers, and triggers the status request. Every
 * request goes through the shared hospitalApi bean, and each is preceded by its own setCallback.
 * Activity results for request codes 53, 52, 62 and 12 re-run the comment action, the comment
 * list, the status or the info reload, and EventBus events arrive only between onResume and
 * onPause.
 */
package com.torlelio.customermobile.activity.hospital;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.customermobile.ApplicationContext;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.account.LoginActivity_;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.video.PlayVideoActivity_;
import com.torlelio.customermobile.custom.view.cycleview.ImageCycleView;
import com.torlelio.customermobile.event.ImagePreviewEvent;
import com.torlelio.customermobile.event.LoginSuccessEvent;
import com.torlelio.customermobile.event.PlayVideoEvent;
import com.torlelio.customermobile.util.ImageLoader2;
import com.torlelio.customermobile.ui.controller.CommentController;
import com.torlelio.customermobile.ui.controller.DepartmentController;
import com.torlelio.customermobile.ui.controller.DoctorController;
import com.torlelio.customermobile.ui.controller.FacilityController;
import com.torlelio.customermobile.ui.controller.HospitalInfoController;
import com.torlelio.customermobile.manager.bean.HospitalListBean3;
import com.torlelio.customermobile.manager.bean.LiveController;
import com.torlelio.customermobile.model.Comment;
import com.torlelio.customermobile.model.HighLevelHospital;
import com.torlelio.customermobile.model.HospitalImage;
import com.torlelio.customermobile.util.ScreenUtils;
import com.torlelio.customermobile.service.api.HospitalService2;
import com.torlelio.customermobile.service.api.callback.JsonCallback;
import com.torlelio.customermobile.service.logic.LoginChecker;
import com.torlelio.customermobile.views.StickyScrollView;
import com.torlelio.plugin.photoselector.model.PhotoItem;
import com.torlelio.plugin.photoselector.ui.PhotoPreviewActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.activity_hospital_v2)
public class HospitalActivityV2 extends BaseActivity {
	@Bean
	HospitalListBean3 serviceOrderController;
	@Bean
	HospitalService2 hospitalApi;
	@Bean
	HospitalInfoController hospitalInfoController;
	@Bean
	FacilityController facilityController;
	@Bean
	CommentController commentController;
	@Bean
	DoctorController doctorController;
	@Bean
	DepartmentController departmentController;
	@Bean
	LiveController videoController;
	@Bean
	LoginChecker loginManager;

	/**
	 * Stays 0 when the launching intent carries no hospitalId extra, and is sent unchanged with
	 * every request.
	 */
	@Extra
	int hospitalId;
	/**
	 * Null until the first detail response parses. The scroll listener and onCommentClick return
	 * early while it is null, and the banner listener is attached only in refreshImageCycle, after
	 * it is set.
	 */
	private HighLevelHospital hospital;

	@ViewById
	StickyScrollView scrollView;
	@ViewById
	RelativeLayout navigatorLayout;
	@ViewById
	TextView navTitle;
	@ViewById
	View navigatorDivider;
	@ViewById
	ImageCycleView imageCycleView;

	/**
	 * Created in initViews; onLoadImage uses it for every URL that is not the placeholder.
	 */
	private ImageLoader2 imageLoader;

	/**
	 * Opens PhotoPreviewActivity with the photo list and starting index in a Bundle. The
	 * "deletable" key is written only when deletable is true, as the int 1, so a false call leaves
	 * the key absent.
	 */
	private void showPhotoPreview(ArrayList<PhotoItem> photos, int position, boolean deletable) {
		Bundle bundle = new Bundle();
		Intent intent = new Intent(HospitalActivityV2.this, PhotoPreviewActivity.class);
		bundle.putSerializable("photos", photos);
		bundle.putInt("position", position);
		if (deletable)
			bundle.putInt("deletable", 1);
		intent.putExtras(bundle);
		this.startActivity(intent);
	}

	/**
	 * Reads hospital's image list, so it must run only after hospital is set. With no images it
	 * passes a single "drawable:" entry, which onLoadImage turns into the default hospital
	 * picture, so the banner never gets an empty list. Otherwise each image's small-image URL is
	 * used in list order, so three images give three pages.
	 */
	private void refreshImageCycle() {
		int size = hospital.getImageList().size();
		List<String> urls;
		if (size == 0) {
			this.imageCycleView.setVisibility(View.VISIBLE);
			urls = new ArrayList<>();
			urls.add("drawable:");
		} else {
			this.imageCycleView.setVisibility(View.VISIBLE);
			urls = new ArrayList<>();
			for (int i = 0; i < hospital.getImageList().size(); i++) {
				urls.add(hospital.getImageList().get(i).getSmallImage());
			}
		}
		this.imageCycleView.setBanners(urls, imageCycleListener);
	}

	private void showNavigatorBar() {
		navigatorLayout.setBackgroundResource(R.color.white);
		navTitle.setVisibility(View.VISIBLE);
		navigatorDivider.setVisibility(View.VISIBLE);
	}

	private void hideNavigatorBar() {
		navigatorLayout.setBackgroundResource(R.color.transparent);
		navTitle.setVisibility(View.GONE);
		navigatorDivider.setVisibility(View.GONE);
	}

	/**
	 * Fetches the hospital's comments and hands the parsed list and the "num" total to
	 * commentController. It runs again after a comment is posted (request 52), and every success
	 * re-applies the type and title before setting the comments.
	 */
	private void loadComments() {
		hospitalApi.setCallback(new JsonCallback(this.context, false, true) {
			@Override
			public void onSuccess(JSONObject object) {
				commentController.setType(1);
				commentController.setTitle("患者点评");
				commentController.setComments(hospitalId, Comment.parseDoctorCommentList(object.optJSONArray("list")), object.optInt("num"));
			}
		});
		hospitalApi.getHospitalComments(hospitalId, 1,1, 0, "");
	}

	/**
	 * Serves both banner cases: onLoadImage draws the placeholder locally and real URLs through
	 * imageLoader, and onItemClick maps a page position back to the same image list.
	 */
	private ImageCycleView.OnBannerItemListener imageCycleListener = new ImageCycleView.OnBannerItemListener() {

		@Override
		public void onLoadImage(String url, ImageView imageView) {
			if (url.startsWith("drawable:")) {
				imageView.setImageResource(R.drawable.image_hospital_big_default);
			} else {
				imageLoader.displayImage(context, imageView, url);
			}
		}

		@Override
		public void onItemClick(int position, View imageView) {
			// Looks up the position in getImageList; the empty-list placeholder page has no entry.
			if (position >= hospital.getImageList().size())
				return;
			HospitalImage image = hospital.getImageList().get(position);
			// Only entries whose type is "video" respond to a tap, and their id is handed to
			// videoController; other types do nothing.
			if (image.getType().equals("video")) {
				videoController.loadVideo(image.getId());
			}
		}
	};

	@AfterViews
	protected void initViews() {
		this.enableBackButton();
		navTitle.setText("医院主页");

		imageLoader = new ImageLoader2();

		// Keeps the banner at a 750:328 ratio of the screen width. For example, a 1080-pixel-wide
		// screen gives 1080 * 328 / 750 = 472 after integer division.
		ViewGroup.LayoutParams params = imageCycleView.getLayoutParams();
		params.width = ScreenUtils.getScreenSize(context)[0];
		params.height = params.width * 328 / 750;
		imageCycleView.setLayoutParams(params);

		// Detail callback. A null parse result leaves the page as it was. loadStatus is first
		// called here, once every controller has been bound to the hospital.
		hospitalApi.setCallback(new JsonCallback(context, true, true) {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				HighLevelHospital hospital1 = HighLevelHospital.parseHighLevelHospitalV2(jsonObject.optJSONObject("item"));
				if (hospital1 == null)
					return;
				hospital = hospital1;
				navTitle.setText(hospital.getName());
				refreshImageCycle();
				hospitalInfoController.setHospital(hospital);
				facilityController.bindHospital(hospital);
				doctorController.bindHospital(hospital);
				departmentController.bindHospital(hospital);
				loadStatus();
			}
		});

		hospitalApi.getHospitalDetail(hospitalId);
		loadComments();

		// Turns the top bar solid white, with title and divider, once the vertical offset i1
		// passes the banner height, computed as in initViews, for example past 472 px on a
		// 1080-wide screen. At or below that offset the bar is transparent. Before the detail
		// loads, or when the hospital has no images, the bar is left unchanged.
		scrollView.setScrollViewListener(new StickyScrollView.ScrollListener() {
			@Override
			public void onScrollChanged(StickyScrollView stickyScrollView, int i, int i1, int i2, int i3) {
				if (hospital == null)
					return;
				if (hospital.getImageList().size() == 0)
					return;
				if (i1 <= (ScreenUtils.getScreenSize(context)[0] * 328 / 750)) {
					hideNavigatorBar();
				} else {
					showNavigatorBar();
				}
			}
		});

	}

	/**
	 * Request 12: an OK result reloads the info controller; any other result code is ignored.
	 */
	@OnActivityResult(12)
	protected void onDeleteResult(int resultCode, Intent data) {
		if (resultCode != RESULT_OK)
			return;
		this.hospitalInfoController.reload();
	}

	/**
	 * Calls hospital.getName(), so a logged-in click before the detail loads does nothing.
	 */
	@Click(R.id.tvComment)
	protected void onCommentClick() {
		if (this.loginManager.isLoggedIn()) {
			if (hospital == null)
				return;
			CommentHospitalActivityV2_.intent(context).hospitalId(hospitalId).hospitalName(hospital.getName()).startForResult(52);
		} else {
			LoginActivity_.intent(this).startForResult(53);
		}
	}

	/**
	 * Login was started by onCommentClick with code 53. On OK the click is replayed, so the
	 * comment screen opens if the login check now passes.
	 */
	@OnActivityResult(53)
	protected void onLoginResult(int resultCode, Intent data) {
		if (resultCode != RESULT_OK) {
			return;
		}

		onCommentClick();
	}

	/**
	 * The comment screen (code 52) returning OK refreshes the comment list.
	 */
	@OnActivityResult(52)
	protected void onCommentResult(int resultCode, Intent data) {
		if (resultCode != RESULT_OK) {
			return;
		}
		this.loadComments();
	}

	/**
	 * Code 62 reruns the status request on OK.
	 */
	@OnActivityResult(62)
	protected void onStatusResult(int resultCode, Intent data) {
		if (resultCode != RESULT_OK) {
			return;
		}
		this.loadStatus();
	}

	/**
	 * Requests the hospital's status and passes the "status" int to hospitalInfoController; optInt
	 * yields 0 when the key is absent.
	 */
	private void loadStatus() {
		hospitalApi.setCallback(new JsonCallback(context, true, true) {
			@Override
			public void onSuccess(JSONObject object) {
				int status = object.optInt("status");
				hospitalInfoController.setStatus(status);
			}
		});
		hospitalApi.getHospitalStatus(hospitalId);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Plays the event video's SD URL in PlayVideoActivity.
	 */
	public void onEventMainThread(PlayVideoEvent event) {
		PlayVideoActivity_.intent(context).videoUrl(event.getVideo().getSdUrl()).start();
	}

	/**
	 * Reloads hospital info after a login success posted on the bus while this screen is resumed.
	 */
	public void onEventMainThread(LoginSuccessEvent event) {
		this.hospitalInfoController.reload();
	}

	/**
	 * Turns preview URLs into PhotoItems. Values starting with "http" are kept as they are; any
	 * other value is a relative name, expanded to image base URL + name + ".jpg", so "a1" becomes
	 * base + "a1.jpg". The preview opens at the event's position and is never deletable here.
	 */
	public void onEventMainThread(ImagePreviewEvent event) {
		ArrayList<PhotoItem> photoItems = new ArrayList<>();
		int position = event.getPosition();
		List<String> paths = event.getUrls();
		for (int i = 0; i < paths.size(); i++) {
			PhotoItem item;
			String url = paths.get(i);
			if (url.startsWith("http")) {
				item = new PhotoItem(url);
			} else {
				String path = ApplicationContext.getImageBaseUrl() + url + ".jpg";
				item = new PhotoItem(path);
			}
			photoItems.add(item);
		}

		showPhotoPreview(photoItems, position, false);
	}

	/**
	 * Stops banner cycling and EventBus delivery while the screen is not in the foreground;
	 * onResume undoes both, which keeps registration paired.
	 */
	@Override
	public void onPause() {
		super.onPause();
		this.imageCycleView.pause();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		this.imageCycleView.resume();
		EventBus.getDefault().register(this);
	}

}
