/*
 * Generated factory that builds a new SessionTask on every getInstance_ call and wires its
 * SessionService and context; rebind swaps in a new context and fetches the service again for it.
 */
package com.torlelio.customermobile.task.background.chat;

import android.content.Context;

import com.torlelio.customermobile.service.http.SessionService_;

public final class SessionTask_
    extends SessionTask
{

    private Context context_;

    private SessionTask_(Context context) {
        context_ = context;
        init_();
    }

    public static SessionTask_ getInstance_(Context context) {
        return new SessionTask_(context);
    }

    private void init_() {
        sessionService = SessionService_.getInstance_(context_);
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
