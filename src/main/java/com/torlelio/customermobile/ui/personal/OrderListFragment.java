package com.torlelio.customermobile.ui.personal;

import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.torlelio.customermobile.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Holds only the list and pull-to-refresh views; the binding below fills and clears them.
 */
public class OrderListFragment extends android.support.v4.app.Fragment {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mPtrFrameLayout)
    PtrFrameLayout mPtrFrameLayout;

}
