/*
 * Wires the home fragment's views and tap handlers. The constructor looks up each required view in
 * the source tree and stores it into the fragment's fields. It also attaches debounced click
 * listeners that forward taps to the fragment's handler methods. Each clickable view is also kept
 * in this object so that unbind can detach its listener later. unbind may run only once; it clears
 * the fragment's fields and the listeners, then lets the base binding release its own views.
 */
package com.torlelio.customermobile.ui.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseFragment_ViewBinding;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class HomeFragment_ViewBinding extends BaseFragment_ViewBinding {
    /**
     * Held until unbind; null afterwards marks the bindings as cleared, so a second unbind throws.
     */
    private HomeFragment target;

    /**
     * Views that get a click listener from this object. Several of them (city, search, nav icons,
     * dialog items) have no field on the fragment, so these references are the only way unbind can
     * reach them to remove the listeners.
     */
    private View viewLayoutTopNavDialog;
    private View viewLayoutTopNavDialogAuthHospital;
    private View viewLayoutTopNavDialogShare;
    private View viewLayoutSearch;
    private View viewLayoutCity;
    private View viewImgNavAi;
    private View viewImgNavShare;

    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        // The base binding binds the views it declares first, from the same source tree.
        super(target, source);

        this.target = target;

        View view;
        // A required lookup throws if the id is missing from the layout, and the quoted text names
        // the field or method in that error. The AsType variant also casts the view to the given
        // class.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mPtrFrameLayout = Utils.findRequiredViewAsType(source, R.id.mPtrFrameLayout, "field 'mPtrFrameLayout'", PtrFrameLayout.class);
        target.viewNavigator = Utils.findRequiredView(source, R.id.layoutHomeNavigator, "field 'viewNavigator'");
        target.viewStatusBar = Utils.findRequiredView(source, R.id.viewStatusBar, "field 'viewStatusBar'");
        target.tvCity = Utils.findRequiredViewAsType(source, R.id.tvCity, "field 'tvCity'", TextView.class);
        // This view is both stored on the fragment and given a tap handler, so its description
        // names both.
        view = Utils.findRequiredView(source, R.id.layoutTopNavDialog, "field 'layoutTopNavDialog' and method 'onDialogClick'");
        target.layoutTopNavDialog = view;
        viewLayoutTopNavDialog = view;
        // Debounced listener: rapid repeat taps are collapsed, so one gesture fires the handler
        // only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDialogClick();
            }
        });
        target.layoutTopNavDialogContent = Utils.findRequiredView(source, R.id.layoutTopNavDialogContent, "field 'layoutTopNavDialogContent'");
        // From here on the views only get handlers; the fragment keeps no field for them.
        view = Utils.findRequiredView(source, R.id.layoutCity, "method 'onCityViewClick'");
        viewLayoutCity = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCityViewClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.layoutSearch, "method 'onSearchViewClick'");
        viewLayoutSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSearchViewClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.imgNavAi, "method 'onAiNavClick'");
        viewImgNavAi = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAiNavClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.imgNavShare, "method 'onShareNavClick'");
        viewImgNavShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShareNavClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.layoutTopNavDialogAuthHospital, "method 'onNavAuthHospitalClick'");
        viewLayoutTopNavDialogAuthHospital = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNavAuthHospitalClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.layoutTopNavDialogShare, "method 'onNavShareClick'");
        viewLayoutTopNavDialogShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNavShareClick();
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local before the field is nulled, so the rest of the method can still reach
        // the fragment.
        HomeFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Dropping these references lets the fragment's old view tree be collected once its view
        // is gone.
        target.mRecyclerView = null;
        target.mPtrFrameLayout = null;
        target.viewNavigator = null;
        target.viewStatusBar = null;
        target.tvCity = null;
        target.layoutTopNavDialog = null;
        target.layoutTopNavDialogContent = null;

        // The anonymous listeners hold the fragment, so removing them breaks the link from each
        // view back to it.
        viewLayoutTopNavDialog.setOnClickListener(null);
        viewLayoutTopNavDialog = null;
        viewLayoutCity.setOnClickListener(null);
        viewLayoutCity = null;
        viewLayoutSearch.setOnClickListener(null);
        viewLayoutSearch = null;
        viewImgNavAi.setOnClickListener(null);
        viewImgNavAi = null;
        viewImgNavShare.setOnClickListener(null);
        viewImgNavShare = null;
        viewLayoutTopNavDialogAuthHospital.setOnClickListener(null);
        viewLayoutTopNavDialogAuthHospital = null;
        viewLayoutTopNavDialogShare.setOnClickListener(null);
        viewLayoutTopNavDialogShare = null;

        // The base binding clears its own views last, which reverses the constructor's order.
        super.unbind();
    }
}
