/*
 * Fills the @Bean chat task fields of ApplicationContext and keeps its own static INSTANCE_, which
 * setForTesting can swap.
 */
package com.torlelio.customermobile;

import com.torlelio.customermobile.task.background.chat.ReceiveConflictMessageTask_;
import com.torlelio.customermobile.task.background.chat.ReceiveMessageTask_;


public final class ApplicationContext_
    extends ApplicationContext
{

    private static ApplicationContext INSTANCE_;

    public static ApplicationContext getInstance() {
        return INSTANCE_;
    }

    /**
     * Visible for testing purposes
     */
    public static void setForTesting(ApplicationContext application) {
        INSTANCE_ = application;
    }

    @Override
    public void onCreate() {
        INSTANCE_ = this;
        // The beans are built before super.onCreate, so the parent's setup already finds both
        // tasks in place.
        init_();
        super.onCreate();
    }

    private void init_() {
        this.receiveMessageTask = ReceiveMessageTask_.getInstance_(this);
        this.receiveConflictMessageTask = ReceiveConflictMessageTask_.getInstance_(this);
    }

}
