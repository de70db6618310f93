/*
 * Runs a drop-down filter in which four rows map to indices 0–3 held in position, which decides
 * which label turns green and which tick shows. A row click stores its index, retitles, redraws,
 * then calls dismissDialog. dismissDialog plays an exit animation, sleeps 300 ms on a new thread,
 * then posts to the main looper to hide both layouts, reset the arrow and post an
 * UpdateOrderTypeEvent on the default EventBus. A click on layoutOrderTypeFilter hides the same
 * way but posts no event.
 */
package com.torlelio.customermobile.task.background;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.event.UpdateOrderTypeEvent;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.ViewById;

@EBean
public class OrderHistoryTypeDialogTask {

    /**
     * Supplies colors, strings, the animation and the main looper used by every handler here.
     */
    @RootContext
    Context context;

    @ViewById
    TextView tvExpert, tvVisit, tvAll, tvTitle, tvPhone;

    @ViewById
    ImageView imgTickExpert, imgTickAll, imgNavArrow, imgTickVisit, imgTickPhone;

    @ViewById
    LinearLayout layoutOrderTypeFilter, layoutOrderTypeDialog;

    /**
     * Kept in 0..3 by the click handlers. It indexes both arrays below in parallel and picks the
     * event payload, so 0 highlights the first row until a click.
     */
    private int position = 0;
    /**
     * Length 4 matches the hard-coded loop bound in updateView.
     */
    private TextView[] tvFilterNameViews = new TextView[4];
    private ImageView[] imgFilterTickViews = new ImageView[4];


    @AfterViews
    public void init() {
        // The assignment order fixes the index mapping: for example, position 2 selects tvPhone
        // and imgTickPhone. It must run before updateView, or the arrays still hold nulls.
        tvFilterNameViews[0] = tvAll;
        tvFilterNameViews[1] = tvVisit;
        tvFilterNameViews[2] = tvPhone;
        tvFilterNameViews[3] = tvExpert;

        imgFilterTickViews[0] = imgTickAll;
        imgFilterTickViews[1] = imgTickVisit;
        imgFilterTickViews[2] = imgTickPhone;
        imgFilterTickViews[3] = imgTickExpert;

        updateView();
        // Runs after updateView, so the title starts from this fixed resource whatever position
        // holds.
        tvTitle.setText(R.string.title_visit_order);
    }

    private void updateView() {
        // Every row is reset on each pass, so at most one row stays green with its tick shown.
        for(int i = 0; i < 4; i++) {
            if(i == position) {
                tvFilterNameViews[i].setTextColor(context.getResources().getColor(R.color.green));
                imgFilterTickViews[i].setVisibility(View.VISIBLE);
            } else {
                tvFilterNameViews[i].setTextColor(context.getResources().getColor(R.color.black_fifty));
                imgFilterTickViews[i].setVisibility(View.GONE);
            }
        }
    }

    @Click(R.id.layoutTitle)
    protected void onTitleLayoutClick() {

    }

    @Click(R.id.layoutAll)
    protected void onLayoutAllClick() {
        // Position is set before updateView so the highlight matches. It is also read later, when
        // the posted runnable runs.
        position = 0;
        tvTitle.setText(context.getString(R.string.text_order_type_all));
        updateView();
        dismissDialog();
    }


    @Click(R.id.layoutVisit)
    protected void onLayoutVisitClick() {
        position = 1;
        tvTitle.setText("预约订单");
        updateView();
        dismissDialog();
    }

    @Click(R.id.layoutPhone)
    protected void onLayoutPhoneClick() {
        position = 2;
        tvTitle.setText(context.getString(R.string.text_order_type_phone));
        updateView();
        dismissDialog();
    }

    @Click(R.id.layoutExpert)
    protected void onLayoutExpertClick() {
        position = 3;
        tvTitle.setText(context.getString(R.string.text_order_type_expert));
        updateView();
        dismissDialog();
    }


    @Click(R.id.layoutOrderTypeFilter)
    protected void onOutSideClick() {
        // The view animates out first; visibility changes only after the delay on the worker
        // thread.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.dialog_out_to_top);
        layoutOrderTypeDialog.startAnimation(animation);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // If interrupted, the trace is printed and the hide still runs, just earlier.
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // A Handler bound to context's main looper carries the view updates back from the
                // worker thread.
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        layoutOrderTypeDialog.setVisibility(View.GONE);
                        layoutOrderTypeFilter.setVisibility(View.GONE);
                        imgNavArrow.setImageResource(R.drawable.icon_arrow_down_gray);

                    }
                });
            }
        }).start();
    }

    private void dismissDialog() {
        //布局加了动画，必须在动画结束后隐藏
        //隐藏要放回主线程中执行
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.dialog_out_to_top);
        layoutOrderTypeDialog.startAnimation(animation);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        layoutOrderTypeDialog.setVisibility(View.GONE);
                        layoutOrderTypeFilter.setVisibility(View.GONE);
                        imgNavArrow.setImageResource(R.drawable.icon_arrow_down_gray);

                        // Position is read when this runnable runs, not when the row was tapped.
                        // Index 0 sends an empty string; the others send their index as text, e.g.
                        // position 3 sends "3".
                        switch (position) {
                            case 0:
                                EventBus.getDefault().post(new UpdateOrderTypeEvent(""));
                                break;
                            case 1:
                                //预约单
                                EventBus.getDefault().post(new UpdateOrderTypeEvent(String.valueOf(1)));
                                break;
                            case 2:
                                //电话订单
                                EventBus.getDefault().post(new UpdateOrderTypeEvent(String.valueOf(2)));
                                break;
                            case 3:
                                EventBus.getDefault().post(new UpdateOrderTypeEvent(String.valueOf(3)));
                                break;
                        }
                    }
                });
            }
        }).start();
    }


}
