/*
 * Fills the hospitalId and hospitalName fields of CommentInstitutionActivity from the start intent
 * and attaches three beans before super.onCreate runs, then sets the layout. Setting the layout
 * notifies onViewChanged, which binds the price and content inputs, sends right navigation button
 * clicks to submitComment and finally calls initViews. Results for request codes 66 and 67 go to
 * handleSelectResult and handleUploadResult. The nested builder writes the extras under the same
 * keys that loadExtras reads back.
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

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.manager.bean.HospitalListBean3_;
import com.torlelio.customermobile.model.bean.CommentValidator_;
import com.torlelio.customermobile.module.bean.CommentDoctorPresenter_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CommentInstitutionActivity_
  extends CommentInstitutionActivity
  implements HasViews, OnViewChangedListener
{
  /**
   * Holds the listeners registered during injection; each setContentView overload notifies it, so
   * view binding waits until a layout exists.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public static CommentInstitutionIntentBuilder intent(Context context)
  {
    return new CommentInstitutionIntentBuilder(context);
  }

  private void init_(Bundle savedInstanceState)
  {
    injectDependencies();
    loadExtras();
  }

  /**
   * Runs while onCreate has this activity's notifier installed, so the registration attaches this
   * activity to that notifier rather than to whichever one was current before.
   */
  private void injectDependencies()
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    commentValidator = CommentValidator_.getInstance_(this);
    imageUploader = CommentDoctorPresenter_.getInstance_(this);
    commentManager = HospitalListBean3_.getInstance_(this);
  }

  /**
   * Each value is copied only when its key is present, so a missing hospitalId leaves the int at 0
   * and a missing hospitalName leaves it null; with no extras bundle, both keep their current
   * values.
   */
  private void loadExtras() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_ != null) {
      if (extras_.containsKey("hospitalId")) {
        hospitalId = extras_.getInt("hospitalId");
      }
      if (extras_.containsKey("hospitalName")) {
        hospitalName = extras_.getString("hospitalName");
      }
    }
  }

  public <T extends View> T internalFindViewById(int id)
  {
    return findViewById(id);
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Codes other than 66 and 67 get only the superclass handling above.
    switch (requestCode) {
    case 66:
      handleSelectResult(resultCode, data);
      break;
    case 67:
      handleUploadResult(resultCode, data);
    }
  }

  public void onCreate(Bundle savedInstanceState)
  {
    // The notifier swap covers injection and super.onCreate, and the previous notifier is restored
    // afterwards; setContentView comes last so that binding sees the injected beans and loaded
    // extras.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.activity_comment_institution);
  }

  public void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  public void setContentView(View view) {
    super.setContentView(view);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  /**
   * initViews is called only after both inputs and the submit listener are in place; if the layout
   * has no btnNavRight, no submit listener is attached.
   */
  public void onViewChanged(HasViews hasViews)
  {
    this.priceInput = ((EditText)hasViews.internalFindViewById(R.id.etPrice));
    this.contentInput = ((EditText)hasViews.internalFindViewById(R.id.etContent));
    View view_btnNavRight = hasViews.internalFindViewById(R.id.btnNavRight);
    if (view_btnNavRight != null)
      view_btnNavRight.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          CommentInstitutionActivity_.this.submitComment();
        }
      });
    initViews();
  }

  /**
   * A replacement intent updates hospitalId and hospitalName, but keys absent from it leave the
   * earlier values in place.
   */
  public void setIntent(Intent newIntent)
  {
    super.setIntent(newIntent);
    loadExtras();
  }

  public static class CommentInstitutionIntentBuilder extends ActivityIntentBuilder<CommentInstitutionIntentBuilder>
  {
    private Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;

    public CommentInstitutionIntentBuilder(Context context)
    {
      super(context, CommentInstitutionActivity_.class);
    }

    public CommentInstitutionIntentBuilder hospitalId(int hospitalId) {
      return ((CommentInstitutionIntentBuilder)super.extra("hospitalId", hospitalId));
    }

    public CommentInstitutionIntentBuilder hospitalName(String hospitalName)
    {
      return ((CommentInstitutionIntentBuilder)super.extra("hospitalName", hospitalName));
    }

    /**
     * Tries a support fragment, then a framework fragment, then an Activity context, so that one
     * of them receives the result for requestCode; any other Context is started with startActivity
     * and gets no result. On API 16 and above, the stored options are passed wherever the call
     * accepts them.
     */
    public PostActivityStarter startForResult(int requestCode)
    {
      if (this.fragmentSupport_ != null)
        this.fragmentSupport_.startActivityForResult(this.intent, requestCode);
      else if (this.fragment_ != null) {
        if (Build.VERSION.SDK_INT >= 16)
          this.fragment_.startActivityForResult(this.intent, requestCode, this.lastOptions);
        else
          this.fragment_.startActivityForResult(this.intent, requestCode);
      }
      else if ((this.context instanceof Activity))
        ActivityCompat.startActivityForResult((Activity)this.context, this.intent, requestCode, this.lastOptions);
      else if (Build.VERSION.SDK_INT >= 16)
        this.context.startActivity(this.intent, this.lastOptions);
      else {
        this.context.startActivity(this.intent);
      }

      return new PostActivityStarter(this.context);
    }
  }
}
