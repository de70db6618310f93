/*
 * Pairs the invite page with its presenter: loadInviteImage takes a type string, and the reply
 * comes back as a plain DefaultBean through showInvite.
 */
package com.torlelio.customermobile.ui.call.contract;

import com.torlelio.customermobile.bean.DefaultBean;
import com.torlelio.customermobile.ui.base.BaseContract;

/**
 * MVP contract: what the page shows and what its presenter loads.
 */
public interface InviteContract {

    interface IInviteView extends BaseContract.BaseView {

        void showInvite(DefaultBean bean);
    }

    interface Presenter extends BaseContract.BasePresenter<IInviteView> {

        void loadInviteImage(String type);
    }
}
