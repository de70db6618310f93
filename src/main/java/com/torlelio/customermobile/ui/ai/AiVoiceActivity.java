/*
 * Runs the voice assistant screen: a press on the microphone image starts listening through the
 * presenter, and the recognized text or error is added as a row to a RecyclerView chat list.
 * Recognized text is also sent to the presenter's sendChat together with the current cityId and
 * location. Replies come back through handleChatResult, which adds answer rows by intention after
 * short delays. The adapter's data list is the shared state: loadData, the voice callbacks and the
 * delayed reply tasks all read its size to pick layouts and row indexes. cityId starts as the
 * located city and is replaced by the city picker's result; onResume sends the user to the
 * permission screen whenever a required permission is missing.
 */
package com.torlelio.customermobile.ui.ai;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.util.ToastUtils;
import com.torlelio.customermobile.activity.PermissionsActivity_;
import com.torlelio.customermobile.activity.consult.ChatActivity_;
import com.torlelio.customermobile.activity.doctor.DoctorVisitTimeActivity_;
import com.torlelio.customermobile.activity.hospital.PrivateHospitalActivity_;
import com.torlelio.customermobile.activity.hospital.PublicHospitalActivity_;
import com.torlelio.customermobile.bean.DefaultBean;
import com.torlelio.customermobile.bean.SiriChatBean;
import com.torlelio.customermobile.bean.SiriChatResultBean;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.di.DaggerActivityComponent;
import com.torlelio.customermobile.custom.view.wave.WaveformView;
import com.torlelio.customermobile.dialog.LoadingDialog;
import com.torlelio.customermobile.model.ChatMessage;
import com.torlelio.customermobile.model.ChatSession;
import com.torlelio.customermobile.util.LocationUtils;
import com.torlelio.customermobile.util.LoginUtils;
import com.torlelio.customermobile.util.PermissionHelper;
import com.torlelio.customermobile.util.ScreenUtils;
import com.torlelio.customermobile.util.StatusBarUtils;
import com.torlelio.customermobile.service.chat.ChatRecordService;
import com.torlelio.customermobile.ui.adapter.ChatAdapter;
import com.torlelio.customermobile.ui.ai.contract.AiVoiceContract;
import com.torlelio.customermobile.ui.ai.presenter.AiVoicePresenter;
import com.torlelio.customermobile.ui.base.BaseActivity;
import com.torlelio.customermobile.ui.home.SelectCityActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 语音助手录音界面
 */
public class AiVoiceActivity extends BaseActivity<AiVoicePresenter> implements AiVoiceContract.AiVoiceView {

    /**
     * Touching this footer, like touching the list, hides the soft keyboard and refreshes the list
     * (see hideKeyboardAndRefresh).
     */
    @BindView(R.id.layoutFooterView)
    View layoutFooterView;//底部录音等布局
    /**
     * Shows the located city name at start and the picker's chosen name after a city result.
     */
    @BindView(R.id.tvCity)
    TextView tvCity;//城市
    @BindView(R.id.viewStatusBar)
    View viewStatusBar;//状态栏

    @BindView(R.id.layoutVoiceDefault)
    View layoutVoiceDefault;//录音默认提示布局
    @BindView(R.id.layoutVoiceResult)
    View layoutVoiceResult;//录音结果布局
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.imgVoice)
    ImageView imgVoice;
    @BindView(R.id.waveformView)
    WaveformView waveformView;

    @BindView(R.id.tvTips)
    TextView tvTips;
    @BindView(R.id.tvTipsDefault)
    TextView tvTipsDefault;
    @BindView(R.id.layoutTips)
    View layoutTips;

    /**
     * Sent with every chat request, whether the text came from voice or from the adapter.
     */
    private int cityId;
    private InputMethodManager imm;
    private ChatAdapter adapter;//录音聊天内容适配器
    private PermissionHelper permissionHelper;
    /**
     * Passed unchanged to every sendChat call.
     */
    private String sessionId;
    private ChatRecordService chatRecordService;//录音聊天相关服务类
    private Handler handler = new Handler();
    private LayoutInflater layoutInflater;

    /**
     * Checked again on every onResume, so it also catches permissions revoked while the page was
     * paused.
     */
    static final String[] requiredPermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO};
    /**
     * Built once in initViews and reused: shown on each microphone press, then dismissed by
     * onVoiceRecognized or onVoiceError.
     */
    private LoadingDialog loadingDialog2;//加载等待弹窗

    /**
     * Layout whose view ids the generated binding class looks up; each id used there must exist in
     * it.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_ai_voice;
    }

    /**
     * Uses an explicit intent with no extras or flags, so callers should pass an Activity context.
     */
    public static void start(Context context) {//启动录音页面
        Intent intent = new Intent(context, AiVoiceActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {//初始化控件
        // LIGHT_STATUS_BAR needs API 23, hence the check; LAYOUT_FULLSCREEN with a transparent bar
        // lets the content draw under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//状态栏问题
            StatusBarUtils.setStatusBarColor(this, Color.TRANSPARENT, null);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // Name and id both come from the located city, so they match until the picker changes
        // them.
        tvCity.setText(LocationUtils.getCityName());
        cityId = LocationUtils.getCityId();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);//输入法布局
        permissionHelper = new PermissionHelper(this);//权限辅助类
        layoutInflater = getLayoutInflater();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));//RecyclerView预定义的布局管理器
        // The adapter starts with an empty list, which loadData reads to show the default hint
        // layout.
        recyclerView.setAdapter(adapter = new ChatAdapter(layoutInflater, imm, new ArrayList<>()));
        adapter.isFirstOnly(false);
        adapter.openLoadAnimation(5);
        adapter.setOnChatItemClickListener(new ChatAdapter.OnChatItemClickListener() {
            @Override
            public void onSendText(String text) {//发送消息
                // Typed text from a chat row goes through the same request as recognized speech,
                // with the same trailing constants.
                presenter.sendChat(context, cityId, text, sessionId, LocationUtils.getLatitude(), LocationUtils.getLongitude(), 1, 4);
            }

            @Override
            public void onHospitalClick(SiriChatResultBean.SiriChatResultListItemBean item) {//跳转公立/私立医院
                // Type 1 opens the public hospital page; any other value opens the private page
                // and passes the type on.
                if (item.getHomePageType() == 1) {//公立
                    PublicHospitalActivity_.intent(context).hospitalId(item.getId()).start();
                } else {
                    PrivateHospitalActivity_.intent(context).hospitalId(item.getId()).type(item.getHomePageType()).start();
                }
            }

            @Override
            public void onDoctorClick(SiriChatResultBean.SiriChatResultListItemBean item) {//跳转医生主页
                DoctorVisitTimeActivity_.intent(context).consultantId(item.getId()).start();
            }

            @Override
            public void onMoreHospitalClick(SiriChatResultBean.SiriChatResultAnswerBean answerBean) {//跳转搜索医院列表
                SiriChatAllHospitalActivity.launch(context, answerBean.getSentence());
            }

            @Override
            public void onMoreDoctorClick(SiriChatResultBean.SiriChatResultAnswerBean answerBean) {//跳转搜索医生列表
                SiriChatAllDoctorActivity.start(context, answerBean.getSentence());
            }

            @Override
            public void onDiseaseClick(int hcId) {//跳转疾病详情
                DiseaseDetailActivity.open(context, hcId);
            }

            @Override
            public void onHumanServiceClick() {//跳转人工支持
                int patientId = 0;
                // patientId stays 0 for a user who is not logged in.
                if (LoginUtils.isLoggedIn(context)) {
                    patientId = LoginUtils.getUser(context).getId();
                }
                // Uses the same doctor id as ensureAssistantSession and the chat page opened next,
                // so both refer to one session.
                chatRecordService.prepareSession(-10086, patientId);
                ChatActivity_.intent(context).doctorId(-10086)
                        .doctorName(getString(R.string.title_health_assistant))
                        .start();
            }
        });
        // Returning false leaves the touch unconsumed, so the view still handles it normally after
        // the keyboard is hidden.
        layoutFooterView.setOnTouchListener(new View.OnTouchListener() {//浮层消失
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideKeyboardAndRefresh();
                }
                return false;
            }
        });
        // Same as the footer listener; not consuming ACTION_DOWN keeps list scrolling working.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {//浮层消失
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideKeyboardAndRefresh();
                }
                return false;
            }
        });
        // Created after the adapter listeners are set. Those listeners only read it when clicked,
        // which happens after initViews returns.
        chatRecordService = new ChatRecordService();//录音聊天服务类

        // the sessions are kept in the user's own database: a new user who has never logged in has none
        if (LoginUtils.getUser(context) != null) {
            // Creation happens only when getSession returns null for that id, so later launches do
            // not add another session here.
            ensureAssistantSession();
        }
        // Built here, after the views exist, and kept for every later press.
        loadingDialog2 = new LoadingDialog(this).build();
    }

    private void ensureAssistantSession() {//没有智能助手会话时创建一个
        if (chatRecordService.getSession(-10086) == null) {
            // 创建没有记录的智能助手沟通会话
            createAssistantSession();
        }
    }

    /**
     * Builds a session with empty display strings, an end time of now and one message holding the
     * default assistant greeting, then saves it through chatRecordService.
     */
    private void createAssistantSession() {//创建会话
        ChatSession session = new ChatSession();
        session.setDoctorId(-10086);
        session.setDoctorName("");
        session.setAvatar("");
        session.setEndTime(new Date());
        session.setDoctorTitle("");
        session.setDoctorDepartment("");
        List<ChatMessage> messages = new ArrayList<>();
        ChatMessage message = new ChatMessage();
        // The single starting message takes its text from a string resource, with the send time
        // set to now.
        message.setContent(getString(R.string.text_health_assistant_chat_default));
        message.setSendTime(new Date());
        message.setType(1);
        message.setData("");
        messages.add(message);
        session.setMessages(messages);
        chatRecordService.saveSession(session);
    }

    public void initListeners() {

    }

    @Override
    public void loadData() {
        // An empty list shows the default hint layout; any existing row switches to the result
        // layout. Both branches show the microphone and the waveform.
        if (adapter.getData().size() == 0) {//录音界面的状态
            layoutVoiceDefault.setVisibility(View.VISIBLE);
            layoutVoiceResult.setVisibility(View.GONE);
        } else {
            layoutVoiceDefault.setVisibility(View.GONE);
            layoutVoiceResult.setVisibility(View.VISIBLE);
        }
        imgVoice.setVisibility(View.VISIBLE);
        waveformView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 61 carries the chosen city. If cityId is absent it falls back to the
        // located city. Request code 46 is the permission screen, which gives RESULT_OK when all
        // were granted; on a refusal this page closes.
        if (requestCode == 61 && resultCode == RESULT_OK) {
            cityId = data.getIntExtra("cityId", LocationUtils.getCityId());
            tvCity.setText(data.getStringExtra("cityName"));
        } else if (requestCode == 46 && resultCode != RESULT_OK) {
            pop();
        }
    }

    @OnClick(R.id.layoutCity)
    protected void onCityClick() {//打开城市选择页面
        // Always passes the located city, not the one picked last.
        SelectCityActivity.start(this, LocationUtils.getCityId(), LocationUtils.getCityName());
    }

    /**
     * peekDecorView returns null before the window's decor exists; then only the keyboard step is
     * skipped and the refresh still runs.
     */
    private void hideKeyboardAndRefresh() {//浮层消失
        View view = getWindow().peekDecorView();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // Rebinds every row, which also redraws any row that was showing the keyboard.
        adapter.notifyDataSetChanged();
    }

    /**
     * The binding class returns this method's result from its touch listener, so the false here
     * leaves the touch unconsumed.
     */
    @OnTouch(R.id.imgVoice)
    protected boolean onVoiceTouch(View view, MotionEvent event) {//录音toch事件
        ToastUtils.show("" + event.getAction());
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            hideKeyboardAndRefresh();
            // Listening starts before the dialog is shown; the dialog stays up until a recognition
            // result or an error arrives.
            presenter.startListening(this);
            loadingDialog2.show();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {

        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {

        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Stops recognition before the base class tears down the activity.
        presenter.stopListening();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After the permission screen returns with everything granted, this check passes on the
        // next resume and nothing opens again.
        if (permissionHelper.lacksPermissions(requiredPermissions)) {//缺少相应权限时去申请
            PermissionsActivity_.intent(this).permissions(requiredPermissions).startForResult(46);
        }
    }

    @OnClick(R.id.btnNavLeft)
    protected void onNavLeftClick() {//返回键处理
        pop();
    }

    @Override
    public void onVoiceRecognized(String str) {//语音识别完成，将识别结果发送给服务器，并添加到聊天记录展示，同时隐藏初始的提示布局
        // The dialog is dismissed and listening stopped before the list changes, so a later press
        // starts a fresh session.
        loadingDialog2.dismiss();
        presenter.stopListening();
        layoutVoiceDefault.setVisibility(View.GONE);
        layoutVoiceResult.setVisibility(View.VISIBLE);
        imgVoice.setVisibility(View.VISIBLE);
        // The waveform is hidden after a result; loadData shows it again.
        waveformView.setVisibility(View.GONE);
        SiriChatBean bean = new SiriChatBean();
        // The index equals the row count before adding, so rows are numbered 0, 1, 2 and so on.
        // The first recognized sentence gets 0 and the next row gets 1.
        bean.setIndex(adapter.getData().size());
        // Recognized user speech uses type 0; errors and some replies use type 1.
        bean.setItemType(0);
        bean.setChat(str);
        // The first row replaces the adapter's list through setNewData; later rows are appended
        // and the whole list is refreshed.
        if (adapter.getData().size() == 0) {
            List<SiriChatBean> datas = new ArrayList<>();
            datas.add(bean);
            adapter.setNewData(datas);
        } else {
            adapter.addData(bean);
            adapter.notifyDataSetChanged();
        }
        scrollToLatest();
        // Sent after the user's row is added, so any reply rows appear below it.
        presenter.sendChat(this, cityId, str, sessionId, LocationUtils.getLatitude(), LocationUtils.getLongitude(), 1, 4);
    }

    @Override
    public void onVolumeChanged(int volume) {//音量
        // Maps volume linearly to amplitude: volume 8 gives (8 + 2) / 10 = 1.0, and volume 0 gives
        // 0.2.
        waveformView.updateAmplitude((float) (volume + 2) / 10.0f);
    }

    /**
     * Same view changes as a successful recognition, but the message is shown as a type 1 row and
     * nothing is sent.
     */
    @Override
    public void onVoiceError(String str) {//语音识别失败
        loadingDialog2.dismiss();
        presenter.stopListening();
        layoutVoiceDefault.setVisibility(View.GONE);
        layoutVoiceResult.setVisibility(View.VISIBLE);
        imgVoice.setVisibility(View.VISIBLE);
        waveformView.setVisibility(View.GONE);
        SiriChatBean bean = new SiriChatBean();
        bean.setIndex(adapter.getData().size());
        bean.setItemType(1);
        bean.setChat(str);
        if (adapter.getData().size() == 0) {
            List<SiriChatBean> datas = new ArrayList<>();
            datas.add(bean);
            adapter.setNewData(datas);
        } else {
            adapter.addData(bean);
            adapter.notifyDataSetChanged();
        }
        scrollToLatest();
    }

    /**
     * With at most 4 rows nothing scrolls. With 6 rows the list scrolls to position 4, then moves
     * further by half of the second value from getScreenSize.
     */
    private void scrollToLatest() {//界面滑动到当前展示的数据
        if (adapter.getItemCount() > 4) {
            recyclerView.smoothScrollToPosition(adapter.getItemCount() - 2);
            recyclerView.smoothScrollBy(0, ScreenUtils.getScreenSize(context)[1] / 2);
        }
    }

    /**
     * Builds a new component from the given module each time and injects this activity's members.
     */
    @Override
    public void inject(ActivityModule module) {//注入依赖
        DaggerActivityComponent.builder()
                .activityModule(module)
                .build()
                .inject(this);
    }

    /**
     * Returns with no rows when the result or its item is null; an intention not matched below
     * also adds nothing.
     */
    @Override
    public void handleChatResult(String sentence, SiriChatResultBean result) {//根据返回的结果分类展示内容
        if (result == null) return;
        if (result.getItem() == null) {
            return;
        }
        // Stores the user's sentence on the answer; onMoreHospitalClick and onMoreDoctorClick
        // later read it to open the full search lists.
        result.getItem().getAnswer().setSentence(sentence);

        // Adds a type 5 row with answerDesc after 500 ms, then a type 3 row holding the answer
        // after 1000 ms. Both timers start now, so the rows arrive 500 ms apart and the text row
        // comes first.
        if (result.getItem().getIntention().equals("hospital_by_disease")) {//科室
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the timer's own thread, so the adapter change is posted to
                    // the main looper before it touches views.
                    new Handler(context.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // The index is read when the task runs, so it counts rows added in the
                            // meantime, including the earlier reply row.
                            SiriChatBean bean = new SiriChatBean();
                            bean.setIndex(adapter.getData().size());
                            bean.setItemType(5);
                            bean.setChat(result.getItem().getAnswerDesc());
                            adapter.addData(bean);
                            adapter.notifyDataSetChanged();
                            scrollToLatest();
                        }
                    });
                }
            }, 500);//延迟500毫秒执行
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    new Handler(context.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            SiriChatBean bean = new SiriChatBean();
                            bean.setIndex(adapter.getData().size());
                            bean.setItemType(3);
                            bean.setAnswerBean(result.getItem().getAnswer());
                            adapter.addData(bean);
                            adapter.notifyDataSetChanged();
                            scrollToLatest();
                        }
                    });
                }
            }, 1000);
        } else if (result.getItem().getIntention().equals("doctor_by_disease")) {//科室
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    new Handler(context.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            SiriChatBean bean = new SiriChatBean();
                            bean.setIndex(adapter.getData().size());
                            bean.setItemType(5);
                            bean.setChat(result.getItem().getAnswerDesc());
                            adapter.addData(bean);
                            adapter.notifyDataSetChanged();
                            scrollToLatest();
                        }
                    });
                }
            }, 500);
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    new Handler(context.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            SiriChatBean bean = new SiriChatBean();
                            bean.setIndex(adapter.getData().size());
                            bean.setItemType(2);
                            bean.setAnswerBean(result.getItem().getAnswer());
                            adapter.addData(bean);
                            adapter.notifyDataSetChanged();
                            scrollToLatest();
                        }
                    });
                }
            }, 1000);
        } else if (result.getItem().getIntention().equals("disease")) {//病例
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    new Handler(context.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            SiriChatBean bean = new SiriChatBean();
                            bean.setIndex(adapter.getData().size());
                            bean.setItemType(5);
                            bean.setChat(result.getItem().getAnswerDesc());
                            adapter.addData(bean);
                            adapter.notifyDataSetChanged();
                            scrollToLatest();
                        }
                    });
                }
            }, 500);
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    new Handler(context.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            SiriChatBean bean = new SiriChatBean();
                            bean.setIndex(adapter.getData().size());
                            bean.setItemType(4);
                            bean.setAnswerBean(result.getItem().getAnswer());
                            adapter.addData(bean);
                            adapter.notifyDataSetChanged();
                            scrollToLatest();
                        }
                    });
                }
            }, 1000);
        } else if (result.getItem().getIntention().equals("other")) {//其他
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    new Handler(context.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            SiriChatBean bean = new SiriChatBean();
                            bean.setIndex(adapter.getData().size());
                            bean.setItemType(1);
                            bean.setChat(result.getItem().getAnswer().getOther());
                            adapter.addData(bean);
                            adapter.notifyDataSetChanged();
                            scrollToLatest();
                        }
                    });
                }
            }, 500);
        } else if (result.getItem().getIntention().equals("none")) {//意图不明
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    new Handler(context.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            SiriChatBean bean = new SiriChatBean();
                            bean.setIndex(adapter.getData().size());
                            bean.setItemType(1);
                            bean.setChat(result.getItem().getAnswer().getOther());
                            adapter.addData(bean);
                            adapter.notifyDataSetChanged();
                            scrollToLatest();
                        }
                    });
                }
            }, 500);
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    new Handler(context.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            SiriChatBean bean = new SiriChatBean();
                            bean.setIndex(adapter.getData().size());
                            bean.setItemType(6);
                            adapter.addData(bean);
                            adapter.notifyDataSetChanged();
                            scrollToLatest();
                        }
                    });
                }
            }, 1000);
        }
    }

    @Override
    public void showTips(DefaultBean bean) {//显示默认提示信息
        // Final copy so the inner runnable can read the bean.
        final DefaultBean defaultBean = bean;
        Animation slideOut = AnimationUtils.loadAnimation(context, R.anim.tips_out_to_top);
        tvTipsDefault.startAnimation(slideOut);
        // The 300 ms wait runs on a new background thread, so the slide-out animation is not
        // blocked while it waits.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // After the wait, the view changes are posted to the main looper, since they must
                // not run on the sleeping thread.
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        tvTipsDefault.setVisibility(View.GONE);
                        layoutTips.setVisibility(View.VISIBLE);
                        // The tip text is parsed as HTML before it is shown.
                        tvTips.setText(Html.fromHtml(defaultBean.getItem()));
                        Animation slideIn = AnimationUtils.loadAnimation(context, R.anim.tips_in_from_bottom);
                        layoutTips.startAnimation(slideIn);
                    }
                });
            }
        }).start();
    }

    @Override
    public void showToast2(String s) {
        ToastUtils.show(s);
    }

    /**
     * presenter.startGreeting runs on the Timer's background thread, not the main thread, 1.5 s
     * after this call.
     */
    @Override
    public void scheduleAssistantGreeting() {//借助 Timer 类定时执行，1.5s后交给presenter处理
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                presenter.startGreeting();
            }
        }, 1500);
    }
}
