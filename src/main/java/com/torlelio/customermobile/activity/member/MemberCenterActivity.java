/*
 * Shows the signed-in user's membership: avatar and name, a grid of privileges, and either the
 * current membership or a list of cards to buy. The work is driven by EventBus. initViews asks
 * memberCardService for privileges and status, and the matching onEventMainThread handlers fill
 * the views. A status of 0 triggers a further request for cards, whose handler builds the
 * selectable list. goToPay checks the name and ID number, then starts the payment screen with
 * request code 33, and onCardPaid uses its result to refresh in place, return to the caller or
 * open the doctor list. Events only arrive between the register call in onCreate and the
 * unregister call in onDestroy.
 */
package com.torlelio.customermobile.activity.member;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.MemberCardAdapter;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.home.DoctorListOnServiceActivity_;
import com.torlelio.customermobile.activity.web.WebBrowserActivity_;
import com.torlelio.customermobile.custom.view.list.PullRefreshListView;
import com.torlelio.customermobile.event.MemberCardsEvent;
import com.torlelio.customermobile.event.MemberPrivilegesEvent;
import com.torlelio.customermobile.event.MemberStatusEvent4;
import com.torlelio.customermobile.manager.AccountInfoService;
import com.torlelio.customermobile.util.ImageLoader2;
import com.torlelio.customermobile.service.logic.MemberBean;
import com.torlelio.customermobile.model.MemberCardInfo;
import com.torlelio.customermobile.model.MemberPrivilege;
import com.torlelio.customermobile.model.User;
import com.torlelio.customermobile.util.DateUtils;
import com.torlelio.customermobile.util.IdCardValidator;
import com.torlelio.customermobile.service.logic.CityProvider;
import com.torlelio.customermobile.views.AutoLineFeedLayout;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 * 升级会员
 */
@EActivity(R.layout.activity_member_center)
public class MemberCenterActivity extends BaseActivity {

    @ViewById
    ImageView avatarView;
    @ViewById
    TextView nameView;
    @ViewById
    TextView memberStatusView;
    @ViewById
    TextView memberTimeView;
    @ViewById
    LinearLayout memberCardLayout;
    @ViewById
    LinearLayout memberCardDetailLayout;
    @ViewById
    LinearLayout myMemberCardLayout;
    @ViewById
    TextView myMemberCardView;
    @ViewById
    LinearLayout userInfoLayout;
    @ViewById
    EditText userNameEdit;
    @ViewById
    EditText idCardEdit;
    @ViewById
    LinearLayout privilegeLayout;
    @ViewById
    AutoLineFeedLayout privilegeContainer;
    @ViewById
    TextView payView;

    /**
     * Set from the extra of the same key. When true, a purchase that did not come back through the
     * success screen returns RESULT_OK to the caller instead of opening the doctor list.
     */
    @Extra
    boolean isFromVisitOrder;

    @Bean
    AccountInfoService userManager;
    @Bean
    MemberBean memberCardService;

    @Bean
    CityProvider patientService;

    private MemberCardAdapter cardAdapter;

    /**
     * Holds the last card list received. The click listener clears and sets selection flags across
     * it, so it must be the same list that was given to the adapter.
     */
    private List<MemberCardInfo> cards;

    /**
     * The card whose price is shown on payView and passed to the payment screen. It stays null
     * when no card has type 2 and none has been tapped, and goToPay then does nothing.
     */
    private MemberCardInfo selectedCard;

    private ImageLoader2 imageLoader;

    private LayoutInflater layoutInflater;

    /**
     * Set from the payment result. When true, the back button finishes with RESULT_OK instead of
     * the default behaviour.
     */
    private boolean backFromPaySuccess;

    // Sizes the list to the full height of its items so it does not scroll on its own
    private void adjustListHeight(ListView listView ) {
        // Each row is built through the adapter and measured with no size limit, and dividers add
        // their height times the count minus one. For example, three rows of 100 px with 2 px
        // dividers give 300 + 2*2 = 304.
        int totalHeight = 0;
        for (int i = 0, len = cardAdapter.getCount(); i < len; i++) {
            View listItem = cardAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listView.getCount() - 1));
        listView.setLayoutParams(params);
    }

    @AfterViews
    protected void initViews() {
        enableBackButton();
        initTitle(R.string.title_member_center);

        imageLoader = new ImageLoader2();
        layoutInflater = getLayoutInflater();

        User user = userManager.getUser();

        imageLoader.displayImage(this, avatarView, user.getAvatar(), 35);
        // A null or empty name shows the text_un_set string instead.
        if (!TextUtils.isEmpty(user.getName())) {
            nameView.setText(user.getName());
        } else {
            nameView.setText(R.string.text_un_set);
        }

        // Both requests answer through events handled below. The status answer decides whether
        // cards are requested at all.
        memberCardService.getMemberPrivileges();
        memberCardService.loadMemberStatus(true);
    }

    @OnActivityResult(33)
    protected void onCardPaid(int resultCode, Intent data) {
        // Only a successful result of request 33 is handled. Cancelling the payment screen leaves
        // this screen as it is.
        if (resultCode != RESULT_OK) {
            return;
        }
        // The flag comes from the extra passed back along the payment chain. It is kept in a field
        // so that onBackPressed can report success later.
        backFromPaySuccess = data.getBooleanExtra("isBackPressedFromPaySuccess", false);
        // This branch stays on the screen: it hides the pay button and reloads privileges and
        // status so the page switches to the member view.
        if (backFromPaySuccess) {
            payView.setVisibility(View.GONE);
            memberCardService.getMemberPrivileges();
            memberCardService.loadMemberStatus(true);
        } else {
            // In this branch the screen always closes. A caller from a visit order gets RESULT_OK,
            // and any other caller is sent on to the doctor list for the current city.
            if (isFromVisitOrder){
                setResult(RESULT_OK);
            }else{
                payView.setVisibility(View.GONE);
                memberCardService.getMemberPrivileges();
                memberCardService.loadMemberStatus(true);
                DoctorListOnServiceActivity_.intent(this).
                        cityId(patientService.getCityId()).
                        orderType(1).
                        scope("visit").
                        start();
            }
            finish();
        }
    }

    @Click(R.id.layoutMemberCardTop)
    protected void openMemberProtocol() {
        // Opens the membership agreement in the in-app browser with sharing turned off.
        WebBrowserActivity_.intent(this).canShare(false).url("http://testapi.example/meta?m=memberProtocol").start();
    }

    @Click(R.id.tvPay)
    protected void goToPay() {
        // The checks run in order and stop at the first failure with a toast: an empty name (not
        // trimmed, so spaces pass), then the ID number as judged by IdCardValidator, then a
        // missing card selection, which returns without any message.
        if (userNameEdit.getText().toString().length() == 0) {
            Toast.makeText(this, R.string.tip_edit_name_invalid, Toast.LENGTH_SHORT).show();
            return;
        }
        IdCardValidator validator = new IdCardValidator(idCardEdit.getText().toString().trim());
        if (!validator.isValid()) {
            Toast.makeText(this, R.string.tip_edit_id_card_invalid, Toast.LENGTH_SHORT).show();
            return;
        }
        if (this.selectedCard == null) return;
        // The trimmed name, the trimmed ID number and the caller flag are passed along. Request
        // code 33 routes the result to onCardPaid.
        PayMemberCardActivity_.intent(this).
                memberCard(this.selectedCard).
                userName(userNameEdit.getText().toString().trim()).
                idNo(idCardEdit.getText().toString().trim()).
                fromVisitOrder(isFromVisitOrder).
                startForResult(33);
    }

    @Override
    public void onBackPressed() {
        if (backFromPaySuccess){
            setResult(RESULT_OK);
            finish();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is needed for the onEventMainThread handlers. Unregistering in onDestroy
        // stops events from reaching a finished activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(MemberCardsEvent event) {
        // A new PullRefreshListView is built over memberCardDetailLayout each time cards arrive,
        // and it gets a fresh adapter.
        PullRefreshListView prLvArticles = new PullRefreshListView(memberCardDetailLayout,
                null);
        prLvArticles.getListView().setDividerHeight(0);
        prLvArticles.setState(PullRefreshListView.ListState.IDLE);
        cardAdapter = new MemberCardAdapter(this);
        prLvArticles.getListView().setAdapter(cardAdapter);
        cardAdapter.clear();
        cards = event.getCards();
        // Every card of type 2 is marked selected and becomes selectedCard. With several such
        // cards the last one wins, and the button shows its price.
        for (int i = 0; i < cards.size(); i++) {
            if (cards.get(i).getCardType() == 2) {
                cards.get(i).setSelected(true);
                selectedCard = cards.get(i);
                payView.setText(getString(R.string.text_pay_member_card, selectedCard.getPrice()));
            }
        }
        cardAdapter.setItems("", cards);
        cardAdapter.notifyDataSetChanged();
        // The height is fixed after the items are set so the whole list shows inside the outer
        // layout.
        adjustListHeight(prLvArticles.getListView());

        prLvArticles.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is looked up at position minus one. Anything that is not a
                // MemberCardInfo is ignored.
                Object object = parent.getItemAtPosition(position - 1);
                if (object instanceof MemberCardInfo) {
                    MemberCardInfo card = (MemberCardInfo)object;
                    // Selection is exclusive: all flags are cleared before the tapped card is
                    // flagged and the adapter is redrawn.
                    for (int i = 0; i < cards.size(); i++) {
                        cards.get(i).setSelected(false);
                    }
                    card.setSelected(true);
                    selectedCard = card;
                    payView.setText(getString(R.string.text_pay_member_card, selectedCard.getPrice()));
                    cardAdapter.notifyDataSetChanged();
                }
            }
        });

        memberCardLayout.setVisibility(View.VISIBLE);
        payView.setVisibility(View.VISIBLE);
    }

    public void onEventMainThread(MemberPrivilegesEvent event) {
        // An empty list leaves any earlier rows, and the section's current visibility, unchanged.
        if (event.getPrivileges().size() == 0) {
            return;
        }
        // Old rows are removed first so that a repeated event does not duplicate them. With 5
        // privileges the loop builds rows at 0, 2 and 4, and the last row fills only its left
        // side.
        privilegeContainer.removeAllViews();
        // Each item row shows two privileges, left and right
        for (int i = 0, len = event.getPrivileges().size(); i < len; i += 2) {
            View itemView = layoutInflater.inflate(R.layout.item_member_privilege, null);
            ImageView leftPicView = (ImageView)itemView.findViewById(R.id.imgLeftPic);
            TextView leftTitleView = (TextView)itemView.findViewById(R.id.tvLeftTitle);
            TextView leftDescView = (TextView)itemView.findViewById(R.id.tvLeftDesc);

            MemberPrivilege privilege1 = event.getPrivileges().get(i);
            leftTitleView.setText(privilege1.getTitle());
            leftDescView.setText(privilege1.getDesc());
            imageLoader.displayImage(this, leftPicView, privilege1.getPic());

            if (i + 1 < event.getPrivileges().size()) {
                MemberPrivilege privilege2 = event.getPrivileges().get(i + 1);
                ImageView rightPicView = (ImageView)itemView.findViewById(R.id.imgRightPic);
                TextView rightTitleView = (TextView)itemView.findViewById(R.id.tvRightTitle);
                TextView rightDescView = (TextView)itemView.findViewById(R.id.tvRightDesc);

                rightTitleView.setText(privilege2.getTitle());
                rightDescView.setText(privilege2.getDesc());
                imageLoader.displayImage(this, rightPicView, privilege2.getPic());
            }
            privilegeContainer.addView(itemView);
        }
        privilegeLayout.setVisibility(View.VISIBLE);
    }

    public void onEventMainThread(MemberStatusEvent4 event) {
        // A status of 0 means the user is not a member. The purchase section is shown and the card
        // list is requested, and that event later shows memberCardLayout and the pay button.
        if (event.getMemberStatus().getStatus() == 0) {
            memberCardDetailLayout.setVisibility(View.VISIBLE);
            myMemberCardLayout.setVisibility(View.GONE);
            memberCardService.getMemberCards();
            memberStatusView.setText(R.string.text_member_status_invalid);
        } else {
            // Any other status shows the current card and the expiry, formatted as yyyy-MM-dd from
            // the millisecond timestamp. It also fills the stored name and ID number and makes
            // both fields non-focusable so they cannot be edited.
            memberCardDetailLayout.setVisibility(View.GONE);
            myMemberCardLayout.setVisibility(View.VISIBLE);
            memberStatusView.setText(R.string.text_member_status_valid);

            memberTimeView.setText("有效期至：" + DateUtils.format(new Date(event.getMemberStatus().getExpireTime()), "yyyy-MM-dd"));
            myMemberCardView.setText("您已购买" + event.getMemberStatus().getCardName());
            userNameEdit.setText(event.getMemberStatus().getName());
            idCardEdit.setText(event.getMemberStatus().getIdNo());
            userNameEdit.setFocusable(false);
            idCardEdit.setFocusable(false);
            memberCardLayout.setVisibility(View.VISIBLE);
        }
        // The user info section is shown in both cases.
        userInfoLayout.setVisibility(View.VISIBLE);
    }
}
