/*
 * Keeps the chat screen's session countdown up to date. Once the views are bound, start reads the
 * session end time and doctor id from the ChatActivity and posts a runnable that calls render
 * every 30 seconds until the end time passes. render either shows the days, hours and minutes
 * left, or calls stop, which cancels the repeat, hides the keyboard layout and shows the
 * session-ended tip. For doctor id -10086, the id ReceiveMessageTask gives to health-assistant
 * messages, there is no countdown: the title changes to the assistant title and the clock and
 * countdown views are hidden.
 */
package com.torlelio.customermobile.task.background.chat;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.consult.ChatActivity;

import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EBean
public class CountdownTask {

    @RootContext
    protected ChatActivity context;

    @StringRes(R.string.tip_chat_count_down)
    protected String TIP_CHAT_COUNTDOWN;

    @ViewById
    protected TextView tvCountdown;

    @ViewById
    TextView tvNavTitle;

    @ViewById
    TextView tvCountDownStop;

    @ViewById
    protected ImageView imgClock;

    @ViewById
    LinearLayout layoutKeyboard;

    private int doctorId;
    Date endTime;

    Handler countdownHandler = new Handler();
    /**
     * Renders first, then reschedules itself only while the end time has not passed. When the
     * session has ended, render has already called stop, and the isEnd check stops the repost, so
     * the loop ends on its own. For the assistant id the loop keeps running every 30 seconds until
     * the end time passes.
     */
    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            render();
            if (!isEnd()) {
                countdownHandler.postDelayed(countdownRunnable, 30 * 1000);
            }
        }
    };

    /**
     * Runs after the views are bound (CountdownTask_.onViewChanged calls it). endTime must be
     * non-null before the first post executes, because isEnd and getCountdownInfo dereference it.
     */
    @AfterViews
    public void start() {
        endTime = context.getSessionEndTime();
        doctorId = context.getDoctorId();
        countdownHandler.post(countdownRunnable);
    }

    public void render() {
        //判断是否和小助手聊天
        if (doctorId != -10086) {
            //如果当前时间小于会话结束时间，显示倒计时，否则显示结束提示
            if (isEnd()) {
                stop();
            } else {
                imgClock.setImageResource(R.drawable.icon_chat_countdown);
                CountdownInfo info = getCountdownInfo();
                // The format string receives three ints in the order day, hour, minute, so its
                // placeholders must match that order.
                tvCountdown.setText(String.format(TIP_CHAT_COUNTDOWN, info.getDay(), info.getHour(), info.getMinute()));
            }
        } else {
            tvNavTitle.setText(R.string.title_health_assistant);
            imgClock.setVisibility(View.GONE);
            tvCountdown.setVisibility(View.GONE);
        }

    }

    /**
     * A difference of exactly 0 ms counts as not ended; the session ends only once the end time is
     * strictly in the past.
     */
    private boolean isEnd() {
        Date currentDate = new Date();
        long diff = endTime.getTime() - currentDate.getTime();
        if (diff < 0)
            return true;
        else
            return false;
    }

    /**
     * Each unit is the remainder left after the larger units, and leftover seconds are dropped.
     * Example: diff 93,780,000 ms gives 93,780 s, so day = 1, hour = 26 - 24 = 2, and minute =
     * 1563 - 1440 - 120 = 3.
     */
    private CountdownInfo getCountdownInfo() {
        Date currentDate = new Date();
        long diff = endTime.getTime() - currentDate.getTime();
        long allSeconds = diff / 1000;

        int day = (int) (allSeconds / (60 * 60 * 24));
        int hour = (int) (allSeconds / (60 * 60) - 24 * day);
        int minute = (int) (allSeconds / 60 - 24 * 60 * day - 60 * hour);
        return new CountdownInfo(day, hour, minute);
    }

    /**
     * Removing the callback first stops further renders even when stop is called from outside the
     * loop. For the assistant id only the callback is removed and the views are left as they are.
     */
    public void stop() {
        countdownHandler.removeCallbacks(countdownRunnable);
        if (doctorId != -10086) {
            imgClock.setImageResource(R.drawable.icon_chat_session_end_tip);
            tvCountdown.setText(R.string.tip_session_end);
            //过期时间到了，键盘不可见，显示会话结束提示
            layoutKeyboard.setVisibility(View.GONE);
            tvCountDownStop.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Immutable-in-practice holder for the split-up remaining time; only getCountdownInfo creates
     * it.
     */
    private class CountdownInfo {
        private int day;
        private int hour;
        private int minute;

        public CountdownInfo(int day, int hour, int minute) {
            this.day = day;
            this.hour = hour;
            this.minute = minute;
        }

        public int getDay() {
            return day;
        }

        public void setDay(int day) {
            this.day = day;
        }

        public int getHour() {
            return hour;
        }

        public void setHour(int hour) {
            this.hour = hour;
        }

        public int getMinute() {
            return minute;
        }

        public void setMinute(int minute) {
            this.minute = minute;
        }
    }
}
