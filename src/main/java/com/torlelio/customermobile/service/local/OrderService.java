package com.torlelio.customermobile.service.local;

import org.androidannotations.annotations.EBean;

/**
 * Injected by the visit payment pages, which call none of its members.
 */
@EBean
public class OrderService {

}
