/*
 * Shows one hospital service. setupViews fills the header, price, tags, hospital info,
 * introduction and description from the service extra, builds the comment adapter and asks the
 * list bean for page one. Comment pages come back as CommentListEvent2 on the main thread, where
 * they are merged and the more link is toggled. Paying goes through startOrder, which detours to
 * login with request code 3 and resumes in onLoginResult; a ServiceSelectEvent then opens order
 * creation. The screen stays registered on the default EventBus from onCreate to onDestroy.
 */
package com.torlelio.customermobile.activity.hospital;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.CommentListAdapter;
import com.torlelio.customermobile.activity.account.LoginActivity_;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.map.RouteActivity;
import com.torlelio.customermobile.custom.view.EllipsizingTextView;
import com.torlelio.customermobile.custom.view.list.PullRefreshListView;
import com.torlelio.customermobile.event.CommentListEvent2;
import com.torlelio.customermobile.event.ServiceSelectEvent;
import com.torlelio.customermobile.util.ImageLoader2;
import com.torlelio.customermobile.manager.bean.HospitalListBean3;
import com.torlelio.customermobile.model.Comment;
import com.torlelio.customermobile.model.HospitalService;
import com.torlelio.customermobile.service.logic.LoginChecker;
import com.torlelio.customermobile.views.AutoLineFeedLayout;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_hospital_service_detail)
public class HospitalServiceDetailActivity extends BaseActivity {
    @Extra
    HospitalService service;

    @Extra
    String hospitalName;

    @Extra
    String address;

    @Extra
    String coordinate;

    @ViewById
    ImageView avatarImage;
    @ViewById
    TextView nameText;
    @ViewById
    TextView synopsisText;
    @ViewById
    AutoLineFeedLayout tagLayout;
    @ViewById
    TextView priceText;
    @ViewById
    TextView originalPriceText;

    @ViewById
    TextView hospitalNameText;
    @ViewById
    TextView addressText;

    @ViewById
    LinearLayout introduceLayout;
    @ViewById
    WebView introduceWebView;

    @ViewById
    LinearLayout descriptionLayout;
    @ViewById
    EllipsizingTextView descriptionText;
    @ViewById
    LinearLayout ellipsisInfoLayout;
    @ViewById
    TextView ellipsisInfoText;

    @ViewById
    LinearLayout commentLayout;
    @ViewById
    TextView moreText;
    @ViewById
    LinearLayout loadingLayout;

    private ImageLoader2 imageLoader;
    /**
     * Set on the first ellipsize callback so the toggle row's visibility is decided only once.
     */
    private boolean ellipsisChecked;

    /**
     * Number of the last requested comment page, starting at 1; onEventMainThread reads it to
     * decide between replacing and appending.
     */
    private int page;

    private List<Comment> comments;

    private CommentListAdapter adapter;
    private PullRefreshListView listController;

    private LayoutInflater inflater;

    @Bean
    HospitalListBean3 hospitalOrderService;

    @Bean
    LoginChecker loginChecker;

    /**
     * With more false, the more link stays, the list shows a loading state, page resets to 1 and
     * cached comments are cleared; with more true, the spinner row replaces the link and page
     * advances. clear picks REFRESH over LOADING, and both shown callers pass false.
     */
    private void loadComments(boolean clear, boolean more) {
        if (!more) {
            moreText.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);

            listController.setState(!clear ? PullRefreshListView.ListState.LOADING : PullRefreshListView.ListState.REFRESH,
                    R.string.tip_pull_to_refresh_refreshing_label);
        } else {
            moreText.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
        }

        // A request already in flight returns here after the visibility change, so a second tap
        // does not advance page twice; the flag is cleared in onEventMainThread.
        if (adapter.isLoading()) {
            return;
        }

        adapter.setLoading(true);

        if (!more) {
            page = 1;

            if (comments != null) {
                comments.clear();
            }
        } else {
            ++page;
        }

        // The page size 20 is the same number onEventMainThread compares against to hide the more
        // link.
        hospitalOrderService.requestComments(service.getId(), page, 20);
    }

    private void startOrder() {
        // Without a login, the login screen is started for request 3, and onLoginResult calls
        // startOrder again on success.
        if (!loginChecker.isLoggedIn()) {
            LoginActivity_.intent(this).startForResult(3);
            return;
        }

        hospitalOrderService.createServiceOrder(service.getHospitalId(), hospitalName, service.getId(), address, true);
    }

    @AfterViews
    protected void setupViews() {
        enableBackButton();
        initTitle(R.string.title_hospital_service_detail);

        imageLoader = new ImageLoader2();

        inflater = getLayoutInflater();

        // Uses the first gallery image when there is one, otherwise the avatar.
        imageLoader.loadImage(this, avatarImage, service.getImages().size() > 0 ? service.getImages().get(0) : service.getAvatar(), true);
        nameText.setText(service.getName());
        synopsisText.setText(service.getSynopsis());
        priceText.setText(String.valueOf(service.getPrice()));
        originalPriceText.setText(String.format(context.getString(R.string.text_price), service.getOriginalPrice()));
        originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        // Equal prices hide the struck-through original; INVISIBLE keeps its space in the layout.
        if (service.getPrice() == service.getOriginalPrice()) {
            originalPriceText.setVisibility(View.INVISIBLE);
        } else {
            originalPriceText.setVisibility(View.VISIBLE);
        }

        tagLayout.setVisibility(service.getTagList().size() == 0 ? View.GONE : View.VISIBLE);

        for (int i = 0; i < service.getTagList().size(); ++i) {
            // Each tag gets its own item, inflated without a parent and then added to tagLayout.
            View item = inflater.inflate(R.layout.item_hospital_service_tag, null);
            ((TextView) item.findViewById(R.id.tvName)).setText(service.getTagList().get(i));

            tagLayout.addView(item);
        }

        hospitalNameText.setText(hospitalName);
        addressText.setText(address);

        if (TextUtils.isEmpty(service.getIntroduce())) {
            introduceLayout.setVisibility(View.GONE);
        } else {
            introduceLayout.setVisibility(View.VISIBLE);
            introduceWebView.getSettings().setDefaultTextEncodingName("UTF-8");
            // The HTML introduction is loaded as a string with a UTF-8 charset in the mime type so
            // that non-ASCII text is decoded correctly.
            introduceWebView.loadData(service.getIntroduce(), "text/html; charset=UTF-8", null);
        }

        if (TextUtils.isEmpty(service.getDescription())) {
            descriptionLayout.setVisibility(View.GONE);
        } else {
            descriptionLayout.setVisibility(View.VISIBLE);
            descriptionText.setVisibility(View.VISIBLE);
            descriptionText.setText(service.getDescription());
            descriptionText.addEllipsizeListener(new EllipsizingTextView.EllipsizeListener() {
                @Override
                public void ellipsizeStateChanged(boolean ellipsized) {
                    // Only the first state decides whether the toggle row shows; later changes
                    // caused by the toggle itself are ignored, so the row stays available to
                    // collapse again.
                    if (ellipsisChecked) {
                        return;
                    }

                    ellipsisChecked = true;
                    ellipsisInfoLayout.setVisibility(ellipsized ? View.VISIBLE : View.GONE);
                }
            });
        }

        // The list controller is built in code; its list view receives the embedded comment
        // adapter.
        listController = new PullRefreshListView(this, null);
        listController.setRefreshEnabled(true);
        listController.getListView().setDividerHeight(0);
        adapter = new CommentListAdapter(this);
        adapter.setEmbedded(true);
        listController.getListView().setAdapter(adapter);

        moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadComments(false, true);
            }
        });

        loadComments(false, false);
    }

    @OnActivityResult(3)
    protected void onLoginResult(int resultCode, Intent data) {
        // A cancelled or failed login ends here; only RESULT_OK retries the order.
        if (resultCode != RESULT_OK) {
            return;
        }

        startOrder();
    }

    @Click(R.id.tvPay)
    protected void onPayClick() {
        startOrder();
    }

    @Click(R.id.layoutHospital)
    protected void onNavigateClick() {
        if (TextUtils.isEmpty(coordinate)) {
            Toast.makeText(context, "数据错误,无法为您导航", Toast.LENGTH_SHORT).show();
            return;
        }

        // coordinate is "longitude:latitude"
        String[] temp = coordinate.split(":");
        double longitude, latitude;

        // For example, 120.1:30.2 gives longitude 120.1 and latitude 30.2. A value without a colon
        // fails on temp[1] and a non-number fails in parseDouble; both land in the catch and show
        // the same toast as the empty case.
        try {
            longitude = Double.parseDouble(temp[0]);
            latitude = Double.parseDouble(temp[1]);

            Intent intent = new Intent(context, RouteActivity.class);
            intent.putExtra("latitude", latitude);
            intent.putExtra("longitude", longitude);
            intent.putExtra("addressName", address);

            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, "数据错误,无法为您导航", Toast.LENGTH_SHORT).show();
        }
    }

    @Click(R.id.layoutDescriptionEllipsisInfo)
    protected void onDescriptionToggleClick() {
        // Expanding clears ellipsize and single-line mode; collapsing restores three lines ending
        // in an ellipsis, and the toggle label follows the state.
        if (descriptionText.isEllipsized()) {
            descriptionText.setEllipsize(null);
            descriptionText.setSingleLine(false);
            ellipsisInfoText.setText(R.string.text_hide_ellipsis_info);
        } else {
            descriptionText.setMaxLines(3);
            descriptionText.setEllipsize(TextUtils.TruncateAt.END);
            ellipsisInfoText.setText(R.string.text_show_ellipsis_info);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens inside the generated onCreate before the layout is set, so it comes
        // before the first comment request that setupViews makes.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching a destroyed screen whose views are gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The first event adopts the event's list itself; later ones clear it on page 1 and append
     * otherwise. The whole list is then re-added as one untitled section.
     */
    public void onEventMainThread(CommentListEvent2 event) {
        if (comments == null) {
            comments = event.getComments();
        } else {
            if (page == 1) {
                comments.clear();
            }

            comments.addAll(event.getComments());
        }

        adapter.setLoading(false);
        adapter.clearSections();
        adapter.addSection("", comments);
        adapter.notifyDataSetChanged();

        // A short page means there are no more: 20 items keep the more link, 7 hide it.
        moreText.setVisibility(event.getComments().size() < 20 ? View.GONE : View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);

        // Counts the adapter after the merge; zero shows the empty state with its message.
        if (listController.getListView().getAdapter().getCount() > 0) {
            listController.setState(PullRefreshListView.ListState.IDLE);
        } else {
            listController.setState(PullRefreshListView.ListState.EMPTY, "新上服务项目，暂无评价");
        }
    }

    public void onEventMainThread(ServiceSelectEvent event) {
        // Opens order creation with the event data as the order id, plus this service, its price
        // and the hospital name.
        CreateHospitalServiceOrderActivity_.intent(this).orderId(event.getData()).price(service.getPrice()).service(service).hospitalName(hospitalName).start();
    }
}
