package com.torlelio.customermobile.network.api;

import org.androidannotations.annotations.EBean;

/**
 * Injected by the grab monitor screens, which call none of its members.
 */
@EBean
public class ContactsManager {

}
