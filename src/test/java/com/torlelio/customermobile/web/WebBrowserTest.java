/*
 * Builds the web page screen from an intent that carries a title and a URL, and checks that both
 * reach it. The title must be the navigation bar's text and must also be drawn on screen. The URL
 * must be the last one the WebView was asked to load.
 */
package com.torlelio.customermobile.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.web.WebBrowserActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/** The web page screen shows the title it is given and loads the URL it is given. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WebBrowserTest {

    @Test
    public void showsTheGivenTitleAndLoadsTheGivenUrl() {
        Intent intent = WebBrowserActivity_.intent(RuntimeEnvironment.getApplication()).title("User agreement")
                .url("http://pages.example/agreement").get();
        Activity activity = Robolectric.buildActivity(WebBrowserActivity_.class, intent).setup().get();

        assertEquals("User agreement", ((TextView) activity.findViewById(R.id.tvNavTitle)).getText().toString());
        WebView webView = (WebView) activity.findViewById(R.id.webView);
        // Robolectric's WebView shadow records the URLs passed to loadUrl, so this check needs no
        // network.
        assertEquals("http://pages.example/agreement", shadowOf(webView).getLastLoadedUrl());
        // This checks that the title is drawn on screen, not only set on the view.
        assertTrue(com.torlelio.customermobile.service.http.base.BackendTestSupport.drawnTexts(activity.getWindow().getDecorView())
                .contains("User agreement|"));
    }
}
