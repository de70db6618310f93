/*
 * Supplies SessionService objects: getInstance_ makes a new one on each call, and init_ fills both
 * injected fields with the application singleton and the GreenDaoManager_ for the stored context.
 * rebind swaps the context and runs init_ again.
 */
package com.torlelio.customermobile.service.logic;

import android.content.Context;

import com.torlelio.customermobile.ApplicationContext_;
import com.torlelio.customermobile.manager.GreenDaoManager_;

public final class SessionService_
    extends SessionService
{

    private Context context_;

    private SessionService_(Context context) {
        context_ = context;
        init_();
    }

    public static SessionService_ getInstance_(Context context) {
        return new SessionService_(context);
    }

    private void init_() {
        applicationContext = ApplicationContext_.getInstance();
        daoManager = GreenDaoManager_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
