/*
 * Lets the user pick one card while paying, in the same way as the coupon picker. The caller
 * supplies cardList, and a tap returns the chosen card under the extra key card with RESULT_OK.
 * The clear button returns clear set to true. Unlike the coupon picker, no card is filtered out
 * when tapped, so every MembershipCard row can be chosen.
 */
package com.torlelio.customermobile.activity.coupon;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.MembershipCardAdapter;
import com.torlelio.customermobile.activity.base.BaseListViewFragmentActivity;
import com.torlelio.customermobile.model.MembershipCard;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * 支付时选择预约卡
 */
@EActivity(R.layout.activity_membership_card_list_for_pay)
public class MembershipCardListForPayActivity extends BaseListViewFragmentActivity {
    private MembershipCardAdapter adapter;
    @Extra
    ArrayList<MembershipCard> cardList;

    @AfterViews protected void setupViews() {
        init();

        initTitle("我的预约卡");
        enableBackButton();

        adapter = new MembershipCardAdapter(this);
        listView.getListView().setRefreshEnabled(false);
        listView.getListView().setLoadMoreEnabled(false);
        listView.getListView().setDividerHeight(0);
        listView.getListView().setSelector(R.color.transparent);
        listView.getListView().setAdapter(adapter);
        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is reduced by one before the lookup, as in the coupon picker; rows
                // that are not cards are ignored.
                final Object obj = parent.getItemAtPosition(position - 1);
                if (obj instanceof MembershipCard) {
                    final MembershipCard card = (MembershipCard)obj;
                    // There is no isInvalid check here, so any listed card is returned to the
                    // caller.
                    Intent data = new Intent();
                    data.putExtra("card", card);
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });

        adapter.clear();
        adapter.addSection("", cardList);
        updateListView(false);
    }

    @Click(R.id.tvClear)
    protected void onClearClicked() {
        // The result is set before finish, so the caller can tell a cleared choice from back
        // navigation, which leaves the result canceled.
        Intent data = new Intent();
        data.putExtra("clear", true);
        setResult(RESULT_OK, data);
        finish();
    }
}
