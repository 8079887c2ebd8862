/*
 * Base application that lets a subclass register module classes, then creates, attaches and
 * initializes one instance per registered class in onCreate. It forwards configuration, low-memory
 * and terminate events to those instances. registerModules must call addModuleClass, because
 * onCreate runs it just before initModules. Classes added after that are not instantiated unless
 * initModules runs again.
 */
package com.gartelin.base;

import android.app.Application;
import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppModule;

public abstract class BaseApplication extends Application {

    public final List<Class<? extends AppModule>> moduleClasses = new ArrayList<>();
    public final List<AppModule> modules = new ArrayList<>();

    /**
     * 注册一个自定义module,该module的init()方法会在initModules()的时候执行.
     *
     * @param moduleClass SDK类
     */
    public void addModuleClass(Class<? extends AppModule> moduleClass) {
        this.moduleClasses.add(moduleClass);
    }

    /**
     * Each call builds fresh instances through the no-arg constructor and appends them, so a
     * second call, or a class registered twice, gives duplicate modules. A class that newInstance
     * cannot construct is logged and skipped, and the remaining classes still load.
     */
    public final void initModules() {
        for (Class<? extends AppModule> moduleClass : moduleClasses) {
            try {
                AppModule module = moduleClass.newInstance();
                modules.add(module);
                //将初始化的module添加到modules中
                module.attach(this);
                //将当前application赋值给module
                module.init();
                //执行module的init()方法
            } catch (InstantiationException | IllegalAccessException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Events reach modules in the order their classes were registered.
        for (AppModule provider : modules) {
            provider.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerModules();
        initModules(); //初始化各个module
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        for (AppModule provider : modules) {
            provider.onLowMemory();
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        for (AppModule provider : modules) {
            provider.onTerminate();
        }
    }

    public abstract void registerModules(); //注册SDK
}
