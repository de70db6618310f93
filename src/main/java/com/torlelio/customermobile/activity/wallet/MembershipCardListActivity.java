/*
 * Lets the user pick one membership card from the list passed in as the cardList extra, and hands
 * the choice back to the calling activity. init turns off refresh and load-more and fills the
 * adapter with the whole list as a single unnamed group. A tap on a card finishes the screen with
 * that card in the result.
 */
package com.torlelio.customermobile.activity.wallet;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseListViewFragmentActivity;
import com.torlelio.customermobile.adapter.MembershipCardListAdapter;
import com.torlelio.customermobile.model.MembershipCard;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_membership_card_list)
public class MembershipCardListActivity extends BaseListViewFragmentActivity {

    private MembershipCardListAdapter adapter;

    @Extra
    ArrayList<MembershipCard> cardList;

    @Override
    @AfterViews
    protected void init() {
        super.init();
        initTitle(R.string.title_my_card);
        enableBackButton();

        adapter = new MembershipCardListAdapter(this);
        listView.getListView().setRefreshEnabled(false);
        listView.getListView().setLoadMoreEnabled(false);
        listView.getListView().setDividerHeight(0);
        listView.getListView().setSelector(R.color.transparent);
        listView.getListView().setAdapter(adapter);
        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looks up the item one position before the clicked row. Rows that do not map to a
                // MembershipCard are ignored.
                Object item = parent.getItemAtPosition(position - 1);
                if(item instanceof MembershipCard){
                    MembershipCard card = (MembershipCard)item;
                    Intent intent = new Intent();
                    // The caller reads the picked card from the "card" extra of a RESULT_OK
                    // result.
                    intent.putExtra("card", card);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
        adapter.clear();

        adapter.addGroup("", cardList);

        // Passes false, as RechargeOrderListActivity does for a short last page, since the whole
        // list is already present.
        updateListView(false);
    }
}
