/*
 * Builds and wires an ActivateTask. The constructor fills string resources, services and context.
 * Once the hosting component reports its views, onViewChanged looks them up and attaches text
 * watchers. getInstance_ returns a new object on every call. Until onViewChanged has run every
 * view field is null, so ActivateTask methods that touch views must wait for it.
 */
package com.torlelio.customermobile.task.background;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.manager.LoginUserManager_;
import com.torlelio.customermobile.service.http.UserLoginService_;
import com.torlelio.customermobile.service.logic.UserService_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivateTask_
    extends ActivateTask
    implements OnViewChangedListener
{

    private Context context_;

    private ActivateTask_(Context context) {
        context_ = context;
        init_();
    }

    public static ActivateTask_ getInstance_(Context context) {
        return new ActivateTask_(context);
    }

    private void init_() {
        // Registers this object so that onViewChanged is called when the hosting component's views
        // are bound.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Strings are resolved once from context_; only a rebind reloads them.
        Resources resources_ = context_.getResources();
        ERROR_TIP_MOBILE_CHANGED = resources_.getString(R.string.error_mobile_changed);
        ERROR_TIP_VALID_CODE_BLANK = resources_.getString(R.string.error_valid_code_blank);
        ERROR_TIP_MOBILE_INVALID = resources_.getString(R.string.error_mobile_invalid);
        TEXT_RE_FETCH = resources_.getString(R.string.text_re_fetch);
        BTN_STY_GET_VALID_CODE = resources_.getString(R.string.btn_get_valid_code);
        userLogicService = UserService_.getInstance_(context_);
        userManager = LoginUserManager_.getInstance_(context_);
        userLoginService = UserLoginService_.getInstance_(context_);
        context = context_;
    }

    /**
     * Replaces the stored context and reruns init_. This registers the object with the notifier
     * again and swaps in service instances obtained for the new context.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup yields null when the id is absent from the bound views; the field is assigned
        // regardless.
        tvValidCodeViaPhone = ((TextView) hasViews.internalFindViewById(R.id.tvValidCodeViaPhone));
        btnRequestValidCode = ((Button) hasViews.internalFindViewById(R.id.btnRequestValidCode));
        imgValidCode = ((ImageView) hasViews.internalFindViewById(R.id.imgValidCode));
        etMobile = ((EditText) hasViews.internalFindViewById(R.id.etMobile));
        imgMobile = ((ImageView) hasViews.internalFindViewById(R.id.imgMobile));
        etValidCode = ((EditText) hasViews.internalFindViewById(R.id.etValidCode));
        {
            // A watcher is attached only when the field is found. Each text change forwards the
            // new text to the hint-icon method. Text already present at binding time does not
            // trigger it.
            TextView view = ((TextView) hasViews.internalFindViewById(R.id.etValidCode));
            if (view!= null) {
                final TextView view_ = view;
                view_.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count,
                                                  int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before,
                                              int count) {
                        changeValidCodeHintIcon(view_, s);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }

                }
                );
            }
        }
        {
            TextView view = ((TextView) hasViews.internalFindViewById(R.id.etMobile));
            if (view!= null) {
                final TextView view_ = view;
                view_.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count,
                                                  int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before,
                                              int count) {
                        changeUserNameHintIcon(view_, s);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }

                }
                );
            }
        }
    }

}
