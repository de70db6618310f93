/*
 * Declares both sides of the home tab: view methods that each draw one section or dialog, and
 * presenter calls that fetch them. Each load is answered later through a response handler by one
 * matching view call, so a view must be attached first. The Live argument of the two video loads
 * is passed through unchanged to the play call.
 */
package com.torlelio.customermobile.ui.home.contract;

import android.content.Context;

import com.torlelio.customermobile.bean.BannerListBean;
import com.torlelio.customermobile.bean.CityInfoBean;
import com.torlelio.customermobile.bean.DeptListBean;
import com.torlelio.customermobile.bean.HospitalBannerListBean;
import com.torlelio.customermobile.bean.HospitalListItemBean;
import com.torlelio.customermobile.bean.LivePullUrlBean;
import com.torlelio.customermobile.bean.ShareInfoBean;
import com.torlelio.customermobile.bean.TipsArticleListBean;
import com.torlelio.customermobile.bean.VideoBean;
import com.torlelio.customermobile.bean.VideoHomeBannerBean;
import com.torlelio.customermobile.model.Live;
import com.torlelio.customermobile.ui.base.BaseContract;

/**
 * Home tab: the presenter loads each section of the home page and hands the result to the view.
 */
public interface HomeContract {

    interface HomeView extends BaseContract.BaseView {

        void showBanners(BannerListBean bannerListBean);

        /**
         * Answers loadCityInfo, and gets null when the lookup fails.
         */
        void showCityChangeDialog(CityInfoBean cityInfo);

        void showDepartments(DeptListBean deptListBean);

        void showHotHospitals(HospitalBannerListBean hospitalBanner);

        void showHospitals(HospitalListItemBean hospitalListBean);

        /**
         * Receives the pages after the first. Like showHospitals, it can be handed null when that
         * page's request failed.
         */
        void appendHospitals(HospitalListItemBean hospitalListBean);

        void showTipsArticles(TipsArticleListBean tipsArticleListBean);

        void showVideoBanner(VideoHomeBannerBean homeBannerBean);

        void showShareDialog(ShareInfoBean shareInfoBean);

        /**
         * The URL bean is null when the pull URL request failed, but HomePresenter still calls
         * this method, with the same Live.
         */
        void playLive(LivePullUrlBean livePullUrlBean, Live live);

        /**
         * HomePresenter calls this only with a non-null VideoBean, so a failed video load produces
         * no call at all.
         */
        void playVideo(VideoBean videoBean, Live live);
    }

    interface Presenter extends BaseContract.BasePresenter<HomeView> {

        void loadBanners(int cityId);

        void loadTipsArticles();

        void loadDepartments();

        void loadHotHospitals(int cityId);

        /**
         * Page 1 replaces the list (showHospitals), later pages are appended (appendHospitals).
         */
        void loadHospitals(int pageIndex, double longitude, double latitude, int cityId);

        void loadVideoBanner();

        void loadCityInfo(String cityName);

        void loadShareInfo();

        /**
         * Any scene other than 0 shares to the timeline, not only 1.
         */
        void share(Context context, String url, int scene, String title, String desc, String icon);

        boolean hasPermissions(Context context);

        void loadVideo(int liveId, Live live);

        void loadLivePullUrl(int liveId, Live live);
    }
}
