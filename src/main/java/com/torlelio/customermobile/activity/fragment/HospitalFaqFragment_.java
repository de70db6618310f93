/*
 * The view lives in contentView_ from onCreateView until onDestroyView, and internalFindViewById
 * only finds views in that span. onCreate registers this fragment with its own notifier and reads
 * the arguments. onViewCreated later fires that notifier, which leads to onViewChanged and then
 * init. The builder collects arguments in a Bundle that build attaches to a fresh instance.
 */
package com.torlelio.customermobile.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlelio.customermobile.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that reads the fragment arguments and runs init once the view is created; build it
 * with builder().
 */
public final class HospitalFaqFragment_
    extends HospitalFaqFragment
    implements HasViews, OnViewChangedListener
{
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current so that the registration in init_ is made on it,
        // then restores the earlier one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments are read before super.onCreate, so the fields hold them from the parent's
        // onCreate onward.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // contentView_ is null before onCreateView and after onDestroyView, so callers get null
        // rather than an exception.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The support Fragment's default onCreateView returns null. In that case the layout is
        // inflated here without attaching it to the container, since the fragment manager adds it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_hospital_faq, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference makes lookups after destruction return null and lets the old view
        // be freed.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    /**
     * Each field changes only when its key is among the arguments.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey("menuId")) {
                menuId = args_.getInt("menuId");
            }
            if (args_.containsKey("menuName")) {
                menuName = args_.getString("menuName");
            }
            if (args_.containsKey("pageId")) {
                pageId = args_.getInt("pageId");
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view exists, so init finds getView() set. It repeats whenever the view is
        // recreated, which builds a fresh list and reloads from page 1.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        init();
    }

    public static HospitalFaqFragment_.FragmentBuilder_ builder() {
        return new HospitalFaqFragment_.FragmentBuilder_();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<HospitalFaqFragment_.FragmentBuilder_, HospitalFaqFragment>
    {

        @Override
        public HospitalFaqFragment build() {
            HospitalFaqFragment_ fragment_ = new HospitalFaqFragment_();
            // Only keys set through the builder's methods end up in the arguments; unset fields
            // keep their defaults of 0 or null.
            fragment_.setArguments(args);
            return fragment_;
        }

        public HospitalFaqFragment_.FragmentBuilder_ menuId(int menuId) {
            args.putInt("menuId", menuId);
            return this;
        }

        public HospitalFaqFragment_.FragmentBuilder_ menuName(String menuName) {
            args.putString("menuName", menuName);
            return this;
        }

        public HospitalFaqFragment_.FragmentBuilder_ pageId(int pageId) {
            args.putInt("pageId", pageId);
            return this;
        }
    }
}
