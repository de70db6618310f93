/*
 * Generated ButterKnife binding for the extra-questions screen. It assigns
 * layoutPlusQuestionContainer from the source view and sends clicks on btnNavLeft to
 * onNavLeftClick through a debouncing listener. unbind reverses both steps and then lets the base
 * binding clear its own fields.
 */
package com.torlelio.customermobile.ui.ai;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseActivity_ViewBinding;

public class AllDiseasePlusQuestionsActivity_ViewBinding extends BaseActivity_ViewBinding {
    private AllDiseasePlusQuestionsActivity target;

    /**
     * Kept so that unbind can remove the listener it installed on this view.
     */
    private View viewNavLeft;

    public AllDiseasePlusQuestionsActivity_ViewBinding(final AllDiseasePlusQuestionsActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // Throws if the id is missing or the view is not a LinearLayout, and names the field in
        // the error message.
        target.layoutPlusQuestionContainer = Utils.findRequiredViewAsType(source, R.id.layoutPlusQuestionContainer, "field 'layoutPlusQuestionContainer'", LinearLayout.class);

        // The description string names the target method in the error thrown when btnNavLeft is
        // absent.
        view = Utils.findRequiredView(source, R.id.btnNavLeft, "method 'onNavLeftClick'");
        viewNavLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNavLeftClick();
            }
        });
    }

    @Override
    public void unbind() {
        AllDiseasePlusQuestionsActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing the fields
        // twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.layoutPlusQuestionContainer = null;

        viewNavLeft.setOnClickListener(null);
        viewNavLeft = null;

        super.unbind();
    }
}
