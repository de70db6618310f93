/*
 * Looks up each of AiVoiceActivity's bound views by id in the given root and assigns it to the
 * activity's fields. It also attaches the touch handler for the microphone and click handlers for
 * the city row and the back button. Views that carry listeners are kept in fields so that unbind
 * can detach them later. unbind then clears every field and listener, and it can run only once.
 */
package com.torlelio.customermobile.ui.ai;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.custom.view.wave.WaveformView;
import com.torlelio.customermobile.ui.base.BaseActivity_ViewBinding;

/**
 * 绑定视图与事件监听
 */
public class AiVoiceActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Set to null by unbind; a second unbind sees null and throws.
     */
    private AiVoiceActivity target;

    /**
     * Kept only so unbind can remove the touch listener.
     */
    private View imgVoiceView;
    private View layoutCityView;
    private View btnNavLeftView;

    /**
     * Suppresses the lint warning for attaching a touch listener that never calls performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    public AiVoiceActivity_ViewBinding(AiVoiceActivity target, View source) {
        super(target, source);

        this.target = target;

        target.layoutFooterView = Utils.findRequiredView(source, R.id.layoutFooterView, "field 'layoutFooterView'");
        target.tvCity = Utils.findRequiredViewAsType(source, R.id.tvCity, "field 'tvCity'", TextView.class);
        target.viewStatusBar = Utils.findRequiredView(source, R.id.viewStatusBar, "field 'viewStatusBar'");
        target.layoutVoiceDefault = Utils.findRequiredView(source, R.id.layoutVoiceDefault, "field 'layoutVoiceDefault'");
        target.layoutVoiceResult = Utils.findRequiredView(source, R.id.layoutVoiceResult, "field 'layoutVoiceResult'");
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        View view;//绑定语音按钮及其 touch 事件
        // findRequiredView fails if the id is missing; castView then checks that the view is an
        // ImageView.
        target.imgVoice = Utils.castView(view = Utils.findRequiredView(source, R.id.imgVoice, "field 'imgVoice' and method 'onVoiceTouch'"),
                R.id.imgVoice, "field 'imgVoice'", ImageView.class);
        imgVoiceView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns the activity's own result, so onVoiceTouch decides whether the touch is
                // consumed.
                return target.onVoiceTouch(v, event);
            }
        });
        target.waveformView = Utils.findRequiredViewAsType(source, R.id.waveformView, "field 'waveformView'", WaveformView.class);
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tvTips, "field 'tvTips'", TextView.class);
        target.tvTipsDefault = Utils.findRequiredViewAsType(source, R.id.tvTipsDefault, "field 'tvTipsDefault'", TextView.class);
        target.layoutTips = Utils.findRequiredView(source, R.id.layoutTips, "field 'layoutTips'");

        (layoutCityView = Utils.findRequiredView(source, R.id.layoutCity, "method 'onCityClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // DebouncingOnClickListener makes a quick second tap run onCityClick only once.
                target.onCityClick();
            }
        });

        (btnNavLeftView = Utils.findRequiredView(source, R.id.btnNavLeft, "method 'onNavLeftClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNavLeftClick();
            }
        });
    }

    @Override
    public void unbind() {
        AiVoiceActivity target = this.target;
        // Guards against a repeated unbind, since target is cleared below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing these fields stops the activity from keeping references to views it no longer
        // shows.
        target.layoutFooterView = null;
        target.tvCity = null;
        target.viewStatusBar = null;
        target.layoutVoiceDefault = null;
        target.layoutVoiceResult = null;
        target.recyclerView = null;
        target.imgVoice = null;
        target.waveformView = null;
        target.tvTips = null;
        target.tvTipsDefault = null;
        target.layoutTips = null;

        // Removing the listeners drops the views' references to the target activity.
        imgVoiceView.setOnTouchListener(null);
        imgVoiceView = null;

        layoutCityView.setOnClickListener(null);
        layoutCityView = null;

        btnNavLeftView.setOnClickListener(null);
        btnNavLeftView = null;

        // The base class unbinds its own fields last, after this class has cleared its own.
        super.unbind();
    }
}
