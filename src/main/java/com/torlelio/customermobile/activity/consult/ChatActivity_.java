/*
 * Supplies ChatActivity's collaborators and its view wiring. init_ assigns the session service,
 * the chat tasks and the user manager, and copies doctorId, doctorName and endTime from the
 * launching intent, all before the parent's onCreate. Once activity_chat is the content view,
 * onViewChanged binds the input-panel views, sends button clicks, focus changes and text edits to
 * parent handlers, and calls init() last. Results for request codes 10002 and 10003 go to the
 * image-pick and photo handlers, and IntentBuilder_ writes the three extras under the keys
 * injectExtras_ reads.
 */
package com.torlelio.customermobile.activity.consult;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.manager.LoginUserManager_;
import com.torlelio.customermobile.service.logic.SessionService_;
import com.torlelio.customermobile.task.background.ConsultantTask_;
import com.torlelio.customermobile.task.background.chat.CountdownTask_;
import com.torlelio.customermobile.task.background.chat.ExpressionTask_;
import com.torlelio.customermobile.task.background.chat.RecordVoiceTask_;
import com.torlelio.customermobile.task.background.chat.SendMessageTask_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChatActivity_
    extends ChatActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static ChatActivity_.IntentBuilder_ intent(Context context) {
        return new ChatActivity_.IntentBuilder_(context);
    }

    public static ChatActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ChatActivity_.IntentBuilder_(fragment);
    }

    public static ChatActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ChatActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap makes the registration in init_ target this instance; the previous
        // notifier is restored after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // All collaborators and extras are in place before super.onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, which binds views and then calls init().
        setContentView(R.layout.activity_chat);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        sessionService = SessionService_.getInstance_(this);
        sendMessageTask = SendMessageTask_.getInstance_(this);
        countdownTask = CountdownTask_.getInstance_(this);
        consultantTask = ConsultantTask_.getInstance_(this);
        recordVoiceTask = RecordVoiceTask_.getInstance_(this);
        userManager = LoginUserManager_.getInstance_(this);
        expressionTask = ExpressionTask_.getInstance_(this);
        injectExtras_();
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
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves its field null; the listener setup below skips null views, so no
        // crash happens here.
        layoutActionMore = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutActionMore));
        layoutSendMessage = ((RelativeLayout) hasViews.internalFindViewById(R.id.layoutSendMessage));
        etSendMessage = ((EditText) hasViews.internalFindViewById(R.id.etSendMessage));
        layoutExpression = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutExpression));
        btnSwitchVoice = ((Button) hasViews.internalFindViewById(R.id.btnSwitchVoice));
        btnSwitchKeyboard = ((Button) hasViews.internalFindViewById(R.id.btnSwitchKeyboard));
        btnExpression = ((Button) hasViews.internalFindViewById(R.id.btnExpression));
        btnSend = ((Button) hasViews.internalFindViewById(R.id.btnSend));
        layoutRecordVoice = ((RelativeLayout) hasViews.internalFindViewById(R.id.layoutRecordVoice));
        // These four views are kept only as locals because only their clicks are needed.
        View view_imbPlus = hasViews.internalFindViewById(R.id.imbPlus);
        View view_btnPickPhoto = hasViews.internalFindViewById(R.id.btnPickPhoto);
        View view_btnTakePhoto = hasViews.internalFindViewById(R.id.btnTakePhoto);
        View view_btnCountDownStop = hasViews.internalFindViewById(R.id.btnCountDownStop);
        // btnSend is both kept as a field and wired to onSendButtonClick.
        if (btnSend!= null) {
            btnSend.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChatActivity_.this.onSendButtonClick();
                }

            });
        }
        // The plus button opens the extra-action panel through openChatMoreAction.
        if (view_imbPlus!= null) {
            view_imbPlus.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChatActivity_.this.openChatMoreAction();
                }

            });
        }
        // Pick and take photo start flows whose results return through onActivityResult with 10002
        // and 10003.
        if (view_btnPickPhoto!= null) {
            view_btnPickPhoto.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChatActivity_.this.openGallery();
                }

            });
        }
        if (view_btnTakePhoto!= null) {
            view_btnTakePhoto.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChatActivity_.this.openCamera();
                }

            });
        }
        // The keyboard, voice and expression buttons each switch the input panel through their own
        // handler.
        if (btnSwitchKeyboard!= null) {
            btnSwitchKeyboard.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChatActivity_.this.showEnterTextActionView();
                }

            });
        }
        if (btnSwitchVoice!= null) {
            btnSwitchVoice.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChatActivity_.this.showRecordVoiceActionView();
                }

            });
        }
        if (btnExpression!= null) {
            btnExpression.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChatActivity_.this.showExpressionActionView();
                }

            });
        }
        // Stopping the countdown goes to onCountDownStopClick.
        if (view_btnCountDownStop!= null) {
            view_btnCountDownStop.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChatActivity_.this.onCountDownStopClick();
                }

            });
        }
        if (etSendMessage!= null) {
            // Passes the view and its new focus state unchanged.
            etSendMessage.setOnFocusChangeListener(new View.OnFocusChangeListener() {


                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    ChatActivity_.this.onSendMessageEditTextFocusChange(view, hasFocus);
                }

            });
        }
        if (etSendMessage!= null) {
            // The same EditText is captured as a TextView, so the handler receives the widget
            // rather than the Editable and reads its text from there.
            final TextView view = ((TextView) etSendMessage);
            // TextWatcher also fires on programmatic changes, so clearing or filling the field in
            // code calls afterTextChangedOnSendMessageEdit too.
            view.addTextChangedListener(new TextWatcher() {


                // Only the after-change callback is used; the other two are left empty.
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    ChatActivity_.this.afterTextChangedOnSendMessageEdit(view);
                }

            });
        }
        // init() runs last, so text or focus changes it makes already reach the handlers above.
        init();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parent runs first; then 10002 goes to onPickImage and 10003 to onTakePhoto, with
        // resultCode and data passed through, and other codes are ignored here.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case  10002 :
                ChatActivity_.this.onPickImage(resultCode, data);
                break;
            case  10003 :
                ChatActivity_.this.onTakePhoto(resultCode, data);
                break;
        }
    }

    private void injectExtras_() {
        // With no extras the three fields keep their current values: 0, null and 0 on first
        // creation.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("doctorId")) {
                // Bundle.getInt returns 0 if the key holds a non-int value; the builder always
                // stores an int, so a doctorId(7) launch yields 7.
                doctorId = extras_.getInt("doctorId");
            }
            if (extras_.containsKey("doctorName")) {
                doctorName = extras_.getString("doctorName");
            }
            if (extras_.containsKey("endTime")) {
                // Read with getLong to match the long stored by the endTime setter; an int stored
                // under this key would read as 0.
                endTime = extras_.getLong("endTime");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads extras from the replacement intent; keys missing from it keep their previous
        // values.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ChatActivity_.IntentBuilder_>
    {

        /**
         * At most one of these is set; it decides who receives results.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ChatActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ChatActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ChatActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Key strings and value types must match injectExtras_ exactly, or the value arrives as a
         * default.
         */
        public ChatActivity_.IntentBuilder_ doctorId(int doctorId) {
            return super.extra("doctorId", doctorId);
        }

        public ChatActivity_.IntentBuilder_ doctorName(String doctorName) {
            return super.extra("doctorName", doctorName);
        }

        /**
         * Stored as a long, which matches the getLong read.
         */
        public ChatActivity_.IntentBuilder_ endTime(long endTime) {
            return super.extra("endTime", endTime);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Support fragment first, then framework fragment, then Activity, then plain Context.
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
                        // An Activity context receives the result through the onActivityResult
                        // switch above.
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            // A non-Activity context drops requestCode, so onPickImage or
                            // onTakePhoto would never be reached that way.
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // Wraps the launching context so the caller can chain a transition.
            return new PostActivityStarter(context);
        }

    }

}
