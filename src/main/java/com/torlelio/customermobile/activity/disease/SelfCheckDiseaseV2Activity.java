/*
 * Disease browser with a list of disease classes, a list of the diseases in the selected class,
 * and two tabs that switch the class type between 0 and 1. The chosen tab is kept in selectedTab
 * and sent with every disease request. imgRightButton opens disease search, and tapping a disease
 * opens DiseaseDetailV2Activity. Requests go to DiseaseApi and replies arrive as EventBus events,
 * so the activity is registered with the bus from onCreate to onDestroy. A non-empty class reply
 * selects its first class and at once requests that class's diseases.
 */
package com.torlelio.customermobile.activity.disease;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.DiseaseListAdapter;
import com.torlelio.customermobile.adapter.DiseaseClassAdapter;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.custom.view.list.PullRefreshListView;
import com.torlelio.customermobile.event.DiseaseClassListEvent;
import com.torlelio.customermobile.event.DiseaseListEvent;
import com.torlelio.customermobile.manager.api.DiseaseApi;
import com.torlelio.customermobile.model.Disease;
import com.torlelio.customermobile.model.DiseaseClass;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 自查疾病
 */
@EActivity(R.layout.activity_self_check_disease)
public class SelfCheckDiseaseV2Activity extends BaseActivity {

    // type passed along when loading the diseases of a class
    private int selectedTab;

    /**
     * List of disease classes, backed by classAdapter.
     */
    @ViewById(R.id.parts_list_view)
    ListView partsListView;

    @ViewById
    TextView classTab;

    @ViewById
    TextView departmentTab;

    @ViewById
    View classTabBottomLine;

    @ViewById
    View departmentTabBottomLine;

    /**
     * Replies to its calls come back only as DiseaseClassListEvent and DiseaseListEvent.
     */
    @Bean
    DiseaseApi presenter;

    /**
     * Created in code in initViews; its inner ListView carries diseaseAdapter and the disease
     * click listener.
     */
    private PullRefreshListView loadingList;

    private DiseaseClassAdapter classAdapter;
    private DiseaseListAdapter diseaseAdapter;

    /**
     * Both lists are set up before the request at the end, so the event handlers always find their
     * adapters; selectedTab is still 0 here, matching the class type loaded below.
     */
    @AfterViews
    protected void initViews() {
        enableBackButton();
        initTitle("查找疾病");
        ((ImageView) findViewById(R.id.imgRightButton)).setImageResource(R.drawable.icon_search_nav);

        // Wraps the layout's own list_view (with its empty_view), which shows the diseases.
        loadingList = new PullRefreshListView(this, null);
        loadingList.setState(PullRefreshListView.ListState.IDLE);
        loadingList.getListView().setDividerHeight(0);

        // Class list shown without dividers.
        partsListView.setDividerHeight(0);

        classAdapter = new DiseaseClassAdapter(this);
        partsListView.setAdapter(classAdapter);
        // A tap marks the class selected by name and requests its diseases.
        partsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DiseaseClass diseaseClass = (DiseaseClass) parent.getItemAtPosition(position);
                classAdapter.setSelectedName(diseaseClass.getName());
                classAdapter.notifyDataSetChanged();
                // The request carries both the current tab type and the class name, for example
                // (1, name) after the department tab was pressed.
                presenter.loadDiseases(selectedTab, diseaseClass.getName());
            }
        });

        diseaseAdapter = new DiseaseListAdapter(this);
        diseaseAdapter.setSelectable(true);
        loadingList.getListView().setAdapter(diseaseAdapter);
        loadingList.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is shifted down by one before the lookup, so a tap at position 3
                // reads item 2.
                Disease disease = (Disease) parent.getItemAtPosition(position - 1);
                diseaseAdapter.setSelectedName(disease.getName());
                diseaseAdapter.notifyDataSetChanged();
                // Opens the detail screen with the disease's id and name.
                DiseaseDetailV2Activity_.intent(context)
                        .setDiseaseId(disease.getId())
                        .setDiseaseName(disease.getName())
                        .start();
            }
        });

        // Type 0 agrees with selectedTab's initial value, so the chained disease load after the
        // reply also sends 0.
        presenter.loadDiseaseClasses(0);
    }

    /**
     * Opens disease search with no arguments.
     */
    @Click(R.id.imgRightButton)
    protected void onSearchClick() {
        SearchDiseaseActivity_.intent(context).start();
    }


    /**
     * The class tab stores 0 and loads class type 0, the type the screen opens on, as in the first
     * version of this screen.
     */
    @Click(R.id.tvClassTab)
    protected void onClassTabClick() {
        classTab.setTextColor(getResources().getColor(R.color.green));
        departmentTab.setTextColor(getResources().getColor(R.color.gray_2));
        classTabBottomLine.setBackgroundColor(getResources().getColor(R.color.green));
        departmentTabBottomLine.setBackgroundColor(getResources().getColor(R.color.divide_gray));
        // selectedTab is set before the reload, so the chained loadDiseases in the class-list
        // handler sends the new type.
        selectedTab = 0;
        presenter.loadDiseaseClasses(0);
    }

    /**
     * The department tab stores 1 and loads type 1.
     */
    @Click(R.id.tvDepartmentTab)
    protected void onDepartmentTabClick() {
        classTab.setTextColor(getResources().getColor(R.color.gray_2));
        departmentTab.setTextColor(getResources().getColor(R.color.green));
        classTabBottomLine.setBackgroundColor(getResources().getColor(R.color.divide_gray));
        departmentTabBottomLine.setBackgroundColor(getResources().getColor(R.color.green));
        // Set before the reload for the same reason as in onClassTabClick.
        selectedTab = 1;
        presenter.loadDiseaseClasses(1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration must happen before initViews sends the first request, which
        // SelfCheckDiseaseV2Activity_ runs after this onCreate returns.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // After unregistering, replies that arrive once the screen is destroyed no longer reach
        // its adapters.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread; an empty class list shows a toast and returns, leaving the
     * lists already shown in place.
     */
    public void onEventMainThread(DiseaseClassListEvent event) {
        if (event.getDiseaseClasses().size() == 0) {
            Toast.makeText(this, R.string.text_no_content, Toast.LENGTH_SHORT).show();
            return;
        }

        // Clearing first makes each reply replace the class list instead of growing it.
        classAdapter.clearItems();
        classAdapter.addItems("", event.getDiseaseClasses());
        classAdapter.setSelectedName(event.getDiseaseClasses().get(0).getName());
        classAdapter.notifyDataSetChanged();

        // selectedTab is read when the reply arrives, not when the class request was sent.
        presenter.loadDiseases(selectedTab, event.getDiseaseClasses().get(0).getName());
    }

    /**
     * Replaces the disease list on the main thread; an empty reply only shows a toast and keeps
     * the diseases already shown.
     */
    public void onEventMainThread(DiseaseListEvent event) {
        if (event.getDiseases().size() == 0) {
            Toast.makeText(this, R.string.text_no_content, Toast.LENGTH_SHORT).show();
            return;
        }

        diseaseAdapter.clearItems();
        diseaseAdapter.addItems("", event.getDiseases());
        diseaseAdapter.setSelectedName("");
        diseaseAdapter.notifyDataSetChanged();
    }

}
