/*
 * Loads a fixed HTML page into the WebView and edits it through JavaScript. Every setter and
 * insertImage builds a script string and passes it to exec. exec runs the script once
 * onPageFinished has set isReady, and until then retries it every 100 ms. The listener hears once
 * for each finished page load.
 */
package com.torlelio.customermobile.richeditor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A WebView holding one editable page: text is typed into a contenteditable body, and images are
 * added as img tags at the caret.
 */
public class RichEditor extends WebView {

    public interface OnInitialLoadListener {
        void onInitialLoad(boolean isReady);
    }

    /**
     * One div with id "editor" is the only editable area. Every script here addresses it through
     * getElementById, so the id must stay in step with those scripts.
     */
    private static final String EDITOR_HTML = "<html><head><meta name=\"viewport\" content=\"width=device-width\"></head>"
            + "<body><div id=\"editor\" contenteditable=\"true\" style=\"outline:0px solid transparent;\"></div></body></html>";

    private boolean isReady = false;
    private OnInitialLoadListener loadListener;

    public RichEditor(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // isReady is set only here and never cleared in this class, so the listener always
                // receives true.
                isReady = true;
                if (loadListener != null) {
                    loadListener.onInitialLoad(isReady);
                }
            }
        });
        // The app's asset folder is the base URL, so relative sources in inserted markup resolve
        // against the assets.
        loadDataWithBaseURL("file:///android_asset/", EDITOR_HTML, "text/html", "UTF-8", null);
    }

    public void setOnInitialLoadListener(OnInitialLoadListener listener) {
        loadListener = listener;
    }

    public void setEditorHeight(int px) {
        exec("document.getElementById('editor').style.minHeight='" + px + "px';");
    }

    public void setEditorFontSize(int px) {
        exec("document.getElementById('editor').style.fontSize='" + px + "px';");
    }

    public void setEditorFontColor(int color) {
        // The mask drops the alpha byte and %06X pads to six hex digits: 0xFF336699 gives
        // "#336699", and 0xFF0000FF gives "#0000FF".
        String hex = String.format("#%06X", 0xFFFFFF & color);
        exec("document.getElementById('editor').style.color='" + hex + "';");
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        // CSS lists padding as top, right, bottom, left, so the Android arguments are reordered to
        // match.
        exec("document.body.style.padding='" + top + "px " + right + "px " + bottom + "px " + left + "px';");
    }

    public void focusEditor() {
        requestFocus();
        // requestFocus gives the view Android focus, and the script puts the caret in the editor
        // div.
        exec("document.getElementById('editor').focus();");
    }

    public void insertImage(String url, String alt) {
        // The editor is focused first so that execCommand inserts at the caret inside the div.
        exec("document.getElementById('editor').focus();"
                + "document.execCommand('insertHTML', false, '<img src=\"" + escapeAttribute(url) + "\" alt=\"" + escapeAttribute(alt) + "\" />');");
    }

    private static String escapeAttribute(String text) {
        // A null argument becomes the text "null". htmlEncode escapes markup and both quote kinds.
        // Backslashes, CR, LF and U+2028/U+2029 become entities, so the value cannot end the
        // single-quoted script string it sits in.
        return TextUtils.htmlEncode(String.valueOf(text)).replace("\\", "&#92;").replace("\n", "&#10;")
                .replace("\r", "&#13;").replace("\u2028", "&#8232;").replace("\u2029", "&#8233;");
    }

    /**
     * Scripts sent before the page has loaded wait until it has.
     */
    private void exec(final String script) {
        // Scripts that wait are re-posted every 100 ms, with no limit on the number of tries.
        if (isReady) {
            evaluateJavascript(script, null);
        } else {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    exec(script);
                }
            }, 100);
        }
    }
}
