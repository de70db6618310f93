/*
 * Generated ButterKnife binding for the article list screen. It assigns layoutArticleContainer
 * from the source view and forwards btnNavLeft clicks to onNavLeftClick through a debouncing
 * listener. unbind undoes both steps and then calls the base unbind.
 */
package com.torlelio.customermobile.ui.ai;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseActivity_ViewBinding;

public class DiseaseArticleActivity_ViewBinding extends BaseActivity_ViewBinding {
    private DiseaseArticleActivity target;

    private View viewNavLeft;

    public DiseaseArticleActivity_ViewBinding(final DiseaseArticleActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // Throws if the id is missing or the view is not a LinearLayout, and names the field in
        // the message.
        target.layoutArticleContainer = Utils.findRequiredViewAsType(source, R.id.layoutArticleContainer, "field 'layoutArticleContainer'", LinearLayout.class);

        // Throws if btnNavLeft is absent; the string names the bound method for that error.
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
        DiseaseArticleActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Setting target to null first means a repeated unbind hits the IllegalStateException
        // above.
        this.target = null;

        target.layoutArticleContainer = null;

        // Removes the installed listener so that the view no longer calls into the activity.
        viewNavLeft.setOnClickListener(null);
        viewNavLeft = null;

        super.unbind();
    }
}
