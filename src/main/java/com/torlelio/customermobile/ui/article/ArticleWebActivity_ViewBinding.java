/*
 * Binds four views of the article web screen from a source view into fields of the activity after
 * the base binding runs, and clears them again on unbind. The constructor must run before unbind,
 * and unbind works only once.
 */
package com.torlelio.customermobile.ui.article;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseActivity_ViewBinding;
import com.torlelio.customermobile.views.ProgressBarView;
import com.torlelio.jsbridgelibrary.BridgeWebView;

public class ArticleWebActivity_ViewBinding extends BaseActivity_ViewBinding {
    private ArticleWebActivity target;

    public ArticleWebActivity_ViewBinding(ArticleWebActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup throws with the quoted field name if the id is missing from the layout or
        // holds another view type.
        target.progressBarView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.pbar, "field 'progressBarView'", ProgressBarView.class);
        target.webView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", BridgeWebView.class);
        target.tvFavorNumber = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvFavorNumber, "field 'tvFavorNumber'", TextView.class);
        target.imgFavor = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.imgFavor, "field 'imgFavor'", ImageView.class);
    }

    @Override
    public void unbind() {
        ArticleWebActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the target first makes a second unbind fail the check above.
        this.target = null;

        target.progressBarView = null;
        target.webView = null;
        target.tvFavorNumber = null;
        target.imgFavor = null;

        // The base class clears its own bindings only after this class's fields are cleared.
        super.unbind();
    }
}
