/*
 * Lists the recommended videos for one disease, named by the diseaseId and diseaseName extras, as
 * rows of up to two cards in recommendContainer. initViews asks DiseaseApi for the videos, and the
 * reply arrives as a RecommendVideoListEvent, so the activity stays registered with EventBus
 * between onCreate and onDestroy. Tapping a card asks VideoService for that video's detail. Inside
 * the JsonCallback it builds a Live object from the card and the detail, then opens either the
 * video player or the video screen.
 */
package com.torlelio.customermobile.activity.disease;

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
import com.torlelio.customermobile.manager.api.DiseaseApi;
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

/**
 * 按疾病分类查看视频列表
 */
@EActivity(R.layout.activity_video_list_by_disease)
public class VideoListByDiseaseActivity extends BaseActivity {

    /**
     * Identifies the disease whose videos initViews requests.
     */
    @Extra
    int diseaseId;

    /**
     * Shown as the screen title.
     */
    @Extra
    String diseaseName;

    /**
     * Holds the list from the latest RecommendVideoListEvent.
     */
    private List<RecommendVideo> recommendVideos;

    /**
     * Receives one inflated row per pair of videos; this class only adds rows to it.
     */
    @ViewById
    LinearLayout recommendContainer;

    /**
     * Fetches a single video's detail; openVideoDetail sets its callback before each request.
     */
    @Bean
    VideoService videoService;

    @Bean
    DiseaseApi presenter;

    /**
     * Created in initViews and used for the rounded card images.
     */
    private ImageLoader2 imageLoader;

    private LayoutInflater inflater;

    /**
     * The parameter is final because the callback reads it when the detail reply arrives, after
     * this method has returned.
     */
    private void openVideoDetail(final RecommendVideo recommendVideo) {
        // The callback is installed before loadVideoDetail is called, so the callback that handles
        // the reply is the one set here.
        videoService.setCallback(new JsonCallback(context, true, true) {
            @Override
            public void onSuccess(JSONObject jo) {
                // The detail sits under the "item" key of the reply; optJSONObject returns null
                // when that key is absent, and parseVideo receives that null as is.
                Video video = Video.parseVideo(jo.optJSONObject("item"));
                // Live combines two sources: the id, theme, view count, picture and description
                // come from the tapped card, while the love count and consultant id come from the
                // fetched detail.
                Live live = new Live();
                live.setId(recommendVideo.getRecommendVideoId());
                live.setTheme(recommendVideo.getTheme());
                live.setNumbers(recommendVideo.getNumbers());
                live.setLoveCount(video.getLoveCount());
                live.setPic(recommendVideo.getPic());
                live.setThemeDesc(recommendVideo.getThemeDesc());
                live.setConsultantId(video.getConsultantId());

                // type 1 opens the plain player, everything else the detail page
                if (recommendVideo.getType() == 1) {
                    // Plays the detail's getSdUrl as video on demand with hardware decoding, then
                    // returns, so the video screen below is not opened as well.
                    VideoPlayerActivity_.intent(VideoListByDiseaseActivity.this.context)
                            .mediaType("videoondemand")
                            .decodeType("hardware")
                            .videoPath(video.getSdUrl())
                            .live(live)
                            .start();
                    return;
                }

                // Same URL and Live, plus the detail's recommended list; the raw ArrayList cast
                // requires that list to be an ArrayList at run time.
                VideoActivity_.intent(VideoListByDiseaseActivity.this.context)
                        .playType("videoondemand")
                        .decoderType("hardware")
                        .videoPath(video.getSdUrl())
                        .live(live)
                        .recommendVideos((ArrayList) video.getRecommendVideoList())
                        .start();
            }
        });
        // Requests the detail by the card's recommendVideoId; the callback above handles the
        // reply.
        videoService.loadVideoDetail(recommendVideo.getRecommendVideoId());
    }

    /**
     * imageLoader and inflater are set before the request, because the event handler uses both to
     * build the rows.
     */
    @AfterViews
    protected void initViews() {
        enableBackButton();
        initTitle(diseaseName);

        imageLoader = new ImageLoader2();
        inflater = getLayoutInflater();

        // The reply arrives later as a RecommendVideoListEvent.
        presenter.loadVideosByDisease(diseaseId);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration comes before initViews sends the request, so the reply has a subscriber.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // After unregistering, replies that arrive once the screen is destroyed no longer add
        // rows.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread and builds one item_video_recommed row per pair of videos; slot 1 is
     * always filled, and slot 2 only when a further video remains.
     */
    public void onEventMainThread(RecommendVideoListEvent event) {
        recommendVideos = event.getRecommendVideos();
        // each inflated row holds up to two videos
        for (int i = 0; i < recommendVideos.size(); i++) {
            // Inflated with no parent; the row gets its layout parameters when it is added to
            // recommendContainer.
            View view = inflater.inflate(R.layout.item_video_recommed, null);

            final RecommendVideo firstVideo = recommendVideos.get(i);
            ImageView firstVideoImage = (ImageView) view.findViewById(R.id.imgVideo_1);
            ImageView firstVideoTag = (ImageView) view.findViewById(R.id.imgTag_1);
            TextView firstVideoViewNumber = (TextView) view.findViewById(R.id.tvViewNumber_1);
            TextView tvName = (TextView) view.findViewById(R.id.tvName_1);
            TextView tvDoctor = (TextView) view.findViewById(R.id.tvDoctor_1);

            imageLoader.loadRoundedImage(context, firstVideoImage, firstVideo.getPic(), 6);

            // Type 1 gets the first tag icon and every other type gets the second, the same split
            // openVideoDetail uses to choose between the player and the video screen.
            if (firstVideo.getType() == 1) {
                firstVideoTag.setImageResource(R.drawable.icon_video_type_1);
            } else {
                firstVideoTag.setImageResource(R.drawable.icon_video_type_2);
            }
            firstVideoViewNumber.setText(String.valueOf(firstVideo.getNumbers()));
            tvName.setText(firstVideo.getTheme());
            tvDoctor.setText("主讲：" + firstVideo.getConsultantName());

            // The click handler captures this card's final video, so each card opens its own
            // entry.
            view.findViewById(R.id.layoutRecommend_1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openVideoDetail(firstVideo);
                }
            });

            // Moves on to the row's second video; together with the loop's own i++, this steps two
            // per row, so 5 videos make rows (0,1), (2,3) and (4).
            i++;
            // Slot 2 is made visible only when a video exists for it; with an odd count, the last
            // row leaves slot 2 as the layout defines it.
            if (i < recommendVideos.size()) {
                view.findViewById(R.id.layoutRecommend_2).setVisibility(View.VISIBLE);
                final RecommendVideo secondVideo = recommendVideos.get(i);
                ImageView secondVideoImage = (ImageView) view.findViewById(R.id.imgVideo_2);
                ImageView secondVideoTag = (ImageView) view.findViewById(R.id.imgTag_2);
                TextView secondVideoViewNumber = (TextView) view.findViewById(R.id.tvViewNumber_2);
                TextView tvName2 = (TextView) view.findViewById(R.id.tvName_2);
                TextView tvDoctor2 = (TextView) view.findViewById(R.id.tvDoctor_2);

                imageLoader.loadRoundedImage(context, secondVideoImage, secondVideo.getPic(), 6);

                if (secondVideo.getType() == 1) {
                    secondVideoTag.setImageResource(R.drawable.icon_video_type_1);
                } else {
                    secondVideoTag.setImageResource(R.drawable.icon_video_type_2);
                }
                secondVideoViewNumber.setText(String.valueOf(secondVideo.getNumbers()));
                tvName2.setText(secondVideo.getTheme());
                tvDoctor2.setText("主讲：" + secondVideo.getConsultantName());

                view.findViewById(R.id.layoutRecommend_2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openVideoDetail(secondVideo);
                    }
                });
            }

            // Rows are appended, so a second event adds its rows after those already shown.
            recommendContainer.addView(view);
        }
    }

}
