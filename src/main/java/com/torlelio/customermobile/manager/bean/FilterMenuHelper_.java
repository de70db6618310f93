/*
 * Creates FilterMenuHelper objects and connects them to the four tabs of the bar. The constructor
 * and rebind store a Context and run init_, which registers the object with OnViewChangedNotifier
 * and fills the inherited appContext, deviceManager, userService, userManager and context fields.
 * onViewChanged then finds the city, region, grade and price tabs by id and gives each one a
 * listener that calls the handler of the same name, which opens that tab's menu. reset needs all
 * three of its tabs bound, or it throws.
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

public final class FilterMenuHelper_
    extends FilterMenuHelper
    implements OnViewChangedListener
{
    private Context context_;

    private FilterMenuHelper_(Context context) {
        context_ = context;
        init_();
    }

    public static FilterMenuHelper_ getInstance_(Context context) {
        return new FilterMenuHelper_(context);
    }

    private void init_() {
        // Registration happens at construction, before any view exists, and is repeated on each
        // rebind.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        appContext = ApplicationContext_.getInstance();
        deviceManager = DeviceManager_.getInstance_(context_);
        userService = UserService_.getInstance_(context_);
        userManager = LoginUserManager_.getInstance_(context_);
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvFilterCity = ((TextView) hasViews.internalFindViewById(R.id.tvFilterCity));
        tvFilterRegion = ((TextView) hasViews.internalFindViewById(R.id.tvFilterRegion));
        tvFilterGrade = ((TextView) hasViews.internalFindViewById(R.id.tvFilterGrade));
        tvFilterPrice = ((TextView) hasViews.internalFindViewById(R.id.tvFilterPrice));
        // Each tab is wired only when it is found, so a layout with fewer tabs still works for the
        // rest. A click on a found tab goes straight to its handler; for example, tvFilterPrice
        // ends in showMenu with type "price".
        if (tvFilterCity != null) {
            tvFilterCity.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FilterMenuHelper_.this.tvFilterCity();
                }
            });
        }
        if (tvFilterRegion != null) {
            tvFilterRegion.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FilterMenuHelper_.this.tvFilterRegion();
                }
            });
        }
        if (tvFilterGrade != null) {
            tvFilterGrade.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FilterMenuHelper_.this.tvFilterGrade();
                }
            });
        }
        if (tvFilterPrice != null) {
            tvFilterPrice.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FilterMenuHelper_.this.tvFilterPrice();
                }
            });
        }
    }

}
