/*
 * Shows one disease's detail page. The page has the name, the summary and the short questions,
 * plus up to three rows each of extra questions, consulting doctors, hospitals and articles, with
 * a link to each full list. open passes only an integer id. loadData sends that id and the current
 * location to the injected presenter. showDetail, the DiseaseDetailContract view callback, then
 * stores the bean and rebuilds each section. The "more" click handlers do nothing until a bean has
 * been stored. The question, article and summary screens receive the bean itself, while the doctor
 * and hospital lists are opened by id. reload repeats loadData.
 */
package com.torlelio.customermobile.ui.ai;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torlelio.customermobile.ApplicationContext;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.doctor.DoctorVisitTimeActivity_;
import com.torlelio.customermobile.activity.hospital.PrivateHospitalActivity_;
import com.torlelio.customermobile.activity.hospital.PublicHospitalActivity_;
import com.torlelio.customermobile.bean.DiseaseDetailBean;
import com.torlelio.customermobile.bean.DoctorBean;
import com.torlelio.customermobile.bean.HospitalBean;
import com.torlelio.customermobile.bean.MiniArticleBean;
import com.torlelio.customermobile.bean.SiriChatResultBean;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.di.DaggerActivityComponent;
import com.torlelio.customermobile.helper.ImageLoaderHelper;
import com.torlelio.customermobile.util.ImageUtils;
import com.torlelio.customermobile.util.LocationUtils;
import com.torlelio.customermobile.ui.ai.contract.DiseaseDetailContract;
import com.torlelio.customermobile.ui.ai.presenter.DiseaseDetailPresenter;
import com.torlelio.customermobile.ui.article.ArticleWebActivity;
import com.torlelio.customermobile.ui.base.BaseActivity;

/**
 * 功能: 疾病详情
 */
public class DiseaseDetailActivity extends BaseActivity<DiseaseDetailPresenter> implements DiseaseDetailContract.DiseaseDetailView {
    @BindView(R.id.tvName)
    TextView tvName;

    @BindView(R.id.tvDiseaseSummary)
    TextView tvDiseaseSummary;

    @BindView(R.id.layoutMiniQuestion)
    View layoutMiniQuestion;

    @BindView(R.id.layoutMiniQuestionContainer)
    LinearLayout layoutMiniQuestionContainer;

    @BindView(R.id.layoutPlusQuestion)
    View layoutPlusQuestion;

    @BindView(R.id.layoutPlusQuestionContainer)
    LinearLayout layoutPlusQuestionContainer;

    @BindView(R.id.layoutMorePlusQuestion)
    View layoutMorePlusQuestion;

    @BindView(R.id.layoutDoctor)
    View layoutDoctor;

    @BindView(R.id.layoutDoctorContainer)
    LinearLayout layoutDoctorContainer;

    @BindView(R.id.layoutMoreDoctor)
    View layoutMoreDoctor;

    @BindView(R.id.layoutHospital)
    View layoutHospital;

    @BindView(R.id.layoutHospitalContainer)
    LinearLayout layoutHospitalContainer;

    @BindView(R.id.layoutMoreHospital)
    View layoutMoreHospital;

    @BindView(R.id.layoutArticle)
    View layoutArticle;

    @BindView(R.id.layoutArticleContainer)
    LinearLayout layoutArticleContainer;

    @BindView(R.id.layoutMoreArticle)
    View layoutMoreArticle;

    private LayoutInflater inflater;

    /**
     * Read from the intent in loadData. The doctor and hospital "more" screens are opened with
     * this id rather than with the bean.
     */
    private int diseaseId;
    /**
     * Created once in initViews and reused for every consultant avatar in showDetail.
     */
    private ImageLoaderHelper avatarLoader;

    /**
     * Stays null until showDetail receives a bean that has an item. Every "more" handler returns
     * early while it is null.
     */
    private DiseaseDetailBean disease;

    /**
     * Only the id is passed; the full bean is fetched in loadData and later handed on to the
     * "more" screens.
     */
    public static void open(Context context,int id) {
        // Only the id travels in the intent; the full bean is fetched in loadData.
        Intent intent = new Intent(context,DiseaseDetailActivity.class);
        intent.putExtra("id",id);
        context.startActivity(intent);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        inflater = getLayoutInflater();
        avatarLoader = new ImageLoaderHelper();
        ((TextView) findViewById(R.id.tvNavTitle)).setText("疾病详情");
    }

    @Override
    public void inject(ActivityModule activityModule) {
        // Builds the Dagger activity component from the given module and injects this activity's
        // members.
        DaggerActivityComponent.builder().activityModule(activityModule).build()
                .inject(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_disease_detail_;
    }

    @Override
    public void loadData() {
        if (getIntent() == null) {
            return;
        }

        // A missing extra gives the default 0, which is still sent to the presenter.
        diseaseId = getIntent().getIntExtra("id",0);

        // The request carries the location from LocationUtils along with the id. The result comes
        // back later through showDetail, not as a return value.
        presenter.getDiseaseDetail(diseaseId, LocationUtils.getLocation());
    }

    @Override
    public void showDetail(final DiseaseDetailBean disease) {
        // A null bean, or one without an item, leaves the screen unchanged and does not set the
        // disease field.
        if (disease == null) {
            return;
        }

        if (disease.getItem() == null) {
            return;
        }

        // Called before any section is filled, and only once the bean has passed both null checks.
        showEmpty();

        // Stored for the "more" handlers, which pass it on or use it as a loaded flag.
        this.disease = disease;

        DiseaseDetailBean.DiseaseDetailItemBean detailItemBean = disease.getItem();
        tvName.setText(detailItemBean.getName());
        // The summary goes through Html.fromHtml after a fixed 【概述】 prefix, so any markup in it is
        // rendered rather than shown as raw text.
        tvDiseaseSummary.setText(Html.fromHtml("【概述】  " + detailItemBean.getSummary()));

        // 小问题
        if (detailItemBean.getMiniQuestions() == null || detailItemBean.getMiniQuestions().size() == 0) {
            // A null or empty list hides the whole layoutMiniQuestion block. Unlike the other
            // sections, this one has no row cap and no "more" link.
            layoutMiniQuestion.setVisibility(View.GONE);
        } else {
            layoutMiniQuestion.setVisibility(View.VISIBLE);
            // Clearing before adding stops a later showDetail call, for example after reload, from
            // stacking duplicate rows. Each section below does the same.
            layoutMiniQuestionContainer.removeAllViews();
            for (int i = 0; i < detailItemBean.getMiniQuestions().size(); i++) {
                View questionView = inflater.inflate(R.layout.layout_disease_min_question,null);
                SiriChatResultBean.DiseaseQuestion question = detailItemBean.getMiniQuestions().get(i);
                ((TextView)questionView.findViewById(R.id.tvTitle)).setText(question.getTitle());
                ((TextView)questionView.findViewById(R.id.tvAnswer)).setText(question.getAnswer());
                layoutMiniQuestionContainer.addView(questionView);
            }
        }

        // 更多问题
        if (detailItemBean.getPlusQuestions() == null || detailItemBean.getPlusQuestions().size() == 0) {
            layoutPlusQuestion.setVisibility(View.GONE);
        } else {
            layoutPlusQuestion.setVisibility(View.VISIBLE);
            layoutPlusQuestionContainer.removeAllViews();
            // At most three rows are built. With five questions, i runs from 0 to 2; with two
            // questions, it runs from 0 to 1.
            for (int i = 0; i < detailItemBean.getPlusQuestions().size() && i < 3; i++) {
                View questionView = inflater.inflate(R.layout.layout_disease_plus_question,null);
                SiriChatResultBean.DiseaseQuestion question = detailItemBean.getPlusQuestions().get(i);
                ((TextView)questionView.findViewById(R.id.tvTitle)).setText(question.getTitle());
                ((TextView)questionView.findViewById(R.id.tvAnswer)).setText(question.getAnswer());
                // The divider is hidden on the last row shown. That is index 2 when there are
                // three or more questions, otherwise size - 1; with two questions, row 1 hides it.
                if (i == 2 || i == detailItemBean.getPlusQuestions().size() - 1) {
                    questionView.findViewById(R.id.viewBottomDivider).setVisibility(View.GONE);
                }
                layoutPlusQuestionContainer.addView(questionView);
            }
            // The full-list link shows only when there are more than three questions. Four
            // questions show it; exactly three do not.
            layoutMorePlusQuestion.setVisibility(detailItemBean.getPlusQuestions().size() > 3 ? View.VISIBLE : View.GONE);
        }

        // 问诊专家
        if (detailItemBean.getConsultants() == null || detailItemBean.getConsultants().size() == 0) {
            layoutDoctor.setVisibility(View.GONE);
        } else {
            layoutDoctor.setVisibility(View.VISIBLE);
            layoutDoctorContainer.removeAllViews();
            // Consultants are capped at three rows, the same as the extra questions.
            for (int i = 0; i < detailItemBean.getConsultants().size() && i < 3; i++) {
                View itemView = inflater.inflate(R.layout.item_doctor_list_v3, null);

                final DoctorBean doctor = disease.getItem().getConsultants().get(i);
                // 头像
                avatarLoader.loadAvatar(context, (ImageView) itemView.findViewById(R.id.imgAvatar), doctor.getAvatar(), 30, false);
                // 名字
                TextView tvName = (TextView) itemView.findViewById(R.id.tvDoctorName);
                tvName.setText(doctor.getName());
                // Fake bold is set on the paint, so the name and title render bold without a bold
                // typeface.
                tvName.getPaint().setFakeBoldText(true);
                // 职称
                TextView tvTitle = (TextView) itemView.findViewById(R.id.tvDoctorTitle);
                tvTitle.setText(doctor.getTitleName());
                tvTitle.getPaint().setFakeBoldText(true);
                // 所属医院
                ((TextView) itemView.findViewById(R.id.tvDoctorHospital)).setText(doctor.getHospitalName());
                // 科室
                ((TextView) itemView.findViewById(R.id.tvDoctorDepartment)).setText(doctor.getDeptName());
                // 是否是名医
                itemView.findViewById(R.id.imgDoctorWellKnown).setVisibility(doctor.getIsWellKnown() == 1 ? View.VISIBLE : View.GONE);

                // 专长
                TextView tvSpeciality = (TextView) itemView.findViewById(R.id.tvSpeciality);
                if (TextUtils.isEmpty(doctor.getSpeciality())) {
                    tvSpeciality.setVisibility(View.GONE);
                } else {
                    tvSpeciality.setVisibility(View.VISIBLE);
                    tvSpeciality.setText("主治：" + doctor.getSpeciality());
                }

                // 星级
                RatingBar ratingBar = (RatingBar) itemView.findViewById(R.id.ratingBar);
                // A NaN or zero reputation hides the stars. Any other value sets the rating and
                // also drives the score label below.
                ratingBar.setVisibility((Double.isNaN(doctor.getReputation()) || doctor.getReputation() == 0) ? View.GONE : View.VISIBLE);
                ratingBar.setRating((float) doctor.getReputation());

                // 分数
                TextView tvScore = (TextView) itemView.findViewById(R.id.tvScore);
                tvScore.setVisibility((Double.isNaN(doctor.getReputation()) || doctor.getReputation() == 0) ? View.GONE : View.VISIBLE);
                // %.1f rounds to one decimal in the default locale. For example, 3.86 shows as
                // "3.9" where the decimal separator is a point.
                tvScore.setText(String.format("%.1f", doctor.getReputation()));

                // 预约量
                TextView tvOrderCount = (TextView) itemView.findViewById(R.id.tvOrderCount);
                // Zero orders hides the label. The text is set either way, so a later non-zero
                // count only needs the visibility change.
                tvOrderCount.setVisibility(doctor.getOrderCount() == 0 ? View.GONE : View.VISIBLE);
                tvOrderCount.setText("预约量：" + doctor.getOrderCount());

                // 签约医院 隐藏 不显示
                itemView.findViewById(R.id.layoutCoopHospital).setVisibility(View.GONE);

                // 分隔线
                if (i == detailItemBean.getConsultants().size() - 1 || i == 2) {
                    // The last row shown, index 2 or size - 1, hides its divider. The other rows
                    // set it visible explicitly.
                    itemView.findViewById(R.id.viewBottomDivider).setVisibility(View.GONE);
                } else {
                    itemView.findViewById(R.id.viewBottomDivider).setVisibility(View.VISIBLE);
                }

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a doctor row opens the visit-time screen with that consultant's
                        // id.
                        DoctorVisitTimeActivity_.intent(context).consultantId(doctor.getId()).start();
                    }
                });

                layoutDoctorContainer.addView(itemView);
            }
            // The doctor link shows when there are three or more consultants. Exactly three show
            // it; two hide it.
            layoutMoreDoctor.setVisibility(detailItemBean.getConsultants().size()<3?View.GONE:View.VISIBLE);
        }

        // 疾病就诊医院
        if (detailItemBean.getHospitals() == null || detailItemBean.getHospitals().size() == 0) {
            layoutHospital.setVisibility(View.GONE);
        } else {
            layoutHospital.setVisibility(View.VISIBLE);
            layoutHospitalContainer.removeAllViews();
            for (int i = 0; i < detailItemBean.getHospitals().size() && i < 3; i++) {
                View itemView = inflater.inflate(R.layout.item_hot_hospital_v3,null);

                final HospitalBean hospital = disease.getItem().getHospitals().get(i);

                // 头像
                ImageView imgAvatar = (ImageView) itemView.findViewById(R.id.imgAvatar);
                if (TextUtils.isEmpty(hospital.getAvatar())) {
                    imgAvatar.setImageResource(R.drawable.image_hospital_small_default);
                } else {
                    String url = hospital.getAvatar();
                    // A value that does not start with "http" is treated as a relative path. It
                    // becomes the image base URL plus the value plus ".jpg", so "h/12" loads base
                    // + "h/12.jpg".
                    if (!hospital.getAvatar().startsWith("http")) {
                        url = ApplicationContext.getImageBaseUrl() + hospital.getAvatar() + ".jpg";
                    }
                    ImageUtils.loadImage(context, url, imgAvatar);
                }

                // 距离
                TextView tvDistance = (TextView) itemView.findViewById(R.id.tvDistance);
                // The distance label is hidden for empty text, for the strings "null" and "0km",
                // and for anything containing 未知. Otherwise "3.2km" shows as "距您3.2km".
                if (TextUtils.isEmpty(hospital.getDistance()) || hospital.getDistance().equals("null") || hospital.getDistance().contains("未知") || hospital.getDistance().equals("0km")) {
                    tvDistance.setVisibility(View.GONE);
                } else {
                    tvDistance.setVisibility(View.VISIBLE);
                    tvDistance.setText("距您" + hospital.getDistance());
                }

                // 名字
                ((TextView) itemView.findViewById(R.id.tvName)).setText(hospital.getName());
                // 星级
                ((RatingBar) itemView.findViewById(R.id.ratingBar)).setRating((float) hospital.getReputation());
                // 分数
                ((TextView) itemView.findViewById(R.id.tvScore)).setText(String.format("%.1f", hospital.getReputation()));
                // 医保标志
                itemView.findViewById(R.id.imgMedicare).setVisibility(hospital.getIsMedicare() == 1 ? View.VISIBLE : View.GONE);
                // 评论
                if (TextUtils.isEmpty(hospital.getHotComment()) || hospital.getHotComment().equals("null")) {
                    // An empty comment, or the literal text "null", hides the whole comment block.
                    itemView.findViewById(R.id.layoutComment).setVisibility(View.GONE);
                } else {
                    itemView.findViewById(R.id.layoutComment).setVisibility(View.VISIBLE);
                    ((TextView) itemView.findViewById(R.id.tvComment)).setText(hospital.getHotComment());
                }
                // 预约量
                TextView tvOrderCount = (TextView) itemView.findViewById(R.id.tvOrderCount);
                // The order-count label follows the same rule as the doctor rows: zero hides it.
                tvOrderCount.setVisibility(hospital.getOrderCount() == 0 ? View.GONE : View.VISIBLE);
                tvOrderCount.setText("预约量：" + hospital.getOrderCount());
                // 分割线
                if (i == detailItemBean.getHospitals().size() - 1 || i == 2) {
                    // Only the last row shown, index 2 or size - 1, hides its divider. Other rows
                    // keep whatever the layout sets.
                    itemView.findViewById(R.id.viewDivider).setVisibility(View.GONE);
                }

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Home page type 1 opens the public hospital screen. Any other type opens
                        // the private screen and passes the type along.
                        if (hospital.getHomePageType() == 1) {
                            PublicHospitalActivity_.intent(context).hospitalId(hospital.getHospitalId()).start();
                        } else {
                            PrivateHospitalActivity_.intent(context).hospitalId(hospital.getHospitalId()).type(hospital.getHomePageType()).start();
                        }
                    }
                });

                layoutHospitalContainer.addView(itemView);
            }
            // The hospital link shows when there are three or more hospitals, the same rule as for
            // doctors.
            layoutMoreHospital.setVisibility(detailItemBean.getHospitals().size()< 3?View.GONE:View.VISIBLE);
        }

        // 文章
        if (detailItemBean.getArticles() == null || detailItemBean.getArticles().size() == 0) {
            layoutArticle.setVisibility(View.GONE);
        } else {
            layoutArticle.setVisibility(View.VISIBLE);
            layoutArticleContainer.removeAllViews();
            // Article rows are capped at three and built the same way as the rows in
            // DiseaseArticleActivity.
            for (int i = 0; i < detailItemBean.getArticles().size() && i < 3; i++) {
                View itemView = inflater.inflate(R.layout.item_article,null);
                final MiniArticleBean article = disease.getItem().getArticles().get(i);
                ImageView imgAvatar = (ImageView)itemView.findViewById(R.id.imgAvatar);
                if (TextUtils.isEmpty(article.getAvatar())) {
                    imgAvatar.setImageResource(R.drawable.image_load_default);
                } else {
                    ImageUtils.loadImage(context,article.getAvatar(),imgAvatar);
                }
                ((TextView)itemView.findViewById(R.id.tvTitle)).setText(article.getTitle());
                TextView tvLoveCount = (TextView)itemView.findViewById(R.id.tvLoveCount);
                if (article.getLoveCount() == 0) {
                    tvLoveCount.setVisibility(View.GONE);
                } else {
                    tvLoveCount.setVisibility(View.VISIBLE);
                    tvLoveCount.setText(article.getLoveCount() + "赞");
                }

                if (i == detailItemBean.getArticles().size() - 1 || i == 2) {
                    itemView.findViewById(R.id.viewDivider).setVisibility(View.GONE);
                }

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ArticleWebActivity.start(context,article.getUrl(),article.getTitle(),  "", article.getAvatar(), false, false, 0, 0, 0);
                    }
                });

                layoutArticleContainer.addView(itemView);
            }
            // The article link shows when there are three or more articles.
            layoutMoreArticle.setVisibility(detailItemBean.getArticles().size()<3?View.GONE:View.VISIBLE);
        }
    }

    @Override
    public void reload() {
        // Repeats the whole request with the same id from the intent.
        loadData();
    }

    @OnClick()
    protected void onNavLeftClick(){
        pop();
    }

    @OnClick()
    protected void onMoreSummaryClick(){
        // Ignored until showDetail has stored a bean; the summary screen receives the full bean.
        if (disease == null) {
            return;
        }
        DiseaseSummaryActivity.start(context,disease);
    }

    @OnClick()
    protected void onMorePlusQuestionClick() {
        if (disease == null) {
            return;
        }
        // The question screen lists every plus question from the bean, not just the three shown
        // here.
        AllDiseasePlusQuestionsActivity.open(context,disease);
    }

    @OnClick()
    protected void onMoreDoctorClick() {
        if (disease == null) {
            return;
        }

        // Only diseaseId is passed, but the null check above still requires a loaded bean first.
        DiseaseDoctorActivity.start(context,diseaseId);
    }

    @OnClick()
    protected void onMoreHospitalClick() {
        if (disease == null) {
            return;
        }

        DiseaseHospitalActivity.start(context,diseaseId);
    }

    @OnClick()
    protected void onMoreArticleClick() {
        if (disease == null) {
            return;
        }

        // The full bean is handed over, so the article screen lists all of its articles without a
        // new request.
        DiseaseArticleActivity.open(context, disease);
    }
}
