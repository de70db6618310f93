/*
 * View callbacks for the green channel operation form, one for the code request and one for the
 * application result.
 */
package com.torlelio.customermobile.ui.vip.contract.greenoperation;

import com.torlelio.customermobile.bean.DefaultSuccessBean;
import com.torlelio.customermobile.bean.DefaultV1Bean;
import com.torlelio.customermobile.ui.base.BaseContract;

/**
 * Green channel operation application (GreenOperationActivity): send a code, then apply.
 */
public interface GreenOperationView extends BaseContract.BaseView {

    /**
     * Named showValidCodeSent here, unlike onValidCodeSent in the hospital contract's view.
     */
    void showValidCodeSent(DefaultSuccessBean defaultSuccessBean);

    void onApplySuccess(DefaultV1Bean defaultV1Bean);
}
