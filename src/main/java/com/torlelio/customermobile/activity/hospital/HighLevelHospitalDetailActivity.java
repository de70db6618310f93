/*
 * Shows one hospital's details on a screen with four swipeable pages: description, departments,
 * services and comments. Each request goes through hospitalApi, and each result comes back as an
 * EventBus event, which an onEventMainThread overload handles on the main thread. The detail event
 * stores the hospital, fills the description page and then starts the department, service and
 * first comment requests. The page index currentTab is shared by the tab clicks, the pager
 * listener and updateTabs. Every click handler and later event reads hospital, so they depend on
 * the detail event having arrived first.
 */
package com.torlelio.customermobile.activity.hospital;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.ApplicationContext;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.CommentListAdapter;
import com.torlelio.customermobile.adapter.TabPagerAdapter;
import com.torlelio.customermobile.activity.account.LoginActivity_;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.doctor.DoctorInfoV2Activity_;
import com.torlelio.customermobile.custom.view.EllipsizingTextView;
import com.torlelio.customermobile.custom.view.list.PullRefreshListView;
import com.torlelio.customermobile.event.CommentsLoadedEvent;
import com.torlelio.customermobile.event.HighLevelHospitalDetailEvent;
import com.torlelio.customermobile.event.HighLevelHospitalServiceEvent;
import com.torlelio.customermobile.event.HospitalDepartmentListEvent;
import com.torlelio.customermobile.event.HospitalImagePreviewEvent;
import com.torlelio.customermobile.event.PhotoPreviewEvent;
import com.torlelio.customermobile.event.ServiceOrderCreatedEvent;
import com.torlelio.customermobile.util.ImageLoader2;
import com.torlelio.customermobile.manager.api.HospitalCacheBean;
import com.torlelio.customermobile.manager.bean.HospitalListBean3;
import com.torlelio.customermobile.manager.api.HospitalTrackerBean;
import com.torlelio.customermobile.model.Comment;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.model.HighLevelHospital;
import com.torlelio.customermobile.model.HighLevelHospitalService;
import com.torlelio.customermobile.model.HospitalImage;
import com.torlelio.customermobile.model.HospitalService;
import com.torlelio.customermobile.model.HospitalSupporting;
import com.torlelio.customermobile.model.SubDepartment;
import com.torlelio.customermobile.service.logic.LoginChecker;
import com.torlelio.customermobile.views.AutoHeightViewPager;
import com.torlelio.customermobile.views.AutoLineFeedLayout;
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

/**
 * 三甲医院详情页面
 */
@EActivity(R.layout.activity_high_level_hospital_detail)
public class HighLevelHospitalDetailActivity extends BaseActivity {
    /**
     * Sticky scroll container; updateTabs limits how far down it stays scrolled when the tab
     * changes.
     */
    @ViewById
    StickyScrollView scrollView;
    /**
     * Its height is set by adjustPageHeight. Its layout params are cast to
     * FrameLayout.LayoutParams, so its parent in the layout must be a FrameLayout.
     */
    @ViewById
    LinearLayout contentLayout;
    /**
     * Holds the four pages in tab order (0 description, 1 department, 2 service, 3 comment). Its
     * item index is the same number kept in currentTab.
     */
    @ViewById
    AutoHeightViewPager viewPager;
    @ViewById
    TextView tabDescription;
    @ViewById
    View tabDescriptionIndicator;
    @ViewById
    TextView tabDepartment;
    @ViewById
    View tabDepartmentIndicator;
    @ViewById
    TextView tabService;
    @ViewById
    View tabServiceIndicator;
    @ViewById
    TextView tabComment;
    @ViewById
    View tabCommentIndicator;
    @ViewById
    LinearLayout headerLayout;
    @ViewById
    LinearLayout tabBar;
    /**
     * Badge for the total comment count; the comments event makes it visible only for a nonzero
     * total.
     */
    @ViewById
    TextView commentCount;
    /**
     * Hospital id passed in the launching intent; every request and every doctor-list screen
     * opened from here uses it.
     */
    @Extra
    int hospitalId;
    /**
     * Issues every network request; the results come back as the events handled below, not as
     * return values.
     */
    @Bean
    HospitalListBean3 hospitalApi;
    @Bean
    HospitalCacheBean hospitalCache;
    @Bean
    HospitalTrackerBean hospitalTracker;
    /**
     * Decides in submitOrder whether to create the order now or to go to the login screen first.
     */
    @Bean
    LoginChecker userSession;
    /**
     * Page roots inflated in initPages; every section lookup below uses findViewById on one of
     * them.
     */
    private View descriptionPage;
    private View departmentPage;
    private View servicePage;
    private View commentPage;
    private ImageLoader2 imageLoader;
    /**
     * Selected page index, 0 to 3. Tab clicks, onPageSelected and updateTabs all read or write it,
     * so they must stay in step.
     */
    private int currentTab = 0;
    /**
     * Null until the first HighLevelHospitalDetailEvent with a hospital; every click listener
     * built later reads it.
     */
    private HighLevelHospital hospital;
    /**
     * Set in initialize before any row is built; the description, department and service rows are
     * inflated with it.
     */
    private LayoutInflater inflater;
    /**
     * Same order as the tabs, so adjustPageHeight can index it with a tab number.
     */
    private ArrayList<View> pageViews;
    /**
     * Measured once in initialize; used both as part of the scroll limit and as part of the
     * content height.
     */
    private int tabBarHeight;
    private int headerHeight;
    /**
     * Last service result; the "more check services" click reads its list when tapped, not when
     * bound.
     */
    private HighLevelHospitalService hospitalServiceData;
    /**
     * Set by a pay button just before submitOrder; submitOrder, the login result and the
     * order-created event all use it.
     */
    private HospitalService selectedService;

    /**
     * Comment list state. It is built in initCommentList, which runs only after the hospital
     * detail arrives.
     */
    private PullRefreshListView commentListView;
    private View moreView;
    private View loadingView;
    private CommentListAdapter commentAdapter;
    private List<Comment> comments;
    /**
     * One-based page number of the last comment request; pages hold 10 comments.
     */
    private int commentPageIndex = 1;

    /**
     * isAppend false loads page 1 again, and isRefresh then picks the REFRESH state over LOADING.
     * isAppend true shows the footer spinner and asks for the next page. Example: after page 1 has
     * loaded, tapping "more" raises the index to 2 and requests comments 11 to 20.
     */
    private void loadComments(boolean isRefresh, boolean isAppend) {
        if (!isAppend) {
            moreView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            if (!isRefresh) {
                commentListView.setState(PullRefreshListView.ListState.LOADING, R.string.tip_pull_to_refresh_refreshing_label);
            } else {
                commentListView.setState(PullRefreshListView.ListState.REFRESH, R.string.tip_pull_to_refresh_refreshing_label);
            }
        } else {
            moreView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
        }

        // The visibility and state changes above run even when a request is in flight, but a
        // second request is not sent; CommentsLoadedEvent clears the loading flag.
        if (commentAdapter.isLoading()) {
            return;
        }
        commentAdapter.setLoading(true);
        // A fresh load restarts at page 1 and empties the held list so the reply replaces it
        // rather than adding to it.
        if (!isAppend) {
            this.commentPageIndex = 1;
            if (comments != null) {
                comments.clear();
            }
        } else {
            this.commentPageIndex++;
        }

        // The reply arrives as CommentsLoadedEvent.
        hospitalApi.getCommentList(this.hospitalId, this.commentPageIndex, 10);
    }

    /**
     * Inflates the four pages without a parent, puts them into the pager in tab order and starts
     * on currentTab.
     */
    private void initPages() {
        pageViews = new ArrayList<View>();
        // This local inflater hides the field of the same name inside this method only.
        LayoutInflater inflater = getLayoutInflater();

        descriptionPage = inflater.inflate(R.layout.layout_high_level_hospital_description, null);
        departmentPage = inflater.inflate(R.layout.layout_high_level_hospital_department, null);
        servicePage = inflater.inflate(R.layout.layout_high_level_hospital_service, null);
        commentPage = inflater.inflate(R.layout.layout_high_level_hospital_comment, null);

        pageViews.add(descriptionPage);
        pageViews.add(departmentPage);
        pageViews.add(servicePage);
        pageViews.add(commentPage);

        TabPagerAdapter adapter = new TabPagerAdapter(pageViews);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentTab);
        // Keeps currentTab and the tab bar in step when the user swipes instead of tapping a tab.
        viewPager.setOnPageChangeListener(new PageChangeListener());
    }

    /**
     * Only onPageSelected does anything; the scroll callbacks are empty.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int i, float v, int i2) {

        }

        @Override
        public void onPageSelected(int i) {
            // Updated before updateTabs, which reads it to pick the highlighted tab.
            currentTab = i;
            updateTabs();
            // Resizes the outer content to the newly shown page; this is the only place that calls
            // adjustPageHeight.
            adjustPageHeight(i);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    /**
     * One-shot flag for the hospital description. Only the first ellipsize report decides whether
     * the expand toggle is shown. Later reports are ignored, so expanding or collapsing the text
     * never hides the toggle.
     */
    private boolean ellipsisHandled;

    /**
     * Fills the description page from hospital: the collapsible description, famous doctors,
     * special departments and supporting facilities. Each section is hidden when its list is
     * empty. Rows are appended to the containers and are not cleared first.
     */
    private void bindDescriptionSection() {
        final EllipsizingTextView descriptionText = (EllipsizingTextView) descriptionPage.findViewById(R.id.tvDescription);
        final LinearLayout ellipsisLayout = (LinearLayout) descriptionPage.findViewById(R.id.layoutEllipsisInfo);
        final ImageView ellipsisIcon = (ImageView) descriptionPage.findViewById(R.id.imgEllipsisInfo);
        // Toggle: ellipsized text is expanded fully with the arrow pointing up; otherwise it is
        // cut back to 4 lines with an ellipsis at the end and the arrow pointing down.
        ellipsisLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (descriptionText.isEllipsized()) {
                    descriptionText.setEllipsize(null);
                    descriptionText.setSingleLine(false);
                    ellipsisIcon.setImageResource(R.drawable.icon_arrow_gray_up);
                } else {
                    descriptionText.setMaxLines(4);
                    descriptionText.setEllipsize(TextUtils.TruncateAt.END);
                    ellipsisIcon.setImageResource(R.drawable.icon_arrow_gray_down);
                }
            }
        });

        // With an empty description, the text view and its toggle keep the visibility set in the
        // layout, and no ellipsize listener is added.
        if (!TextUtils.isEmpty(hospital.getDescription())) {
            descriptionText.setVisibility(View.VISIBLE);
            descriptionText.setMaxLines(4);
            descriptionText.setText(hospital.getDescription());
            descriptionText.addEllipsizeListener(new EllipsizingTextView.EllipsizeListener() {
                @Override
                public void ellipsizeStateChanged(boolean ellipse) {
                    if (ellipsisHandled) {
                        return;
                    }
                    ellipsisHandled = true;
                    if (ellipse) {
                        ellipsisLayout.setVisibility(View.VISIBLE);
                    } else {
                        ellipsisLayout.setVisibility(View.GONE);
                    }
                }
            });
        }

        LinearLayout famousDoctorLayout = (LinearLayout) descriptionPage.findViewById(R.id.layoutFamousDoctor);
        LinearLayout allFamousDoctorLayout = (LinearLayout) descriptionPage.findViewById(R.id.layoutAllFamousDoctor);
        LinearLayout famousDoctorContainer = (LinearLayout) descriptionPage.findViewById(R.id.layoutFamousDoctorContainer);
        // The list's size is read directly, so getFamousDoctorList must not return null; the same
        // holds for the other two lists below.
        if (hospital.getFamousDoctorList().size() == 0) {
            famousDoctorLayout.setVisibility(View.GONE);
        } else {
            allFamousDoctorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the hospital's full doctor list, with no department chosen.
                    HospitalDoctorListActivity_.intent(context).hospitalId(hospitalId).hospitalName(hospital.getName()).privateHospital(true).start();
                }
            });
            for (int i = 0; i < hospital.getFamousDoctorList().size(); i ++) {
                final Doctor doctor = hospital.getFamousDoctorList().get(i);
                LinearLayout famousDoctorItem = (LinearLayout) inflater.inflate(R.layout.layout_high_level_hospital_famous_doctor, null);
                famousDoctorItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each row captures its own doctor through the final local, so a tap opens
                        // that doctor's page.
                        DoctorInfoV2Activity_.intent(context).consultantId(doctor.getConsultantId()).start();
                    }
                });
                ImageView imgAvatar = (ImageView) famousDoctorItem.findViewById(R.id.imgAvatar);
                // Round avatar drawn with radius argument 30.
                imageLoader.displayRoundImage(this, imgAvatar, doctor.getAvatar(), 30, false);

                TextView tvName = (TextView) famousDoctorItem.findViewById(R.id.tvName);
                tvName.setText(doctor.getName());

                TextView tvTitle = (TextView) famousDoctorItem.findViewById(R.id.tvTitle);
                tvTitle.setText(doctor.getTitleName());

                TextView tvDepartment = (TextView) famousDoctorItem.findViewById(R.id.tvDepartment);
                tvDepartment.setText(doctor.getDepartmentName());

                TextView tvSpeciality = (TextView) famousDoctorItem.findViewById(R.id.tvSpeciality);
                // Prefix the speciality with the "擅长：" label.
                tvSpeciality.setText("擅长：" + doctor.getSpeciality());

                famousDoctorContainer.addView(famousDoctorItem);
            }
        }


        LinearLayout specialDeptLayout = (LinearLayout) descriptionPage.findViewById(R.id.layoutSpecialDept);
        LinearLayout specialDeptContainer = (LinearLayout) descriptionPage.findViewById(R.id.layoutSpecialDeptContainer);
        // Only the section header is hidden here; the loop below adds nothing for an empty list.
        if (hospital.getSpecialDeptList().size() == 0) {
            specialDeptLayout.setVisibility(View.GONE);
        }
        for (int i = 0; i < hospital.getSpecialDeptList().size(); i ++) {
            final SubDepartment department = hospital.getSpecialDeptList().get(i);
            LinearLayout specialDeptItem = (LinearLayout) inflater.inflate(R.layout.layout_high_level_hospital_special_department, null);
            TextView tvName = (TextView) specialDeptItem.findViewById(R.id.tvName);
            tvName.setText(department.getName());

            TextView tvDescription = (TextView) specialDeptItem.findViewById(R.id.tvDescription);
            tvDescription.setText(department.getDesc());
            specialDeptItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The department id is a String parsed when tapped, so a non-numeric id throws
                    // NumberFormatException from the click handler.
                    HospitalDoctorListActivity_.intent(context).hospitalId(hospitalId)
                            .hospitalName(hospital.getName())
                            .privateHospital(true)
                            .departmentId(Integer.parseInt(department.getId()))
                            .departmentName(department.getName())
                            .start();
                }
            });
            specialDeptContainer.addView(specialDeptItem);
        }


        LinearLayout supportingLayout = (LinearLayout) descriptionPage.findViewById(R.id.layoutSupporting);
        LinearLayout supportingContainer = (LinearLayout) descriptionPage.findViewById(R.id.layoutSupportingContainer);
        if (hospital.getHospitalSupportingList().size() == 0) {
            supportingLayout.setVisibility(View.GONE);
        }
        for (int i = 0; i < hospital.getHospitalSupportingList().size(); i ++) {
            HospitalSupporting supporting = hospital.getHospitalSupportingList().get(i);
            LinearLayout supportingItem = (LinearLayout) inflater.inflate(R.layout.layout_high_level_hospital_supporting, null);
            TextView tvName = (TextView) supportingItem.findViewById(R.id.tvName);
            tvName.setText(supporting.getName());
            TextView tvNum = (TextView) supportingItem.findViewById(R.id.tvNum);
            // Formatting with %s turns the quantity into text whatever its type, since setText
            // would read an int as a resource id.
            tvNum.setText(String.format("%s", supporting.getQuantity()));
            supportingContainer.addView(supportingItem);
        }
    }

    /**
     * Only requests the department list; HospitalDepartmentListEvent fills the department page
     * when the reply arrives.
     */
    private void loadDetail() {
        hospitalApi.getDepartmentList(hospitalId);
    }

    /**
     * Shows the minimum registration fee, which opens the doctor list when tapped. It then
     * requests the service list, whose reply fills the rest of the service page in
     * HighLevelHospitalServiceEvent.
     */
    private void bindRegistrationFee() {
        TextView textView = (TextView) servicePage.findViewById(R.id.tvMinRegistrationFee);
        textView.setText(getString(R.string.text_min_registration_fee, hospital.getMinRegistrationFee()));
        servicePage.findViewById(R.id.layoutMinRegistrationFee).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HospitalDoctorListActivity_.intent(context).hospitalId(hospitalId).hospitalName(hospital.getName()).privateHospital(true).start();
            }
        });
        hospitalApi.getServiceList(hospitalId);
    }

    /**
     * Wraps the comment page in a pull-to-refresh list, attaches the adapter, wires the "more"
     * button to the next page and loads page 1. It must run before any CommentsLoadedEvent,
     * because that handler uses the adapter, moreView and loadingView set here.
     */
    private void initCommentList() {
        commentListView = new PullRefreshListView(commentPage, null);
        commentListView.setRefreshEnabled(true);
        // Divider height 0 removes the list's own dividers between comment rows.
        commentListView.getListView().setDividerHeight(0);

        commentAdapter = new CommentListAdapter(this);
        commentListView.getListView().setAdapter(commentAdapter);

        moreView = commentPage.findViewById(R.id.tvMore);
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Append mode asks for commentPageIndex + 1.
                loadComments(false, true);
            }
        });

        loadingView = commentPage.findViewById(R.id.layoutLoading);
        // First load: not a refresh and not an append, so the list shows the LOADING state.
        loadComments(false, false);
    }

    /**
     * Runs once the views are bound. The image loader and the inflater field are set before any
     * row is built, and the pages exist before the detail request so its event has pages to fill.
     * Measuring with 0, an unspecified size, gives the tab bar's and header's natural heights.
     * These are taken once and reused for scrolling and page sizing.
     */
    @AfterViews
    protected void initialize() {
        enableBackButton();
        initTitle(R.string.title_hospital_detail);
        imageLoader = new ImageLoader2();
        inflater = getLayoutInflater();
        initPages();
        hospitalApi.getHospitalDetail(hospitalId);
        updateTabs();
        tabBar.measure(0, 0);
        tabBarHeight = tabBar.getMeasuredHeight();
        headerLayout.measure(0, 0);
        headerHeight = headerLayout.getMeasuredHeight();
    }

    /**
     * Request code 3 matches startForResult(3) in submitOrder. A successful login retries the
     * order with the service still held in selectedService; any other result drops it silently.
     */
    @OnActivityResult(3)
    protected void onLoginResult(int resultCode, Intent intent) {
        if (resultCode != RESULT_OK) {
            return;
        }
        submitOrder();
    }

    /**
     * The guard skips the work when the tab is already shown. When the item does change, the pager
     * listener's onPageSelected also runs, and that is where the page height is adjusted.
     */
    @Click(R.id.tabDescription)
    protected void onDescriptionTabClick() {
        if (currentTab != 0) {
            currentTab = 0;
            viewPager.setCurrentItem(currentTab);
            updateTabs();
        }
    }

    /**
     * Measures the page at its natural height and sizes the outer content to page + 50 + tab bar +
     * header, in pixels. Example: page 800, tab bar 40, header 300 gives 1190. A null page leaves
     * the height unchanged.
     */
    public void adjustPageHeight(int index) {
        View view = pageViews.get(index);
        if (view != null) {
            view.measure(0, 0);
            int pageHeight = view.getMeasuredHeight();
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
            layoutParams.height = pageHeight + 50 + tabBarHeight + headerHeight;
            contentLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Same pattern as the description tab, for page 1.
     */
    @Click(R.id.tabDepartment)
    protected void onDepartmentTabClick() {
        if (currentTab != 1) {
            currentTab = 1;
            viewPager.setCurrentItem(currentTab);
            updateTabs();
        }
    }

    /**
     * Same pattern, for the service page 2.
     */
    @Click(R.id.tabService)
    protected void onServiceTabClick() {
        if (currentTab != 2) {
            currentTab = 2;
            viewPager.setCurrentItem(currentTab);
            updateTabs();
        }
    }

    /**
     * Same pattern, for the comment page 3.
     */
    @Click(R.id.tabComment)
    protected void onCommentTabClick() {
        if (currentTab != 3) {
            currentTab = 3;
            viewPager.setCurrentItem(currentTab);
            updateTabs();
        }
    }

    /**
     * Registers before any result event can be handled; every onEventMainThread method depends on
     * it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * Unregisters to match the registration in onCreate, so no event reaches a destroyed screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Rebuilds the department page. Existing rows are removed first, so a repeated event replaces
     * them. An empty list hides the container, shows the tip and stops. Rows reuse the
     * special-department layout with its description hidden.
     */
    public void onEventMainThread(HospitalDepartmentListEvent event) {
        List<SubDepartment> departmentList = event.getDepartmentList();
        LinearLayout departmentContainer = (LinearLayout) departmentPage.findViewById(R.id.layoutDepartmentContainer);
        departmentContainer.removeAllViews();
        if (departmentList.size() == 0) {
            departmentContainer.setVisibility(View.GONE);
            departmentPage.findViewById(R.id.tvTip).setVisibility(View.VISIBLE);
            return;
        }
        for (int i = 0; i < departmentList.size(); i ++) {
            final SubDepartment department = departmentList.get(i);
            LinearLayout departmentItem = (LinearLayout) inflater.inflate(R.layout.layout_high_level_hospital_special_department, null);
            TextView tvName = (TextView) departmentItem.findViewById(R.id.tvName);
            tvName.setText(department.getName());

            TextView tvDescription = (TextView) departmentItem.findViewById(R.id.tvDescription);
            tvDescription.setVisibility(View.GONE);

            departmentItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HospitalDoctorListActivity_.intent(context).hospitalId(hospitalId)
                            .hospitalName(hospital.getName())
                            .privateHospital(true)
                            .departmentId(Integer.parseInt(department.getId()))
                            .departmentName(department.getName())
                            .start();
                }
            });
            departmentContainer.addView(departmentItem);
        }
    }

    /**
     * An event with no hospital is ignored, and the pages stay empty. The hospital is stored
     * before binding because every step after it reads the field. The cache and tracker receive it
     * before the UI is filled.
     */
    public void onEventMainThread(HighLevelHospitalDetailEvent event) {
        if (event.getHospital() == null) {
            return;
        }
        hospital = event.getHospital();
        hospitalCache.save(hospital);
        hospitalTracker.track(hospital);

        // Description first; then departments and services are requested; the comment list is
        // created and its first page requested last.
        bindDescriptionSection();
        loadDetail();
        bindRegistrationFee();
        initCommentList();
    }

    /**
     * Merges a page of comments and redraws the whole list. The count badge only ever becomes
     * visible here; a zero total leaves it as it was.
     */
    public void onEventMainThread(CommentsLoadedEvent event) {
        if (event.getTotalCount() != 0) {
            commentCount.setText(String.valueOf(event.getTotalCount()));
            commentCount.setVisibility(View.VISIBLE);
        }

        // The first reply's list becomes the held list itself, so later clear and addAll calls
        // change that list object.
        if (comments == null) {
            comments = event.getComments();
        } else {
            // Page 1 replaces the held contents, as on refresh; later pages are appended. For
            // example, page 2 with 10 items gives 20 rows.
            if (commentPageIndex == 1) {
                comments.clear();
            }
            comments.addAll(event.getComments());
        }

        commentAdapter.setLoading(false);
        // The adapter is cleared and given the full held list as one untitled section each time,
        // rather than only the new page.
        commentAdapter.clear();
        commentAdapter.addSection("", comments);
        commentAdapter.notifyDataSetChanged();

        // Page size is 10, so a short page means the last page. Example: 7 comments hides "more",
        // while exactly 10 keeps it even if nothing follows.
        moreView.setVisibility(event.getComments().size() < 10 ? View.GONE : View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        // An empty adapter shows the empty message "该医院暂无评价" in place of the list.
        if (commentListView.getListView().getAdapter().getCount() > 0) {
            commentListView.setState(PullRefreshListView.ListState.IDLE);
        } else {
            commentListView.setState(PullRefreshListView.ListState.EMPTY, "该医院暂无评价");
        }
    }

    /**
     * Needs selectedService to be set, which the pay buttons do just before calling. A logged-in
     * user gets an order request, answered by ServiceOrderCreatedEvent. Otherwise login opens with
     * request code 3 and onLoginResult calls this again.
     */
    private void submitOrder() {
        if (userSession.isLoggedIn()) {
            hospitalApi.createServiceOrder(selectedService.getHospitalId(), hospital.getName(), selectedService.getId(), hospital.getAddress(), false);
        } else {
            LoginActivity_.intent(this).startForResult(3);
        }
    }

    /**
     * Highlights the tab at currentTab with the dark color and its indicator, and grays the
     * others.
     */
    private void updateTabs() {
        tabDescription.setTextColor(currentTab == 0 ? getResources().getColor(R.color.black_2) : getResources().getColor(R.color.gray_3));
        tabDescriptionIndicator.setVisibility(currentTab == 0 ? View.VISIBLE: View.GONE);

        tabDepartment.setTextColor(currentTab == 1 ? getResources().getColor(R.color.black_2) : getResources().getColor(R.color.gray_3));
        tabDepartmentIndicator.setVisibility(currentTab == 1 ? View.VISIBLE: View.GONE);

        tabService.setTextColor(currentTab == 2 ? getResources().getColor(R.color.black_2) : getResources().getColor(R.color.gray_3));
        tabServiceIndicator.setVisibility(currentTab == 2 ? View.VISIBLE: View.GONE);

        tabComment.setTextColor(currentTab == 3 ? getResources().getColor(R.color.black_2) : getResources().getColor(R.color.gray_3));
        tabCommentIndicator.setVisibility(currentTab == 3 ? View.VISIBLE: View.GONE);

        // Scrolled past the header and tab bar, the view moves back to exactly that offset so the
        // new page starts just below the sticky tab bar. Example: header 300 plus tab bar 40 gives
        // 340; scrollY 900 returns to 340, while scrollY 200 stays.
        if (scrollView.getScrollY() > tabBarHeight + headerHeight) {
            scrollView.smoothScrollTo(0, tabBarHeight + headerHeight);
        }
    }

    /**
     * Fills the service page. Check services and other services each show at most their first two
     * items, and a "more" row appears when a list has more than two. Each container is emptied
     * first, so a repeated event rebuilds it. The "more" listeners are attached whether or not
     * their rows are visible.
     */
    public void onEventMainThread(HighLevelHospitalServiceEvent event) {
        hospitalServiceData = event.getHospitalService();
        LinearLayout serviceCheckLayout = (LinearLayout) servicePage.findViewById(R.id.layoutServiceCheck);
        LinearLayout serviceCheckContainer = (LinearLayout) servicePage.findViewById(R.id.layoutServiceCheckContainer);
        serviceCheckContainer.removeAllViews();
        // The empty tip shows only when both lists are empty; nothing here hides it again.
        if (hospitalServiceData.getCheckServiceList().size() == 0 && hospitalServiceData.getOtherServiceList().size() == 0) {
            servicePage.findViewById(R.id.tvServiceEmptyTip).setVisibility(View.VISIBLE);
        }
        if (hospitalServiceData.getCheckServiceList().size() == 0) {
            serviceCheckLayout.setVisibility(View.GONE);
        } else {
            if (hospitalServiceData.getCheckServiceList().size() > 0) {
                // First check service. The row holds the name, tag chips, a collapsible
                // description, prices and a pay button.
                final HospitalService service = hospitalServiceData.getCheckServiceList().get(0);
                LinearLayout serviceCheckItem = (LinearLayout) inflater.inflate(R.layout.item_hospital_service_check, null);

                TextView tvName  = (TextView) serviceCheckItem.findViewById(R.id.tvName);
                tvName.setText(service.getName());

                AutoLineFeedLayout layoutAutoLine = (AutoLineFeedLayout) serviceCheckItem.findViewById(R.id.layoutAutoLine);
                // The row is freshly inflated; the chips are cleared and the chip area shown or
                // hidden by tag count.
                layoutAutoLine.removeAllViews();
                if (service.getTagList().size() == 0) {
                    layoutAutoLine.setVisibility(View.GONE);
                } else {
                    layoutAutoLine.setVisibility(View.VISIBLE);
                }
                for (int j = 0; j < service.getTagList().size(); j ++) {
                    View tagView = inflater.inflate(R.layout.item_hospital_service_tag, null);
                    TextView tvTag = (TextView) tagView.findViewById(R.id.tvName);
                    tvTag.setText(service.getTagList().get(j));
                    layoutAutoLine.addView(tagView);
                }

                LinearLayout descriptionLayout = (LinearLayout) serviceCheckItem.findViewById(R.id.layoutDescription);

                if (TextUtils.isEmpty(service.getDescription())) {
                    descriptionLayout.setVisibility(View.GONE);
                } else {
                    descriptionLayout.setVisibility(View.VISIBLE);
                    final EllipsizingTextView descriptionText = (EllipsizingTextView) serviceCheckItem.findViewById(R.id.tvDescription);
                    final ImageView descriptionIcon = (ImageView) serviceCheckItem.findViewById(R.id.imgDescription);
                    // The toggle starts hidden; the first ellipsize report decides whether it
                    // appears.
                    descriptionIcon.setVisibility(View.GONE);
                    // Service descriptions collapse to 2 lines, where the hospital description
                    // uses 4.
                    descriptionText.setMaxLines(2);
                    descriptionText.setText(service.getDescription());
                    descriptionText.addEllipsizeListener(new EllipsizingTextView.EllipsizeListener() {
                        @Override
                        public void ellipsizeStateChanged(boolean ellipse) {
                            // The view tag serves as a per-row one-shot flag, like
                            // ellipsisHandled: only the first report sets the toggle's visibility.
                            if (descriptionText.getTag() != null) {
                                return;
                            }
                            descriptionText.setTag(true);
                            if (ellipse) {
                                descriptionIcon.setVisibility(View.VISIBLE);
                            } else {
                                descriptionIcon.setVisibility(View.GONE);
                            }
                        }
                    });
                    descriptionIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same expand/collapse toggle as the hospital description, returning
                            // to 2 lines.
                            if (descriptionText.isEllipsized()) {
                                descriptionText.setEllipsize(null);
                                descriptionText.setSingleLine(false);
                                descriptionIcon.setImageResource(R.drawable.icon_arrow_gray_up);
                            } else {
                                descriptionText.setMaxLines(2);
                                descriptionText.setEllipsize(TextUtils.TruncateAt.END);
                                descriptionIcon.setImageResource(R.drawable.icon_arrow_gray_down);
                            }
                        }
                    });
                }

                TextView tvPrice = (TextView) serviceCheckItem.findViewById(R.id.tvPrice);
                // Current price as plain text; the original price is formatted with the text_price
                // string and struck through.
                tvPrice.setText(String.valueOf(service.getPrice()));
                TextView tvOriginalPrice = (TextView) serviceCheckItem.findViewById(R.id.tvOriginalPrice);
                tvOriginalPrice.setText(String.format(getString(R.string.text_price), service.getOriginalPrice()));
                // setFlags replaces every paint flag with just strike-through and anti-alias.
                tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                // When there is no discount, the original price becomes INVISIBLE rather than
                // GONE, so the row keeps its layout.
                if (service.getPrice() == service.getOriginalPrice()) {
                    tvOriginalPrice.setVisibility(View.INVISIBLE);
                } else {
                    tvOriginalPrice.setVisibility(View.VISIBLE);
                }

                // The tap records this row's service for submitOrder, the login retry and the
                // order-created event.
                serviceCheckItem.findViewById(R.id.tvPay).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedService = service;
                        submitOrder();
                    }
                });

                serviceCheckContainer.addView(serviceCheckItem);
            }

            if (hospitalServiceData.getCheckServiceList().size() > 1) {
                // Second check service, built the same way as the first except that its divider is
                // hidden.
                final HospitalService service = hospitalServiceData.getCheckServiceList().get(1);
                LinearLayout serviceCheckItem = (LinearLayout) inflater.inflate(R.layout.item_hospital_service_check, null);

                TextView tvName  = (TextView) serviceCheckItem.findViewById(R.id.tvName);
                tvName.setText(service.getName());

                AutoLineFeedLayout layoutAutoLine = (AutoLineFeedLayout) serviceCheckItem.findViewById(R.id.layoutAutoLine);
                layoutAutoLine.removeAllViews();
                if (service.getTagList().size() == 0) {
                    layoutAutoLine.setVisibility(View.GONE);
                } else {
                    layoutAutoLine.setVisibility(View.VISIBLE);
                }
                for (int j = 0; j < service.getTagList().size(); j ++) {
                    View tagView = inflater.inflate(R.layout.item_hospital_service_tag, null);
                    TextView tvTag = (TextView) tagView.findViewById(R.id.tvName);
                    tvTag.setText(service.getTagList().get(j));
                    layoutAutoLine.addView(tagView);
                }

                LinearLayout descriptionLayout = (LinearLayout) serviceCheckItem.findViewById(R.id.layoutDescription);

                if (TextUtils.isEmpty(service.getDescription())) {
                    descriptionLayout.setVisibility(View.GONE);
                } else {
                    descriptionLayout.setVisibility(View.VISIBLE);
                    final EllipsizingTextView descriptionText = (EllipsizingTextView) serviceCheckItem.findViewById(R.id.tvDescription);
                    final ImageView descriptionIcon = (ImageView) serviceCheckItem.findViewById(R.id.imgDescription);
                    descriptionIcon.setVisibility(View.GONE);
                    descriptionText.setMaxLines(2);
                    descriptionText.setText(service.getDescription());
                    descriptionText.addEllipsizeListener(new EllipsizingTextView.EllipsizeListener() {
                        @Override
                        public void ellipsizeStateChanged(boolean ellipse) {
                            if (descriptionText.getTag() != null) {
                                return;
                            }
                            descriptionText.setTag(true);
                            if (ellipse) {
                                descriptionIcon.setVisibility(View.VISIBLE);
                            } else {
                                descriptionIcon.setVisibility(View.GONE);
                            }
                        }
                    });
                    descriptionIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (descriptionText.isEllipsized()) {
                                descriptionText.setEllipsize(null);
                                descriptionText.setSingleLine(false);
                                descriptionIcon.setImageResource(R.drawable.icon_arrow_gray_up);
                            } else {
                                descriptionText.setMaxLines(2);
                                descriptionText.setEllipsize(TextUtils.TruncateAt.END);
                                descriptionIcon.setImageResource(R.drawable.icon_arrow_gray_down);
                            }
                        }
                    });
                }

                TextView tvPrice = (TextView) serviceCheckItem.findViewById(R.id.tvPrice);
                tvPrice.setText(String.valueOf(service.getPrice()));
                TextView tvOriginalPrice = (TextView) serviceCheckItem.findViewById(R.id.tvOriginalPrice);
                tvOriginalPrice.setText(String.format(getString(R.string.text_price), service.getOriginalPrice()));
                tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                if (service.getPrice() == service.getOriginalPrice()) {
                    tvOriginalPrice.setVisibility(View.INVISIBLE);
                } else {
                    tvOriginalPrice.setVisibility(View.VISIBLE);
                }

                serviceCheckItem.findViewById(R.id.tvPay).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedService = service;
                        submitOrder();
                    }
                });

                View dividerLine = serviceCheckItem.findViewById(R.id.viewDividerLine);
                // The second row is the last one shown, so it has no divider under it.
                dividerLine.setVisibility(View.GONE);
                serviceCheckContainer.addView(serviceCheckItem);
            }


            // The "more" row shows only when items beyond the first two exist.
            if (hospitalServiceData.getCheckServiceList().size() > 2) {
                servicePage.findViewById(R.id.layoutServiceCheckMore).setVisibility(View.VISIBLE);
            } else {
                servicePage.findViewById(R.id.layoutServiceCheckMore).setVisibility(View.GONE);
            }
        }


        LinearLayout serviceOtherLayout = (LinearLayout) servicePage.findViewById(R.id.layoutServiceOther);
        LinearLayout serviceOtherContainer = (LinearLayout) servicePage.findViewById(R.id.layoutServiceOtherContainer);
        serviceOtherContainer.removeAllViews();
        // Other services follow the same two-item rule, but each row opens a detail screen instead
        // of offering a pay button.
        if (hospitalServiceData.getOtherServiceList().size() == 0) {
            serviceOtherLayout.setVisibility(View.GONE);
        } else {
            if (hospitalServiceData.getOtherServiceList().size() > 0) {
                final HospitalService service = hospitalServiceData.getOtherServiceList().get(0);
                // The first other service shows its name, prices, synopsis and avatar.
                LinearLayout serviceOtherItem = (LinearLayout) inflater.inflate(R.layout.item_hospital_service_other, null);

                TextView tvName = (TextView) serviceOtherItem.findViewById(R.id.tvName);
                tvName.setText(service.getName());

                TextView tvPrice = (TextView) serviceOtherItem.findViewById(R.id.tvPrice);
                tvPrice.setText(String.valueOf(service.getPrice()));
                TextView tvOriginalPrice = (TextView) serviceOtherItem.findViewById(R.id.tvOriginalPrice);
                tvOriginalPrice.setText(String.format(getString(R.string.text_price), service.getOriginalPrice()));
                tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                if (service.getPrice() == service.getOriginalPrice()) {
                    tvOriginalPrice.setVisibility(View.INVISIBLE);
                } else {
                    tvOriginalPrice.setVisibility(View.VISIBLE);
                }

                TextView tvSynopsis = (TextView) serviceOtherItem.findViewById(R.id.tvSynopsis);
                tvSynopsis.setText(service.getSynopsis());

                ImageView imgAvatar = (ImageView) serviceOtherItem.findViewById(R.id.imgAvatar);
                // Square image load, unlike the rounded doctor avatars.
                imageLoader.displayImage(this, imgAvatar, service.getAvatar());

                serviceOtherItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The service detail screen gets the hospital's name, address and
                        // coordinate along with the service.
                        HospitalServiceDetailActivity_.intent(context).service(service).hospitalName(hospital.getName())
                                .address(hospital.getAddress())
                                .coordinate(hospital.getCoordinate())
                                .start();
                    }
                });
                serviceOtherContainer.addView(serviceOtherItem);
            }

            if (hospitalServiceData.getOtherServiceList().size() > 1) {
                // Second other service, identical to the first but with its divider hidden.
                final HospitalService service = hospitalServiceData.getOtherServiceList().get(1);
                LinearLayout serviceOtherItem = (LinearLayout) inflater.inflate(R.layout.item_hospital_service_other, null);

                TextView tvName = (TextView) serviceOtherItem.findViewById(R.id.tvName);
                tvName.setText(service.getName());

                TextView tvPrice = (TextView) serviceOtherItem.findViewById(R.id.tvPrice);
                tvPrice.setText(String.valueOf(service.getPrice()));
                TextView tvOriginalPrice = (TextView) serviceOtherItem.findViewById(R.id.tvOriginalPrice);
                tvOriginalPrice.setText(String.format(getString(R.string.text_price), service.getOriginalPrice()));
                tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                if (service.getPrice() == service.getOriginalPrice()) {
                    tvOriginalPrice.setVisibility(View.INVISIBLE);
                } else {
                    tvOriginalPrice.setVisibility(View.VISIBLE);
                }

                TextView tvSynopsis = (TextView) serviceOtherItem.findViewById(R.id.tvSynopsis);
                tvSynopsis.setText(service.getSynopsis());

                ImageView imgAvatar = (ImageView) serviceOtherItem.findViewById(R.id.imgAvatar);
                imageLoader.displayImage(this, imgAvatar, service.getAvatar());

                serviceOtherItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HospitalServiceDetailActivity_.intent(context).service(service).hospitalName(hospital.getName())
                                .address(hospital.getAddress())
                                .coordinate(hospital.getCoordinate())
                                .start();
                    }
                });

                View dividerLine = serviceOtherItem.findViewById(R.id.viewDividerLine);
                dividerLine.setVisibility(View.GONE);
                serviceOtherContainer.addView(serviceOtherItem);
            }


            if (hospitalServiceData.getOtherServiceList().size() > 2) {
                servicePage.findViewById(R.id.layoutServiceOtherMore).setVisibility(View.VISIBLE);
            } else {
                servicePage.findViewById(R.id.layoutServiceOtherMore).setVisibility(View.GONE);
            }
        }

        // Opens the full check-service list using the data from the last service event. The cast
        // needs getCheckServiceList to return an ArrayList, or the tap throws ClassCastException.
        servicePage.findViewById(R.id.tvServiceCheckMore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HospitalCheckServiceListActivity_.intent(context)
                        .withServiceList((ArrayList<HospitalService>) hospitalServiceData.getCheckServiceList())
                        .hospitalName(hospital.getName())
                        .address(hospital.getAddress())
                        .start();
            }
        });
        servicePage.findViewById(R.id.tvServiceOtherMore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The full other-service list is given only the hospital id and location, not the
                // already-loaded list.
                HospitalOtherServiceListActivity_.intent(context).withHospitalId(hospitalId).withHospitalName(hospital.getName())
                        .withAddress(hospital.getAddress())
                        .withCoordinate(hospital.getCoordinate())
                        .start();
            }
        });
    }

    /**
     * Opens the order screen for the new order. The price and service come from selectedService,
     * which must still be the one the order was created for.
     */
    public void onEventMainThread(ServiceOrderCreatedEvent event) {
        CreateHospitalServiceOrderActivity_.intent(this).orderId(event.getOrder()).price(selectedService.getPrice()).service(selectedService).hospitalName(hospital.getName()).start();
    }

    /**
     * Starts the photo viewer with the "photos" list and start "position". The "deletable" flag is
     * set to 1 only when isDelete is true; both callers here pass false.
     */
    private void openPhotoPreview(ArrayList<PhotoItem> varPhotoItems, int varPosition, boolean isDelete){
        Bundle bundle = new Bundle();
        Intent intent = new Intent(this, PhotoPreviewActivity.class);
        bundle.putSerializable("photos", varPhotoItems);
        bundle.putInt("position", varPosition);
        if(isDelete)
            bundle.putInt("deletable", 1);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Builds preview items from image strings. A string starting with "http" is used as is; any
     * other string gets the image server URL prefix and a ".jpg" suffix. Example: "abc" becomes
     * the server URL followed by "abc.jpg".
     */
    public void onEventMainThread(PhotoPreviewEvent event) {
        ArrayList<PhotoItem> photoItems = new ArrayList<PhotoItem>();
        int position = event.getPosition();

        List<String> images = event.getImages();
        for(int i=0; i<images.size(); i++){
            PhotoItem photoItem;
            String image = images.get(i);
            if(image.startsWith("http")){
                photoItem = new PhotoItem(image);
            }else{
                image = ApplicationContext.getImageServerUrl() + image+".jpg";
                photoItem = new PhotoItem(image);
            }
            photoItems.add(photoItem);
        }
        openPhotoPreview(photoItems, position, false);
    }

    /**
     * Previews the hospital's image list without its videos, using each image's original-size URL
     * and title. Reads hospital, so it needs the detail to have arrived.
     */
    public void onEventMainThread(HospitalImagePreviewEvent event) {
        ArrayList<PhotoItem> photoItems = new ArrayList<PhotoItem>();
        int position = event.getPosition();

        // The start position is a copy of the event's position, lowered as videos are skipped,
        // while each comparison uses the event's unchanged value.
        for(int i=0; i<hospital.getImageList().size(); i++){
            HospitalImage image = hospital.getImageList().get(i);
            // videos are left out of the preview, so the position moves back for each one
            if(image.getType().equals("video")){
                // The start position drops by one for every video before the tapped position.
                // For example, with [video, photo, photo] and position 2, the preview opens at 1.
                if(i < event.getPosition()){
                    position--;
                }
                continue;
            }
            PhotoItem photoItem = new PhotoItem(image.getOriginalImage());
            photoItem.setTitle(image.getTitle());
            photoItems.add(photoItem);
        }

        openPhotoPreview(photoItems, position, false);
    }


}
