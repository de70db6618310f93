/*
 * Shows and edits the gift mailing address. init() asks GiftTask for the current address, and the
 * GetGiftAddressEvent handler fills the text field with it. Confirming a non-blank entry sends it
 * back through GiftTask, after which the EditGiftAddressEvent handler reports success and closes
 * the page. Both handlers depend on the EventBus registration made in onCreate and dropped in
 * onDestroy.
 */
package com.torlelio.customermobile.activity.share;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.event.EditGiftAddressEvent;
import com.torlelio.customermobile.event.GetGiftAddressEvent;
import com.torlelio.customermobile.task.background.GiftTask;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 礼品邮寄地址页面
 */
@EActivity(R.layout.activity_set_gift_address)
public class SetGiftAddressActivity extends BaseActivity {
    @ViewById
    EditText etAddress;

    @Bean
    GiftTask giftTask;

    @AfterViews
    protected void init() {
        enableBackButton();
        initTitle(R.string.title_set_gift_address);
        giftTask.getGiftAddress();
    }

    @Click(R.id.btn_confirm)
    protected void onConfirmViewClick() {
        // The text is trimmed before the empty check, so input made only of spaces is rejected
        // with a toast and never sent.
        String address = etAddress.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            Toast.makeText(this, R.string.tip_address_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        giftTask.editGiftAddress(address);
    }

    public void onEventMainThread(GetGiftAddressEvent event) {
        etAddress.setText(event.getAddress());
    }

    public void onEventMainThread(EditGiftAddressEvent event) {
        Toast.makeText(this, R.string.tip_set_success, Toast.LENGTH_SHORT).show();
        // The page closes only once the edit has been confirmed by its event, not when the button
        // is pressed.
        finish();
    }

    //----------------- 生命周期函数 -----------------
    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
