/*
 * Opens the greenDAO database of the logged-in user and hands out one session for it. The database
 * name is a fixed prefix plus the current user's id, so each user gets a separate database.
 * DaoMaster and DaoSession are created on first use and then cached; reloadDaoManager reopens both
 * for whoever is logged in at the time of the call.
 */
package com.torlelio.customermobile.manager;

import com.torlelio.customermobile.ApplicationContext;
import com.yihucustomer.dao.DaoMaster;
import com.yihucustomer.dao.DaoSession;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

/***
 * Green Dao Manager
 *
 */
@EBean(scope = EBean.Scope.Singleton)
public class GreenDaoManager {

    private DaoMaster daoMaster;
    private DaoSession daoSession;

    @App
    ApplicationContext applicationContext;
    @Bean
    LoginUserManager loginUserManager;

    public DaoMaster getDaoMaster() {
        if (daoMaster == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(applicationContext, getDatabaseName(), null);
            daoMaster = new DaoMaster(helper.getWritableDatabase());
        }
        return daoMaster;
    }

    private String getDatabaseName() {
        // For a user with id 42 the name ends in _42. The id is read on each call, so the name
        // follows the current login.
        return "yihu_customer_" + loginUserManager.getUser().getId();
    }

    public DaoSession getDaoSession() {
        if (daoSession == null) {
            if (daoMaster == null) {
                daoMaster = getDaoMaster();
            }
            // The session is made from the cached master, so after a user switch only
            // reloadDaoManager moves both the master and the session to the new user's database.
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }

    public void reloadDaoManager(){
        DaoMaster.DevOpenHelper helper=new DaoMaster.DevOpenHelper(applicationContext,getDatabaseName(),null);
        daoMaster=new DaoMaster(helper.getWritableDatabase());
        daoSession=daoMaster.newSession();
    }
}
