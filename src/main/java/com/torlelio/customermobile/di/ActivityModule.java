/*
 * Supplies ActivityComponent's only Context binding: anything an injected object asks for as
 * Context is the instance handed to this module's constructor.
 */
package com.torlelio.customermobile.di;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

/**
 * Dagger module of the ui pages: holds the Context that the pages' injected objects are built
 * with. The pages get it from ApplicationContext.getInstance().getActivityModule().
 */
@Module
public class ActivityModule {

    private final Context context;

    public ActivityModule(Context context) {
        this.context = context;
    }

    @Provides
    Context provideContext() {
        return context;
    }
}
