/*
 * Keeps the logged-in user and auth token in memory, loads both lazily from UserService and writes
 * changes back through it. loadUser attaches this manager as a property listener on the loaded
 * user, so any property change triggers a save. logout only drops the cached values.
 */
package com.torlelio.customermobile.manager;

import android.text.TextUtils;

import com.torlelio.customermobile.model.User;
import com.torlelio.customermobile.service.logic.UserService;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

/**
 * 用来管理当前登录的User的单例类
 * 你可以使用这个单例方法来获取当前用户,保存当前用户的信息,更新当前用户的信息
 */
@EBean(scope = EBean.Scope.Singleton)
public class LoginUserManager implements PropertyChangeListener {

    /**
     * Filled by LoginUserManager_.init_.
     */
    @Bean
    protected UserService userService;

    private User user = null;
    private String authCode = null;//记录用户的认证(或者称凭证: token)

    /**
     * 获取当前用户对象
     * 注意使用这个方法获取当前用户对象,有可能获取到的是一个空的数据
     * @return 当前用户数据
     */
    synchronized public User getUser() {
        //尚未加载时从userService中加载,否则返回当前的用户值
        if (this.user == null) {
            // If findUser returns null, user stays null and the next call asks UserService again.
            return loadUser();
        } else {
            return this.user;
        }
    }

    synchronized public String getAuthCode(){
        boolean noauth = false;
        // A null or empty token triggers a reload from UserService. If that also comes back empty,
        // every later call asks again.
        if(TextUtils.isEmpty(authCode)){
            noauth = true;
        }
        else{
            noauth = false;
        }
        if(noauth){
            authCode = userService.getToken();
        }
        return authCode;
    }

    public void save(User user){
        userService.saveUser(user);
    }

    /**
     * 使用新的用户数据来更新当前用户数据,本地的用户数据将被覆盖
     * @param newUser 新的用户数据
     * @return 更新后的用户数据
     */
    public User reset(User newUser) {
        //当前用户未加载时,先保存新的User再重新加载
        if (this.user == null ) {
            save(newUser);
            // Loading after the save gives the new object its change support and listener.
            return loadUser();
        }
        // Copying into the existing object keeps the same object and its listener, so callers
        // holding the old reference see the new values.
        user.copy(newUser);//将newUser的属性复制到当前user对象中
        save(user);//保存当前的用户数据
        return user;//返回当前的用户数据,方便其他代码直接从这里获取数据
    }

    /**
     * 加载当前用户的数据,并监听其属性的改变
     */
    private User loadUser() {
        User user = userService.findUser();
        if (user != null) {
            final PropertyChangeSupport changeSupport = new PropertyChangeSupport(user);
            user.setChangeSupport(changeSupport);
            //在实体的字段改变的时候就会调用到这个方法来修改当前用户数据
            user.addPropertyChangeListener(this);
        }
        this.user = user;
        return this.user;
    }

    /**
     * 当前用户的属性改变时保存用户数据
     * @param propertyChangeEvent 属性改变事件
     */
    public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
        // Saves the whole current user whenever any property changes.
        save(user);
    }

    public void logout() {
        // Only the in-memory copies are cleared, so the next getUser or getAuthCode reads them
        // from UserService again.
        this.user = null;
        this.authCode = null;
    }
}
