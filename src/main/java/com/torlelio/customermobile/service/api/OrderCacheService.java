package com.torlelio.customermobile.service.api;

import org.androidannotations.annotations.EBean;

/**
 * Injected by the visit order list, which calls none of its members.
 */
@EBean
public class OrderCacheService {

}
