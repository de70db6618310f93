/*
 * Returns a plain OrderListFragment carrying the builder's arguments, which its onCreate reads
 * back; if tapFlag is not put, getInt there gives 0.
 */
package com.torlelio.customermobile.fragment;

import org.androidannotations.api.builder.FragmentBuilder;

/**
 * Builds the operation order list page of one tab; the caller passes the tab as the "tapFlag"
 * argument.
 */
public final class OrderListFragmentBuilder
    extends FragmentBuilder<OrderListFragmentBuilder, OrderListFragment>
{

    public static OrderListFragmentBuilder builder() {
        return new OrderListFragmentBuilder();
    }

    @Override
    public OrderListFragment build() {
        OrderListFragment fragment_ = new OrderListFragment();
        fragment_.setArguments(args);
        return fragment_;
    }

}
