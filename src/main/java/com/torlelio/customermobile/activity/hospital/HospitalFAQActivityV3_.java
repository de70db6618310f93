/*
 * Subclass that injects the menu bean and the intent extras in onCreate before the parent onCreate
 * runs, then sets the layout. Setting the layout notifies onViewChanged, which binds the four
 * views and the search click and then calls initViews. setIntent re-reads the extras without
 * rebinding views. The static intent method returns a builder that puts pageId and articleList
 * under the same keys injectExtras_ reads, and it starts the activity from a fragment or a
 * context.
 */
package com.torlelio.customermobile.activity.hospital;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.model.Article;
import com.torlelio.customermobile.manager.bean.HospitalListBean3_;

import java.util.ArrayList;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HospitalFAQActivityV3_ extends HospitalFAQActivityV3 implements HasViews, OnViewChangedListener {
    /**
     * Current notifier during init_, so this activity is registered on it and is the listener that
     * each setContentView overload fires.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private void init_(Bundle savedInstanceBundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        hospitalService = HospitalListBean3_.getInstance_(this);
        injectExtras_();
    }

    /**
     * Absent extras or missing keys leave the fields unchanged, so pageId keeps its default 0 and
     * articleList stays null.
     */
    private void injectExtras_() {
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("pageId")) {
                this.pageId = extras.getInt("pageId");
            }
            if (extras.containsKey("articleList")) {
                // Raw unchecked cast; the stored value has to be an ArrayList or this throws
                // ClassCastException.
                this.articleList = (ArrayList) extras.getSerializable("articleList");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceBundle) {
        // The swap lets init_ register on this instance's notifier; the previous notifier is
        // restored before the layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceBundle);
        super.onCreate(savedInstanceBundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_hospital_faq_v3);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Only the extras are refreshed; initViews does not run again, so the search text and tabs
     * stay as built.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static HospitalFAQActivityV3IntentBuilder intent(Context context) {
        return new HospitalFAQActivityV3IntentBuilder(context);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Layout ids differ from the field names; a missing id leaves its field null.
        tabScrollView = ((HorizontalScrollView) hasViews.internalFindViewById(R.id.horizontalScrollView));
        tabGroup = ((RadioGroup) hasViews.internalFindViewById(R.id.radioGroup));
        viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.viewPager));
        searchText = ((TextView) hasViews.internalFindViewById(R.id.tvSearch));
        View view_layoutSearch = hasViews.internalFindViewById(R.id.layoutSearch);
        // The search click is bound only if the layout has layoutSearch.
        if (view_layoutSearch != null) {
            view_layoutSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HospitalFAQActivityV3_.this.onSearchClick();
                }
            });
        }
        // Runs last, once every view field is assigned.
        initViews();
    }

    public static class HospitalFAQActivityV3IntentBuilder extends ActivityIntentBuilder<HospitalFAQActivityV3IntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public HospitalFAQActivityV3IntentBuilder(Context context) {
            super(context, HospitalFAQActivityV3_.class);
        }

        /**
         * The key must match the one injectExtras_ reads.
         */
        public HospitalFAQActivityV3IntentBuilder pageId(int pageId) {
            return super.extra("pageId", pageId);
        }

        public HospitalFAQActivityV3IntentBuilder articleList(ArrayList<Article> articleList) {
            return super.extra("articleList", articleList);
        }

        /**
         * Starts from the support fragment first, then the platform fragment, then the context.
         * Options are passed only on API 16 or higher, except through ActivityCompat for an
         * Activity context. A context that is not an Activity starts with plain startActivity, so
         * no result comes back for requestCode.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    fragment.startActivityForResult(intent, requestCode);
                }
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        context.startActivity(intent, lastOptions);
                    } else {
                        context.startActivity(intent);
                    }
                }
            }
            // Returned so the caller can chain a transition after the start.
            return new PostActivityStarter(context);
        }
    }
}
