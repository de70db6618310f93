/*
 * Subclass of DoctorFilterTask that supplies its context, order and search services and view
 * fields, then wires click handlers. getInstance_ runs init_, which stores the context, fetches
 * OrderService_ and SearchService_ instances and registers for view-change notices. When the
 * host's views become available, onViewChanged looks up the filter and sort views by id and
 * attaches four click listeners that forward to the base class handlers. Only after that does it
 * call start(), so start sees the fields already bound.
 */
package com.torlelio.customermobile.task.background;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.service.http.OrderService_;
import com.torlelio.customermobile.service.http.SearchService_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DoctorFilterTask_
    extends DoctorFilterTask
    implements OnViewChangedListener
{

    private Context context_;

    private DoctorFilterTask_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Each call builds a new instance with its own service lookups; nothing is cached between
     * calls.
     */
    public static DoctorFilterTask_ getInstance_(Context context) {
        return new DoctorFilterTask_(context);
    }

    /**
     * Swaps in a new context and reruns init_, which registers for view changes again and fetches
     * both services from the new context.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private void init_() {
        // This registration is what later triggers onViewChanged with the host's views; without it
        // none of the view fields or click handlers below would be set.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        orderService = OrderService_.getInstance_(context_);
        searchService = SearchService_.getInstance_(context_);
        context = context_;
    }

    public void onViewChanged(HasViews hasViews) {

        // internalFindViewById may return null for an id absent from the current layout, leaving
        // that field null; each cast assumes the id names a view of the stated type.
        tvFilterSortField = ((TextView) hasViews.internalFindViewById(R.id.tvFilterSortField));
        layoutFilter = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutFilter));
        layoutSortField = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutSortField));
        tvFilterDepartment = ((TextView) hasViews.internalFindViewById(R.id.tvFilterDepartment));
        layoutHospital = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutHospital));
        tvFilterHospital = ((TextView) hasViews.internalFindViewById(R.id.tvFilterHospital));
        layoutFilterDialog = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutFilterDialog));
        layoutAllFilter = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutAllFilter));
        layoutFilterOrder = ((RelativeLayout) hasViews.internalFindViewById(R.id.layoutFilterOrder));
        layoutFilterDepartment = ((RelativeLayout) hasViews.internalFindViewById(R.id.layoutFilterDepartment));
        layoutDepartment = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutDepartment));
        layoutFilterHospital = ((RelativeLayout) hasViews.internalFindViewById(R.id.layoutFilterHospital));
        {
            // Each listener block looks its view up again and skips the wiring when it is null, so
            // a layout lacking one of these ids simply gets no handler for it.
            View view = hasViews.internalFindViewById(R.id.layoutFilterDepartment);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        DoctorFilterTask_.this.onFilterDepartmentClick();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.layoutFilterHospital);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        DoctorFilterTask_.this.onFilterHospitalClick();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.layoutFilterOrder);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        DoctorFilterTask_.this.onFilterOrderClick();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.layoutFilterDialog);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        DoctorFilterTask_.this.onFilterDialogClick();
                    }

                }
                );
            }
        }
        // Runs last so that every view field and click listener above is in place before the base
        // class's start runs.
        start();
    }

}
