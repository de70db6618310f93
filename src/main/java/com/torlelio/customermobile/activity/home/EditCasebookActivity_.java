/*
 * Wires EditCasebookActivity into the AndroidAnnotations runtime. It provides two resource
 * strings, a CasebookTask_ instance, the input-method service and the consultantId, caseId,
 * content and imageList extras, then binds the editor, gallery rows, add image, next button and
 * scroll view. It also routes activity results by request code. Creation runs init_ before the
 * parent's onCreate; the final setContentView fires the notifier into onViewChanged, which binds
 * views and click handlers and then calls init(). IntentBuilder_ writes the four extras under the
 * keys injectExtras_ reads, passing the image list as a Serializable.
 */
package com.torlelio.customermobile.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.task.background.CasebookTask_;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.dialog.SelectImageDialog;
import com.torlelio.customermobile.event.SaveCasebookSuccessEvent;
import com.torlelio.customermobile.task.background.CasebookTask;
import com.torlelio.customermobile.util.AppUtils;
import com.torlelio.customermobile.util.ImageUtils;
import com.torlelio.customermobile.util.UIHelper;
import com.torlelio.plugin.photoselector.model.PhotoModel;
import com.torlelio.plugin.photoselector.ui.PhotoPreviewActivity;
import com.torlelio.plugin.photoselector.ui.PhotoSelectorActivity;
import de.greenrobot.event.EventBus;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class EditCasebookActivity_
    extends EditCasebookActivity
    implements HasViews, OnViewChangedListener
{
    /**
     * Notifier fired after every content-view change; the registration in init_ makes it call this
     * instance's onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Static builders for the launch intent; the Fragment forms send a startForResult result back
     * to that fragment.
     */
    public static EditCasebookActivity_.IntentBuilder_ intent(Context context) {
        return new EditCasebookActivity_.IntentBuilder_(context);
    }
    public static EditCasebookActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new EditCasebookActivity_.IntentBuilder_(fragment);
    }
    public static EditCasebookActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new EditCasebookActivity_.IntentBuilder_(supportFragment);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While this notifier is current, listener registrations made in init_ and super.onCreate
        // attach here; the previous notifier is restored so that objects created afterwards are
        // not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Resources, the task, the input-method manager and extras are all in place before the
        // parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, so view fields, click handlers and init() come
        // after everything init_ prepared.
        setContentView(R.layout.activity_add_casebook);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Read from resources at creation, so the values follow the device's current locale and
        // configuration.
        this.TEXT_FROM_GALLERY = getResources().getString(R.string.text_from_gallery);
        this.TEXT_TAKE_PHOTO = getResources().getString(R.string.text_take_photo);
        this.casebookTask = CasebookTask_.getInstance_(this);
        // Cast from the generic system-service lookup; the field is filled before any view exists,
        // so init() and the click handlers can use it.
        this.imm = ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE));
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each overload notifies after the content changes, so the view fields and both click
        // listeners are re-bound and init() runs again.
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
        // Unchecked cast: the declared field type decides the cast, and a mismatch throws
        // ClassCastException in onViewChanged; an absent id gives null.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All six view fields are filled before init() runs; an id missing from the layout leaves
        // its field null.
        this.etContent = ((EditText) hasViews.internalFindViewById(R.id.etContent));
        this.layoutGalleryTop = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutGalleryTop));
        this.layoutGalleryBottom = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutGalleryBottom));
        this.imgAdd = ((ImageView) hasViews.internalFindViewById(R.id.imgAdd));
        this.tvNext = ((TextView) hasViews.internalFindViewById(R.id.tvNext));
        this.scrollView = ((ScrollView) hasViews.internalFindViewById(R.id.scrollView));
        // Null checks let a layout without imgAdd or tvNext skip the listener rather than throw.
        if (imgAdd!= null) {
            imgAdd.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Taps are handed to the parent's onAddImage on the outer instance.
                    EditCasebookActivity_.this.onAddImage();
                }

            });
        }
        if (tvNext!= null) {
            tvNext.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Taps on the next button are forwarded to the parent's onNextClick.
                    EditCasebookActivity_.this.onNextClick();
                }

            });
        }
        // Runs last, so init() sees bound views and attached handlers.
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parent's handling runs first; only request code 10002 is routed to selectImages and
        // 10003 to cameraImage, and each receives resultCode and data unchanged, with every other
        // code left to the parent alone.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case  10002 :
                EditCasebookActivity_.this.selectImages(resultCode, data);
                break;
            case  10003 :
                EditCasebookActivity_.this.cameraImage(resultCode, data);
                break;
        }
    }

    private void injectExtras_() {
        // Each key is optional: a present key overwrites its field, an absent key keeps the
        // initial value, and null extras leave all four fields as they were.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("consultantId")) {
                this.consultantId = extras_.getInt("consultantId");
            }
            if (extras_.containsKey("caseId")) {
                this.caseId = extras_.getString("caseId");
            }
            if (extras_.containsKey("content")) {
                this.content = extras_.getString("content");
            }
            if (extras_.containsKey("imageList")) {
                // The list is read back as a Serializable and cast without a check, so it must
                // have been stored as an ArrayList of String, as the imageList builder method
                // does.
                this.imageList = ((ArrayList<String>) extras_.getSerializable("imageList"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent re-injects its extras; any of the four keys it lacks keep their earlier
        // values.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<EditCasebookActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        /**
         * Only the support-fragment constructor sets this field, and startForResult checks it
         * before any other target.
         */
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, EditCasebookActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's getActivity() is the builder's context, so the fragment must be
            // attached when the builder is created.
            super(fragment.getActivity(), EditCasebookActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), EditCasebookActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Targets are tried in order: support fragment (no options), framework fragment
            // (options from Jelly Bean on), Activity context through ActivityCompat, and finally a
            // non-Activity context, which only starts the screen, so requestCode has no effect.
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
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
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

        public EditCasebookActivity_.IntentBuilder_ consultantId(int consultantId) {
            // consultantId is stored as an int and caseId and content as Strings, matching the
            // getters in injectExtras_.
            return super.extra("consultantId", consultantId);
        }

        public EditCasebookActivity_.IntentBuilder_ caseId(String caseId) {
            return super.extra("caseId", caseId);
        }

        public EditCasebookActivity_.IntentBuilder_ content(String content) {
            return super.extra("content", content);
        }

        public EditCasebookActivity_.IntentBuilder_ imageList(ArrayList<String> imageList) {
            // The list is stored through the Serializable overload of extra, which is why
            // injectExtras_ reads it back with getSerializable and a cast.
            return super.extra("imageList", ((java.io.Serializable) imageList));
        }

    }

}
