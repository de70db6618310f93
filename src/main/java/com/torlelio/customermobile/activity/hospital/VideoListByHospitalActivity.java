/*
 * Lists a hospital's videos in rows of two and opens the chosen one in a player. initViews
 * requests the hospital's videos through videoService using the hospitalId extra. Rows are built
 * in onEventMainThread whenever a RecommendVideoListEvent is posted, which relies on the EventBus
 * registration held from onCreate to onDestroy. A tap loads the video's details through
 * recommendService and starts one of two player activities, depending on the video type.
 */
package com.torlelio.customermobile.activity.hospital;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.live.VideoActivity_;
import com.torlelio.customermobile.activity.live.VideoPlayerActivity_;
import com.torlelio.customermobile.event.RecommendVideoListEvent;
import com.torlelio.customermobile.util.ImageLoader2;
import com.torlelio.customermobile.manager.bean.HospitalListBean3;
import com.torlelio.customermobile.model.Live;
import com.torlelio.customermobile.model.RecommendVideo;
import com.torlelio.customermobile.model.Video;
import com.torlelio.customermobile.service.logic.VideoService;
import com.torlelio.customermobile.service.api.callback.JsonCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.activity_video_list_by_disease)
public class VideoListByHospitalActivity extends BaseActivity {

    @Bean
    VideoService recommendService;
    @Bean
    HospitalListBean3 videoService;
    @Extra
    int hospitalId;
    @ViewById
    LinearLayout containerLayout;
    private LayoutInflater inflater;
    /**
     * Replaced by each received event; only the event loop reads it.
     */
    private List<RecommendVideo> recommendVideos;
    private ImageLoader2 imageLoader;

    /**
     * The callback is set on the shared service before each load, so a later tap replaces the
     * callback of an earlier one that is still waiting. On success, the Live combines list fields
     * (id, theme, view count, picture, description) with detail fields (love count, consultant id)
     * taken from the item object.
     */
    private void openRecommendVideo(final RecommendVideo recommendVideo) {
        recommendService.setCallback(new JsonCallback(context, true, true) {
            @Override
            public void onSuccess(JSONObject jo) {
                JSONObject j = jo.optJSONObject("item");
                Video video = Video.parseVideo(j);

                Live live = new Live();
                live.setId(recommendVideo.getRecommendVideoId());
                live.setTheme(recommendVideo.getTheme());
                live.setNumbers(recommendVideo.getNumbers());
                live.setLoveCount(video.getLoveCount());
                live.setPic(recommendVideo.getPic());
                live.setThemeDesc(recommendVideo.getThemeDesc());
                live.setConsultantId(video.getConsultantId());

                // Type 1 goes to VideoPlayerActivity_. Any other type goes to VideoActivity_,
                // which also receives the detail's recommended list for further picks.
                if (recommendVideo.getType() == 1) {
                    VideoPlayerActivity_.intent(VideoListByHospitalActivity.this.context).mediaType("videoondemand").decodeType("hardware").videoPath(video.getSdUrl()).live(live).start();
                } else {
                    VideoActivity_.intent(VideoListByHospitalActivity.this.context).playType("videoondemand").decoderType("hardware").videoPath(video.getSdUrl()).live(live).recommendVideos((ArrayList<RecommendVideo>) video.getRecommendVideoList()).start();
                }
            }
        });
        recommendService.loadVideoDetail(recommendVideo.getRecommendVideoId());
    }

    @AfterViews
    protected void initViews() {
        enableBackButton();
        initTitle(R.string.title_video);
        // The loader and inflater are created here and used by onEventMainThread, so that handler
        // depends on initViews having run.
        imageLoader = new ImageLoader2();
        inflater = getLayoutInflater();
        videoService.loadHospitalVideos(hospitalId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered from onCreate to onDestroy, so a RecommendVideoListEvent reaches
        // onEventMainThread on the UI thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Rows are appended to containerLayout without clearing it first, so each event adds a full
     * set. With five videos, three rows result: 0 and 1, then 2 and 3, then 4 alone.
     */
    public void onEventMainThread(RecommendVideoListEvent event) {
        recommendVideos = event.getRecommendVideos();
        // each inflated row holds two videos, so the index advances twice per pass
        for (int i = 0; i < recommendVideos.size(); i++) {
            View v = inflater.inflate(R.layout.item_video_recommed, null);
            final RecommendVideo recommendVideo = recommendVideos.get(i);
            ImageView imgVideo_1 = (ImageView) v.findViewById(R.id.imgVideo_1);
            ImageView imgTag_1 = (ImageView) v.findViewById(R.id.imgTag_1);
            TextView tvViewNumber_1 = (TextView) v.findViewById(R.id.tvViewNumber_1);
            TextView tvDuration_1 = (TextView) v.findViewById(R.id.tvDuration_1);
            TextView tvName_1 = (TextView) v.findViewById(R.id.tvName_1);
            TextView tvDoctor_1 = (TextView) v.findViewById(R.id.tvDoctor_1);

            // Both slots are bound the same way: picture, type icon (the first icon for type 1,
            // the second for any other type), view count, duration, title and speaker name.
            imageLoader.displayImage(context, imgVideo_1, recommendVideo.getPic(), 6);
            if (recommendVideo.getType() == 1) {
                imgTag_1.setImageResource(R.drawable.icon_video_type_1);
            } else {
                imgTag_1.setImageResource(R.drawable.icon_video_type_2);
            }
            tvViewNumber_1.setText(String.valueOf(recommendVideo.getNumbers()));
            tvDuration_1.setText(recommendVideo.getDuration());
            tvName_1.setText(recommendVideo.getTheme());
            tvDoctor_1.setText("主讲：" + recommendVideo.getConsultantName());
            // Each listener captures its own final video, so taps on different slots open
            // different items.
            v.findViewById(R.id.layoutRecommend_1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openRecommendVideo(recommendVideo);
                }
            });

            i++;
            // The second slot is made visible only when a partner exists. For an odd count, the
            // last row's second slot is left as the layout defines it.
            if (i < recommendVideos.size()) {
                v.findViewById(R.id.layoutRecommend_2).setVisibility(View.VISIBLE);
                final RecommendVideo _recommendVideo = recommendVideos.get(i);
                ImageView imgVideo_2 = (ImageView) v.findViewById(R.id.imgVideo_2);
                ImageView imgTag_2 = (ImageView) v.findViewById(R.id.imgTag_2);
                TextView tvViewNumber_2 = (TextView) v.findViewById(R.id.tvViewNumber_2);
                TextView tvDuration_2 = (TextView) v.findViewById(R.id.tvDuration_2);
                TextView tvName_2 = (TextView) v.findViewById(R.id.tvName_2);
                TextView tvDoctor_2 = (TextView) v.findViewById(R.id.tvDoctor_2);

                imageLoader.displayImage(context, imgVideo_2, _recommendVideo.getPic(), 6);
                if (_recommendVideo.getType() == 1) {
                    imgTag_2.setImageResource(R.drawable.icon_video_type_1);
                } else {
                    imgTag_2.setImageResource(R.drawable.icon_video_type_2);
                }
                tvViewNumber_2.setText(String.valueOf(_recommendVideo.getNumbers()));
                tvDuration_2.setText(_recommendVideo.getDuration());
                tvName_2.setText(_recommendVideo.getTheme());
                tvDoctor_2.setText("主讲：" + _recommendVideo.getConsultantName());
                v.findViewById(R.id.layoutRecommend_2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openRecommendVideo(_recommendVideo);
                    }
                });
            }
            containerLayout.addView(v);
        }
    }
}
