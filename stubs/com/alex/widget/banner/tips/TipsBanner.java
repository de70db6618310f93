// Stand-in for the "alex" TipsBanner widget (com.alex.widget.banner.tips, not served by any registry),
// written from its callers: shows the tips two at a time (upper and lower line) and, once started,
// turns to the next pair every few seconds, going round. Clicks report the index of the clicked tip.
package com.alex.widget.banner.tips;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alex.widget.banner.tips.listener.OnBottomTipsClickListener;
import com.alex.widget.banner.tips.listener.OnTopTipsClickListener;

import java.util.ArrayList;
import java.util.List;

public class TipsBanner extends LinearLayout {

    private static final long TURN_DELAY_MS = 3000;

    private final TextView topView;

    private final TextView bottomView;

    private final List<String> tips = new ArrayList<>();

    private int page;

    private boolean started;

    private OnTopTipsClickListener onTopTipsClickListener;

    private OnBottomTipsClickListener onBottomTipsClickListener;

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            int pages = getPageCount();
            if (pages > 1) {
                page = (page + 1) % pages;
                showPage();
            }
            postDelayed(this, TURN_DELAY_MS);
        }
    };

    public TipsBanner(Context context) {
        this(context, null);
    }

    public TipsBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TipsBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        topView = makeLine(context);
        bottomView = makeLine(context);
        addView(topView);
        addView(bottomView);
        topView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTopTipsClickListener != null && !tips.isEmpty()) {
                    onTopTipsClickListener.onTipsClick(page * 2);
                }
            }
        });
        bottomView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBottomTipsClickListener != null && !tips.isEmpty()) {
                    onBottomTipsClickListener.onTipsClick(page * 2 + 1);
                }
            }
        });
    }

    private static TextView makeLine(Context context) {
        TextView line = new TextView(context);
        line.setSingleLine(true);
        line.setEllipsize(TextUtils.TruncateAt.END);
        line.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        return line;
    }

    public void setOnTopTipsClickListener(OnTopTipsClickListener listener) {
        onTopTipsClickListener = listener;
    }

    public void setOnBottomTipsClickListener(OnBottomTipsClickListener listener) {
        onBottomTipsClickListener = listener;
    }

    /** Replaces the tips and shows the first pair. */
    public void setTips(List<String> newTips) {
        tips.clear();
        if (newTips != null) {
            tips.addAll(newTips);
        }
        page = 0;
        showPage();
    }

    /** Starts turning the pages; calling it again restarts the wait. */
    public void start() {
        started = true;
        removeCallbacks(turnPage);
        postDelayed(turnPage, TURN_DELAY_MS);
    }

    private int getPageCount() {
        return (tips.size() + 1) / 2;
    }

    private void showPage() {
        int top = page * 2;
        topView.setText(top < tips.size() ? tips.get(top) : "");
        bottomView.setText(top + 1 < tips.size() ? tips.get(top + 1) : "");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (started) {
            removeCallbacks(turnPage);
            postDelayed(turnPage, TURN_DELAY_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }
}
