/*
 * Creates a ContactsManager and keeps the Context it was given; there is nothing further to set
 * up.
 */
package com.torlelio.customermobile.network.api;

import android.content.Context;

public final class ContactsManager_
        extends ContactsManager {
    private Context context_;

    private ContactsManager_(Context context) {
        context_ = context;
        init_();
    }

    public static ContactsManager_ getInstance_(Context context) {
        return new ContactsManager_(context);
    }

    /**
     * Empty, so rebind only stores the new Context.
     */
    private void init_() {

    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
