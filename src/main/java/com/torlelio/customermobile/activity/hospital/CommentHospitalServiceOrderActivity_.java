/*
 * Extends CommentHospitalServiceOrderActivity with the wiring its annotations ask for. onCreate
 * installs a view-change notifier, creates the comment manager bean, reads the orderId extra and
 * then inflates the layout. Inflating fires onViewChanged, which binds the five star images to
 * imgStar_0 through imgStar_4 and the input to etContent. It then attaches the nav-right, confirm
 * and star click handlers and calls initViews last. The nested builder stores orderId under the
 * key that loadIntentExtras reads back.
 */
package com.torlelio.customermobile.activity.hospital;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.manager.bean.HospitalListBean3_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that wires the views, click handlers, bean and orderId extra for
 * CommentHospitalServiceOrderActivity; start it through intent() with orderId.
 */
public final class CommentHospitalServiceOrderActivity_
    extends CommentHospitalServiceOrderActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Every setContentView overload fires this notifier, so views and listeners are rebound
     * whenever the content view is replaced.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Chain orderId(...) on the returned builder, then start or startForResult.
     */
    public static CommentHospitalServiceOrderActivityBuilder intent(Context context) {
        return new CommentHospitalServiceOrderActivityBuilder(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While this notifier is current, the registration in init_ attaches to it. The previous
        // one is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the bean and orderId are set before the base class's
        // onCreate.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating triggers onViewChanged. Until it returns, the star and input fields are null
        // and no click handler is attached.
        setContentView(R.layout.activity_comment_hospital_service_order);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        commentOrderManager = HospitalListBean3_.getInstance_(this);
        loadIntentExtras();
    }

    private void loadIntentExtras() {
        final Bundle extras = getIntent().getExtras();
        if (extras!= null) {
            // A missing key or bundle leaves orderId unchanged, which is 0 on a fresh instance.
            if (extras.containsKey("orderId")) {
                orderId = extras.getInt("orderId");
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // starImage1 to starImage5 map to imgStar_0 to imgStar_4 in that order, matching the ids
        // on the rating handlers.
        starImage1 = ((ImageView) hasViews.internalFindViewById(R.id.imgStar_0));
        starImage2 = ((ImageView) hasViews.internalFindViewById(R.id.imgStar_1));
        starImage3 = ((ImageView) hasViews.internalFindViewById(R.id.imgStar_2));
        starImage4 = ((ImageView) hasViews.internalFindViewById(R.id.imgStar_3));
        starImage5 = ((ImageView) hasViews.internalFindViewById(R.id.imgStar_4));
        contentInput = ((EditText) hasViews.internalFindViewById(R.id.etContent));
        View view = hasViews.internalFindViewById(R.id.btnNavRight);
        // The confirm view is looked up separately from the nav-right button. Each gets its
        // listener only if found.
        View btnConfirmView = hasViews.internalFindViewById(R.id.tvConfirm);
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // The nav-right button, relabelled in initViews, opens the customer-service
                    // confirmation.
                    callCustomerService();
                }

            }
            );
        }
        if (btnConfirmView!= null) {
            btnConfirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the rating, or shows a toast if no star is chosen yet.
                    submitComment();
                }
            });
        }
        // Each star's listener is attached only when that image exists, so a missing star does not
        // stop the others from working.
        if (starImage1!= null) {
            starImage1.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    rateOneStar();
                }

            }
            );
        }
        if (starImage2!= null) {
            starImage2.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    rateTwoStars();
                }

            }
            );
        }
        if (starImage3!= null) {
            starImage3.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    rateThreeStars();
                }

            }
            );
        }
        if (starImage4!= null) {
            starImage4.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    rateFourStars();
                }

            }
            );
        }
        if (starImage5!= null) {
            starImage5.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    rateFiveStars();
                }

            }
            );
        }
        // Called last, so initViews sees every bound view.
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
        super.setIntent(newIntent);
        // Refreshes orderId from the new intent. Without the key, the old value stays.
        loadIntentExtras();
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of the wrong type fails where the caller assigns the result.
        return ((T)(findViewById(id)));
    }

    public static class CommentHospitalServiceOrderActivityBuilder
        extends ActivityIntentBuilder<CommentHospitalServiceOrderActivityBuilder>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public CommentHospitalServiceOrderActivityBuilder(Context context) {
            super(context, CommentHospitalServiceOrderActivity_.class);
        }

        public CommentHospitalServiceOrderActivityBuilder orderId(int orderId) {
            // Written under "orderId", the key loadIntentExtras reads with getInt.
            return super.extra("orderId", orderId);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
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
            return new PostActivityStarter(context);
        }

    }

}
