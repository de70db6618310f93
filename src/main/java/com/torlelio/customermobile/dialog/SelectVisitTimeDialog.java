/*
 * init takes a date, one enable flag per duration and one address per duration, both indexed like
 * DURATION_NAMES. It builds a separate, themed bottom sheet with one row per enabled duration that
 * has an address. Each row keeps its own index and address; a tap passes that address's price,
 * special flag, register fee and coop state to the listener, then dismisses. isProxy only hides
 * the price in the row text; the reported values stay the same.
 */
package com.torlelio.customermobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.model.HospitalAddress;
import com.torlelio.customermobile.util.DateDisplay;

import java.util.ArrayList;
import java.util.Date;

/**
 * Bottom sheet with the morning, afternoon and evening visits of one day: a row per duration
 * whose slot can be ordered (enableTimeOrders[i] != 0), showing its address and price (no price
 * for a proxy order); a tap reports the duration index with that address's price data.
 */
public class SelectVisitTimeDialog extends Dialog {

    /**
     * Row labels by duration index; the length of this array caps the sheet at three rows.
     */
    private static final int[] DURATION_NAMES = {R.string.text_forenoon, R.string.text_afternoon, R.string.text_night};

    private Context context;

    private boolean isProxy;

    private SelectVisitTimeDialog dialog;

    public interface OnSelectDurationListener {
        void onSelect(int duration, int price, int isSpecial, double registerFee, boolean isCoop);
    }

    private OnSelectDurationListener onSelectDurationListener;

    public void setOnSelectDurationListener(OnSelectDurationListener onSelectDurationListener) {
        this.onSelectDurationListener = onSelectDurationListener;
    }

    public SelectVisitTimeDialog(Context context) {
        super(context);
        this.context = context;
    }

    public SelectVisitTimeDialog(Context context, int themeResId) {
        // Leaves context unset, and init reads context, so call init on an instance made with the
        // one-argument constructor.
        super(context, themeResId);
    }

    public void setProxy(boolean isProxy) {
        this.isProxy = isProxy;
    }

    public SelectVisitTimeDialog init(Date date, int[] enableTimeOrders, ArrayList<HospitalAddress> addressList) {
        dialog = new SelectVisitTimeDialog(context, R.style.CustomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_visit_time, null);
        dialog.setContentView(view);
        ((TextView) view.findViewById(R.id.tvDate)).setText(DateDisplay.formatDate2String(date, "yyyy-MM-dd"));

        LinearLayout layoutDuration = (LinearLayout) view.findViewById(R.id.layoutDuration);
        // The loop stops at the shorter of the labels and the flags, so extra flags are ignored
        // and a short array gives fewer rows; enableTimeOrders must not be null.
        for (int i = 0; i < DURATION_NAMES.length && i < enableTimeOrders.length; i++) {
            // A row is skipped when its flag is 0 or no address exists at its index. Example:
            // flags {1, 0, 1} with three addresses give rows for indexes 0 and 2, and tapping the
            // second row reports duration 2.
            if (enableTimeOrders[i] == 0 || addressList == null || i >= addressList.size()) {
                continue;
            }
            // Copied into finals so each row's handler keeps its own index and address.
            final int duration = i;
            final HospitalAddress address = addressList.get(i);
            // Inflated against the container so its layout params come from layoutDuration, but
            // not attached until addView below.
            TextView item = (TextView) LayoutInflater.from(context).inflate(R.layout.item_select_visit_time, layoutDuration, false);
            StringBuilder text = new StringBuilder(context.getString(DURATION_NAMES[i]));
            text.append("  ").append(address.getName());
            if (!isProxy) {
                // The int price is widened to double to fill the format.
                text.append("  ").append(String.format(context.getString(R.string.text_price_with_no_decimals), (double) address.getPrice()));
            }
            item.setText(text.toString());
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onSelectDurationListener != null) {
                        // isCoop is true for any nonzero coop type.
                        onSelectDurationListener.onSelect(duration, address.getPrice(), address.getIsSpecial(),
                                address.getRegisterFee(), address.getCoopType() != 0);
                    }
                    dialog.dismiss();
                }
            });
            layoutDuration.addView(item);
        }
        view.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the sheet without calling the listener.
                dialog.dismiss();
            }
        });

        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        return dialog;
    }
}
