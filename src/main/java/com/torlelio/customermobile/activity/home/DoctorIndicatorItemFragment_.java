/*
 * Fills in the dependencies and views of DoctorIndicatorItemFragment. During onCreate it fetches
 * the order service and order task for the host activity. It keeps the root view, inflating
 * fragment_doctor_indicator_item if the superclass returns none. Once the view exists it binds the
 * list and empty-tip layouts and calls init(). onDestroyView drops those references again, and new
 * instances come from builder().
 */
package com.torlelio.customermobile.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.service.http.OrderService_;
import com.torlelio.customermobile.task.background.OrderTask_;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.DoctorListAdapter;
import com.torlelio.customermobile.custom.view.list.CommonListView;
import com.torlelio.customermobile.custom.view.list.CommonRefreshableListView;
import com.torlelio.customermobile.custom.view.list.RefreshableListView;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.service.http.OrderService;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;
import com.torlelio.customermobile.task.background.OrderTask;
import com.torlelio.customermobile.util.DateDisplay;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.json.JSONObject;

public final class DoctorIndicatorItemFragment_
    extends DoctorIndicatorItemFragment
    implements HasViews, OnViewChangedListener
{
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    /**
     * init_ runs while onViewChangedNotifier_ is the current notifier, so this fragment's listener
     * registration goes to it; the previous notifier is then put back so other components keep
     * their own. Running init_ before super.onCreate means orderService and orderTask are already
     * set when the superclass's onCreate runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null before onCreateView or after onDestroyView, so lookups made then leave the
     * bound fields null.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass gets the first chance to supply a view. The fallback inflates with
        // attachToRoot false, so the layout is not attached to the container here.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_doctor_indicator_item, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing after super stops the fragment holding the old hierarchy while it is off
        // screen; onViewChanged assigns these fields again the next time a view is created.
        super.onDestroyView();
        contentView_ = null;
        this.refreshableListview = null;
        this.layoutEmptyTip = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.orderService = OrderService_.getInstance_(getActivity());
        this.orderTask = OrderTask_.getInstance_(getActivity());
    }

    /**
     * contentView_ is already set by onCreateView, so the notifier's lookups through
     * internalFindViewById succeed at this point.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both ids are cast to LinearLayout; an id absent from the layout leaves its field null.
        // init() is called only after both fields are assigned.
        this.refreshableListview = ((LinearLayout) hasViews.internalFindViewById(R.id.refreshableListview));
        this.layoutEmptyTip = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutEmptyTip));
        init();
    }

    public static DoctorIndicatorItemFragment_.FragmentBuilder_ builder() {
        return new DoctorIndicatorItemFragment_.FragmentBuilder_();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<DoctorIndicatorItemFragment_.FragmentBuilder_, DoctorIndicatorItemFragment>
    {

        /**
         * args holds whatever the builder collected, and it becomes the fragment's getArguments().
         */
        @Override
        public DoctorIndicatorItemFragment build() {
            DoctorIndicatorItemFragment_ fragment_ = new DoctorIndicatorItemFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
