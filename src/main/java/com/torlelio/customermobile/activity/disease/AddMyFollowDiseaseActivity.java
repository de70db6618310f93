/*
 * Runs a two-list picker through DiseaseApi and EventBus. A class tap, or the first class-list
 * response, requests the diseases of one class. A disease tap requests a follow. Responses arrive
 * as events handled on the main thread. A FollowChangedEvent shows a toast, rebroadcasts
 * FollowChangedEvent2 and closes the screen. The activity subscribes in onCreate and unsubscribes
 * in onDestroy, so responses that arrive after that are not handled here.
 */
package com.torlelio.customermobile.activity.disease;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.adapter.DiseaseClassAdapter;
import com.torlelio.customermobile.adapter.DiseaseListAdapter;
import com.torlelio.customermobile.event.DiseaseClassListEvent;
import com.torlelio.customermobile.event.DiseaseListEvent;
import com.torlelio.customermobile.event.FollowChangedEvent;
import com.torlelio.customermobile.event.FollowChangedEvent2;
import com.torlelio.customermobile.manager.api.DiseaseApi;
import com.torlelio.customermobile.model.Disease;
import com.torlelio.customermobile.model.DiseaseClass;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Picks a disease to follow: disease classes on the left, the diseases of the selected class on
 * the right. A tap on a disease follows it; once the follow is confirmed the screen closes.
 */
@EActivity(R.layout.activity_add_my_follow_disease)
public class AddMyFollowDiseaseActivity extends BaseActivity {

    @ViewById(R.id.parts_list_view)
    ListView classListView;
    @ViewById(R.id.disease_list_view)
    ListView diseaseListView;

    @Bean
    DiseaseApi diseaseApi;

    private DiseaseClassAdapter classAdapter;
    private DiseaseListAdapter diseaseAdapter;

    /**
     * Both adapters exist before the class request at the end is sent, so the event handlers
     * always have adapters to fill.
     */
    @AfterViews
    protected void initViews() {
        enableBackButton();
        initTitle("添加关注");

        classAdapter = new DiseaseClassAdapter(this);
        classListView.setAdapter(classAdapter);
        // Marks the tapped class at once. The right list keeps the previous class's diseases until
        // the DiseaseListEvent arrives.
        classListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DiseaseClass diseaseClass = (DiseaseClass) parent.getItemAtPosition(position);
                classAdapter.setSelectedName(diseaseClass.getName());
                classAdapter.notifyDataSetChanged();
                diseaseApi.loadDiseases(0, diseaseClass.getName());
            }
        });

        diseaseAdapter = new DiseaseListAdapter(this);
        diseaseAdapter.setSelectable(true);
        diseaseListView.setAdapter(diseaseAdapter);
        // Each tap sends a follow request immediately, so repeated taps send repeated requests.
        diseaseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Disease disease = (Disease) parent.getItemAtPosition(position);
                diseaseAdapter.setSelectedName(disease.getName());
                diseaseAdapter.notifyDataSetChanged();
                diseaseApi.followDisease(disease.getId(), disease.getName());
            }
        });

        diseaseApi.loadDiseaseClasses(0);
    }

    /**
     * Subscribes after the parent's onCreate. The subclass sets the layout, and so sends the first
     * request, only after this returns, so the first response cannot arrive before subscription.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The first class is selected and its diseases are loaded at once.
     */
    public void onEventMainThread(DiseaseClassListEvent event) {
        // Empty result: only a toast is shown. Both lists keep their earlier contents and no
        // disease request is sent. The get(0) calls below are reached only with at least one
        // class.
        if (event.getDiseaseClasses().size() == 0) {
            Toast.makeText(this, R.string.text_no_content, Toast.LENGTH_SHORT).show();
            return;
        }
        classAdapter.clearItems();
        classAdapter.addItems("", event.getDiseaseClasses());
        classAdapter.setSelectedName(event.getDiseaseClasses().get(0).getName());
        classAdapter.notifyDataSetChanged();
        diseaseApi.loadDiseases(0, event.getDiseaseClasses().get(0).getName());
    }

    /**
     * Each response replaces the whole list. If responses for two class taps arrive out of order,
     * the later arrival is shown.
     */
    public void onEventMainThread(DiseaseListEvent event) {
        diseaseAdapter.clearItems();
        diseaseAdapter.addItems("", event.getDiseases());
        diseaseAdapter.setSelectedName("");
        diseaseAdapter.notifyDataSetChanged();
    }

    /**
     * Other screens listening for FollowChangedEvent2 reload their followed diseases.
     */
    public void onEventMainThread(FollowChangedEvent event) {
        // Any FollowChangedEvent posted while this screen is subscribed closes it, whoever sent
        // the follow.
        Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
        EventBus.getDefault().post(new FollowChangedEvent2());
        finish();
    }
}
