/*
 * Concrete subclass that builds RegisterTask instances from a Context. init_ loads the string
 * fields from resources, takes the service and manager beans from their getInstance_ factories,
 * and registers the instance with OnViewChangedNotifier. When the hosting views are later reported
 * through onViewChanged, the view fields are looked up by id and the click and text-change
 * listeners are attached. RegisterTask's view-based methods can therefore run only after that
 * callback. rebind repeats the whole setup for a new Context.
 */
package com.torlelio.customermobile.task.background;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.manager.LoginUserManager_;
import com.torlelio.customermobile.service.http.UserLoginService_;
import com.torlelio.customermobile.service.logic.UserService_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RegisterTask_
    extends RegisterTask
    implements OnViewChangedListener
{

    /**
     * Context given at construction or to rebind; copied into the inherited context field at the
     * end of init_.
     */
    private Context context_;

    private RegisterTask_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Each call returns a new, separate instance, so countdown and mobile state are not shared
     * between callers.
     */
    public static RegisterTask_ getInstance_(Context context) {
        return new RegisterTask_(context);
    }

    /**
     * Runs on construction and on rebind; on rebind it registers the listener again, reloads the
     * strings and reassigns the beans from getInstance_.
     */
    private void init_() {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources = context_.getResources();
        TEXT_RE_FETCH = resources.getString(R.string.text_re_fetch);
        ERROR_TIP_MOBILE_CHANGED = resources.getString(R.string.error_mobile_changed);
        ERROR_TIP_MOBILE_INVALID = resources.getString(R.string.error_mobile_invalid);
        BTN_STY_GET_VALID_CODE = resources.getString(R.string.btn_get_valid_code);
        ERROR_TIP_VALID_CODE_BLANK = resources.getString(R.string.error_valid_code_blank);
        userLogicService = UserService_.getInstance_(context_);
        userLoginService = UserLoginService_.getInstance_(context_);
        userManager = LoginUserManager_.getInstance_(context_);
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Assigns every view field by id, leaving a field null when that id isn't among the hosting
     * views, then attaches listeners only to views that were found.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        tvValidCode = ((TextView) hasViews.internalFindViewById(R.id.tvValidCode));
        imgPassword = ((ImageView) hasViews.internalFindViewById(R.id.imgPassword));
        imgValidCode = ((ImageView) hasViews.internalFindViewById(R.id.imgValidCode));
        etValidCode = ((EditText) hasViews.internalFindViewById(R.id.etValidCode));
        etMobile = ((EditText) hasViews.internalFindViewById(R.id.etMobile));
        imgMobile = ((ImageView) hasViews.internalFindViewById(R.id.imgMobile));
        etPassword = ((EditText) hasViews.internalFindViewById(R.id.etPassword));
        layoutValidCode = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutValidCode));
        if (layoutValidCode!= null) {
            // A click anywhere on the code layout goes to onValidCodeLayoutClick; requestValidCode
            // blocks this with setClickable(false) while a request is pending.
            layoutValidCode.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RegisterTask_.this.onValidCodeLayoutClick();
                }
            });
        }
        {
            // Looked up again as a local so the watcher can pass it along. Only onTextChanged does
            // anything, forwarding each change to the matching hint-icon method, and the mobile
            // and code blocks below follow the same pattern.
            TextView passwordView = ((TextView) hasViews.internalFindViewById(R.id.etPassword));
            if (passwordView != null) {
                passwordView.addTextChangedListener(new TextWatcher(){


                    @Override
                    public void afterTextChanged(Editable s) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        RegisterTask_.this.changePasswordHintIcon(passwordView, s);
                    }

                }
                );
            }
        }
        {
            TextView mobileView = ((TextView) hasViews.internalFindViewById(R.id.etMobile));
            if (mobileView != null) {
                mobileView.addTextChangedListener(new TextWatcher(){


                    @Override
                    public void afterTextChanged(Editable s) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        RegisterTask_.this.changeUserNameHintIcon(mobileView, s);
                    }

                }
                );
            }
        }
        {
            TextView validCodeView = ((TextView) hasViews.internalFindViewById(R.id.etValidCode));
            if (validCodeView != null) {
                validCodeView.addTextChangedListener(new TextWatcher(){


                    @Override
                    public void afterTextChanged(Editable s) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        RegisterTask_.this.changeValidCodeHintIcon(validCodeView, s);
                    }

                }
                );
            }
        }
    }

}
