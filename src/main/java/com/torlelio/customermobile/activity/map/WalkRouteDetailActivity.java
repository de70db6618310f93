/*
 * Screen that shows a walking route passed in the intent as a WalkPath parcel under walk_path. It
 * displays a summary of duration and distance and a list of the route's steps.
 */
package com.torlelio.customermobile.activity.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.route.WalkPath;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.util.FormatUtil;

public class WalkRouteDetailActivity extends Activity {

  private TextView titleView;
  private TextView summaryView;
  private ListView stepList;
  private WalkPath walkPath;
  private WalkStepAdapter stepAdapter;

  /**
   * walkPath stays null when there is no intent or no walk_path extra. onCreate then fails at the
   * first walkPath call, so callers must supply the extra.
   */
  private void loadWalkPath() {
    Intent intent = getIntent();
    if (intent == null) {
      return;
    }
    walkPath = intent.getParcelableExtra("walk_path");
  }

  public void onBackClick(View v) {
    finish();
  }

  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_route_detail);
    loadWalkPath();


    titleView = (TextView) findViewById(R.id.title_center);
    titleView.setText("步行路线详情");

    summaryView = (TextView) findViewById(R.id.firstline);
    // Duration and distance are cast to int before formatting, which drops any fraction. The
    // summary reads as the duration followed by the distance in parentheses.
    String duration = FormatUtil.formatTime(
        (int) walkPath.getDuration());
    String distance = FormatUtil.formatDistance(
        (int) walkPath.getDistance());
    summaryView.setText(duration + "(" + distance + ")");

    stepList = (ListView) findViewById(R.id.bus_segment_list);
    // The adapter receives the application context and the path's step list.
    stepAdapter = new WalkStepAdapter(
        getApplicationContext(), walkPath.getSteps());
    stepList.setAdapter(stepAdapter);
  }

}
