/*
 * Requests channel metadata with a GET to /meta using m=channel and no parameters.
 */
package com.torlelio.customermobile.service.http;

import com.torlelio.customermobile.service.http.base.BaseHttpService;

import org.androidannotations.annotations.EBean;

@EBean
public class VendorService extends BaseHttpService {

	public void vendor() {
		get("/meta?m=channel", null);
	}
}
