package com.torlelio.customermobile;

/**
 * 配置
 */
public class Config {

    /**
     * Site that the shared invite pages are opened on.
     */
    public static final String ONLINE_SHARE = ApplicationContext.getWebSite();
}
