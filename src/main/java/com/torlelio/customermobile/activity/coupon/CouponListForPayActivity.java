/*
 * Lets the user pick one coupon while paying. The caller passes the candidate cards in the
 * cardList extra, and the activity returns its choice through setResult and then finishes. A tap
 * on a usable card returns it under the extra key card. The clear button returns clear set to
 * true, so the caller can tell a chosen coupon from a request to drop the current one.
 */
package com.torlelio.customermobile.activity.coupon;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.CouponListForPayAdapter;
import com.torlelio.customermobile.activity.base.BaseListViewFragmentActivity;
import com.torlelio.customermobile.model.MembershipCard;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * 支付时选择优惠券
 */
@EActivity(R.layout.activity_coupon_list_for_pay)
public class CouponListForPayActivity extends BaseListViewFragmentActivity {
    private CouponListForPayAdapter adapter;
    @Extra
    ArrayList<MembershipCard> cardList;

    @AfterViews protected void setupViews() {
        init();

        initTitle("我的优惠券");
        enableBackButton();

        adapter = new CouponListForPayAdapter(this);
        listView.getListView().setRefreshEnabled(false);
        listView.getListView().setLoadMoreEnabled(false);
        listView.getListView().setDividerHeight(0);
        listView.getListView().setSelector(R.color.transparent);
        listView.getListView().setAdapter(adapter);
        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is shifted down by one before the lookup, as in the other card
                // lists; items that are not cards are ignored.
                final Object obj = parent.getItemAtPosition(position - 1);
                if (obj instanceof MembershipCard) {
                    final MembershipCard card = (MembershipCard)obj;
                    // Cards flagged invalid stay in the list but cannot be picked; the tap leaves
                    // the activity open.
                    if (card.isInvalid())
                        return;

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
        Intent data = new Intent();
        // Sent with RESULT_OK and no card extra, which tells this apart from backing out, where no
        // result is set here.
        data.putExtra("clear", true);
        setResult(RESULT_OK, data);
        finish();
    }
}
