/*
 * Screen that introduces one disease: its name, description, related department tags and
 * recommended doctors. initViews sets the title and name and asks the disease API for details; the
 * answer comes back as a DiseaseDetailEvent on the main thread. That handler fills the description
 * and tags, then either shows the no-doctor panel or fills the doctor adapter and resizes the list
 * to its full content so it scrolls with the page. The subscription lives from onCreate to
 * onDestroy.
 */
package com.torlelio.customermobile.activity.disease;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.DiseaseDoctorAdapter;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.custom.view.list.PullRefreshListView;
import com.torlelio.customermobile.event.DiseaseDetailEvent;
import com.torlelio.customermobile.manager.api.DiseaseApi;
import com.torlelio.customermobile.views.AutoLineFeedLayout;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_disease_introduction)
public class DiseaseIntroductionActivity extends BaseActivity {

    @ViewById
    ScrollView scrollView;
    @ViewById
    TextView diseaseNameText;
    @ViewById
    TextView descriptionText;
    @ViewById
    LinearLayout noDoctorLayout;
    @ViewById
    LinearLayout doctorLayout;
    @ViewById
    AutoLineFeedLayout autoLineLayout;

    @Extra
    int diseaseId;
    @Extra
    String diseaseName;

    @Bean
    DiseaseApi diseaseManager;

    /**
     * Owns the ListView that shows doctors; the adapter below is set on it in initViews.
     */
    private PullRefreshListView listViewHelper;
    private DiseaseDoctorAdapter doctorAdapter;

    /**
     * Sets the list height to the sum of every row's measured height plus the dividers between
     * rows, so the list shows all rows inside the surrounding ScrollView. For example, three rows
     * measuring 120, 120 and 90 pixels with divider height 0 give a height of 330.
     */
    private void fitListViewHeight(ListView listView) {
        int totalHeight = 0;
        int count = doctorAdapter.getCount();
        for (int i = 0; i < count; i++) {
            // Each row is built fresh with no recycled view, only so it can be measured.
            View listItem = doctorAdapter.getView(i, null, listView);
            // Width is capped at the list's current width, and a height spec of 0 lets the row
            // choose its own height.
            listItem.measure(View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
                    View.MeasureSpec.AT_MOST), 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // One divider per gap, so the divider height is multiplied by one less than the list's
        // item count.
        params.height = totalHeight + (listView.getDividerHeight() * (listView.getCount() - 1));
        listView.setLayoutParams(params);
    }

    @Click(R.id.layoutDescription)
    protected void openDiseaseDetail() {
        // Opens the detail screen for the same disease and passes on both extras.
        DiseaseDetailV2Activity_.intent(this).setDiseaseId(diseaseId).setDiseaseName(diseaseName).start();
    }

    @AfterViews
    protected void initViews() {
        enableBackButton();
        initTitle(diseaseName);

        diseaseNameText.setText(diseaseName);
        // Starts the detail request; the result comes back through onEventMainThread, which was
        // registered in onCreate before this runs.
        diseaseManager.loadDiseaseDetail(diseaseId);

        listViewHelper = new PullRefreshListView(this, null);
        listViewHelper.setState(PullRefreshListView.ListState.IDLE);
        // Divider height 0 means fitListViewHeight adds nothing for dividers.
        listViewHelper.getListView().setDividerHeight(0);

        doctorAdapter = new DiseaseDoctorAdapter(this);
        listViewHelper.getListView().setAdapter(doctorAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens in onCreate, before the layout is set and initViews sends the
        // request, so the reply event cannot arrive ahead of the subscription.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching views of a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called on the main thread by EventBus, whose method name picks the thread, so views can be
     * changed directly.
     */
    public void onEventMainThread(DiseaseDetailEvent event) {
        descriptionText.setText(event.getDisease().getDescription());

        // One rounded tag view per department entry is inflated and added to autoLineLayout; tags
        // already in the layout are kept.
        for (int i = 0; i < event.getDisease().getDeptList().size(); i++) {
            LinearLayout tag = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_circle_corner_text, null);
            TextView tagText = (TextView) tag.findViewById(R.id.tvContent);
            tagText.setText((CharSequence) event.getDisease().getDeptList().get(i));
            autoLineLayout.addView(tag);
        }

        // With no doctors the empty-state panel is shown and the method returns before the adapter
        // or list height is touched.
        if (event.getDoctors().size() == 0) {
            noDoctorLayout.setVisibility(View.VISIBLE);
            doctorLayout.setVisibility(View.GONE);
            return;
        }

        noDoctorLayout.setVisibility(View.GONE);
        doctorLayout.setVisibility(View.VISIBLE);
        doctorAdapter.clear();
        // The adapter is cleared first, so the doctors replace the previous contents as one
        // section under an empty title.
        doctorAdapter.addItems("", event.getDoctors());
        doctorAdapter.notifyDataSetChanged();

        // Resizing comes after notifyDataSetChanged so getCount and getView see the new rows.
        fitListViewHeight(listViewHelper.getListView());
        // Scrolls back to the top after the content height changes.
        scrollView.smoothScrollTo(0, 0);
    }

}
