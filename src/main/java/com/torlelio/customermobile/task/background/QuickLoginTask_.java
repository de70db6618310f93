/*
 * Subclass of QuickLoginTask that fills what its AndroidAnnotations annotations ask for. When
 * built, it loads the five string resources, gets LoginUserManager, UserLoginService and
 * UserService instances for the context and registers for views. When the views arrive, it finds
 * the six views, sends clicks on layoutValidCode to onValidCodeLayoutClick and sends text changes
 * in the two input fields to the icon methods. onViewChanged calls no start method, so nothing
 * runs until the user acts or requestLogin is called. getInstance_ gives a new instance on each
 * call.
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

public final class QuickLoginTask_ extends QuickLoginTask implements OnViewChangedListener {

    private Context context_;

    private QuickLoginTask_(Context context) {
        context_ = context;
        init_();
    }

    public static QuickLoginTask_ getInstance_(Context context) {
        return new QuickLoginTask_(context);
    }

    private void init_() {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The strings are read once here from the context's resources; rebind reads them again.
        Resources resources_ = context_.getResources();
        ERROR_TIP_VALID_CODE_BLANK = resources_.getString(R.string.error_valid_code_blank);
        TEXT_RE_FETCH = resources_.getString(R.string.text_re_fetch);
        ERROR_TIP_MOBILE_CHANGED = resources_.getString(R.string.error_mobile_changed);
        ERROR_TIP_MOBILE_INVALID = resources_.getString(R.string.error_mobile_invalid);
        BTN_STY_GET_VALID_CODE = resources_.getString(R.string.btn_get_valid_code);
        userLoginService = UserLoginService_.getInstance_(context_);
        userLogicService = UserService_.getInstance_(context_);
        userManager = LoginUserManager_.getInstance_(context_);
        context = context_;
    }

    /**
     * Replaces the context and reruns init_, which reloads the strings, replaces the three service
     * instances and registers this instance again.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views absent from the layout come back null; each listener below is attached only if its
        // view was found.
        layoutValidCode = (LinearLayout) hasViews.internalFindViewById(R.id.layoutValidCode);
        etQuickMobile = (EditText) hasViews.internalFindViewById(R.id.etQuickMobile);
        imgValidCode = (ImageView) hasViews.internalFindViewById(R.id.imgValidCode);
        imgQuickMobile = (ImageView) hasViews.internalFindViewById(R.id.imgQuickMobile);
        tvValidCode = (TextView) hasViews.internalFindViewById(R.id.tvValidCode);
        etValidCode = (EditText) hasViews.internalFindViewById(R.id.etValidCode);
        if (layoutValidCode != null) {
            layoutValidCode.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    QuickLoginTask_.this.onValidCodeLayoutClick();
                }
            });
        }
        // The field is looked up again as a plain TextView, because that is the type the icon
        // handler takes.
        TextView view = (TextView) hasViews.internalFindViewById(R.id.etQuickMobile);
        if (view != null) {
            view.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // Intentionally blank
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Only onTextChanged is forwarded, so the icon follows every edit, including
                    // the deletion that empties the field.
                    QuickLoginTask_.this.changeUserNameHintIcon(view, s);
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Intentionally blank
                }
            });
        }
        TextView view1 = (TextView) hasViews.internalFindViewById(R.id.etValidCode);
        if (view1 != null) {
            view1.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // Intentionally blank
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Same forwarding for the code field, which updates imgValidCode.
                    QuickLoginTask_.this.changeValidCodeHintIcon(view1, s);
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Intentionally blank
                }
            });
        }
    }

}
