/*
 * Builds OrderListFragment instances through a fluent builder: builder() returns a fresh Builder,
 * and each build() call creates a new fragment and attaches the builder's accumulated args bundle
 * as its arguments.
 */
package com.torlelio.customermobile.activity.usercenter.order;

import com.torlelio.customermobile.ui.personal.OrderListFragment;

import org.androidannotations.api.builder.FragmentBuilder;

/**
 * Builds the order list page of one order state; the caller passes that state as the
 * "distinctType" argument.
 */
public final class OrderFragmentFactory {

    public static OrderFragmentFactory.Builder builder() {
        return new OrderFragmentFactory.Builder();
    }

    public static class Builder
        extends FragmentBuilder<OrderFragmentFactory.Builder, OrderListFragment>
    {

        @Override
        public OrderListFragment build() {
            OrderListFragment fragment_ = new OrderListFragment();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
