/*
 * Shows a disease browser with a list of disease classes, a list of the diseases in the selected
 * class, and two tabs that reload the classes as type 0 or type 1. Loading is asynchronous: the
 * screen asks DiseaseApi for data, and the results come back as EventBus events, so it registers
 * with the bus in onCreate and unregisters in onDestroy. A non-empty class-list reply selects its
 * first class and then requests that class's diseases, so startup or a tab press leads to two
 * chained loads. Tapping a class reloads the diseases, and tapping a disease opens its
 * introduction screen.
 */
package com.torlelio.customermobile.activity.disease;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
public class SelfCheckDiseaseActivity extends BaseActivity {

    /**
     * List of disease classes, backed by classAdapter; its adapter and item-click listener are set
     * once in initViews.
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
     * Source of both the class list and the disease list; results never come back as return
     * values, only later through the onEventMainThread handlers.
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
     * Both adapters are created here, before the loadDiseaseClasses call at the end, so the event
     * handlers that fill them always find them set.
     */
    @AfterViews
    protected void initViews() {
        enableBackButton();
        initTitle(R.string.title_self_check_disease);

        // Wraps the layout's list_view (the diseases on the right) with its empty_view,
        // loading_progress and loading_tip.
        loadingList = new PullRefreshListView(this, null);
        loadingList.setState(PullRefreshListView.ListState.IDLE);
        loadingList.getListView().setDividerHeight(0);

        partsListView.setDividerHeight(0);

        classAdapter = new DiseaseClassAdapter(this);
        partsListView.setAdapter(classAdapter);
        partsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DiseaseClass diseaseClass = (DiseaseClass) parent.getItemAtPosition(position);
                // Selection is tracked by name, so after notifyDataSetChanged redraws the list the
                // adapter can highlight the tapped class.
                classAdapter.setSelectedName(diseaseClass.getName());
                classAdapter.notifyDataSetChanged();
                // Requests the tapped class's diseases; the reply arrives as a DiseaseListEvent
                // that replaces the disease list.
                presenter.loadDiseases(diseaseClass.getName());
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
                // Passes the disease's id and name to the introduction screen; the row was marked
                // selected just above, before the screen opens.
                DiseaseIntroductionActivity_.intent(context)
                        .setDiseaseId(disease.getId())
                        .setDiseaseName(disease.getName())
                        .start();
            }
        });

        // Startup loads class type 0, the same type as the class tab, and the reply then chains
        // into the first class's diseases.
        presenter.loadDiseaseClasses(0);
    }


    /**
     * Styles the class tab as active (green text and underline) and the department tab as
     * inactive, then reloads the classes as type 0; the diseases refresh only once that reply
     * arrives.
     */
    @Click(R.id.tvClassTab)
    protected void onClassTabClick() {
        classTab.setTextColor(getResources().getColor(R.color.green));
        departmentTab.setTextColor(getResources().getColor(R.color.gray_2));
        classTabBottomLine.setBackgroundColor(getResources().getColor(R.color.green));
        departmentTabBottomLine.setBackgroundColor(getResources().getColor(R.color.divide_gray));
        presenter.loadDiseaseClasses(0);
    }

    /**
     * Same steps as onClassTabClick with the colours swapped, reloading the classes as type 1.
     */
    @Click(R.id.tvDepartmentTab)
    protected void onDepartmentTabClick() {
        classTab.setTextColor(getResources().getColor(R.color.gray_2));
        departmentTab.setTextColor(getResources().getColor(R.color.green));
        classTabBottomLine.setBackgroundColor(getResources().getColor(R.color.divide_gray));
        departmentTabBottomLine.setBackgroundColor(getResources().getColor(R.color.green));
        presenter.loadDiseaseClasses(1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration must happen before initViews sends the first request, or its reply would
        // have no subscriber; SelfCheckDiseaseActivity_ runs initViews only after this onCreate
        // returns.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // After unregistering, replies that arrive once the screen is destroyed no longer reach
        // its views and adapters.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread, so it can update the adapters directly; an empty
     * class list shows a toast and returns, leaving the classes and diseases already shown in
     * place.
     */
    public void onEventMainThread(DiseaseClassListEvent event) {
        if (event.getDiseaseClasses().size() == 0) {
            Toast.makeText(this, R.string.text_no_content, Toast.LENGTH_SHORT).show();
            return;
        }

        // Clearing first makes each reply replace the list instead of growing it; for example, 5
        // classes shown and 3 received leaves 3.
        classAdapter.clearItems();
        classAdapter.addItems("", event.getDiseaseClasses());
        classAdapter.setSelectedName(event.getDiseaseClasses().get(0).getName());
        classAdapter.notifyDataSetChanged();

        // Second load of the chain: the diseases of the first class, just marked selected, are
        // requested, so the disease list follows the highlighted class after each non-empty class
        // reply.
        presenter.loadDiseases(event.getDiseaseClasses().get(0).getName());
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
