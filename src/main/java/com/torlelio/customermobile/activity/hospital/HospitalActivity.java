/*
 * Hospital home page. initViews sizes the banner, installs the detail callback and requests the
 * hospital and its comments. A successful detail reply fills the title and banner and records
 * browse history. Until that reply, hospital is null, and every click handler and the scroll
 * listener return early. Favouriting and commenting need a login: when logged out they start the
 * login screen for a result, and a successful result reruns the same action. EventBus events open
 * the video player and the photo preview.
 */
package com.torlelio.customermobile.activity.hospital;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torlelio.customermobile.ApplicationContext;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.account.LoginActivity_;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.map.RouteActivity;
import com.torlelio.customermobile.activity.video.PlayVideoActivity_;
import com.torlelio.customermobile.custom.view.cycleview.ImageCycleView;
import com.torlelio.customermobile.dialog.ConfirmDialog2;
import com.torlelio.customermobile.event.PlayVideoEvent;
import com.torlelio.customermobile.event.LoginSuccessEvent;
import com.torlelio.customermobile.event.ImagePreviewEvent;
import com.torlelio.customermobile.util.ImageLoader2;
import com.torlelio.customermobile.manager.beans.BrowseHistoryService;
import com.torlelio.customermobile.manager.beans.FavoriteService;
import com.torlelio.customermobile.manager.beans.HospitalCommentCache;
import com.torlelio.customermobile.manager.bean.HospitalListBean3;
import com.torlelio.customermobile.manager.bean.LiveController;
import com.torlelio.customermobile.model.Comment;
import com.torlelio.customermobile.model.HighLevelHospital;
import com.torlelio.customermobile.model.HospitalImage;
import com.torlelio.customermobile.util.PhoneUtils;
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

/**
 * 医院主页
 */

@EActivity(R.layout.activity_hospital)
public class HospitalActivity extends BaseActivity {

	/**
	 * The hospital id is read from the intent. It keys the detail request, the comment request and
	 * cache, and the call record.
	 */
	@Extra
	int hospitalId;

	@ViewById
	StickyScrollView scrollView;

	@ViewById
	RelativeLayout headerLayout;

	@ViewById
	TextView titleView;

	@ViewById
	View headerDivider;

	@ViewById
	ImageCycleView bannerView;

	@Bean
	HospitalListBean3 hospitalService;

	@Bean
	HospitalService2 hospitalApiService;

	@Bean
	BrowseHistoryService browseHistoryService;

	@Bean
	HospitalCommentCache commentCache;

	@Bean
	LiveController videoService;

	@Bean
	LoginChecker userSession;

	@Bean
	FavoriteService favoriteService;

	/**
	 * Set only when a detail reply parses to a non-null hospital.
	 */
	private HighLevelHospital hospital;
	private ImageLoader2 imageLoader;

	private void showPhotoPreview(ArrayList<PhotoItem> photos, int position, boolean showdelete) {

		Bundle bundle = new Bundle();
		Intent intent = new Intent(this, PhotoPreviewActivity.class);

		bundle.putSerializable("photos", photos);
		bundle.putInt("position", position);

		if (showdelete) {
			// "deletable" is put only when showdelete is true; otherwise the key is absent.
			bundle.putInt("deletable", 1);
		}

		intent.putExtras(bundle);
		this.startActivity(intent);
	}

	/**
	 * Banner条目点击与图片加载
	 */
	private ImageCycleView.OnBannerItemListener bannerListener = new ImageCycleView.OnBannerItemListener() {
		@Override
		public void onItemClick(int i, View view) {

			// Index i matches the image list because refreshBanner builds the banner from this
			// list in the same order. Only items whose type is "video" react to a tap.
			HospitalImage image = hospital.getImageList().get(i);

			//视频文件类型
			if (image.getType().equals("video")) {

				videoService.loadVideo(image.getId());
			}
		}

		@Override
		public void onLoadImage(String s, ImageView imageView) {
			imageLoader.loadBannerImage(context, imageView, s);
		}
	};

	/**
	 * 刷新Banner
	 */
	private void refreshBanner() {
		//没有图片时隐藏Banner
		if (hospital.getImageList().size() == 0) {
			// With no images the solid header is shown for good, because the scroll listener also
			// returns early when the list is empty.
			bannerView.setVisibility(View.GONE);
			showSolidHeader();
			return;
		} else {
			bannerView.setVisibility(View.VISIBLE);
		}

		List<String> images = new ArrayList<String>();
		for (int i = 0; i < hospital.getImageList().size(); i++) {
			// The banner shows each image's small version, one URL per HospitalImage.
			images.add(hospital.getImageList().get(i).getSmallImage());
		}
		bannerView.setBanners(images, bannerListener);
	}

	private void showSolidHeader() {
		headerLayout.setBackgroundResource(R.color.white);
		titleView.setVisibility(View.VISIBLE);
		headerDivider.setVisibility(View.VISIBLE);
	}

	private void showTransparentHeader() {
		headerLayout.setBackgroundResource(R.color.transparent);
		titleView.setVisibility(View.GONE);
		headerDivider.setVisibility(View.GONE);
	}

	private void loadComments() {
		// Installing this callback replaces whatever callback the service held, so it has to come
		// before requestComments.
		hospitalApiService.setCallback(new JsonCallback(context, false, true) {
			@Override
			public void onSuccess(JSONObject json) {

				List<Comment> comments = Comment.parseCommentList(json.optJSONArray("list"));

				// Parsed comments are stored in the cache under this hospital's id.
				commentCache.saveComments(hospitalId, comments);
			}
		});

		hospitalApiService.requestComments(hospitalId, 1, 20);
	}

	@AfterViews
	protected void initViews() {

		enableBackButton();

		// Placeholder title, replaced by the hospital name when the detail reply arrives.
		titleView.setText("医院主页");

		imageLoader = new ImageLoader2();

		// Hidden until refreshBanner knows whether there are any images.
		bannerView.setVisibility(View.GONE);

		// 设置Banner高度与Android机宽度成比率
		ViewGroup.LayoutParams params = bannerView.getLayoutParams();
		params.width = ScreenUtils.getScreenSize(context)[0];
		// Example: a 1080-pixel-wide screen gives 1080 * 328 / 750 = 472 after integer division.
		params.height = params.width * 328 / 750;
		bannerView.setLayoutParams(params);

		// Must be set before getHospitalDetail, because loadComments then installs its own callback
		// on the same service.
		hospitalApiService.setCallback(new JsonCallback(context, true, true) {
			@Override
			public void onSuccess(JSONObject json) {

				HighLevelHospital hospital = HighLevelHospital.parseHighLevelHospital(json.optJSONObject("item"));

				// optJSONObject yields null when "item" is missing. A reply that parses to null is
				// ignored, and hospital stays null.
				if (hospital == null) {
					return;
				}

				HospitalActivity.this.hospital = hospital;

				titleView.setText(HospitalActivity.this.hospital.getName());

				refreshBanner();

				// Browse history is recorded only for a reply that parsed successfully.
				browseHistoryService.saveHistory(HospitalActivity.this.hospital);
			}
		});

		hospitalApiService.getHospitalDetail(hospitalId);

		loadComments();

		scrollView.setScrollViewListener(new StickyScrollView.ScrollListener() {
			@Override
			public void onScrollChanged(StickyScrollView v, int x, int y, int oldX, int oldY) {

				if (hospital == null) {
					return;
				}

				//没有图片时不切换标题栏
				if (hospital.getImageList().size() == 0) {
					return;
				}

				// Uses the same threshold as the banner height. On a 1080-wide screen, y up to 472
				// keeps the header transparent and 473 or more makes it solid.
				if (y <= ScreenUtils.getScreenSize(context)[0] * 328 / 750) {
					showTransparentHeader();
				} else {
					showSolidHeader();
				}
			}
		});
	}

	/**
	 * Request code 12 matches the login started from onFavoriteClick. A cancelled login does
	 * nothing.
	 */
	@org.androidannotations.annotations.OnActivityResult(12)
	protected void onLoginResult(int resultCode, Intent data) {

		if (resultCode != RESULT_OK) {
			return;
		}

		onFavoriteClick();
	}

	/**
	 * Request code 53 matches the login started from onCommentClick.
	 */
	@org.androidannotations.annotations.OnActivityResult(53)
	protected void onCommentLoginResult(int resultCode, Intent data) {

		if (resultCode != RESULT_OK) {
			return;
		}

		onCommentClick();
	}

	@Click(R.id.layoutNavigation)
	protected void openRoute() {

		// Does nothing until the hospital has loaded.
		if (hospital == null) {
			return;
		}
		String location = hospital.getCoordinate();

		// 判空
		if (TextUtils.isEmpty(location)) {

			Toast.makeText(context, "数据错误,无法为您导航", Toast.LENGTH_SHORT).show();

			return;
		}
		// 坐标格式: 经度:纬度
		String[] locationList = location.split(":");
		double latitude = 0;
		double longitude = 0;

		try {

			// For example, "120.1:30.2" gives longitude 120.1 and latitude 30.2. A missing second
			// part or a non-number throws, and the catch shows the same toast as an empty value.
			longitude = Double.parseDouble(locationList[0]);
			latitude = Double.parseDouble(locationList[1]);

			Intent mapViewIntent = new Intent(context, RouteActivity.class);
			mapViewIntent.putExtra("latitude", latitude);
			mapViewIntent.putExtra("longitude", longitude);
			mapViewIntent.putExtra("addressName", hospital.getAddress());
			context.startActivity(mapViewIntent);
		} catch (Exception e) {

			Toast.makeText(context, "数据错误,无法为您导航", Toast.LENGTH_SHORT).show();

			return;
		}
	}

	@Click(R.id.layoutTopList)
	protected void openTopList() {
		if (hospital == null) {
			return;
		}
		// The raw cast succeeds only if getTopNList returns an ArrayList instance.
		HospitalTopListActivity_.intent(context).hospitalTops((ArrayList) hospital.getTopNList()).start();
	}

	/**
	 * Request code 52 matches the comment form started in onCommentClick. After a successful
	 * comment, the comments are reloaded into the cache and the comment list is opened.
	 */
	@OnActivityResult(52)
	protected void onCommentResult(int resultCode, Intent data) {

		if (resultCode != RESULT_OK) {
			return;
		}

		loadComments();

		HospitalCommentActivity_.intent(context).hospitalId(hospitalId).start();
	}

	@Click(R.id.layoutComment)
	protected void onCommentClick() {
		if (hospital == null) {
			return;
		}
		// When logged out, the login screen returns through onCommentLoginResult, which calls this
		// method again.
		if (userSession.isLoggedIn()) {
			CommentHospitalActivity_.intent(context).hospitalId(hospitalId).hospitalName(hospital.getName()).startForResult(52);
		} else {
			LoginActivity_.intent(this).startForResult(53);
		}
	}

	@Click(R.id.layoutPhone)
	protected void onCallClick() {

		if (hospital == null) {
			return;
		}

		//打开拨号对话框
		ConfirmDialog2 dialog = new ConfirmDialog2(context);
		dialog.setConfirmText("拨打电话");
		dialog.setCancelText("暂不拨打");
		dialog.setMessage("确认联系医院？");
		dialog.setConfirmListener(new ConfirmDialog2.ConfirmListener() {
			@Override
			public void onConfirm() {
				// The call is recorded only when the user confirms, just before dialling.
				hospitalService.recordCall(hospitalId);
				PhoneUtils.dial(HospitalActivity.this, hospital.getPhone());
			}
		});
		dialog.create().show();
	}

	@Click(R.id.layoutFavorite)
	protected void onFavoriteClick() {
		if (hospital == null) {
			return;
		}
		if (userSession.isLoggedIn()) {
			favoriteService.addFavorite(hospital);
		} else {
			// onLoginResult reruns this method after a successful login.
			LoginActivity_.intent(this).startForResult(12);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered for the three onEventMainThread handlers. The matching unregister is in
		// onDestroy.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The banner is paused here as well as in onPause.
		bannerView.pause();
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(PlayVideoEvent event) {
		// The player receives the video's SD URL.
		PlayVideoActivity_.intent(context).videoUrl(event.getVideo().getSdUrl()).start();
	}

	@Override
	public void onPause() {
		super.onPause();
		bannerView.pause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resumes the banner that onPause paused.
		bannerView.resume();
	}

	public void onEventMainThread(LoginSuccessEvent event) {
		// Logins started from this screen are handled in onLoginResult and onCommentLoginResult.
	}

	/**
	 * 对接事件总线，接收图片预览数据信息
	 */
	public void onEventMainThread(ImagePreviewEvent event) {

		ArrayList<PhotoItem> listPhoto = new ArrayList<>();

		int index = event.getPosition();
		List<String> images = event.getImages();

		//Preview
		for (int i = 0; i < images.size(); i++) {

			String url = images.get(i);

			// URLs starting with "http", including "https", are used as they are. Any other value
			// is treated as a path: "abc" becomes the image base URL + "abc.jpg".
			if (url.startsWith("http")) {
				PhotoItem photo = new PhotoItem(url);
				listPhoto.add(photo);
			} else {
				url = ApplicationContext.getImageBaseUrl() + url + ".jpg";
				PhotoItem photo = new PhotoItem(url);
				listPhoto.add(photo);
			}
		}

		// The preview opens at the event's position, without a delete option.
		showPhotoPreview(listPhoto, index, false);
	}
}
