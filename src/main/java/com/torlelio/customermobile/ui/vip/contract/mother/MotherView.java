/*
 * View for the mother and baby application, with a single result callback and no code step.
 */
package com.torlelio.customermobile.ui.vip.contract.mother;

import com.torlelio.customermobile.bean.DefaultV1Bean;
import com.torlelio.customermobile.ui.base.BaseContract;

/**
 * Mother and baby service application.
 */
public interface MotherView extends BaseContract.BaseView {

    void onApplySuccess(DefaultV1Bean defaultV1Bean);
}
