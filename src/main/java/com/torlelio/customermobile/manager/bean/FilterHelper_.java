/*
 * Creates FilterHelper objects and connects them to the category, grade and sort tabs. The
 * constructor and rebind store a Context and run init_, which registers the object with
 * OnViewChangedNotifier and fills the inherited fields. onViewChanged then looks up the three tabs
 * by id and attaches click listeners that call tvFilterCategory, tvFilterGrade and tvFilterSort.
 * Until it has run, the tab fields are null, so setCategory and reset must wait for the views.
 */
package com.torlelio.customermobile.manager.bean;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.torlelio.customermobile.ApplicationContext_;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.manager.DeviceManager_;
import com.torlelio.customermobile.manager.LoginUserManager_;
import com.torlelio.customermobile.service.logic.UserService_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FilterHelper_
    extends FilterHelper
    implements OnViewChangedListener
{
    private Context context_;

    private FilterHelper_(Context context) {
        context_ = context;
        init_();
    }

    public static FilterHelper_ getInstance_(Context context) {
        return new FilterHelper_(context);
    }

    private void init_() {
        // Registered at construction, before any view exists; the views arrive later through
        // onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        appContext = ApplicationContext_.getInstance();
        deviceManager = DeviceManager_.getInstance_(context_);
        userService = UserService_.getInstance_(context_);
        userManager = LoginUserManager_.getInstance_(context_);
        // The context is assigned here, so the request handlers built in showMenu see the Context
        // last given to getInstance_ or rebind.
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvFilterCategory = ((TextView) hasViews.internalFindViewById(R.id.tvFilterCategory));
        tvFilterGrade = ((TextView) hasViews.internalFindViewById(R.id.tvFilterGrade));
        tvFilterSort = ((TextView) hasViews.internalFindViewById(R.id.tvFilterSort));
        // Each tab is checked on its own, so a layout missing one tab still gets listeners on the
        // others.
        if (tvFilterCategory != null) {
            tvFilterCategory.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FilterHelper_.this.tvFilterCategory();
                }
            });
        }
        if (tvFilterGrade != null) {
            tvFilterGrade.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FilterHelper_.this.tvFilterGrade();
                }
            });
        }
        if (tvFilterSort != null) {
            tvFilterSort.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FilterHelper_.this.tvFilterSort();
                }
            });
        }
    }

}
