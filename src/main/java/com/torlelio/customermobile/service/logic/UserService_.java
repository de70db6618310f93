/*
 * Supplies UserService objects: getInstance_ makes a new one on each call, and init_ sets the
 * application singleton. init_ does not read the stored context, and rebind only swaps it and
 * reruns init_.
 */
package com.torlelio.customermobile.service.logic;

import android.content.Context;

import com.torlelio.customermobile.ApplicationContext_;

public final class UserService_
    extends UserService
{

    private Context context_;

    private UserService_(Context context) {
        context_ = context;
        init_();
    }

    public static UserService_ getInstance_(Context context) {
        return new UserService_(context);
    }

    private void init_() {
        applicationContext = ApplicationContext_.getInstance();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
