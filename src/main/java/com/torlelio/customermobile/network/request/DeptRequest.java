package com.torlelio.customermobile.network.request;

import org.androidannotations.annotations.EBean;

/**
 * Injected by the mouth-clinic page, which calls none of its members.
 */
@EBean
public class DeptRequest {

}
