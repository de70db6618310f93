/*
 * Screen where the user picks a disease tag for a question whose title and content arrive as
 * extras; picking a disease creates the question. Data flows through EventBus. initViews asks for
 * disease classes, the class-list event fills the class list and requests diseases for the first
 * class, and the disease-list event fills the disease list. Tapping a disease sends
 * createQuestion, and the question-created event shows a toast, broadcasts AnswerPostedEvent and
 * returns to MainActivity.
 */
package com.torlelio.customermobile.activity.question;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.torlelio.customermobile.MainActivity;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.DiseaseListAdapter;
import com.torlelio.customermobile.adapter.DiseaseClassAdapter;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.disease.SearchDiseaseActivity_;
import com.torlelio.customermobile.custom.view.list.PullRefreshListView;
import com.torlelio.customermobile.event.DiseaseClassListEvent;
import com.torlelio.customermobile.event.DiseaseListEvent;
import com.torlelio.customermobile.event.QuestionCreatedEvent;
import com.torlelio.customermobile.event.AnswerPostedEvent;
import com.torlelio.customermobile.manager.api.DiseaseApi;
import com.torlelio.customermobile.network.api.QuestionApi;
import com.torlelio.customermobile.model.Disease;
import com.torlelio.customermobile.model.DiseaseClass;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_select_question_tag)
public class SelectQuestionTagActivity extends BaseActivity {

    @ViewById(R.id.parts_list_view)
    ListView partsListView;
    private DiseaseListAdapter diseaseAdapter;
    private PullRefreshListView pullRefreshList;

    private DiseaseClassAdapter classAdapter;

    @Extra
    String title;
    @Extra
    String content;
    @Bean
    DiseaseApi diseaseService;

    @Bean
    QuestionApi questionService;

    //提交问题所选的疾病标签
    private void submitDiseaseTag(Disease disease) {
        // Builds two URL-encoded JSON arrays of one object each. For content "hi", the first is
        // [{"type":1,"content":"hi"}], encoded as
        // %5B%7B%22type%22%3A1%2C%22content%22%3A%22hi%22%7D%5D; the second holds the disease id
        // and name. A JSONException is printed and any other exception is dropped; if either is
        // thrown before createQuestion, no request is made.
        try {
            JSONArray contentJsonArray = new JSONArray();
            JSONObject contentJsonObject = new JSONObject();
            contentJsonObject.put("type", 1);
            contentJsonObject.put("content", content);
            contentJsonArray.put(contentJsonObject);

            String contentValue = URLEncoder.encode(contentJsonArray.toString());

            JSONArray diseaseTagJsonArray = new JSONArray();
            JSONObject diseaseTagJsonObject = new JSONObject();
            diseaseTagJsonObject.put("diseaseId", disease.getId());
            diseaseTagJsonObject.put("diseaseName", disease.getName());
            diseaseTagJsonArray.put(diseaseTagJsonObject);

            String diseaseTagValue = URLEncoder.encode(diseaseTagJsonArray.toString());
            questionService.createQuestion(title, contentValue, diseaseTagValue);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }

    }

    /**
     * Runs after view binding. It builds the disease list view in code and sets both adapters and
     * click handlers before the first load request, so the reply events find their adapters ready.
     */
    @AfterViews
    protected void initViews() {
        enableBackButton();
        initTitle("提问");
        pullRefreshList = new PullRefreshListView(this, null);
        pullRefreshList.setState(PullRefreshListView.ListState.IDLE);
        pullRefreshList.getListView().setDividerHeight(0);
        partsListView.setDividerHeight(0);
        classAdapter = new DiseaseClassAdapter(this);
        partsListView.setAdapter(classAdapter);

        // Tapping a class marks it selected by name and requests that class's diseases; the
        // disease list refills only when the DiseaseListEvent arrives.
        partsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DiseaseClass diseaseClass = (DiseaseClass) parent.getItemAtPosition(position);
                classAdapter.setSelected(diseaseClass.getName());
                classAdapter.notifyDataSetChanged();
                diseaseService.loadDiseases(0, diseaseClass.getName());
            }
        });

        diseaseAdapter = new DiseaseListAdapter(this);
        diseaseAdapter.setSelectable(true);
        pullRefreshList.getListView().setAdapter(diseaseAdapter);

        pullRefreshList.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is reduced by one before the lookup, so row 1 reads adapter
                // item 0.
                Disease disease = (Disease) parent.getItemAtPosition(position - 1);
                diseaseAdapter.setSelected(disease.getName());
                diseaseAdapter.notifyDataSetChanged();

                //提交问题所选的疾病标签
                submitDiseaseTag(disease);
            }
        });
        // Starts the chain; the reply comes back as a DiseaseClassListEvent.
        diseaseService.loadDiseaseClasses(0);
    }

    @Click(R.id.imgRightButton)
    protected void openSearch() {
        SearchDiseaseActivity_.intent(context).start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events are handled only while the
        // activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers this on the main thread because of its method name. A default class is put
     * first, so the list is never empty and index 0 is always that entry; it is then selected and
     * its diseases loaded. Example: a reply of two classes gives three rows, with the default on
     * top.
     */
    public void onEventMainThread(DiseaseClassListEvent event) {
        List<DiseaseClass> diseaseClasses = new ArrayList<DiseaseClass>();

        DiseaseClass defaultClass = new DiseaseClass();
        defaultClass.setName("常见疾病");
        diseaseClasses.add(defaultClass);

        diseaseClasses.addAll(event.getDiseaseClasses());
        classAdapter.clear();
        classAdapter.setData("", diseaseClasses);
        classAdapter.setSelected(diseaseClasses.get(0).getName());
        classAdapter.notifyDataSetChanged();
        diseaseService.loadDiseases(0, diseaseClasses.get(0).getName());
    }

    /**
     * An empty reply becomes a single placeholder disease with id 0 and the default class name, so
     * the list always has a row. A non-empty reply is shown as it is, with no row selected.
     */
    public void onEventMainThread(DiseaseListEvent event) {
        List<Disease> diseases = new ArrayList<Disease>();
        if (event.getDiseases().size() == 0) {
            Disease defaultDisease = new Disease();
            defaultDisease.setId(0);
            defaultDisease.setName("常见疾病");
            diseases.add(defaultDisease);
        }

        diseases.addAll(event.getDiseases());
        diseaseAdapter.clear();
        diseaseAdapter.setData("", diseases);
        diseaseAdapter.setSelected("");
        diseaseAdapter.notifyDataSetChanged();
    }


    public void onEventMainThread(QuestionCreatedEvent event)
    {
        Toast.makeText(context, "问题提交成功", Toast.LENGTH_SHORT).show();
        EventBus.getDefault().post(new AnswerPostedEvent());
        Intent intent= new Intent();
        intent.setClass(this,MainActivity.class);
        intent.putExtra("tabPosition", 3);
        // FLAG_ACTIVITY_CLEAR_TOP closes the activities stacked above an existing MainActivity,
        // which receives the tabPosition extra of 3.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
