/*
 * Builds a disease detail page. After the views are bound, it asks DiseaseApi for the disease's
 * detail, sending the coordinates held by CityProvider. When a DiseaseDetailEvent2 arrives on
 * EventBus, it stores the DiseaseDetail and appends up to six sections to the container: summary,
 * doctors, hospitals, videos, questions and articles, skipping any whose data is empty. The title
 * bar's right button follows or unfollows the disease, and the results come back as bus events
 * that update the stored flag and the button label. Tapping a video first fetches its detail
 * through VideoService, then opens one of two player screens.
 */
package com.torlelio.customermobile.activity.disease;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.DoctorAdapter;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.doctor.DoctorInfoV2Activity_;
import com.torlelio.customermobile.activity.hospital.PrivateHospitalActivity_;
import com.torlelio.customermobile.activity.live.VideoActivity_;
import com.torlelio.customermobile.activity.live.VideoPlayerActivity_;
import com.torlelio.customermobile.activity.map.RouteActivity;
import com.torlelio.customermobile.activity.question.QuestionActivity_;
import com.torlelio.customermobile.activity.question.QuestionAnswerActivity_;
import com.torlelio.customermobile.activity.web.NativeH5WebBrowserActivity_;
import com.torlelio.customermobile.dialog.ConfirmDialog2;
import com.torlelio.customermobile.event.DiseaseDetailEvent2;
import com.torlelio.customermobile.event.DiseaseChangedEvent;
import com.torlelio.customermobile.event.FollowChangedEvent;
import com.torlelio.customermobile.event.FollowChangedEvent2;
import com.torlelio.customermobile.util.ImageLoader2;
import com.torlelio.customermobile.manager.api.DiseaseApi;
import com.torlelio.customermobile.model.Article;
import com.torlelio.customermobile.model.DiseaseDetail;
import com.torlelio.customermobile.model.DiseaseQuestion;
import com.torlelio.customermobile.model.Hospital;
import com.torlelio.customermobile.model.Live;
import com.torlelio.customermobile.model.RecommendVideo;
import com.torlelio.customermobile.model.Video;
import com.torlelio.customermobile.util.ScreenUtils;
import com.torlelio.customermobile.service.logic.VideoService;
import com.torlelio.customermobile.service.api.callback.JsonCallback;
import com.torlelio.customermobile.service.logic.CityProvider;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.activity_disease_detail_v2)
public class DiseaseDetailV2Activity extends BaseActivity {
    /**
     * Read from the launching intent. The id goes into every API request and every "more" screen,
     * and the name is used as the page title and is passed with follow and unfollow requests.
     */
    @Extra
    int diseaseId;
    @Extra
    String diseaseName;

    @Bean
    DiseaseApi diseaseService;
    @Bean
    CityProvider userSession;
    /**
     * Holds a single callback at a time, so each playVideo call replaces the callback installed by
     * the previous one.
     */
    @Bean
    VideoService videoService;
    /**
     * Every section is appended to this layout in the order the detail handler builds them;
     * nothing in this class removes views added earlier.
     */
    @ViewById
    LinearLayout container;

    /**
     * Both helpers are created in loadDetail and used only by the detail handler, so that handler
     * depends on loadDetail having run first.
     */
    private LayoutInflater layoutInflater;
    private ImageLoader2 imageLoader;
    /**
     * Holds the last detail received from the bus. It is null until then and is read by
     * toggleFollow and by both follow-result handlers.
     */
    private DiseaseDetail diseaseDetail;

    /**
     * Resolves a recommended video to a playable URL before starting playback. The callback is
     * installed first, then the detail request is sent; the response supplies the stream URL, like
     * count, consultant id and a further recommendation list.
     */
    private void playVideo(final RecommendVideo recommendVideo) {
        videoService.setCallback(new JsonCallback(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                // The video fields come from the "item" object of the response; the other fields
                // of the Live below come from the recommendation the user tapped.
                Video video = Video.parseVideo(response.optJSONObject("item"));
                // Live is the payload both player screens receive. It mixes the tapped card's id,
                // theme, view count, picture, description and doctor id with the like count and
                // consultant id just fetched.
                Live live = new Live();
                live.setId(recommendVideo.getRecommendVideoId());
                live.setTheme(recommendVideo.getTheme());
                live.setNumbers(recommendVideo.getNumbers());
                live.setLoveCount(video.getLoveCount());
                live.setPic(recommendVideo.getPic());
                live.setThemeDesc(recommendVideo.getThemeDesc());
                live.setConsultantId(video.getConsultantId());
                live.setDoctorId(recommendVideo.getDoctorId());

                // Type 1 goes to VideoPlayerActivity_ with the SD URL only; every other type goes
                // to VideoActivity_, which also receives the related videos. This is the same type
                // test the card uses to choose its tag icon.
                if (recommendVideo.getType() == 1) {
                    VideoPlayerActivity_.intent(context).mediaType("videoondemand").decodeType("hardware").videoPath(video.getSdUrl()).live(live).start();
                } else {
                    // The raw ArrayList cast requires getRecommendVideoList to return an ArrayList
                    // instance; any other List implementation would throw ClassCastException here.
                    VideoActivity_.intent(context).playType("videoondemand").decoderType("hardware").videoPath(video.getSdUrl()).live(live).recommendVideos((ArrayList) video.getRecommendVideoList()).start();
                }
            }
        });

        // Must follow setCallback, otherwise the response would go to whichever callback was set
        // earlier.
        videoService.loadVideoDetail(recommendVideo.getRecommendVideoId());
    }

    /**
     * Runs once the layout and injected views exist. It sets up the title bar, creates the helpers
     * used while building sections, and starts the detail request; the page is filled only when
     * the detail event later arrives.
     */
    @AfterViews
    protected void loadDetail() {
        enableBackButton();
        initTitle(diseaseName);
        // Shows the follow label until the detail is known; the detail handler replaces it with
        // the label matching the server's followed flag.
        getRightButton().setText("关注");

        layoutInflater = getLayoutInflater();
        imageLoader = new ImageLoader2();

        // Location is sent with the request, and the returned hospitals carry a distance string
        // shown in each hospital row.
        diseaseService.loadDiseaseDetail(diseaseId, userSession.getLongitude(), userSession.getLatitude());
    }

    @Click(R.id.btnNavRight)
    protected void toggleFollow() {
        // diseaseDetail is null until the detail event has been handled, so a tap on the button
        // before then is ignored.
        if (diseaseDetail == null) {
            return;
        }
        // Unfollowing asks for confirmation first, while following is sent at once. Neither branch
        // changes the flag here; the change waits for the result event.
        if (diseaseDetail.isFollowed()) {
            final ConfirmDialog2 dlg = new ConfirmDialog2(context);
            dlg.setMessage("是否取消关注？");
            dlg.setConfirmListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void onConfirm() {
                    // Runs only on confirm; dismissing the dialog sends nothing.
                    diseaseService.unfollowDisease(diseaseId, diseaseName);
                }
            });
            dlg.create().show();
        } else {
            diseaseService.followDisease(diseaseId, diseaseName);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole life of the activity, so the onEventMainThread methods receive
        // events posted anywhere in the process; EventBus delivers them on the main thread, which
        // allows direct view updates.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this the bus would keep a reference to the destroyed activity and keep calling
        // its handlers.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles a successful follow: it marks the stored detail as followed so the next tap takes
     * the unfollow branch, and it switches the label to unfollow.
     */
    public void onEventMainThread(FollowChangedEvent event) {
        Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
        diseaseDetail.setFollowed(true);
        getRightButton().setText("取消关注");
        // Re-posts a separate event so that other subscribers learn about the change; a distinct
        // type avoids this activity handling its own post again.
        EventBus.getDefault().post(new FollowChangedEvent2());
    }

    /**
     * Handles a successful unfollow, mirroring the follow handler: it clears the flag, restores
     * the follow label and re-posts FollowChangedEvent2.
     */
    public void onEventMainThread(DiseaseChangedEvent event) {
        Toast.makeText(context, "已取消关注", Toast.LENGTH_SHORT).show();
        diseaseDetail.setFollowed(false);
        getRightButton().setText("关注");

        EventBus.getDefault().post(new FollowChangedEvent2());
    }

    public void onEventMainThread(DiseaseDetailEvent2 event) {
        // This is the first assignment of diseaseDetail; the follow events dereference it, so
        // they must not run before this event arrives, and toggleFollow ignores taps until then.
        diseaseDetail = event.getDiseaseDetail();
        // Syncs the button with the server's follow state; toggleFollow reads the same flag to
        // decide between the two requests.
        if (diseaseDetail.isFollowed()) {
            getRightButton().setText("取消关注");
        } else {
            getRightButton().setText("关注");
        }

        /**
         * 疾病简介
         */
        if (!TextUtils.isEmpty(diseaseDetail.getDiseaseSummary())) {
            // Inflating with a null parent drops the root's layout_ attributes from the XML; the
            // view then gets default parameters when addView puts it in the container.
            View itemView = layoutInflater.inflate(R.layout.layout_disease_summary, null);
            TextView textView = (TextView) itemView.findViewById(R.id.tvDiseaseSummary);
            // The summary is treated as HTML, so markup in it is rendered as styled text rather
            // than shown literally.
            textView.setText(Html.fromHtml(diseaseDetail.getDiseaseSummary()));

            // The whole summary card opens a web page for this disease, with the id formatted into
            // the query string and the disease name as title.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = String.format("http://static.health-portal.example/sick_knows.html?diseaseId=%d", diseaseId);
                    NativeH5WebBrowserActivity_.intent(context)
                            .title(diseaseName).url(url).start();
                }
            });

            container.addView(itemView);
        }

        /**
         * 相关医生
         */
        if (diseaseDetail.getDoctorList().size() > 0) {
            View itemView = layoutInflater.inflate(R.layout.layout_disease_consultant, null);
            RecyclerView recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            // Doctors scroll sideways in one row instead of stacking vertically.
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            // Each doctor cell is 3/11 of the screen width, so a little over three and a half
            // cells fit at once. Multiplying before dividing keeps precision: for a 720-pixel
            // screen, 720*3/11 gives 196, while 720/11*3 would give 195.
            int itemWidth = ScreenUtils.getScreenSize(context)[0] * 3 / 11;
            DoctorAdapter adapter = new DoctorAdapter(context, itemWidth);
            adapter.setOnDoctorClickListener(new DoctorAdapter.OnDoctorClickListener() {
                @Override
                public void onDoctorClick(int doctorId) {
                    DoctorInfoV2Activity_.intent(context).consultantId(doctorId).start();
                }
            });
            recyclerView.setAdapter(adapter);
            // The adapter is attached before its data is set; the list passed in is the same one
            // the size checks below read.
            adapter.setDoctorList(diseaseDetail.getDoctorList());

            // The "more" link shows only with six or more doctors. Its click listener is still
            // attached below, but a GONE view cannot be tapped.
            if (diseaseDetail.getDoctorList().size() < 6) {
                itemView.findViewById(R.id.layoutMore).setVisibility(View.GONE);
            }

            itemView.findViewById(R.id.layoutMore).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DoctorListByDiseaseActivity_.intent(context).setDiseaseId(diseaseId).setDiseaseName(diseaseName).start();
                }
            });

            this.container.addView(itemView);
        }

        /**
         * 相关医院
         */
        if (diseaseDetail.getHospitalList().size() > 0) {
            View itemView = layoutInflater.inflate(R.layout.layout_disease_hospital, null);
            LinearLayout layoutContainer = (LinearLayout) itemView.findViewById(R.id.layoutContainer);
            // Every hospital in the list gets a row; the list is not cut to the count that decides
            // the "more" link.
            for (int index = 0; index < diseaseDetail.getHospitalList().size(); index++) {
                View hospitalView = layoutInflater.inflate(R.layout.item_disease_hospital_v1, null);

                ImageView imgAvatar = (ImageView) hospitalView.findViewById(R.id.imgAvatar);
                TextView tvName = (TextView) hospitalView.findViewById(R.id.tvName);
                TextView tvAddress = (TextView) hospitalView.findViewById(R.id.tvAddress);
                TextView tvDistance = (TextView) hospitalView.findViewById(R.id.tvDistance);
                ImageView imgMap = (ImageView) hospitalView.findViewById(R.id.imgMap);
                View divider = hospitalView.findViewById(R.id.viewDivider);
                View layoutItem = hospitalView.findViewById(R.id.item_hospital);

                final Hospital hospital = diseaseDetail.getHospitalList().get(index);
                // Avatars starting with "http" are loaded as full URLs; anything else, including
                // an empty value, goes to the relative-path loader.
                if (!TextUtils.isEmpty(hospital.getAvatar()) && hospital.getAvatar().startsWith("http")) {
                    imageLoader.displayRemoteImage(context, imgAvatar, hospital.getAvatar(), 5);
                } else {
                    imageLoader.displayRelativeImage(context, imgAvatar, hospital.getAvatar(), 5);
                }
                tvName.setText(hospital.getName());
                tvAddress.setText(hospital.getAddress());
                tvDistance.setText(hospital.getDistance());

                // The map icon appears only for a usable coordinate. Without one, the icon is
                // hidden and no route screen can be opened.
                if (TextUtils.isEmpty(hospital.getCoordinate())) {
                    imgMap.setVisibility(View.GONE);
                } else {
                    imgMap.setVisibility(View.VISIBLE);

                    // The coordinate is "longitude:latitude". For example, "12.5:41.9" gives
                    // longitude 12.5 and latitude 41.9. Text that does not parse, or has no second
                    // part, throws inside the try and hides the icon instead.
                    String[] temp = hospital.getCoordinate().split(":");
                    try {
                        // Both values are final locals so the click listener can capture them.
                        // They are parsed once here, not on every tap.
                        final double longitude = Double.parseDouble(temp[0]), latitude = Double.parseDouble(temp[1]);
                        imgMap.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // RouteActivity is started with a plain Intent and named extras,
                                // so these keys must match the ones that screen reads.
                                Intent intent = new Intent(context, RouteActivity.class);
                                intent.putExtra("latitude", latitude);
                                intent.putExtra("longitude", longitude);
                                intent.putExtra("addressName", hospital.getAddress());
                                context.startActivity(intent);
                            }
                        });
                    } catch (Exception ex) {
                        imgMap.setVisibility(View.GONE);
                    }
                }

                // Hides the divider under the last row only, so the card does not end with a
                // separator line.
                if (index == diseaseDetail.getHospitalList().size() - 1) {
                    divider.setVisibility(View.GONE);
                }
                layoutItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PrivateHospitalActivity_.intent(context).hospitalId(hospital.getHospitalId()).start();
                    }
                });

                layoutContainer.addView(hospitalView);
            }

            // "More" shows for three or more hospitals. With exactly three, all three are already
            // listed, yet the link still appears.
            if (diseaseDetail.getHospitalList().size() < 3) {
                itemView.findViewById(R.id.layoutMore).setVisibility(View.GONE);
            }

            itemView.findViewById(R.id.layoutMore).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HospitalListByDiseaseActivity_.intent(context).diseaseId(diseaseId).diseaseName(diseaseName).start();
                }
            });

            container.addView(itemView);
        }

        /**
         * 相关视频
         */
        if (diseaseDetail.getVideoList().size() > 0) {
            View itemView = layoutInflater.inflate(R.layout.layout_disease_video, null);
            LinearLayout layoutContainer = (LinearLayout) itemView.findViewById(R.id.layoutContainer);

            // each row holds up to two videos
            for (int index = 0; index < diseaseDetail.getVideoList().size(); index++) {
                View videoView = layoutInflater.inflate(R.layout.item_video_recommed, null);

                final RecommendVideo recommendVideo = diseaseDetail.getVideoList().get(index);
                ImageView imgPhoto_1 = (ImageView) videoView.findViewById(R.id.imgVideo_1);
                ImageView imgTag_1 = (ImageView) videoView.findViewById(R.id.imgTag_1);
                TextView count_1 = (TextView) videoView.findViewById(R.id.tvViewNumber_1);
                TextView name_1 = (TextView) videoView.findViewById(R.id.tvName_1);
                TextView doctor_1 = (TextView) videoView.findViewById(R.id.tvDoctor_1);
                imageLoader.displayVideoCover(context, imgPhoto_1, recommendVideo.getPic(), 6);
                // Type 1 gets the first tag icon and every other type the second, matching the
                // player choice in playVideo.
                if (recommendVideo.getType() == 1) {
                    imgTag_1.setImageResource(R.drawable.icon_video_type_1);
                } else {
                    imgTag_1.setImageResource(R.drawable.icon_video_type_2);
                }
                count_1.setText(String.valueOf(recommendVideo.getNumbers()));
                name_1.setText(recommendVideo.getTheme());
                doctor_1.setText("主讲：" + recommendVideo.getConsultantName());
                // Only the first slot's area is clickable for the first video; each slot's
                // listener captures its own final RecommendVideo.
                videoView.findViewById(R.id.layoutRecommend_1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playVideo(recommendVideo);
                    }
                });

                index++;
                // The second slot is made visible only when a second video exists; otherwise it
                // keeps whatever visibility the row layout declares.
                if (index < diseaseDetail.getVideoList().size()) {
                    videoView.findViewById(R.id.layoutRecommend_2).setVisibility(View.VISIBLE);
                    final RecommendVideo recommendVideo2 = diseaseDetail.getVideoList().get(index);
                    ImageView imgPhoto_2 = (ImageView) videoView.findViewById(R.id.imgVideo_2);
                    ImageView imgTag_2 = (ImageView) videoView.findViewById(R.id.imgTag_2);
                    TextView count_2 = (TextView) videoView.findViewById(R.id.tvViewNumber_2);
                    TextView name_2 = (TextView) videoView.findViewById(R.id.tvName_2);
                    TextView doctor_2 = (TextView) videoView.findViewById(R.id.tvDoctor_2);

                    imageLoader.displayVideoCover(context, imgPhoto_2, recommendVideo2.getPic(), 6);
                    if (recommendVideo2.getType() == 1) {
                        imgTag_2.setImageResource(R.drawable.icon_video_type_1);
                    } else {
                        imgTag_2.setImageResource(R.drawable.icon_video_type_2);
                    }
                    count_2.setText(String.valueOf(recommendVideo2.getNumbers()));
                    name_2.setText(recommendVideo2.getTheme());
                    doctor_2.setText("主讲：" + recommendVideo2.getConsultantName());
                    videoView.findViewById(R.id.layoutRecommend_2).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            playVideo(recommendVideo2);
                        }
                    });
                }

                layoutContainer.addView(videoView);
            }

            // "More" shows for four or more videos, which is two full rows or more.
            if (diseaseDetail.getVideoList().size() < 4) {
                itemView.findViewById(R.id.layoutMore).setVisibility(View.GONE);
            }
            itemView.findViewById(R.id.layoutMore).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoListByDiseaseActivity_.intent(context).diseaseId(diseaseId).diseaseName(diseaseName).start();
                }
            });

            container.addView(itemView);
        }

        /**
         * 相关问题
         */
        if (diseaseDetail.getQuestionList().size() > 0) {
            View itemView = layoutInflater.inflate(R.layout.layout_disease_question, null);
            LinearLayout layoutContainer = (LinearLayout) itemView.findViewById(R.id.layoutContainer);
            for (int index = 0; index < diseaseDetail.getQuestionList().size(); index++) {

                final DiseaseQuestion question = diseaseDetail.getQuestionList().get(index);

                View questionView = layoutInflater.inflate(R.layout.item_question_by_disease, null);

                TextView tvDiseaseName = (TextView) questionView.findViewById(R.id.tvDiseaseName);
                TextView tvTitle = (TextView) questionView.findViewById(R.id.tvTitle);
                ImageView imgBanner = (ImageView) questionView.findViewById(R.id.imgBanner);
                TextView tvDescription = (TextView) questionView.findViewById(R.id.tvDescription);
                TextView tvLoveCount = (TextView) questionView.findViewById(R.id.tvLoveCount);
                View layoutBanner = questionView.findViewById(R.id.layoutBanner);
                View layoutAnswer = questionView.findViewById(R.id.layoutAnswer);
                View layoutReply = questionView.findViewById(R.id.layoutReply);
                View layoutDisease = questionView.findViewById(R.id.layoutDisease);
                View viewDivider = questionView.findViewById(R.id.viewDivider);

                tvDiseaseName.setText(question.getDiseaseName());
                tvTitle.setText(question.getTitle());
                tvDescription.setText(question.getAnswerContent());
                // The answer preview, the like count and the reply area each depend on their own
                // field. Description and likes are hidden when empty or zero, while the reply area
                // shows only when hotAnswerId is 0.
                tvDescription.setVisibility(TextUtils.isEmpty(question.getAnswerContent()) ? View.GONE : View.VISIBLE);
                tvLoveCount.setText(question.getLoveCount() + "赞");
                tvLoveCount.setVisibility(question.getLoveCount() == 0 ? View.GONE : View.VISIBLE);
                layoutReply.setVisibility(question.getHotAnswerId() == 0 ? View.VISIBLE : View.GONE);
                // The disease label row is always hidden in this list.
                layoutDisease.setVisibility(View.GONE);
                // The last question's divider is INVISIBLE rather than GONE, so the row keeps the
                // divider's height even though nothing is drawn.
                viewDivider.setVisibility(index == diseaseDetail.getQuestionList().size() - 1 ? View.INVISIBLE : View.VISIBLE);

                // The banner appears only when the question has an image, so rows without one
                // collapse that space.
                if (TextUtils.isEmpty(question.getImage())) {
                    layoutBanner.setVisibility(View.GONE);
                } else {
                    layoutBanner.setVisibility(View.VISIBLE);
                    imageLoader.displayBannerImage(context, imgBanner, question.getImage());
                }

                // Tapping the row opens the question. The answer area has its own listener, so
                // taps there open the answer screen with the hot answer id and do not also open
                // the question.
                questionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        QuestionActivity_.intent(context).setQuestionId(question.getId()).start();
                    }
                });

                layoutAnswer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        QuestionAnswerActivity_.intent(context)
                                .setAnswerId(question.getHotAnswerId()).setQuestionId(question.getId())
                                .setQuestionTitle(question.getTitle())
                                .start();
                    }
                });

                layoutContainer.addView(questionView);
            }

            // "More" shows for three or more questions; every question is still listed above it.
            if (diseaseDetail.getQuestionList().size() < 3) {
                itemView.findViewById(R.id.layoutMore).setVisibility(View.GONE);
            }
            itemView.findViewById(R.id.layoutMore).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QuestionListByDiseaseActivity_.intent(context).diseaseId(diseaseId).diseaseName(diseaseName).start();
                }
            });

            container.addView(itemView);
        }

        /**
         * 相关文章
         */
        if (diseaseDetail.getArticleList().size() > 0) {
            View itemView = layoutInflater.inflate(R.layout.layout_disease_article, null);
            LinearLayout layoutContainer = (LinearLayout) itemView.findViewById(R.id.layoutContainer);
            for (int index = 0; index < diseaseDetail.getArticleList().size(); index++) {
                final Article article = diseaseDetail.getArticleList().get(index);

                View articleView = null;
                // Images is a comma-separated list. Two or more entries pick the multi-picture
                // row; one entry uses the single-picture row. For example, "a,b" gives two
                // pictures with the third slot invisible, and "a,b,c,d" shows only a, b and c.
                String[] imgUrls = article.getImages().split(",");
                if (imgUrls.length > 1) {
                    articleView = layoutInflater.inflate(R.layout.item_feed_info_article_by_disease_v1, null);
                    TextView tvFeedName = (TextView) articleView.findViewById(R.id.tvFeedName);
                    TextView tvFeedTitle = (TextView) articleView.findViewById(R.id.tvFeedTitle);
                    TextView tvLoveCount = (TextView) articleView.findViewById(R.id.tvLoveCount);
                    ImageView imgPic_1 = (ImageView) articleView.findViewById(R.id.imgPic_1);
                    ImageView imgPic_2 = (ImageView) articleView.findViewById(R.id.imgPic_2);
                    ImageView imgPic_3 = (ImageView) articleView.findViewById(R.id.imgPic_3);
                    View layoutBottomInfo = articleView.findViewById(R.id.layoutBottomInfo);

                    tvFeedName.setText(article.getAuthor());
                    // The author name is hidden for outbound-link articles, and this visibility is
                    // set before the like text is built because that text reads it.
                    tvFeedName.setVisibility(article.isOutLink() ? View.GONE : View.VISIBLE);

                    tvFeedTitle.setText(article.getTitle());
                    String ss = "";
                    if (article.getLoveCount() != 0) {
                        // The dot separator is added only when a visible, non-empty author name
                        // precedes it. For example, a shown author with 12 likes gives "  ·  12赞
                        // "; a hidden author gives "12赞  ". Zero likes leaves the text empty.
                        ss = ((tvFeedName.getText().toString().length() == 0 || tvFeedName.getVisibility() == View.GONE) ? "" : "  ·  ") + article.getLoveCount() + "赞  ";
                    }
                    tvLoveCount.setText(ss);

                    // An outbound-link article with no likes has nothing to show in the bottom bar
                    // (no author, empty like text), so the whole bar is hidden.
                    if (article.isOutLink() && article.getLoveCount() == 0) {
                        layoutBottomInfo.setVisibility(View.GONE);
                    } else {
                        layoutBottomInfo.setVisibility(View.VISIBLE);
                    }

                    imageLoader.displayArticleImage(context, imgPic_1, imgUrls[0], 6);
                    // The multi-picture branch always fills the first two slots, which the length
                    // check above guarantees exist.
                    imageLoader.displayArticleImage(context, imgPic_2, imgUrls[1], 6);
                    if (imgUrls.length > 2) {
                        imageLoader.displayArticleImage(context, imgPic_3, imgUrls[2], 6);
                        imgPic_3.setVisibility(View.VISIBLE);
                    } else {
                        // INVISIBLE keeps the third slot's width, so two-picture rows keep the
                        // same spacing as three-picture rows.
                        imgPic_3.setVisibility(View.INVISIBLE);
                    }
                } else {
                    articleView = layoutInflater.inflate(R.layout.item_feed_info_article_by_disease_v2, null);
                    TextView tvFeedName = (TextView) articleView.findViewById(R.id.tvFeedName);
                    TextView tvFeedTitle = (TextView) articleView.findViewById(R.id.tvFeedTitle);
                    TextView tvLoveCount = (TextView) articleView.findViewById(R.id.tvLoveCount);
                    ImageView imgPic = (ImageView) articleView.findViewById(R.id.imgPic_1);
                    View layoutBottomInfo = articleView.findViewById(R.id.layoutBottomInfo);

                    tvFeedName.setText(article.getAuthor());
                    tvFeedName.setVisibility(article.isOutLink() ? View.GONE : View.VISIBLE);

                    tvFeedTitle.setText(article.getTitle());
                    String ss = "";
                    if (article.getLoveCount() != 0) {
                        ss = ((tvFeedName.getText().toString().length() == 0 || tvFeedName.getVisibility() == View.GONE) ? "" : "  ·  ") + article.getLoveCount() + "赞  ";
                    }
                    tvLoveCount.setText(ss);

                    if (article.isOutLink() && article.getLoveCount() == 0) {
                        layoutBottomInfo.setVisibility(View.GONE);
                    } else {
                        layoutBottomInfo.setVisibility(View.VISIBLE);
                    }

                    // A placeholder is set first so the slot shows the default image while
                    // loading, or if the single URL entry is empty.
                    imgPic.setImageResource(R.drawable.image_load_default);
                    imageLoader.displayArticleImage(context, imgPic, imgUrls[0], 6);
                }

                // Both layouts share this listener, which opens the article's own URL in the
                // in-app browser with its title and description.
                articleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NativeH5WebBrowserActivity_.intent(context)
                                .title(article.getTitle())
                                .url(article.getUrl())
                                .summary(article.getDescription())
                                .start();
                    }
                });

                layoutContainer.addView(articleView);
            }

            // "More" shows for three or more articles, the same threshold as hospitals and
            // questions.
            if (diseaseDetail.getArticleList().size() < 3) {
                itemView.findViewById(R.id.layoutMore).setVisibility(View.GONE);
            }

            itemView.findViewById(R.id.layoutMore).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArticleListByDiseaseActivity_.intent(context).diseaseId(diseaseId).diseaseName(diseaseName).start();
                }
            });

            container.addView(itemView);
        }
    }
}
