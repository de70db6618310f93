/*
 * Drives the order-comment screen on top of CommentOrderActivity. Before the parent's onCreate it
 * injects the order task and the orderId extra, then inflates the comment layout. The parent's
 * text and click handlers are attached to the layout's views. onCreate swaps in this activity's
 * notifier so the listener registration in init_ lands there. setContentView then fires that
 * notifier, which runs onViewChanged to bind the views and finally the parent's init(). The nested
 * builder assembles the launching Intent and chooses whether a support fragment, a platform
 * fragment or an activity starts it.
 */
package com.torlelio.customermobile.activity.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.constant.CommentType;
import com.torlelio.customermobile.task.background.OrderTask_;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.event.CommentOrderEvent;
import com.torlelio.customermobile.task.background.OrderTask;
import de.greenrobot.event.EventBus;

public final class CommentOrderActivity_
    extends CommentOrderActivity
    implements HasViews, OnViewChangedListener
{
    /**
     * Holds listeners for this instance only; every setContentView overload notifies it, so view
     * binding reruns whenever the content view is replaced.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Returns a fresh builder with no extras, to be filled by its setter methods and then started.
     */
    public static CommentOrderActivity_.IntentBuilder_ intent(Context context) {
        return new CommentOrderActivity_.IntentBuilder_(context);
    }
    public static CommentOrderActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new CommentOrderActivity_.IntentBuilder_(fragment);
    }
    public static CommentOrderActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new CommentOrderActivity_.IntentBuilder_(supportFragment);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static replacement makes registerOnViewChangedListener inside init_ target this
        // instance's notifier; the previous one is restored right after super.onCreate so later
        // registrations elsewhere are not redirected here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so orderTask and orderId are already set when the parent's
        // onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier is restored; the setContentView override below triggers
        // onViewChanged, so the view fields stay unset until this call has run.
        setContentView(R.layout.activity_comment_order);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // getInstance_ receives this activity as its context and supplies the task the parent
        // uses.
        this.orderTask = OrderTask_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflate first, then notify, because onViewChanged looks up views that exist only once
        // the layout is attached.
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's target type decides it, so a mismatch surfaces as a
        // ClassCastException where the result is assigned; an id not in the layout yields null.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast throws if the layout uses a different widget class for that id; ids absent
        // from the layout leave the field null.
        this.etContent = ((EditText) hasViews.internalFindViewById(R.id.et_content));
        this.imgCheckFirst = ((ImageView) hasViews.internalFindViewById(R.id.img_check_first));
        this.imgCheckSecond = ((ImageView) hasViews.internalFindViewById(R.id.img_check_second));
        this.imgCheckThird = ((ImageView) hasViews.internalFindViewById(R.id.img_check_third));
        this.tvCount = ((TextView) hasViews.internalFindViewById(R.id.tvCount));
        this.tvConfirm = ((TextView) hasViews.internalFindViewById(R.id.tv_confirm));
        this.tvConfirmShadow = ((TextView) hasViews.internalFindViewById(R.id.tvConfirmShadow));
        View view_et_content = hasViews.internalFindViewById(R.id.et_content);
        View view_img_check_first = hasViews.internalFindViewById(R.id.img_check_first);
        View view_img_check_second = hasViews.internalFindViewById(R.id.img_check_second);
        View view_img_check_third = hasViews.internalFindViewById(R.id.img_check_third);
        View view_tv_confirm = hasViews.internalFindViewById(R.id.tv_confirm);
        {
            // The first watcher on et_content hands the finished Editable and the view itself to
            // afterTextChangedOnSpeciality after every edit; its other callbacks do nothing.
            android.widget.TextView view = ((android.widget.TextView) hasViews.internalFindViewById(R.id.et_content));
            if (view!= null) {
                view.addTextChangedListener(new android.text.TextWatcher() {


                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        
                    }

                    @Override
                    public void afterTextChanged(android.text.Editable s) {
                        CommentOrderActivity_.this.afterTextChangedOnSpeciality(s, ((TextView) hasViews.internalFindViewById(R.id.et_content)));
                    }

                });
            }
        }
        // These null checks let the layout omit any of the views without failing; that view's
        // click handler is then simply not installed.
        if (view_img_check_first!= null) {
            view_img_check_first.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CommentOrderActivity_.this.onCheckFirstClick();
                }

            });
        }
        if (view_img_check_second!= null) {
            view_img_check_second.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CommentOrderActivity_.this.onCheckSecondClick();
                }

            });
        }
        if (view_img_check_third!= null) {
            view_img_check_third.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CommentOrderActivity_.this.onCheckThirdClick();
                }

            });
        }
        {
            // A second, separate watcher on the same field calls onTextChange during each edit;
            // Android calls every watcher's onTextChanged before any afterTextChanged, so for one
            // keystroke onTextChange runs before afterTextChangedOnSpeciality.
            android.widget.TextView view = ((android.widget.TextView) hasViews.internalFindViewById(R.id.et_content));
            if (view!= null) {
                view.addTextChangedListener(new android.text.TextWatcher() {


                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        CommentOrderActivity_.this.onTextChange();
                    }

                    @Override
                    public void afterTextChanged(android.text.Editable s) {
                        
                    }

                });
            }
        }
        if (view_tv_confirm!= null) {
            view_tv_confirm.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CommentOrderActivity_.this.onConfirmClick();
                }

            });
        }
        // init() runs last so every field and listener above is in place when the parent's setup
        // code uses them.
        init();
    }

    /**
     * Copies only the orderId extra; with no extras or no such key the field keeps its current
     * value.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("orderId")) {
                this.orderId = extras_.getString("orderId");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-injecting after setIntent lets a newly delivered Intent overwrite orderId, while an
        // Intent without that key leaves the old orderId in place.
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Fluent builder: the setters store extras on the Intent held by ActivityIntentBuilder, and
     * the start methods launch CommentOrderActivity_.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<CommentOrderActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CommentOrderActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's host activity becomes the builder's context, so the fragment must be
            // attached when the builder is created.
            super(fragment.getActivity(), CommentOrderActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), CommentOrderActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch preference is the support fragment, then the platform fragment, then an
            // Activity context, so the result returns to whoever made the builder; the support
            // fragment route passes no options bundle.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The options-bundle overloads exist only from Jelly Bean (API 16), so older
                    // devices drop lastOptions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive a result, so requestCode is
                        // ignored and the screen is just started.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public CommentOrderActivity_.IntentBuilder_ orderId(String orderId) {
            return super.extra("orderId", orderId);
        }

        public CommentOrderActivity_.IntentBuilder_ commentType(CommentType commentType) {
            // The enum is stored through the Serializable overload of extra, so a reader has to
            // fetch it with getSerializable and cast it back.
            return super.extra("commentType", ((java.io.Serializable) commentType));
        }

        public CommentOrderActivity_.IntentBuilder_ orderType(int orderType) {
            return super.extra("orderType", orderType);
        }

        public CommentOrderActivity_.IntentBuilder_ hasComment(boolean hasComment) {
            return super.extra("hasComment", hasComment);
        }

        public CommentOrderActivity_.IntentBuilder_ hasScore(boolean hasScore) {
            return super.extra("hasScore", hasScore);
        }

    }

}
