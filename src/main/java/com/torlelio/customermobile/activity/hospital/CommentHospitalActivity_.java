/*
 * Extends CommentHospitalActivity with the wiring its annotations ask for. onCreate installs a
 * view-change notifier, loads the tip_image_upload string, two beans and the hospitalId and
 * hospitalName extras, then inflates activity_comment_hospital. The view-change callback binds the
 * image container, the comment field and five star images. It connects the nav-right button to
 * onSubmitClick and each star to its own score handler, then calls initViews. Request codes 66 and
 * 67 go to the photo and camera result handlers. The nested builder writes extras under the keys
 * that the extras loader reads.
 */
package com.torlelio.customermobile.activity.hospital;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.service.api.AvatarUploadService_;
import com.torlelio.customermobile.views.AutoLineFeedLayout;
import com.torlelio.customermobile.manager.bean.HospitalListBean3_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that wires views, beans, a string resource and intent extras for
 * CommentHospitalActivity; start it through intent().
 */
public final class CommentHospitalActivity_
    extends CommentHospitalActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Fired from every setContentView overload, so the view fields and listeners are rebound each
     * time the content view changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Chain hospitalId(...) and hospitalName(...) on the returned builder, then start or
     * startForResult.
     */
    public static CommentHospitalActivityBuilder intent(Context context) {
        return new CommentHospitalActivityBuilder(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this activity's notifier as the current one during init_, so the registration
        // inside init_ lands on it. The previous notifier is put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Fields are filled before super.onCreate, so the base class already sees the beans, the
        // format string and the extras.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here triggers onViewChanged, so the view fields are only usable from initViews
        // onward.
        setContentView(R.layout.activity_comment_hospital);
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Loaded before any view exists, so the format string is ready when initViews and later
        // upload code run.
        uploadProgressFormat = resources_.getString(R.string.tip_image_upload);
        commentApi = HospitalListBean3_.getInstance_(this);
        imageUploadService = AvatarUploadService_.getInstance_(this);
        // Copies the hospitalId and hospitalName extras into fields. setIntent runs it again.
        addAddImageButton();
    }

    private void addAddImageButton() {
        final Bundle extras = getIntent().getExtras();
        // Without an extras bundle, or without a given key, the matching field keeps its previous
        // value.
        if (extras!= null) {
            if (extras.containsKey("hospitalId")) {
                hospitalId = extras.getInt("hospitalId");
            }
            if (extras.containsKey("hospitalName")) {
                hospitalName = extras.getString("hospitalName");
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The layoutAutoLine view must be an AutoLineFeedLayout, otherwise this cast throws.
        imageContainer = ((AutoLineFeedLayout) hasViews.internalFindViewById(R.id.layoutAutoLine));
        commentEdit = ((EditText) hasViews.internalFindViewById(R.id.etContent));
        // Stars bind in order from imgStar_0 to imgStar_4, so starOne is the first image and
        // starFive the fifth.
        starOne = ((ImageView) hasViews.internalFindViewById(R.id.imgStar_0));
        starTwo = ((ImageView) hasViews.internalFindViewById(R.id.imgStar_1));
        starThree = ((ImageView) hasViews.internalFindViewById(R.id.imgStar_2));
        starFour = ((ImageView) hasViews.internalFindViewById(R.id.imgStar_3));
        starFive = ((ImageView) hasViews.internalFindViewById(R.id.imgStar_4));
        View view = hasViews.internalFindViewById(R.id.btnNavRight);
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onSubmitClick();
                }

            }
            );
        }
        // Each star gets a listener only if it was found. A layout missing imgStar_2, for example,
        // still leaves the other four clickable.
        if (starOne!= null) {
            starOne.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onScoreOneClick();
                }

            }
            );
        }
        if (starTwo!= null) {
            starTwo.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onScoreTwoClick();
                }

            }
            );
        }
        if (starThree!= null) {
            starThree.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onScoreThreeClick();
                }

            }
            );
        }
        if (starFour!= null) {
            starFour.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onScoreFourClick();
                }

            }
            );
        }
        if (starFive!= null) {
            starFive.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onScoreFiveClick();
                }

            }
            );
        }
        // Runs after every view and listener is in place.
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only codes 66 and 67 are dispatched. Any other code gets nothing beyond
        // super.onActivityResult.
        switch (requestCode) {
            case 66 :
                onPhotoSelectResult(resultCode,  data);
                break;
            case 67 :
                onCameraResult(resultCode,  data);
                break;
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Refreshes hospitalId and hospitalName from the new intent. Absent keys keep their old
        // values.
        addAddImageButton();
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The generic result is cast without a check, so a wrong expected type fails where the
        // caller assigns it.
        return ((T)(findViewById(id)));
    }

    public static class CommentHospitalActivityBuilder
        extends ActivityIntentBuilder<CommentHospitalActivityBuilder>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public CommentHospitalActivityBuilder(Context context) {
            super(context, CommentHospitalActivity_.class);
        }

        public CommentHospitalActivityBuilder hospitalId(int hospitalId) {
            // Written under "hospitalId", which the extras loader reads back with getInt.
            return super.extra("hospitalId", hospitalId);
        }

        public CommentHospitalActivityBuilder hospitalName(String hospitalName) {
            return super.extra("hospitalName", hospitalName);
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
