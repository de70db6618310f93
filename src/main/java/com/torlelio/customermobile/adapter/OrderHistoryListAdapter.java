/*
 * Binds order-history rows in a paged list and runs a live payment or cancellation countdown on
 * the rows that have one. getItemView fills a cached ViewHolder, picks the status text and the
 * single action button from the order's type and status, then computes the seconds left and starts
 * one background thread per row to tick that value down. Each tick is posted to the main looper
 * and only applied if the row is still tagged with that thread. Taps on the action button go to
 * the registered OnActionButtonClickListener, and cancellation first passes through a confirmation
 * dialog. release() stops every countdown thread at its next loop check.
 */
package com.torlelio.customermobile.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.base.LoadMoreGroupedAdapter;
import com.torlelio.customermobile.dialog.TipDialog;
import com.torlelio.customermobile.manager.ImageLoaderManager;
import com.torlelio.customermobile.model.OrderHistory;
import com.torlelio.customermobile.util.DateDisplay;

import java.text.DecimalFormat;
import java.util.Date;

/**
 * 历史订单列表适配器
 */
public class OrderHistoryListAdapter extends LoadMoreGroupedAdapter<OrderHistory> {

    /**
     * Pads minutes and seconds to at least two digits for the countdown, so 65 seconds shows as
     * "01:05"; values of 100 minutes or more print all their digits.
     */
    DecimalFormat mFormat = new DecimalFormat("00");
    /**
     * Loads the remote round avatar into each row's ImageView.
     */
    private ImageLoaderManager imageLoaderManager = new ImageLoaderManager();
    /**
     * Receives the cancel confirmation from the dialog and the pay tap from a row; rows call it
     * directly, so it has to be set before any button can be tapped.
     */
    private OnActionButtonClickListener onActionButtonClickListener;
    /**
     * Set by release(); every countdown thread ends at its next tick.
     */
    private volatile boolean released;

    public void setOnActionButtonClickListener(OnActionButtonClickListener onActionButtonClickListener) {
        this.onActionButtonClickListener = onActionButtonClickListener;
    }

    public OrderHistoryListAdapter(Context context) {
        super(context);
    }

    /**
     * Ends the countdown threads of all rows; the owning screen calls it when it is destroyed.
     */
    public void release() {
        // Each thread reads this flag once per loop pass, so it stops within about a second. The
        // flag is never cleared, so after release no row of this adapter counts down again.
        released = true;
    }

    @Override
    public View getItemView(OrderHistory item, View convertView, ViewGroup parent) {
        View view = convertView;
        // A convertView is reused only when its id is item_order_history, so views of any other id
        // are inflated fresh, given a new holder and tagged with it.
        if (view == null || view.getId() != R.id.item_order_history) {
            view = inflater.inflate(R.layout.item_order_history, parent, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.tvOrderType = (TextView) view.findViewById(R.id.tvOrderType);
            viewHolder.tvOrderStatus = (TextView) view.findViewById(R.id.tvOrderStatus);
            viewHolder.tvCountDown = (TextView) view.findViewById(R.id.tvCountDown);
            viewHolder.imgAvatar = (ImageView) view.findViewById(R.id.imgAvatar);
            viewHolder.tvOrderAction = (TextView) view.findViewById(R.id.tvOrderAction);
            viewHolder.tvName = (TextView) view.findViewById(R.id.tvName);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            viewHolder.tvHospital = (TextView) view.findViewById(R.id.tvHospital);
            viewHolder.tvDepartment = (TextView) view.findViewById(R.id.tvDepartment);
            viewHolder.tvOrderInfo = (TextView) view.findViewById(R.id.tvOrderInfo);
            viewHolder.layoutProxy = (LinearLayout) view.findViewById(R.id.layoutProxy);
            viewHolder.tvOwnerName = (TextView) view.findViewById(R.id.tvOwnerName);
            viewHolder.tvOwnerMobile = (TextView) view.findViewById(R.id.tvOwnerMobile);
            viewHolder.layoutVisitUnPay = (LinearLayout) view.findViewById(R.id.layoutVisitUnPay);
            view.setTag(viewHolder);
        }

        final ViewHolder viewHolder = (ViewHolder) view.getTag();

        // Types 1 and 4 share a label, and so do 3 and 5; any other type leaves the label
        // unchanged from a recycled row.
        if (item.getType() == 0) {
            viewHolder.tvOrderType.setText(context.getString(R.string.text_order_type_consult));
        } else if (item.getType() == 1 || item.getType() == 4) {
            viewHolder.tvOrderType.setText(context.getString(R.string.text_order_type_visit));
        } else if (item.getType() == 2) {
            viewHolder.tvOrderType.setText(context.getString(R.string.text_order_type_phone));
        } else if (item.getType() == 3 || item.getType() == 5) {
            viewHolder.tvOrderType.setText(context.getString(R.string.text_order_type_expert));
        }

        imageLoaderManager.displayRemoteRoundAvatar(context, viewHolder.imgAvatar, item.getAvatar(),
                30, false);

        viewHolder.tvName.setText(item.getConsultantName());
        viewHolder.tvTitle.setText(item.getTitle());
        viewHolder.tvHospital.setText(item.getHospitalName());
        viewHolder.tvDepartment.setText(item.getDeptName());

        // A schedule time of 0 shows the un-appointed string; otherwise the value is treated as
        // seconds, multiplied to milliseconds and shown as a day plus a day part.
        if (item.getScheduleTime() == 0) {
            viewHolder.tvOrderInfo.setText(String.format(context.getString(R.string.text_order_item_schedule_time),
                    context.getString(R.string.text_top_expert_date_un_appoint)));
        } else {
            StringBuffer timeBuffer = new StringBuffer();
            timeBuffer.append(DateDisplay.displayDay(new Date(item.getScheduleTime() * 1000)));
            timeBuffer.append(" " + DateDisplay.getDayPart(new Date(item.getScheduleTime() * 1000)));
            viewHolder.tvOrderInfo.setText(String.format(context.getString(R.string.text_order_item_schedule_time),
                    timeBuffer.toString()));
        }

        final TextView tvCountDown = viewHolder.tvCountDown;
        final TextView tvOrderAction = viewHolder.tvOrderAction;

        // Made visible first because a recycled row may have hidden it; the branches below hide it
        // again where no countdown applies.
        tvCountDown.setVisibility(View.VISIBLE);
        // Only types 1 and 4 with status 15 or 0 get an action button, which is cancel for 15 and
        // pay for 0; every other case hides both the button and the countdown.
        if (item.getType() == 1 || item.getType() == 4) {
            if (item.getStatus() == 15) {
                viewHolder.tvOrderStatus.setText(context.getString(R.string.text_order_status_proxy_un_scrambled));
                viewHolder.tvOrderAction.setVisibility(View.VISIBLE);
                viewHolder.tvOrderAction.setText(context.getString(R.string.text_order_history_cancel_order));
            } else if (item.getStatus() == 0) {
                viewHolder.tvOrderStatus.setText(context.getString(R.string.text_order_status_to_pay));
                viewHolder.tvOrderAction.setVisibility(View.VISIBLE);
                viewHolder.tvOrderAction.setText(context.getString(R.string.text_order_history_pay));
            } else {
                viewHolder.tvOrderStatus.setText(getOrderStatus(item.getStatus(), item.getRefundStatus(),
                        item.getScheduleTime(), item.getType(), item.getScore()));
                viewHolder.tvOrderAction.setVisibility(View.GONE);
                tvCountDown.setVisibility(View.GONE);
            }

        } else {
            viewHolder.tvOrderStatus.setText(getOrderStatus(item.getStatus(), item.getRefundStatus(),
                    item.getScheduleTime(), item.getType(), item.getScore()));
            viewHolder.tvOrderAction.setVisibility(View.GONE);
            tvCountDown.setVisibility(View.GONE);
        }

        // The countdown window is 900 seconds for status 15 and 1800 for status 0, and 0 (no
        // countdown) otherwise.
        long countTime = 0;
        if (item.getType() == 1 || item.getType() == 4) {
            if (item.getStatus() == 15) {
                countTime = 15 * 60;
            } else if (item.getStatus() == 0) {
                countTime = 30 * 60;
            }
        }
        // Seconds left equal the window plus the creation time, in seconds, minus the current time
        // in seconds. For example, a status-0 order created 300 seconds ago gives 1800 - 300 =
        // 1500, which displays as "25:00".
        final long l = countTime == 0 ? 0 : (countTime + item.getCreateTime() -
                new Date().getTime() / 1000);

        // Drawn once immediately so the row is correct before the first tick; a value of 0 or less
        // hides the countdown and the button here.
        updateCountDownView(l, tvCountDown, tvOrderAction);

        // A row view gets at most one countdown thread, tagged under item_thread. Rebinding a
        // recycled view stops the previous thread and starts one for the item now shown.
        Thread oldThread = (Thread) view.getTag(R.id.item_thread);
        if (oldThread != null) {
            oldThread.interrupt();
        }
        // Clearing the tag before a new thread is stored makes any tick the old thread already
        // posted fail its identity check.
        view.setTag(R.id.item_thread, null);
        final View itemView = view;
        // A thread starts only while time remains, so an expired or non-countdown row gets no
        // thread.
        if (l > 0) {
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    final Thread self = Thread.currentThread();
                    long time = l;
                    while (time > 0 && !released) {
                        // The value is decremented before posting, so the first posted tick shows
                        // one second less than the initial draw, for example 1499 after 1500.
                        final long temp = --time;
                        // Each tick is posted to the main looper because the views may only be
                        // changed on the UI thread. The loop steps down once per second until it
                        // reaches 0 or the adapter is released.
                        new Handler(context.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // Ticks from a thread that no longer owns this view are dropped,
                                // so a recycled row never shows another order's countdown.
                                if (itemView.getTag(R.id.item_thread) == self) {
                                    updateCountDownView(temp, tvCountDown, tvOrderAction);
                                }
                            }
                        });

                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            // An interrupt from rebinding the view lands here during the sleep and
                            // ends the thread.
                            e.printStackTrace();
                            return;
                        }
                    }
                }
            });
            thread.start();
            // The tag is what lets the next rebind find and interrupt this thread, and what lets
            // its posted ticks pass the check above.
            view.setTag(R.id.item_thread, thread);
        }

        // 是否是私人代表预约订单
        if (item.getBusinessType() == 2 && item.getStatus() != 15
                && !TextUtils.isEmpty(item.getOwnerName())) {
            viewHolder.layoutProxy.setVisibility(View.VISIBLE);
            viewHolder.tvOwnerName.setText(item.getOwnerName());
            viewHolder.tvOwnerMobile.setText(item.getOwnerMobile());
        } else {
            viewHolder.layoutProxy.setVisibility(View.GONE);
        }

        final OrderHistory orderHistory = item;
        // The listener is replaced on every bind so that it captures the order now shown, not the
        // one a recycled view held before.
        viewHolder.tvOrderAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A countdown that reached 0 hides the button, and this guard ignores any tap that
                // still arrives after that.
                if (viewHolder.tvOrderAction.getVisibility() == View.GONE) {
                    return;
                }
                // The action is chosen by comparing the button's text with the two resource
                // strings, so the text set above and these comparisons must stay in step.
                if (viewHolder.tvOrderAction.getText().toString().equals(context.getString(
                        R.string.text_order_history_cancel_order))) {
                    // 取消订单
                    requestCancelOrder(orderHistory.getOrderNo(), orderHistory.getType(),
                            orderHistory.getBusinessType());
                } else if (viewHolder.tvOrderAction.getText().toString().equals(
                        context.getString(R.string.text_order_history_pay))) {
                    // The order is handed straight to the listener; no dialog is shown for pay.
                    onActionButtonClickListener.onPayClick(orderHistory);
                }
            }
        });


        // 是否是待付款的预约
        if (item.getStatus() == 0 && (item.getType() == 1 || item.getType() == 4)) {
            viewHolder.layoutVisitUnPay.setVisibility(View.VISIBLE);
        } else {
            viewHolder.layoutVisitUnPay.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Shows a confirmation dialog; the listener gets the order number, type and business type only
     * when the user confirms.
     */
    private void requestCancelOrder(final String orderId, final int type, final int businessType) {
        TipDialog dialog = new TipDialog(context);
        dialog.setTipContent(context.getString(R.string.tip_cancel_order));
        dialog.setOnConfirmButtonClickListener(new TipDialog.OnConfirmButtonClickListener() {
            @Override
            public void onClick() {
                onActionButtonClickListener.onCancelOrderClick(orderId, type, businessType);
            }
        });
        dialog.getDialog().show();
    }

    /**
     * Seconds are split into minutes and remainder, for example 125 gives "02:05". A value of zero
     * or less sets the canceled text and then hides both the countdown and the action button.
     */
    private void updateCountDownView(long countDownTime, TextView tvCountDown,
                                     TextView tvOrderAction) {
        if (countDownTime > 0) {
            tvCountDown.setText(String.format("%s:%s", mFormat.format(countDownTime / 60),
                    mFormat.format(countDownTime % 60)));
        } else {
            tvCountDown.setText(context.getString(R.string.text_order_status_item_canceled));
            tvCountDown.setVisibility(View.GONE);
            tvOrderAction.setVisibility(View.GONE);
        }
    }

    /**
     * Any refund status from 1 to 4 decides the text on its own; the order status is read only
     * when refund status is 0. Combinations matched by no branch, such as refund status 5 or
     * status 12, return an empty string.
     */
    private String getOrderStatus(int status, int refundStatus, long scheduleTime, int orderType,
                                  double score) {
        String orderStatus = "";
        if (refundStatus == 1) {
            orderStatus = context.getString(R.string.text_order_status_request_refund);
        } else if (refundStatus == 2) {
            orderStatus = context.getString(R.string.text_order_status_refund_ing);
        } else if (refundStatus == 3) {
            orderStatus = context.getString(R.string.text_order_status_refund_success);
        } else if (refundStatus == 4) {
            orderStatus = context.getString(R.string.text_order_stauts_refund_failure);
        } else if (refundStatus == 0) {
            if (status == 0) {
                orderStatus = context.getString(R.string.text_order_status_un_pay);
            } else if (status == 1) {
                // Status 1 shows the paid text for type 2 and the other text for every other type.
                if (orderType == 2) {
                    orderStatus = context.getString(R.string.text_order_status_paid);
                } else {
                    orderStatus = context.getString(R.string.text_order_status_access_see_doc);
                }
            } else if (status == 2) {
                // Status 2 shows one text when the score is exactly 0 and another for any other
                // score.
                if (score == 0) {
                    orderStatus = context.getString(R.string.text_order_status_done);
                } else {
                    orderStatus = context.getString(R.string.text_order_status_finished);
                }
            } else if (status == 3) {
                orderStatus = context.getString(R.string.text_order_status_canceled);
            } else if (status == 4) {
                orderStatus = context.getString(R.string.text_order_status_rejected);
            } else if (status == 5) {
                orderStatus = context.getString(R.string.text_order_status_refund_ing);
            } else if (status == 6) {
                orderStatus = context.getString(R.string.text_order_status_invalid);
            } else if (status == 7) {
                orderStatus = context.getString(R.string.text_order_status_dead);
            } else if (status == 8) {
                orderStatus = context.getString(R.string.text_order_status_ask_promotion);
            } else if (status == 9) {
                orderStatus = context.getString(R.string.text_order_status_appointing);
            } else if (status == 10) {
                orderStatus = context.getString(R.string.text_order_status_balance_due);
            } else if (status == 11) {
                orderStatus = context.getString(R.string.text_order_status_top_expert_appoint_failure);
            }
        }

        return orderStatus;
    }


    /**
     * Callback for the row action buttons: cancel fires after dialog confirmation, and pay fires
     * on tap.
     */
    public interface OnActionButtonClickListener {
        void onCancelOrderClick(String orderId, int type, int businessType);

        void onPayClick(OrderHistory orderHistory);
    }

    /**
     * Caches a row's child views and is stored as the row's plain tag, so rebinding skips
     * findViewById.
     */
    private class ViewHolder {
        TextView tvOrderType;
        TextView tvOrderStatus;
        TextView tvCountDown;
        ImageView imgAvatar;
        TextView tvOrderAction;
        TextView tvName;
        TextView tvTitle;
        TextView tvHospital;
        TextView tvDepartment;
        TextView tvOrderInfo;
        LinearLayout layoutProxy;
        TextView tvOwnerName;
        TextView tvOwnerMobile;
        LinearLayout layoutVisitUnPay;
    }

}
