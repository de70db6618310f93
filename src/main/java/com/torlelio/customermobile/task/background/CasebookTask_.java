/*
 * Creates a CasebookTask for a Context. init_ runs from the constructor and from rebind; it reads
 * the upload tip string from that context's resources, fetches the CasebookService and sets the
 * inherited context field.
 */
package com.torlelio.customermobile.task.background;

import android.content.Context;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.service.http.CasebookService_;

public final class CasebookTask_
    extends CasebookTask
{

    private Context context_;

    private CasebookTask_(Context context) {
        context_ = context;
        init_();
    }

    public static CasebookTask_ getInstance_(Context context) {
        return new CasebookTask_(context);
    }

    private void init_() {
        TIP_CERT_UPLOAD = context_.getResources().getString(R.string.tip_image_upload);
        casebookService = CasebookService_.getInstance_(context_);
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
