package com.torlelio.customermobile;

/**
 * 应用配置
 */
public class AppConfig {

    /**
     * Site that the shared web pages (invite links) are built on.
     */
    public static final String WEB_HOST = ApplicationContext.getWebSite();
}
