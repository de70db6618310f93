package com.torlelio.customermobile.di;

import dagger.Component;

/**
 * Dagger component of the ui pages; Dagger generates DaggerActivityComponent from it. A page
 * injects itself with DaggerActivityComponent.builder().activityModule(m).build().inject(this),
 * so each injected page has an inject method here.
 */
@Component(modules = ActivityModule.class)
public interface ActivityComponent {
}
