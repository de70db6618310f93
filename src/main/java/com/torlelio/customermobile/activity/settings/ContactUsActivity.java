/*
 * Offers two contact rows: one places a phone call to the number in text_connect_phone, and the
 * other opens the address in text_connect_web inside WebBrowserActivity_.
 */
package com.torlelio.customermobile.activity.settings;

import android.content.Intent;
import android.net.Uri;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.web.WebBrowserActivity_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_contact_us)
public class ContactUsActivity extends BaseActivity {
    @AfterViews
    public void init() {
        enableBackButton();

        initTitle(R.string.title_connect);
    }

    @Click(R.id.layout_connect_phone)
    public void requestConnectPhone() {
        String connectPhone = getResources().getString(R.string.text_connect_phone);
        // Only dashes are removed before building the tel: URI; for example "12-34" becomes
        // "1234", and any other characters stay.
        if (connectPhone.contains("-")) {
            connectPhone = connectPhone.replace("-", "");
        }
        // ACTION_CALL places the call directly instead of opening the dialer. It needs the
        // CALL_PHONE permission, and without it startActivity throws a SecurityException.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + connectPhone));
        startActivity(intent);
    }

    @Click(R.id.layout_connect_web)
    public void requestConntectWeb() {
        WebBrowserActivity_.intent(this).url(getString(R.string.text_connect_web)).start();
    }
}
