/*
 * Subclass of LoginTask that fills in its message strings, services and context, then binds the
 * form's views once they exist. getInstance_ creates a new object whose init_ registers for
 * view-change notices, reads five strings from the context's resources and fetches the user logic,
 * login manager and login service instances. onViewChanged later assigns the six view fields by id
 * and attaches text watchers to the mobile and code fields, which forward every change to the
 * hint-icon methods.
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

public final class LoginTask_
    extends LoginTask
    implements OnViewChangedListener
{

    private Context context_;

    private LoginTask_(Context context) {
        context_ = context;
        init_();
    }

    public static LoginTask_ getInstance_(Context context) {
        return new LoginTask_(context);
    }

    /**
     * Reruns init_ with the new context, so the strings come from its resources and the services
     * are fetched again; the view fields keep their values until the next onViewChanged.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private void init_() {
        // Without this registration onViewChanged never runs, so the view fields stay unassigned
        // and the validators have no form to read.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = context_.getResources();
        ERROR_TIP_VALID_CODE_BLANK = resources_.getString(R.string.error_valid_code_blank);
        ERROR_TIP_MOBILE_CHANGED = resources_.getString(R.string.error_mobile_changed);
        BTN_STY_GET_VALID_CODE = resources_.getString(R.string.btn_get_valid_code);
        TEXT_RE_FETCH = resources_.getString(R.string.text_re_fetch);
        ERROR_TIP_MOBILE_INVALID = resources_.getString(R.string.error_mobile_invalid);
        userLogicService = UserService_.getInstance_(context_);
        userManager = LoginUserManager_.getInstance_(context_);
        userLoginService = UserLoginService_.getInstance_(context_);
        context = context_;
    }

    public void onViewChanged(HasViews hasViews) {

        // A view missing from the layout leaves its field null.
        etMobile = ((EditText) hasViews.internalFindViewById(R.id.etMobile));
        btnRequestValidCode = ((Button) hasViews.internalFindViewById(R.id.btnRequestValidCode));
        imgPassword = ((ImageView) hasViews.internalFindViewById(R.id.imgPassword));
        tvValidCodeViaPhone = ((TextView) hasViews.internalFindViewById(R.id.tvValidCodeViaPhone));
        etPassword = ((EditText) hasViews.internalFindViewById(R.id.etPassword));
        imgMobile = ((ImageView) hasViews.internalFindViewById(R.id.imgMobile));
        {
            // The view is looked up again as a final TextView so the watcher can pass it along;
            // when there is no such view, no watcher is added.
            final TextView view = ((TextView) hasViews.internalFindViewById(R.id.etMobile));
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {


                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    // Only onTextChanged does work, so the icon updates on each keystroke with the
                    // new text; the before and after callbacks stay empty.
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        LoginTask_.this.changeUserNameHintIcon(view, s);
                    }

                    public void afterTextChanged(Editable s) {
                    }

                }
                );
            }
        }
        {
            final TextView view = ((TextView) hasViews.internalFindViewById(R.id.etPassword));
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {


                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        LoginTask_.this.changeValidCodeHintIcon(view, s);
                    }

                    public void afterTextChanged(Editable s) {
                    }

                }
                );
            }
        }
    }

}
