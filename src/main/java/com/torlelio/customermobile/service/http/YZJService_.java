/*
 * Concrete YZJService, created only by getInstance_, a new instance per call. init_ sets the
 * inherited appContext, userManager, deviceManager and userService, the last three from the stored
 * Context.
 */
package com.torlelio.customermobile.service.http;

import android.content.Context;

import com.torlelio.customermobile.ApplicationContext_;
import com.torlelio.customermobile.manager.DeviceManager_;
import com.torlelio.customermobile.manager.LoginUserManager_;
import com.torlelio.customermobile.service.logic.UserService_;

public final class YZJService_ extends YZJService {

	private Context context_;

	private YZJService_(Context context) {
		context_ = context;
		init_();
	}

	public static YZJService_ getInstance_(Context context) {
		return new YZJService_(context);
	}

	private void init_() {
		appContext = ApplicationContext_.getInstance();
		userManager = LoginUserManager_.getInstance_(context_);
		deviceManager = DeviceManager_.getInstance_(context_);
		userService = UserService_.getInstance_(context_);
	}

	/**
	 * Resets the Context and reruns init_, so every collaborator reference is fetched again.
	 */
	public void rebind(Context context) {
		context_ = context;
		init_();
	}

}
