/*
 * Holds the NavigationState shared by the activities: onCreate gets its singleton, calls init with
 * this application, then publishes itself as the static instance.
 */
package com.cynorel.navigaion.activity;

import android.app.Application;

/**
 * 保存各Activity之间共享的配置数据,
 * 方便各个Activity直接获取配置
 */
public class SttmApplication extends Application {

    private NavigationState appConfig;//存放配置的类
    
    private static SttmApplication instance;//申明一个实例

    /**
     * 登记配置和注册实例.
     */
    @Override
    public void onCreate() {
    	
        super.onCreate();
        appConfig = NavigationState.getInstance();
        appConfig.init(this);
        
        // getInstance returns null until this line has run.
        instance = this;
    }

    /**
     * 返回实例.
     * @return 返回本实例
     */
    public static SttmApplication getInstance() {
        return instance;
    }

    /**
     * 返回配置类的实例，从而配置的各变量.
     * @return 返回配置类的实例
     */
    public final NavigationState getConfig() {
        return appConfig;
    }
}
