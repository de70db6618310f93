/*
 * Builds a ConfirmAccessCaseTask from a Context and fills its fields. The constructor and rebind
 * inject the upload-tip string, a CasebookService and the Activity; when the screen's views become
 * available, onViewChanged looks up the layout, scroll view and editor by id and then runs init().
 */
package com.torlelio.customermobile.task.background;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.EditText;
import android.widget.ScrollView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.service.http.CasebookService_;
import com.torlelio.customermobile.views.AutoLineFeedLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ConfirmAccessCaseTask_
        extends ConfirmAccessCaseTask
        implements OnViewChangedListener {

    private Context context_;

    private ConfirmAccessCaseTask_(Context context) {
        context_ = context;
        init_();
    }

    public static ConfirmAccessCaseTask_ getInstance_(Context context) {
        return new ConfirmAccessCaseTask_(context);
    }

    private void init_() {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        TIP_CERT_UPLOAD = context_.getResources().getString(R.string.tip_image_upload);
        service = CasebookService_.getInstance_(context_);
        // If the context is not an Activity, mContext stays unset and only a warning is logged, so
        // later calls that use mContext would fail.
        if (context_ instanceof Activity) {
            mContext = ((Activity) context_);
        } else {
            Log.w("ConfirmAccessCaseTask_", "Due to Context class " + context_.getClass().getSimpleName() + ", the @RootContext Activity won't be populated");
        }
    }

    /**
     * Replaces the context and injects everything again, including a new service instance and a
     * new listener registration.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        autoLineFeedLayout = ((AutoLineFeedLayout) hasViews.internalFindViewById(R.id.auto_line_layout));
        mScrollView = ((ScrollView) hasViews.internalFindViewById(R.id.scrollView));
        mCaseText = ((EditText) hasViews.internalFindViewById(R.id.case_editor_text));
        // init() needs all three views, so it runs only after they have been assigned.
        init();
    }
}
