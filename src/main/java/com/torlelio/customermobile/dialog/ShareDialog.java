/*
 * Builds a bottom-anchored share sheet with two share choices. A caller configures one instance
 * through setTitle and the two listener setters, then calls getDialog. That method inflates the
 * layout into a fresh instance themed with R.style.CustomDialog and returns it for showing. Each
 * choice dismisses the sheet first and then calls the matching listener held by the configuring
 * instance.
 */
package com.torlelio.customermobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.torlelio.customermobile.R;

public class ShareDialog extends Dialog {

    /**
     * Set only by the one-argument constructor; getDialog inflates the layout and builds the new
     * instance from it.
     */
    private Context context;

    private String title;

    /**
     * Latest instance built by getDialog; the click handlers dismiss whatever this field holds
     * when they run.
     */
    private ShareDialog dialog;


    public interface OnWXSessionClickListener {
        void onClick();
    }

    private OnWXSessionClickListener onWXSessionClickListener;

    public void setOnWXSessionClickListener(OnWXSessionClickListener onWXSessionClickListener) {
        this.onWXSessionClickListener = onWXSessionClickListener;
    }


    public interface OnWXTimelineClickListener {
        void onClick();
    }

    private OnWXTimelineClickListener onWXTimelineClickListener;

    public void setOnWXTimelineClickListener(OnWXTimelineClickListener onWXTimelineClickListener) {
        this.onWXTimelineClickListener = onWXTimelineClickListener;
    }


    public ShareDialog(Context context) {
        super(context);
        this.context = context;
    }

    public ShareDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The anonymous handlers read this configuring instance's listener fields at click time, so a
     * listener set after this call is still used.
     */
    public ShareDialog getDialog() {
        dialog = new ShareDialog(context, R.style.CustomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
        dialog.setContentView(view);

        // A null or empty title leaves the layout's own title text in place.
        if (!TextUtils.isEmpty(title)) {
            TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvTitle.setText(title);
        }

        view.findViewById(R.id.layoutShareSession).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onWXSessionClickListener.onClick();
            }
        });

        view.findViewById(R.id.layoutShareTimeline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onWXTimelineClickListener.onClick();
            }
        });

        // Full screen width with height fitted to content, pinned to the bottom edge.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.dialogWindowBottomAnim);

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Dims the screen behind at half strength, where 0 is no dimming and 1 is fully dark.
        lp.dimAmount = 0.5f;
        dialog.getWindow().setAttributes(lp);

        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

}
