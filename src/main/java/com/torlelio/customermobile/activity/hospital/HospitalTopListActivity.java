/*
 * Shows a fixed ranking of HospitalTop entries, passed in as an extra, in a list sized to its full
 * content inside a scroll view. Tapping an entry opens the private hospital page for it. init runs
 * after views are bound; it sets the title, turns off refresh and load-more, fills the adapter and
 * then sizes the list.
 */
package com.torlelio.customermobile.activity.hospital;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.HospitalTopAdapter;
import com.torlelio.customermobile.activity.base.BaseListViewFragmentActivity;
import com.torlelio.customermobile.custom.view.list.CommonListView;
import com.torlelio.customermobile.model.HospitalTop;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_hospital_top_list)
public class HospitalTopListActivity extends BaseListViewFragmentActivity {

    private HospitalTopAdapter adapter;

    @Extra
    ArrayList<HospitalTop> hospitalTops;

    @ViewById
    TextView tvTitle;

    @ViewById
    ScrollView scrollView;

    /**
     * Measures every adapter row unconstrained (measure(0, 0) passes UNSPECIFIED specs) and sums
     * their heights plus one divider between each pair. For example, three 100 px rows with a 2 px
     * divider give 300 + 2 × 2 = 304 px. It must run after the adapter holds its data.
     */
    private void setListHeightToContent(ListView listView) {
        int totalHeight = 0;
        final int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (listView.getCount() - 1));
        listView.setLayoutParams(params);
    }

    @Override
    @AfterViews
    protected void init() {
        super.init();

        // hospitalTops must be non-null and non-empty, since get(0) reads the first entry; five
        // entries give the first name followed by "Top5".
        tvTitle.setText(hospitalTops.get(0).getName() + "Top" + hospitalTops.size());

        listView.setStatus(CommonListView.ListStatus.IDLE);
        listView.getListView().setLoadMoreEnabled(false);
        listView.getListView().setRefreshEnabled(false);
        listView.getListView().setVerticalScrollBarEnabled(false);
        adapter = new HospitalTopAdapter(this);
        listView.getListView().setAdapter(adapter);
        adapter.clear();
        adapter.setData("", hospitalTops);
        adapter.notifyDataSetChanged();

        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Looks up the item one position before the tapped one. getItemAtPosition returns
                // null for -1, so a tap at position 0 fails the instanceof check and does nothing.
                Object obj = adapterView.getItemAtPosition(position - 1);
                if (obj instanceof HospitalTop) {
                    HospitalTop hospital = (HospitalTop) obj;

                    PrivateHospitalActivity_.intent(context).hospitalId(hospital.getContentId()).start();
                }
            }
        });

        // Placed after setData so the rows measured are the real ones.
        setListHeightToContent(listView.getListView());
        listView.getListView().setFocusable(false);
        scrollView.scrollTo(0, 20);
    }

    @Click(R.id.btnContentNavLeft)
    protected void onBackClick() {
        onBackPressed();
    }
}
