/*
 * Shows a checkout page for an order passed in through extras. The user can apply a coupon, a
 * membership card and the account balance, pick one of two payment methods, and pay before a
 * countdown runs out. init builds the title, the appointment time and the price, starts the
 * countdown and asks accountTask for wallet data. GetAccountInfoEvent fills the card, coupon and
 * balance state, and updatePayView reads that state to recompute needPay. Paying goes through
 * orderTask, and the EventBus events that follow lead to a payment SDK call, a delayed status
 * check, and then either a success page or a retry dialog.
 */
package com.torlelio.customermobile.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.wallet.MembershipCardListActivity_;
import com.torlelio.customermobile.dialog.TipDialog;
import com.torlelio.customermobile.event.CancelOrderEvent;
import com.torlelio.customermobile.event.CheckOrderStatusAfterPayEvent;
import com.torlelio.customermobile.event.CheckOrderStatusEvent;
import com.torlelio.customermobile.event.GetAccountInfoEvent;
import com.torlelio.customermobile.event.RequestPaySuccessEvent;
import com.torlelio.customermobile.event.StartConsulSessionEvent;
import com.torlelio.customermobile.manager.LoginUserManager;
import com.torlelio.customermobile.model.ChatMessage;
import com.torlelio.customermobile.model.ChatSession;
import com.torlelio.customermobile.model.MembershipCard;
import com.torlelio.customermobile.model.Order;
import com.torlelio.customermobile.service.logic.DeviceService;
import com.torlelio.customermobile.service.logic.OrderNoticeService;
import com.torlelio.customermobile.service.logic.SessionService;
import com.torlelio.customermobile.task.background.AccountTask;
import com.torlelio.customermobile.task.background.AliPayTask;
import com.torlelio.customermobile.task.background.OrderTask;
import com.torlelio.customermobile.task.background.WxPayTask;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EActivity(R.layout.activity_create_visit_order)
public class CreateOrderActivity extends BaseActivity {

    @StringRes(R.string.text_age_unit)
    protected String TEXT_AGE_UNIT;

    @StringRes(R.string.text_gender_male)
    protected String TEXT_MALE;

    @StringRes(R.string.text_gender_female)
    protected String TEXT_FEMALE;

    @ViewById
    LinearLayout layoutPay;
    @ViewById
    LinearLayout layoutCoupon;

    @ViewById
    LinearLayout layoutMembershipCard;

    @ViewById
    LinearLayout layoutAccountBalance;

    @ViewById
    TextView tvName;

    @ViewById
    TextView tvPrice;

    @ViewById
    TextView tvCountDown;

    @ViewById
    LinearLayout layoutPayViaWeixin;

    @ViewById
    LinearLayout layoutPayViaAlipay;

    @ViewById
    TextView tvNeedPay;

    @ViewById
    TextView tvOrderNum;

    @ViewById
    TextView tvCoupon;

    @ViewById
    TextView tvMembershipCardName;

    @ViewById
    TextView tvMembershipCardPrice;

    @ViewById
    TextView tvAccountBalance;
    @ViewById
    ImageView imgCardCheck;
    @ViewById
    ImageView imgCouponCheck;

    /**
     * On the create path this is the order being paid. When isFromOrderDetail is set, init
     * replaces it with a new Order holding only orderId and orderPrice, so only its id and price
     * are filled on that path.
     */
    @Extra
    Order order;

    @Extra
    String showDuration;

    @Extra
    String day;

    /**
     * Overwritten in init for types 1, 2, 3 and 4 unless the page comes from order detail or is a
     * proxy order, and then passed to the success page as the order time.
     */
    @Extra
    String showTime;

    @Extra
    String duration;

    @Extra
    int durationDay;

    @Extra
    String doctorName;

    @Extra
    String doctorTitle;

    @Extra
    String avatar;

    @Extra
    int consultantId;

    @Extra
    int orderType;

    @Extra
    int questionLimit;

    @Extra
    int timeLimit;

    @Extra
    String hospital;

    @Extra
    String department;

    @Extra
    String showPrice;

    /**
     * Seconds left to pay. init turns 0 into 1800, each tick lowers it by one, and onPayClick
     * refuses to pay once it is 0 or less.
     */
    @Extra
    long countdown;

    @Extra
    String caseId;

    @Extra
    boolean isProxy;

    @Extra
    String mobile;

    @Extra
    String addressId;

    @Extra
    String addressName;

    @Extra
    String orderId;

    /**
     * Integer price used as the needPay base when the page is opened from order detail.
     */
    @Extra
    int orderPrice;

    @Extra
    boolean isFromOrderDetail;

    /**
     * For type 5 orders the value 10 selects the balance-due title in init and the "005" code in
     * onPayClick; any other value selects the deposit title and "004".
     */
    @Extra
    int orderStatus;

    @Extra
    String durationId;

    /**
     * Base amount for type 5 orders on the create path, used by both the price label and
     * updatePayView.
     */
    @Extra
    double priceTopExpert;

    @Bean
    LoginUserManager userManager;

    /**
     * Filled by GetAccountInfoEvent; until then it stays 0, which keeps the balance row hidden and
     * makes selecting it subtract nothing.
     */
    private double accountBalance;
    /**
     * Toggled by the balance row and sent to the server as 1 or 0; updatePayView forces it back to
     * false whenever the coupon and card already cover the price.
     */
    private boolean isAccountBalanceSelected;

    /**
     * Card returned by the picker for request 10010; null means no card is applied, and
     * updatePayView clears it when the coupon alone already covers the price.
     */
    private MembershipCard selectedCard;
    /**
     * Coupon returned by the picker for request 10011, stored as a MembershipCard as well; null
     * means no coupon.
     */
    private MembershipCard selectedCoupon;
    /**
     * Remaining amount, recomputed from the base price on every updatePayView call. It can go
     * negative, and onPayClick only checks whether it is above zero.
     */
    private double needPay;
    /**
     * 1 routes RequestPaySuccessEvent to wxPayTask and 5 routes it to aliPayTask; init starts it
     * at 1 to match the preselected row.
     */
    private int payMethod;

    @Bean
    WxPayTask wxPayTask;

    @Bean
    OrderNoticeService orderNoticeService;

    @Bean
    OrderTask orderTask;

    @Bean
    AliPayTask aliPayTask;

    @Bean
    SessionService logicSessionService;

    @Bean
    AccountTask accountTask;

    @Bean
    DeviceService deviceService;

    /**
     * Both lists are null until GetAccountInfoEvent arrives, so every reader checks for null
     * before using them.
     */
    private ArrayList<MembershipCard> cardList;
    private ArrayList<MembershipCard> couponList;

    /**
     * The Handler is created along with the activity on the main thread, so the runnable runs
     * there; updateCountdownText reposts it once per second, which forms the tick loop.
     */
    private Handler countdownHandler = new Handler();
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            updateCountdownText();
        }
    };
    /**
     * Delay in milliseconds between countdown ticks.
     */
    private int COUNTDOWN_INTERVAL = 1000;

    /**
     * Pads each minute and second part to two digits, for example 5 becomes "05".
     */
    private DecimalFormat mFormat = new DecimalFormat("00");

    // 初次检测订单支付是否成功
    private boolean isFirstTimeCheckStatus = true;

    @AfterViews
    protected void init() {
        enableBackButton();
        initTitle(R.string.title_create_order);

        // The title is doctorName, then a doctor suffix for every type except 5, then a type
        // label; an unknown type gets the default label.
        StringBuffer nameBuffer = new StringBuffer();
        nameBuffer.append(doctorName);
        if (orderType != 5) {
            nameBuffer.append(getString(R.string.text_doctor));
        }
        if (orderType == 1 || orderType == 4) {
            nameBuffer.append(getString(R.string.text_order_type_visit));
        } else if (orderType == 3) {
            nameBuffer.append(getString(R.string.text_order_type_expert));
        } else if (orderType == 2) {
            nameBuffer.append(getString(R.string.text_order_type_phone));
        } else if (orderType == 5) {
            // 检测订单状态是10，显示：尾款支付
            if (orderStatus == 10) {
                nameBuffer.append(getString(R.string.text_order_type_top_expert_balance_due));
            } else {
                nameBuffer.append(getString(R.string.text_order_type_top_expert_deposit));
            }
        } else if (orderType == 0) {
            nameBuffer.append(getString(R.string.text_order_type_consult));
        } else {
            nameBuffer.append(getString(R.string.text_order_type_default));
        }
        tvName.setText(nameBuffer.toString());

        // 由传入的日期和时段拼出预约时间
        if (!isFromOrderDetail && !isProxy) {
            if (orderType == 1
                    || orderType == 3
                    || orderType == 4) {
                // Types 1, 3 and 4 show the day plus a period label: durationDay 0 picks forenoon,
                // 1 picks afternoon, and any other value picks night.
                StringBuffer timeBuffer = new StringBuffer();
                timeBuffer.append(day + " ");
                if (durationDay == 0) {
                    timeBuffer.append(getString(R.string.text_forenoon));
                } else if (durationDay == 1) {
                    timeBuffer.append(getString(R.string.text_afternoon));
                } else {
                    timeBuffer.append(getString(R.string.text_night));
                }
                showTime = timeBuffer.toString();
            } else if (orderType == 2) {
                // Type 2 shows the duration text exactly as it was passed in, after the day.
                showTime = day + " " + duration;
            }
        }

        // The WeChat row is preselected, so payMethod must start at the matching value 1.
        payMethod = 1;
        layoutPayViaWeixin.setSelected(true);

        // A caller that passes 0 gets the 30 minute default, so the page never starts already
        // expired.
        if (countdown == 0) {
            countdown = 30 * 60; // 倒计时默认时间
        }
        // Renders the first value right away and schedules the following ticks.
        startCountdown();

        tvPrice.setText(showPrice);
        // The detail path has no Order extra, so a minimal one is built; onPayClick and the status
        // checks need its id and updatePayView needs its price.
        if (isFromOrderDetail) {
            order = new Order();
            order.setId(orderId);
            order.setPrice(orderPrice);
            needPay = orderPrice;
            updatePayView();
        } else {
            if (orderType == 5) {
                // %.0f rounds to whole units, so 1999.6 is shown as "¥2000".
                tvPrice.setText(String.format("¥%.0f", priceTopExpert));
            } else {
                // A price of 0 shows the free text instead of "¥0".
                if (order.getPrice() != 0) {
                    tvPrice.setText(String.format("¥%d", order.getPrice()));
                } else {
                    tvPrice.setText(getString(R.string.text_free));
                }
            }
            updatePayView();
        }
        // Type 0 shows the orderId extra rather than the id of the Order object.
        if (orderType == 0) {
            tvOrderNum.setText(orderId);
        } else {
            tvOrderNum.setText(order.getId());
        }
        // 获取会员卡列表/储值卡金额/优惠券列表
        accountTask.getAccountInfo();
    }

    @Click(R.id.layoutAccountBalance)
    protected void onAccountBalanceClick() {
        // Toggles the balance flag and recomputes. The row is only visible while something is left
        // to pay, and updatePayView resets the flag when nothing is left.
        if (order != null) {
            if (isAccountBalanceSelected) {
                isAccountBalanceSelected = false;
                layoutAccountBalance.setSelected(false);
            } else {
                isAccountBalanceSelected = true;
                layoutAccountBalance.setSelected(true);
            }
            updatePayView();
        }
    }

    @Click(R.id.layoutMembershipCard)
    protected void onMembershipCardClick() {
        // The picker opens only when at least one card exists; request code 10010 sends its result
        // to onSelectCardForPayResult.
        if (cardList != null && cardList.size() != 0) {
            MembershipCardListActivity_.intent(this)
                    .cardList(cardList)
                    .startForResult(10010);
        }
    }

    @Click(R.id.layoutCoupon)
    protected void onCouponClick() {
        // Same picker with the coupon list; request code 10011 sends the result to
        // onSelectCouponForPayResult.
        if (couponList != null && couponList.size() != 0) {
            MembershipCardListActivity_.intent(this)
                    .cardList(couponList)
                    .startForResult(10011);
        }
    }

    @Click(R.id.imgCardCheck)
    protected void onMemberCardCheck() {
        // The check icon works as a toggle: with a card selected it clears the card and
        // recomputes, otherwise it opens the picker as the row does.
        if (selectedCard != null) {
            selectedCard = null;
            tvMembershipCardName.setText("");
            tvMembershipCardPrice.setText("");
            imgCardCheck.setSelected(false);

            updatePayView();
        } else {
            if (cardList != null && cardList.size() > 0) {
                MembershipCardListActivity_.intent(this)
                        .cardList(cardList)
                        .startForResult(10010);
            }
        }
    }

    @Click(R.id.imgCouponCheck)
    protected void onCouponCheck() {
        // Same toggle for the coupon: clear it and recompute, or open the coupon picker.
        if (selectedCoupon != null) {
            selectedCoupon = null;
            tvCoupon.setText("");
            imgCouponCheck.setSelected(false);

            updatePayView();
        } else {
            if (couponList != null && couponList.size() > 0) {
                MembershipCardListActivity_.intent(this)
                        .cardList(couponList)
                        .startForResult(10011);
            }
        }
    }

    @Click(R.id.layoutPayViaWeixin)
    protected void onWeixinPayClick() {
        // Only records the choice; nothing is sent until the pay button is pressed.
        payMethod = 1;
        layoutPayViaWeixin.setSelected(true);
        layoutPayViaAlipay.setSelected(false);
    }

    @Click(R.id.layoutPayViaAlipay)
    protected void onAlipayClick() {
        payMethod = 5;
        layoutPayViaWeixin.setSelected(false);
        layoutPayViaAlipay.setSelected(true);
    }

    @Click(R.id.layoutPay)
    protected void onPayClick() {
        // Guards against a missing Order extra, because the request needs the order id.
        if (order == null) {
            Toast.makeText(this, getString(R.string.tip_pay_order_invalid), Toast.LENGTH_SHORT).show();
        } else {
            // After the countdown has passed zero, payment is refused locally.
            if (countdown <= 0) {
                Toast.makeText(this, getString(R.string.tip_pay_timeout), Toast.LENGTH_SHORT).show();
            } else {
                int payTye; // 第三方支付类型
                // Type 0 means no third-party payment: with a price of 50 and a coupon of 50,
                // needPay is 0, payTye is 0, and RequestPaySuccessEvent then goes straight to the
                // status check.
                if (needPay > 0) {
                    payTye = payMethod;
                } else {
                    payTye = 0;
                }
                // "0" is sent as the id when nothing is selected or the selected item has an empty
                // id.
                String couponId = "0";
                String cardId = "0";
                if (selectedCoupon != null && !TextUtils.isEmpty(selectedCoupon.getId())) {
                    couponId = selectedCoupon.getId();
                }
                if (selectedCard != null && !TextUtils.isEmpty(selectedCard.getId())) {
                    cardId = selectedCard.getId();
                }
                // Three request shapes: type 0 uses requestPayConsult, type 5 adds "005" when
                // orderStatus is 10 and "004" otherwise, and every other type passes orderType.
                if (orderType == 0) {
                    orderTask.requestPayConsult(payTye, order.getId(), couponId, cardId, isAccountBalanceSelected ? 1 : 0);
                } else if (orderType != 5) {
                    orderTask.requestPay(payTye, order.getId(), couponId, cardId, isAccountBalanceSelected ? 1 : 0, orderType);
                } else {
                    orderTask.requestPay(payTye, order.getId(), couponId, cardId, isAccountBalanceSelected ? 1 : 0, orderStatus == 10 ? "005" : "004", orderType);
                }
            }
        }
    }

    @OnActivityResult(10010)
    protected void onSelectCardForPayResult(int resultCode, Intent data) {
        // Only RESULT_OK replaces the card, read from the "card" extra; a cancelled picker keeps
        // the earlier selection.
        if (resultCode == RESULT_OK) {
            selectedCard = (MembershipCard) data.getSerializableExtra("card");
            tvMembershipCardName.setText(selectedCard.getName());
            tvMembershipCardPrice.setText(String.format(getString(R.string.text_card_balance), selectedCard.getMoney()));
            imgCardCheck.setSelected(true);
            updatePayView();
        }
    }

    @OnActivityResult(10011)
    protected void onSelectCouponForPayResult(int resultCode, Intent data) {
        // The coupon row shows only the coupon amount, formatted with decimals, and then needPay
        // is recomputed.
        if (resultCode == RESULT_OK) {
            selectedCoupon = (MembershipCard) data.getSerializableExtra("card");
            tvCoupon.setText(String.format(getString(R.string.text_price_with_decimals), selectedCoupon.getMoney()));
            imgCouponCheck.setSelected(true);
            updatePayView();
        }
    }

    /**
     * 根据已选择的会员卡、优惠券等信息，重新计算需要支付的费用
     */
    private void updatePayView() {
        // The row visibility is reset from the lists and balance on every call, and then narrowed
        // as each deduction is applied.
        if (order != null) {
            // 数据赋值
            if (orderType == 5 && !isFromOrderDetail) {
                // Type 5 on the create path uses priceTopExpert; the detail path and all other
                // types use the Order price.
                needPay = priceTopExpert;
            } else {
                needPay = order.getPrice();
            }

            if (couponList != null && couponList.size() > 0) {
                layoutCoupon.setVisibility(View.VISIBLE);
            } else {
                layoutCoupon.setVisibility(View.GONE);
            }

            if (cardList != null && cardList.size() > 0) {
                layoutMembershipCard.setVisibility(View.VISIBLE);
            } else {
                layoutMembershipCard.setVisibility(View.GONE);
            }

            // This only shows the row; hiding it is left to the needPay checks below.
            if (accountBalance > 0) {
                layoutAccountBalance.setVisibility(View.VISIBLE);
            }
            layoutPay.setVisibility(View.VISIBLE);

            // The coupon is subtracted first, and only while something is left to pay.
            if (selectedCoupon != null && needPay > 0) {
                needPay -= selectedCoupon.getMoney();
                imgCouponCheck.setSelected(true);
                layoutCoupon.setVisibility(View.VISIBLE);
            } else if (selectedCoupon == null && needPay > 0) {
                imgCouponCheck.setSelected(false);
            } else {
                imgCouponCheck.setSelected(false);
                if (selectedCoupon != null) {
                    selectedCoupon = null;
                }
                layoutCoupon.setVisibility(View.GONE);
                layoutMembershipCard.setVisibility(View.GONE);
                layoutAccountBalance.setVisibility(View.GONE);
                layoutPay.setVisibility(View.GONE);
            }

            // The card is subtracted after the coupon, by its full money value.
            if (selectedCard != null && needPay > 0) {
                needPay -= selectedCard.getMoney();
                imgCardCheck.setSelected(true);
                layoutMembershipCard.setVisibility(View.VISIBLE);
            } else if (selectedCard == null && needPay > 0) {
                imgCardCheck.setSelected(false);
            } else {
                imgCardCheck.setSelected(false);
                if (selectedCard != null) {
                    selectedCard = null;
                }
                layoutMembershipCard.setVisibility(View.GONE);
                layoutAccountBalance.setVisibility(View.GONE);
                layoutPay.setVisibility(View.GONE);
            }

            // With nothing left after the coupon and card, the balance is unselected and hidden,
            // so it cannot be sent as used.
            if (needPay <= 0) {
                isAccountBalanceSelected = false;
                layoutAccountBalance.setSelected(false);
                layoutAccountBalance.setVisibility(View.GONE);
                layoutPay.setVisibility(View.GONE);
            } else {
                if (accountBalance > 0) {
                    layoutAccountBalance.setVisibility(View.VISIBLE);
                }
                layoutPay.setVisibility(View.VISIBLE);
            }

            // The whole balance is subtracted, so needPay can go below zero.
            if (isAccountBalanceSelected) {
                needPay -= accountBalance;
            }

            // Worked example: price 100, coupon 20, card 30 and balance 60 selected gives 100 - 20
            // - 30 - 60 = -10, so the pay button is hidden; with the balance unselected it shows
            // 50.
            if (needPay <= 0) {
                layoutPay.setVisibility(View.GONE);
            } else {
                layoutPay.setVisibility(View.VISIBLE);
                tvNeedPay.setText(String.format(getString(R.string.text_price_with_decimals), needPay));
            }
        }
    }

    protected void updateCountdownText() {
        // Minutes and seconds, with minutes not capped, so 1800 shows "30:00" and 7200 shows
        // "120:00".
        if (orderType != 5) {
            String min = mFormat.format(countdown / 60);
            String sec = mFormat.format(countdown % 60);
            tvCountDown.setText(String.format("%s:%s", min, sec));
        } else {
            long s = countdown % 60; // 秒
            long m = countdown / 60 % 60; // 分
            long h = countdown / 3600 % 24; // 小时
            long d = countdown / 86400; // 天
            if (d > 0) {
                tvCountDown.setText(String.format("%s天%s时", d, h));
            } else if (h > 0) {
                tvCountDown.setText(String.format("%s时%s分", h, m));
            } else {
                tvCountDown.setText(String.format("%s分%s秒", m, s));
            }
        }
        // The value is lowered after it is shown, so 0 is displayed once. The value then becomes
        // -1, the loop stops, and onPayClick rejects any later payment.
        countdown -= 1;

        if (countdown >= 0) {
            countdownHandler.postDelayed(countdownRunnable, COUNTDOWN_INTERVAL);
        } else {
            stopCountdown();
        }
    }

    /**
     * Runs the first tick at once; each call starts another posting chain, so only init calls it.
     */
    protected void startCountdown() {
        updateCountdownText();
    }

    protected void stopCountdown() {
        // Removes the pending tick without changing countdown.
        countdownHandler.removeCallbacks(countdownRunnable);
    }

    /**
     * 支付宝/微信支付后检查状态将界面切换回订单页后，检查支付是否成功
     */
    public void onEventMainThread(CheckOrderStatusEvent event) {
        // With no order there is no id to query, so the event is ignored.
        if (order != null) {
            // Type 0 skips the status query and opens the session directly.
            if (orderType == 0) {
                orderTask.startConsultSession(order.getId());
            } else {
                // Waits 500 ms before asking for the pay status; the orderId extra is used when it
                // is set, otherwise the Order id.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        orderTask.getOrderPayStatus(TextUtils.isEmpty(orderId) ? order.getId() : orderId, orderType);
                    }
                }, 500);
            }
        }
    }

    /**
     * 请求支付成功后，调用第三方支付接口
     */
    public void onEventMainThread(RequestPaySuccessEvent event) {
        if (order != null) {
            if (event.getPayType() == 0) { // 全款由优惠券/会员卡/余额抵消
                // Nothing was charged to a third party, so the page only waits 500 ms and then
                // confirms the status, which comes back as CheckOrderStatusAfterPayEvent.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        orderTask.getOrderPayStatus(TextUtils.isEmpty(orderId) ? order.getId() : orderId, orderType);
                    }
                }, 500);
            } else if (payMethod == 5) { // 支付宝
                // The Alipay SDK call receives the result string from the event.
                aliPayTask.requestPay(event.getResult());
            } else if (payMethod == 1) { // 微信
                // WeChat needs the six signing fields from the event; a payMethod other than 1 or
                // 5 triggers no SDK call.
                wxPayTask.requestPay(event.getAppId(), event.getPartnerId(), event.getTimestamp(), event.getNoncestr(), event.getPrepayId(), event.getSign());
            }
        }
    }

    /**
     * 会话开启后，保存会话并进入支付成功页
     */
    public void onEventMainThread(StartConsulSessionEvent event) {
        // Builds the local session record from the extras and the session id in the event.
        ChatSession session = new ChatSession();
        session.setSessionId(event.getSessionId());
        session.setDoctorId(consultantId);
        session.setDoctorName(doctorName);
        session.setAvatar(avatar);
        session.setDoctorTitle(doctorTitle);
        session.setDoctorDepartment(department);
        // The end time is now plus timeLimit hours, so timeLimit 24 adds 86,400,000 ms. The
        // product uses int arithmetic, so it stays exact only while timeLimit is at most 596.
        session.setEndTime(new Date(new Date().getTime() + timeLimit * 60 * 60 * 1000));

        // The session is seeded with one type 0 message holding the start text and empty data.
        List<ChatMessage> messages = new ArrayList<>();
        ChatMessage message = new ChatMessage();
        message.setContent(getString(R.string.tip_start_session));
        message.setSendTime(new Date());
        message.setType(0);
        message.setData("");
        messages.add(message);
        session.setMessages(messages);
        // 保存会话
        logicSessionService.saveUpdateSession(session);
        // The success page receives endSessionTime from the saved session, so both use the same
        // end time.
        PayOrderSuccessActivity_.intent(this)
                .orderTitle(doctorName + getString(R.string.text_order_type_consult))
                .orderType(orderType)
                .consultantId(consultantId)
                .doctorName(doctorName)
                .orderPrice(tvPrice.getText().toString().trim())
                .orderId(order.getId())
                .orderHospital(hospital)
                .orderDepartment(department)
                .timeLimit(timeLimit)
                .questionLimit(questionLimit)
                .avatar(avatar)
                .doctorTitle(doctorTitle)
                .doctorDepartment(department)
                .endSessionTime(session.getEndTime().getTime())
                .start();

        // The checkout page closes so that back navigation does not return to a paid order.
        finish();
    }

    /**
     * 确认请求支付状态后，给用户反馈
     */
    public void onEventMainThread(CheckOrderStatusAfterPayEvent event) {
        // 如果是会话，直接开启会话
        if (orderType == 0) {
            // Type 0 ignores isPaySuccess and starts the session after 500 ms, and
            // StartConsulSessionEvent then continues the flow.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    orderTask.startConsultSession(order.getId());
                }
            }, 500);
        } else {
            if (event.isPaySuccess()) {
                Toast.makeText(this, getString(R.string.tip_pay_status_success), Toast.LENGTH_SHORT).show();
                // 将主页设置成刷新状态
                orderNoticeService.setNeedUpdateHomeContent(true);
                // 如果是从订单详情页过来支付，只返回结果；如果是创建订单过来支付，再进入支付成功页
                if (isFromOrderDetail) {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("orderType", String.valueOf(orderType));
                    // Flurry records the success with orderType as a parameter, using a separate
                    // event name for each entry path.
                    FlurryAgent.logEvent("PaySuccessFromOrderDetailEvent", hashMap);
                    // The calling detail screen receives RESULT_OK and no success page is opened.
                    setResult(RESULT_OK);
                } else {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("orderType", String.valueOf(orderType));
                    FlurryAgent.logEvent("PaySuccessAfterCreateOrderEvent", hashMap);
                    // Each type gets its own success page; a type outside 1 to 5 opens no page but
                    // the activity still finishes.
                    if (orderType == 1 || orderType == 4) {
                        PayOrderSuccessActivity_.intent(this)
                                .orderTitle(doctorName + getString(R.string.title_order_type_visit))
                                .orderPrice(tvPrice.getText().toString().trim())
                                .orderId(order.getId())
                                .orderHospital(hospital)
                                .orderDepartment(department)
                                .orderTime(showTime)
                                .isProxy(isProxy)
                                .orderAddress(addressName)
                                .orderType(orderType)
                                .start();
                    } else if (orderType == 2) {
                        PayOrderSuccessActivity_.intent(this)
                                .orderTitle(doctorName + getString(R.string.title_order_type_phone))
                                .orderPrice(tvPrice.getText().toString().trim())
                                .orderId(order.getId())
                                .orderHospital(hospital)
                                .orderDepartment(department)
                                .orderTime(showTime)
                                .orderDuration(String.format("%d" + getString(R.string.text_minute_unit), order.getTimeLimit()))
                                .orderType(orderType)
                                .start();
                    } else if (orderType == 3) {
                        PayOrderSuccessActivity_.intent(this)
                                .orderTitle(doctorName + getString(R.string.title_order_type_expert))
                                .orderType(order.getType())
                                .orderPrice(tvPrice.getText().toString().trim())
                                .orderId(order.getId())
                                .orderHospital(hospital)
                                .orderDepartment(department)
                                .orderTime(showTime)
                                .orderType(orderType)
                                .orderAddress(addressName)
                                .start();
                    } else if (orderType == 5) {
                        // Type 5 shows fixed not-yet-appointed text instead of showTime.
                        PayOrderSuccessActivity_.intent(this)
                                .orderTitle(doctorName + getString(R.string.title_order_type_top_expert))
                                .orderType(order.getType())
                                .orderPrice(tvPrice.getText().toString().trim())
                                .orderId(order.getId())
                                .orderHospital(hospital)
                                .orderDepartment(department)
                                .orderTime(getString(R.string.text_top_expert_date_un_appoint))
                                .orderType(orderType)
                                .orderAddress(addressName)
                                .start();
                    }
                }
                // Finishes after any confirmed payment, on both entry paths.
                finish();
            } else {
                // The first failure offers a retry, and confirming it queries the status again;
                // the answer comes back as a new event. The flag is never reset, so every later
                // failure shows the final dialog, whose confirm does nothing.
                if (isFirstTimeCheckStatus) {
                    isFirstTimeCheckStatus = false;
                    TipDialog dialog = new TipDialog(this);
                    dialog.setTipTitle(getString(R.string.text_tip_dialog_title));
                    dialog.setTipContent(getString(R.string.text_check_order_first_time));
                    dialog.setOnConfirmButtonClickListener(new TipDialog.OnConfirmButtonClickListener() {
                        @Override
                        public void onClick() {
                            orderTask.getOrderPayStatus(TextUtils.isEmpty(orderId) ? order.getId() : orderId, orderType);
                        }
                    });
                    dialog.getDialog().show();
                } else {
                    TipDialog dialog = new TipDialog(this);
                    dialog.setTipTitle(getString(R.string.text_tip_dialog_title));
                    dialog.setTipContent(getString(R.string.text_check_order_failure_after_retry));
                    dialog.setOnConfirmButtonClickListener(new TipDialog.OnConfirmButtonClickListener() {
                        @Override
                        public void onClick() {

                        }
                    });
                    dialog.getDialog().show();
                }
            }
        }
    }

    public void onEventMainThread(CancelOrderEvent event) {
        // A cancelled order closes the checkout page.
        finish();
    }

    /**
     * 获取钱包信息
     */
    public void onEventMainThread(GetAccountInfoEvent event) {
        // Replaces the cached lists and balance; the rows below are only shown, and needPay is not
        // recomputed until the next selection or toggle.
        cardList = event.getCardList();
        accountBalance = event.getBalance();
        couponList = event.getCouponList();

        if (couponList.size() > 0) {
            layoutCoupon.setVisibility(View.VISIBLE);
        }
        if (cardList.size() > 0) {
            layoutMembershipCard.setVisibility(View.VISIBLE);
        }
        if (accountBalance > 0) {
            layoutAccountBalance.setVisibility(View.VISIBLE);
            // The balance text is set only when the balance is positive.
            tvAccountBalance.setText(String.format(getString(R.string.text_price_with_decimals), accountBalance));
        }
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // Registering in onCreate puts the subscriber in place before the generated subclass sets
        // the layout and runs init, so the answer to getAccountInfo reaches this activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the tick loop and unregisters, so neither ticks nor events reach the destroyed
        // activity.
        stopCountdown();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // The first back press shows a confirm dialog, and only confirming it finishes the page.
        // The flag is set as soon as the dialog is shown, so later presses go straight to the
        // default back behaviour.
        if (!deviceService.getShowCreateOrderPageBackDialog()) {
            TipDialog tipDialog = new TipDialog(this);
            tipDialog.setTipTitle(getString(R.string.text_tip_dialog_title));
            tipDialog.setTipContent(getString(R.string.text_create_order_page_back_dialog));
            tipDialog.setOnConfirmButtonClickListener(new TipDialog.OnConfirmButtonClickListener() {
                @Override
                public void onClick() {
                    finish();
                }
            });
            tipDialog.getDialog().show();
            deviceService.setShowCreateOrderPageBackDialog(true);
        } else {
            super.onBackPressed();
        }
    }
}
