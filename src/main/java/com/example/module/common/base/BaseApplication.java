/*
 * Sets up the app process. The static block installs default SmartRefreshLayout header and footer
 * factories when the class loads. onCreate then stores the instance for getIns(), initialises
 * Utils and the saved User, registers ARouter route classes found as plain class files, and only
 * then initialises ARouter.
 */
package com.example.module.common.base;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.module.common.bean.User;
import com.example.module.common.utils.Utils;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Enumeration;

public class BaseApplication extends Application {
    private static final String ROUTES_PACKAGE = "com.alibaba.android.arouter.routes";
    private static BaseApplication ins;

    public static BaseApplication getIns() {
        return ins;
    }

    static {
        // 下拉刷新、上拉加载的默认头部和底部
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                return new ClassicsHeader(context);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new ClassicsFooter(context);
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ins = this;
        // Utils.init must come before User.load, because User.getInstance falls back to
        // Utils.getContext() when no user has been loaded.
        Utils.init(this);
        User.load(this);
        // Called before ARouter.init so the registered classes are in place when ARouter loads its
        // routes.
        registerRoutes();
        ARouter.init(this);
    }

    /**
     * ARouter finds its generated route classes by scanning dex files. Where the classes come as
     * plain class files on the class path instead, they are registered here before init, as
     * ARouter's register plugin would do in a Gradle build.
     */
    private void registerRoutes() {
        try {
            Method register = Class.forName("com.alibaba.android.arouter.core.LogisticsCenter").getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            // getResources can return one directory per class-path root holding the routes
            // package. Only file: URLs are listed, so route classes packed inside a jar are
            // skipped here.
            Enumeration<URL> dirs = getClassLoader().getResources(ROUTES_PACKAGE.replace('.', '/'));
            while (dirs.hasMoreElements()) {
                URL url = dirs.nextElement();
                String[] names = "file".equals(url.getProtocol()) ? new File(url.toURI()).list() : null;
                if (names == null) {
                    continue;
                }
                for (String name : names) {
                    if (name.startsWith("ARouter$$Root$$") || name.startsWith("ARouter$$Providers$$") || name.startsWith("ARouter$$Interceptors$$")) {
                        // Dropping .class turns a file name into a class name:
                        // ARouter$$Root$$app.class registers
                        // com.alibaba.android.arouter.routes.ARouter$$Root$$app. Only root,
                        // provider and interceptor classes are registered.
                        register.invoke(null, ROUTES_PACKAGE + "." + name.substring(0, name.length() - ".class".length()));
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including a missing register method, is only printed. Startup
            // continues, and ARouter.init still runs with whatever was registered.
            e.printStackTrace();
        }
    }
}
