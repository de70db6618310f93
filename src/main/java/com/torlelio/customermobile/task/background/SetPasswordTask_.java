/*
 * Builds a SetPasswordTask for a context, wires in its UserLoginService, and binds the password
 * field, the icon and a text watcher once the views become available. init_ registers for
 * view-change notification, so onViewChanged is what fills etPassword and imgPassword. It must run
 * before requestSetQuickLoginPassword, which reads etPassword. Each text change calls
 * changePasswordHintIcon with the new text.
 */
package com.torlelio.customermobile.task.background;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.service.http.UserLoginService_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SetPasswordTask_
        extends SetPasswordTask
        implements OnViewChangedListener {

    private Context context_;

    private SetPasswordTask_(Context context) {
        context_ = context;
        init_();
    }

    public static SetPasswordTask_ getInstance_(Context context) {
        return new SetPasswordTask_(context);
    }

    private void init_() {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        userLoginService = UserLoginService_.getInstance_(context_);
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        etPassword = ((EditText) hasViews.internalFindViewById(R.id.etPassword));
        imgPassword = ((ImageView) hasViews.internalFindViewById(R.id.imgPassword));
        {
            // The field is looked up a second time as a TextView only to attach the watcher. When
            // the layout lacks it the result is null and the icon is never updated.
            final TextView view = (TextView) hasViews.internalFindViewById(R.id.etPassword);
            if (view != null) {
                view.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void afterTextChanged(Editable Editable) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    // Only this callback acts, because the icon depends only on the current text
                    // s.
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        changePasswordHintIcon(view, s);
                    }

                });
            }
        }
    }
}
