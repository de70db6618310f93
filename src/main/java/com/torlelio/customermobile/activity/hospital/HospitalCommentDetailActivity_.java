/*
 * Subclass of HospitalCommentDetailActivity that fills in the services, intent extras, views and
 * listeners the base class declares. onCreate swaps in this instance's OnViewChangedNotifier and
 * runs init_, which registers the activity, looks up the input method manager and the comment and
 * login services, and reads the commentId and showSoftInput extras. It then runs the base
 * onCreate, restores the previous notifier and sets the layout. Setting the layout fires the
 * notifier, so onViewChanged binds every view, attaches click and text listeners, and calls
 * initViews. The nested builder creates the launching intent and chooses how to start it.
 */
package com.torlelio.customermobile.activity.hospital;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.service.logic.LoginChecker_;
import com.torlelio.customermobile.views.AutoLineFeedLayout;
import com.torlelio.customermobile.manager.api.CommentApi_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HospitalCommentDetailActivity_
    extends HospitalCommentDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance; each setContentView overload fires it, so onViewChanged runs again
     * after every layout change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Entry point for callers. For example, intent(ctx).commentId(5).showSoftInput(true) stores
     * both extras, and readIntentExtras reads them back into commentId and showKeyboard.
     */
    public static HospitalCommentDetailActivityBuilder intent(Context context) {
        return new HospitalCommentDetailActivityBuilder(context);
    }

    /**
     * Runs before super.onCreate, so services and extras are already set when the base onCreate
     * runs. The registration goes to whichever notifier is installed, which at this point is this
     * instance's, because onCreate swapped it in.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        commentService = CommentApi_.getInstance_(this);
        userService = LoginChecker_.getInstance_(this);
        readIntentExtras();
    }

    /**
     * A field is overwritten only when its key is present, so a missing key leaves the current
     * value untouched.
     */
    private void readIntentExtras() {
        Intent intent_ = getIntent();
        Bundle extras_ = intent_.getExtras();
        // getExtras returns null for an intent with no extras, so both fields are skipped in that
        // case.
        if (extras_!= null) {
            if (extras_.containsKey("commentId")) {
                commentId = extras_.getInt("commentId");
            }
            if (extras_.containsKey("showSoftInput")) {
                showKeyboard = extras_.getBoolean("showSoftInput");
            }
        }
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the type the caller expects must match the view's real class, or a
        // ClassCastException is thrown where the result is assigned.
        return ((T) findViewById(id));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 3 reaches the subclass hook; any other code is handled by super alone.
        switch (requestCode) {
            // 3 is the login request
            case  3 :
                onLoginResult();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the global notifier it replaces so that it can be restored
        // afterwards. Between the two calls, registrations land on this activity's own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the old notifier is restored. The overridden setContentView then fires this
        // instance's notifier, which runs onViewChanged.
        setContentView(R.layout.activity_hospital_comment_detail);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null when the layout lacks that id, which leaves the field null.
        topImage = ((ImageView) hasViews.internalFindViewById(R.id.imgHotComment));
        avatar = ((ImageView) hasViews.internalFindViewById(R.id.imgAvatar));
        customerName = ((TextView) hasViews.internalFindViewById(R.id.tvCustomerName));
        ratingBar = ((RatingBar) hasViews.internalFindViewById(R.id.ratingBar));
        timeText = ((TextView) hasViews.internalFindViewById(R.id.tvTime));
        consultantLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutDoctorName));
        consultantText = ((TextView) hasViews.internalFindViewById(R.id.tvDoctorName));
        priceLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutPrice));
        priceText = ((TextView) hasViews.internalFindViewById(R.id.tvPrice));
        contentText = ((TextView) hasViews.internalFindViewById(R.id.tvContent));
        imagesLayout = ((AutoLineFeedLayout) hasViews.internalFindViewById(R.id.layoutAutoLine));
        repliesLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutReplyContainer));
        noRepliesLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutNoReply));
        placeholderText = ((TextView) hasViews.internalFindViewById(R.id.tvComment));
        deleteButton = ((TextView) hasViews.internalFindViewById(R.id.tvDelete));
        replyCountText = ((TextView) hasViews.internalFindViewById(R.id.tvReplyNum));
        replyInputLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutBottomEdit));
        replyInput = ((EditText) hasViews.internalFindViewById(R.id.etComment));
        sendButton = ((TextView) hasViews.internalFindViewById(R.id.tvSend));
        {
            // Each listener is attached only if its view exists, so a layout without one of these
            // ids silently drops that action.
            View view = hasViews.internalFindViewById(R.id.tvComment);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onReplyClick();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tvDelete);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onDeleteClick();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tvSend);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onSendClick();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.etComment);
            // Only onTextChanged is forwarded; the before and after callbacks are empty.
            if (view!= null) {
                ((android.widget.TextView) view).addTextChangedListener(new TextWatcher() {


                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        onReplyTextChanged();
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }

                }
                );
            }
        }
        // Called last, after all fields are bound and listeners attached, so initViews can rely on
        // any of them.
        initViews();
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

    @Override
    public void setIntent(Intent newIntent) {
        // A replacement intent is read again at once, so its commentId and showSoftInput values
        // overwrite the current fields.
        super.setIntent(newIntent);
        readIntentExtras();
    }

    public static class HospitalCommentDetailActivityBuilder
        extends ActivityIntentBuilder<HospitalCommentDetailActivityBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public HospitalCommentDetailActivityBuilder(Context context) {
            super(context, HospitalCommentDetailActivity_.class);
        }

        public HospitalCommentDetailActivityBuilder commentId(int commentId) {
            return super.extra("commentId", commentId);
        }

        public HospitalCommentDetailActivityBuilder showSoftInput(boolean showSoftInput) {
            return super.extra("showSoftInput", showSoftInput);
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            // Launch target in order of precedence: support fragment, then platform fragment, then
            // an Activity context, then any other context. On the last path the request code is
            // ignored and no result comes back.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    // The options bundle is passed only on Jelly Bean and later, where the
                    // three-argument overload exists.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

    }

}
