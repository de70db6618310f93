/*
 * Subclass that wires HospitalActivity to AndroidAnnotations for the activity_hospital layout.
 * onCreate installs a private OnViewChangedNotifier, init_ fills seven beans and reads the
 * hospitalId extra through refreshBanner, then the parent's onCreate runs and setContentView fires
 * onViewChanged. onViewChanged binds five views, attaches up to five click handlers and calls
 * initViews last. onActivityResult forwards three request codes to the parent's handlers.
 */
package com.torlelio.customermobile.activity.hospital;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.custom.view.cycleview.ImageCycleView;
import com.torlelio.customermobile.service.api.HospitalService2_;
import com.torlelio.customermobile.service.logic.LoginChecker_;
import com.torlelio.customermobile.views.StickyScrollView;
import com.torlelio.customermobile.manager.bean.HospitalListBean3_;
import com.torlelio.customermobile.manager.bean.LiveController_;
import com.torlelio.customermobile.manager.beans.BrowseHistoryService_;
import com.torlelio.customermobile.manager.beans.FavoriteService_;
import com.torlelio.customermobile.manager.beans.HospitalCommentCache_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HospitalActivity_ extends HospitalActivity implements HasViews, OnViewChangedListener {
  private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swapping in this notifier before init_ makes the listener registration there target this
    // activity; the previous notifier is restored right after the parent's onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.activity_hospital);
  }

  /**
   * Beans and the extra are set before super.onCreate, so the parent's onCreate and initViews can
   * read them.
   */
  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    hospitalService = HospitalListBean3_.getInstance_(this);
    hospitalApiService = HospitalService2_.getInstance_(this);
    browseHistoryService = BrowseHistoryService_.getInstance_(this);
    commentCache = HospitalCommentCache_.getInstance_(this);
    videoService = LiveController_.getInstance_(this);
    userSession = LoginChecker_.getInstance_(this);
    favoriteService = FavoriteService_.getInstance_(this);
    refreshBanner();
  }

  /**
   * Reads only the hospitalId extra, and only when the key is present; nothing on screen changes.
   * Called from init_ and again from setIntent.
   */
  private void refreshBanner() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey("hospitalId")) {
        hospitalId = extras_.getInt("hospitalId");
      }
    }
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  /**
   * Request 12 goes to onLoginResult, 53 to onCommentLoginResult and 52 to onCommentResult. Other
   * codes stop after the super call.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch(requestCode) {
      case 12:
      onLoginResult(resultCode, data);
      break;
      case 53:
      onCommentLoginResult(resultCode, data);
      break;
      case 52:
      onCommentResult(resultCode, data);
      break;
      default:
      break;
    }
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each setContentView overload notifies, so views are rebound and initViews runs again
    // whenever the content view is replaced.
    viewChangedNotifier.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    viewChangedNotifier.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    viewChangedNotifier.notifyViewChanged(this);
  }

  @Override
  public void setIntent(Intent intent) {
    super.setIntent(intent);
    refreshBanner();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Layout IDs differ from the field names: headerLayout is layoutNavigator, titleView is
    // tvNavTitle, headerDivider is viewNavigatorDivider and bannerView is imageCycleView.
    scrollView = ((StickyScrollView) hasViews.internalFindViewById(R.id.scrollView));
    headerLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.layoutNavigator));
    titleView = ((TextView) hasViews.internalFindViewById(R.id.tvNavTitle));
    headerDivider = ((View) hasViews.internalFindViewById(R.id.viewNavigatorDivider));
    bannerView = ((ImageCycleView) hasViews.internalFindViewById(R.id.imageCycleView));
    // All five clickable views are looked up first, and each gets a listener only if the layout
    // has it, so a missing ID drops that action without error. The mapping is layoutAddress to
    // openRoute, layoutSort to openTopList, imgChatOnline to onFavoriteClick, imgChatOnPhone to
    // onCallClick and tvComment to onCommentClick.
    View view_layoutAddress = hasViews.internalFindViewById(R.id.layoutAddress);
    View view_layoutSort = hasViews.internalFindViewById(R.id.layoutSort);
    View view_imgChatOnline = hasViews.internalFindViewById(R.id.imgChatOnline);
    View view_imgChatOnPhone = hasViews.internalFindViewById(R.id.imgChatOnPhone);
    View view_tvComment = hasViews.internalFindViewById(R.id.tvComment);
    if (view_layoutAddress!= null) {
      view_layoutAddress.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          openRoute();
        }
      }
      );
    }
    if (view_layoutSort!= null) {
      view_layoutSort.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          openTopList();
        }
      }
      );
    }
    if (view_imgChatOnline!= null) {
      view_imgChatOnline.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          onFavoriteClick();
        }
      }
      );
    }
    if (view_imgChatOnPhone!= null) {
      view_imgChatOnPhone.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          onCallClick();
        }
      }
      );
    }
    if (view_tvComment!= null) {
      view_tvComment.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          onCommentClick();
        }
      }
      );
    }
    // Runs after every view and listener is set, so initViews can use any bound field.
    initViews();
  }

}
