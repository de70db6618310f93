/*
 * Lists live broadcasts and replays on one screen: a header of banner rows built from the
 * controller's live data, followed by a list of replay videos. Loading runs as a chain of EventBus
 * replies. onResume or a pull-to-refresh calls loadLives, the LiveListEvent handler rebuilds the
 * header and asks for replays, and the ChannelVideosEvent handler fills the adapter and sets the
 * empty or idle status. Tapping a banner stores currentLive and asks for a status check; the
 * PlayLiveEvent handler plays that stored live, but only once the storage and phone-state
 * permissions are granted. A launch with the FROMALERT action also auto-plays the first banner and
 * sends Back to the main screen.
 */
package com.torlelio.customermobile.activity.live;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torlelio.customermobile.MainActivity;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.LiveListAdapter;
import com.torlelio.customermobile.activity.base.BaseListViewFragmentActivity;
import com.torlelio.customermobile.custom.view.list.CommonListView;
import com.torlelio.customermobile.event.ChannelVideosEvent;
import com.torlelio.customermobile.event.LiveListEvent;
import com.torlelio.customermobile.event.PlayLiveEvent;
import com.torlelio.customermobile.event.PlayVodEvent;
import com.torlelio.customermobile.util.ImageLoader2;
import com.torlelio.customermobile.manager.bean.LiveController;
import com.torlelio.customermobile.model.Live;
import com.torlelio.customermobile.util.DateUtils;
import com.torlelio.customermobile.util.ScreenUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_live_main)
public class LiveMainActivity extends BaseListViewFragmentActivity {

    /**
     * Created in init. bindBanner uses it, so banners cannot be bound before init has run.
     */
    private ImageLoader2 imageLoader;
    private List<Live> liveList;
    private List<Live> bannerList;
    private List<Live> replayList;

    private LiveListAdapter liveAdapter;

    private LinearLayout headerView;
    /**
     * Set by a banner tap and read by the PlayLiveEvent handler, so it holds the last live tapped.
     * That handler expects a tap to have happened first.
     */
    private Live currentLive;

    @Bean
    LiveController liveController;
    /**
     * Registered in init and unregistered in onDestroy.
     */
    private MsgReceiver receiver;

    /**
     * Set to true by checkPermissions or by a fully granted permission result. It is checked
     * before any live stream is started.
     */
    private boolean permissionsGranted = false;

    /**
     * Stops the alert-launched auto play from repeating each time the list reloads, for example on
     * every onResume.
     */
    private boolean autoPlayed=false;

    /**
     * Ensures the alert-launched auto play asks for permissions at most once per activity instance.
     */
    private boolean autoPlayPrompted=false;

    /**
     * Returns true below Android 6.0, where permissions come with installation, or when both
     * permissions are already held. Otherwise it requests only the missing ones with request code
     * 65 and returns false. The outcome arrives later in onRequestPermissionsResult.
     */
    private boolean checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> missPermission = new ArrayList<String>();
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                missPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                missPermission.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (missPermission.size() != 0) {
                ActivityCompat.requestPermissions(this, missPermission.toArray(new String[0]), 65);
                return false;
            }
        }
        return true;
    }

    @AfterViews
    @Override
    protected void init() {
        super.init();
        enableBackButton();
        initTitle("名医直播");
        imageLoader = new ImageLoader2();
        // Replays arrive in one batch, so paging stays off and only pull-to-refresh is offered.
        listView.getListView().setLoadMoreEnabled(false);
        listView.getListView().setRefreshEnabled(true);

        liveAdapter = new LiveListAdapter(this);
        listView.getListView().setAdapter(liveAdapter);
        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only Live items start loading a video; any other object at the adjusted position
                // is ignored.
                Object obj = parent.getItemAtPosition(position - listView.getListView().getHeaderViewsCount());
                if (obj instanceof Live) {
                    Live live = (Live) obj;
                    liveController.loadVideo(live);
                }
            }
        });

        // May show the system permission dialog as soon as the screen opens.
        permissionsGranted = checkPermissions();

        receiver = new MsgReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // MsgReceiver tells the stop states apart by the int extra of the same name as this
        // action.
        intentFilter.addAction("LiveStreamingStopFinished");
        this.registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void loadData(boolean pullToRefresh, boolean showLoading) {
        super.loadData(pullToRefresh, showLoading);
        listView.getListView().setLoadMoreEnabled(false);
        // The header is dropped here on pull-to-refresh, and the LiveListEvent handler drops it
        // again before rebuilding, so it is never attached twice.
        if (pullToRefresh && headerView != null)
            listView.getListView().removeHeaderView(headerView);
        // The answer arrives as a LiveListEvent.
        liveController.loadLives();
    }

    @Override
    public void onBackPressed() {
        // When the screen was opened with the alert action, Back goes to MainActivity instead of
        // the previous screen. FLAG_ACTIVITY_CLEAR_TOP closes whatever sits above an existing
        // MainActivity in the task, and this screen then finishes itself.
        if ("com.torlelio.customermobile.activity.live.LiveMainActivity.FROMALERT".equals(getIntent().getAction())) {
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);//页面跳转动画
            finish();
        } else
            super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Releases the receiver registered in init; clearing the field afterwards drops the last
        // reference held here.
        unregisterReceiver(receiver);
        receiver = null;
    }

    public void onEventMainThread(LiveListEvent event) {

        // Each reload builds a fresh header, so the old one is removed first; otherwise headers
        // would pile up on every onResume.
        if (headerView != null)
            listView.getListView().removeHeaderView(headerView);

        liveList = event.getLives();
        bannerList = event.getBanners();

        // When both lists are empty no header is built at all, and the empty-state check in the
        // replay handler relies on that.
        if (liveList.size() != 0 || bannerList.size() != 0) {
            headerView = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_live_banner_header, null);
            for (int i=0;i<bannerList.size();i++) {
                final Live live = bannerList.get(i);
                View convertView = getLayoutInflater().inflate(R.layout.item_live_banner_header, null);
                RelativeLayout layoutBanner = (RelativeLayout) convertView.findViewById(R.id.layoutBanner);
                // The tip strip shows only on the first row of each loop, so the banner rows and
                // the live rows each get one.
                convertView.findViewById(R.id.layoutTip).setVisibility(i==0?View.VISIBLE:View.GONE);

                ViewGroup.LayoutParams lp = layoutBanner.getLayoutParams();
                lp.width = ScreenUtils.getScreenSize(context)[0];
                // Rows keep a 690:320 shape using integer arithmetic: a 1080-pixel-wide screen
                // gives 1080 × 320 / 690 = 500 pixels high.
                lp.height = lp.width * 320 / 690;
                layoutBanner.setLayoutParams(lp);
                bindBanner(convertView, live);
                headerView.addView(convertView);

                // Auto play applies only to the first banner of an alert launch, and to at most
                // one successful start per activity instance.
                if(i==0 && "com.torlelio.customermobile.activity.live.LiveMainActivity.FROMALERT".equals(getIntent().getAction()) && !autoPlayed){
                    if( ! permissionsGranted) {
                        if (!autoPlayPrompted) {
                            autoPlayPrompted = true;
                            Toast.makeText(getApplication(), "请先允许app所需要的权限", Toast.LENGTH_LONG).show();
                            // Starts a new permission request. Its result only sets the flag, so a
                            // later reload, with autoPlayed still false, can then auto play.
                            permissionsGranted = checkPermissions();
                        }
                        // Auto play is skipped here; the header is still built and replays loaded.
                    }else {

                        //首次打开时自动播放
                        VideoPlayerActivity_.intent(context).mediaType("livestream").decodeType("hardware").videoPath(live.getRtmpPullUrl()).live(live).start();

                        // Set only after a start, so a refused permission does not count as
                        // played.
                        autoPlayed =true;
                    }
                }

            }

            for (int i = 0; i < liveList.size(); i++) {
                Live live = liveList.get(i);
                View convertView = getLayoutInflater().inflate(R.layout.item_live_banner_header, null);
                RelativeLayout layoutBanner = (RelativeLayout) convertView.findViewById(R.id.layoutBanner);

                convertView.findViewById(R.id.layoutTip).setVisibility(i == 0 ? View.VISIBLE : View.GONE);

                ViewGroup.LayoutParams lp = layoutBanner.getLayoutParams();
                lp.width = ScreenUtils.getScreenSize(context)[0];
                lp.height = lp.width * 320 / 690;
                layoutBanner.setLayoutParams(lp);
                bindBanner(convertView, live);
                headerView.addView(convertView);
            }


            listView.getListView().addHeaderView(headerView);
        }

        // Replays are requested after every live list, whether or not a header was built.
        liveController.loadReplays();
    }

    /**
     * Runs last in the loading chain and decides which status is shown.
     */
    public void onEventMainThread(ChannelVideosEvent event) {
        replayList = event.getVideos();

        if(replayList.size()!=0) {
            // Only the first replay gets the header flag; the size check avoids calling get(0) on
            // an empty list.
            replayList.get(0).setHeader(true);
        }

        liveAdapter.clear();
        liveAdapter.setItems("", replayList);
        liveAdapter.notifyDataSetChanged();
        listView.getListView().onLoadMoreComplete();
        listView.getListView().setLoadMoreEnabled(false);
        // Shown as empty only when there is neither a header nor any replay; a header with no
        // replays still counts as content.
        if (listView.getListView().getHeaderViewsCount() == 0 && replayList.size() == 0) {
            listView.setStatus(CommonListView.ListStatus.EMPTY, "暂无直播");
        } else {

            listView.setStatus(CommonListView.ListStatus.IDLE);
        }


    }

    public void onEventMainThread(PlayLiveEvent event) {
        // If permissions are missing, this play request is dropped after asking again, so the user
        // has to tap the banner once more after granting them.
        if( ! permissionsGranted) {
            Toast.makeText(getApplication(), "请先允许app所需要的权限", Toast.LENGTH_LONG).show();
            permissionsGranted = checkPermissions();
            return;
        }else {
            VideoPlayerActivity_.intent(context).mediaType("livestream").decodeType("hardware").videoPath(currentLive.getRtmpPullUrl()).live(currentLive).start();
        }
    }

    public void onEventMainThread(PlayVodEvent event) {
        // On-demand playback uses the video's SD URL and passes the event's live along as well.
        VideoPlayerActivity_.intent(this).mediaType("videoondemand").decodeType("hardware").videoPath(event.getVideo().getSdUrl()).live(event.getLive()).start();
    }


    /**
     * Fills one banner row from live and wires its tap. Status 2 shows the on-air label, hides the
     * start time and its background, and shows the viewer count when it is not zero. Other
     * statuses keep the layout's label and show the start time, read from getBeginTime as epoch
     * milliseconds and formatted as month-day hour:minute.
     */
    private void bindBanner(final View holder, final Live live) {
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A live without a push URL counts as bad data: a toast appears and the whole live
                // list is reloaded instead of playing.
                if (live==null || TextUtils.isEmpty(live.getPushUrl())) {
                    Toast.makeText(LiveMainActivity.this, "数据错误，请检查网络", Toast.LENGTH_SHORT).show();
                    liveController.loadLives();
                } else {
                    currentLive = live;
                    // No playback starts here; the PlayLiveEvent handler plays whatever
                    // currentLive holds.
                    liveController.checkLiveStatus(live.getId());
                }
            }
        });

        TextView statusLabel = (TextView)holder.findViewById(R.id.tvBannerStatus);
        if(live.getStatus()==2) {
            statusLabel.setText("正在直播");
            holder.findViewById(R.id.tvTime).setVisibility(View.GONE);

            //去掉底色
            holder.findViewById(R.id.viewTimeBg).setVisibility(View.GONE);

            if( live.getNumbers()!=0){
                holder.findViewById(R.id.layoutHot).setVisibility(View.VISIBLE);
                ((TextView) holder.findViewById(R.id.tvHot)).setText(String.valueOf(live.getNumbers()));
            }
        }

        ((TextView) holder.findViewById(R.id.tvTitle)).setText(live.getTheme());
        ((TextView) holder.findViewById(R.id.tvDoctor)).setText(live.getConsultantName());
        ImageView img = (ImageView) holder.findViewById(R.id.imgBanner);
        imageLoader.loadImage(this, img, live.getPic(), 6);


        ((TextView)holder.findViewById(R.id.tvTime)).setText("直播时间: " + DateUtils.formatDate(new Date(live.getBeginTime()), "MM-dd HH:mm"));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 65, the one checkPermissions uses, is handled. The flag turns true
        // only when no entry in grantResults is a refusal.
        switch (requestCode) {
            case 65:
                for (int ret : grantResults) {
                    if (ret != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
                permissionsGranted = true;
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to the screen, without the loading indicator, so banners and
        // replays refresh after the player closes.
        loadData(false,false);
    }

    /**
     * Reacts to the "LiveStreamingStopFinished" broadcast. An int extra of 1 re-enables the
     * header; any other value, including a missing extra read as 0, disables it and shows a
     * stopping toast.
     */
    public  class MsgReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if(intent.getIntExtra("LiveStreamingStopFinished",0)==1)
            {
                if(headerView!=null)
                {
                    headerView.setEnabled(true);
                }
            }
            else
            {
                if(headerView!=null)
                {
                    headerView.setEnabled(false);
                }
                Toast.makeText(LiveMainActivity.this,"直播停止中...",Toast.LENGTH_SHORT).show();
            }
        }
    }
}
