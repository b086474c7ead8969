/*
 * Wraps ARouter so every navigation goes through one path: init sets up logging and ARouter,
 * registers route tables itself when none were found, and creates the interceptor list. Each
 * navigate overload builds a Postcard from a path or Uri, adding flags if given. All of them end
 * in navigate(Context, Postcard, PRouterCallBack), which checks the path and context and copies
 * the URI query into String extras. It then lets the first live RouterInteceptor replace the
 * postcard and hands the result to ARouter with an adapted callback. The static interceptor list
 * is shared by all calls and stays null until init runs.
 */
package com.quararen.prouter;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.facade.service.InterceptorService;
import com.alibaba.android.arouter.launcher.ARouter;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Alibaba Router导航类
 *
 */
public class PRouter {

    private static final String TAG = "PRouter";

    public static final String PARAMS_KEY = "pincerouter_key_params";

    /**
     * Weak references, so registering an interceptor does not keep it alive; cleared entries are
     * pruned lazily in applyInterceptors. Each init call replaces the list, dropping interceptors
     * added earlier.
     */
    private static List<WeakReference<RouterInteceptor>> interceptors;

    /**
     * 初始化方法，务必在application初始化时就调用该方法
     *
     * @param app 必须传application的对象
     */
    public static void init(Application app) {
        // Same as init(app, false): no ARouter log, debug mode or stack traces.
        init(app, false);
    }

    public static void init(Application app, boolean isDebug) {
        if (app == null) {
            return;
        }
        // Set first so the logger is already in place when ARouter.init runs.
        ARouter.setLogger(new PLogger());
        if (isDebug) {
            // 调试模式下开启ARouter的调试选项
            ARouter.openLog();
            ARouter.openDebug();
            ARouter.printStackTrace();
        }
        // 尽可能早，推荐在Application中初始化
        ARouter.init(app);
        // Must follow ARouter.init, because it checks whether init already made the interceptor
        // service routable.
        registerRoutesIfNoneFound();
        // The list is created only here, so addInterceptor calls made before init are silently
        // ignored.
        interceptors = new ArrayList<>(4);
    }

    /**
     * ARouter.init finds the route tables by scanning the installed APK's dex. Where it finds none
     * (no APK, as under Robolectric), each table is registered the way the arouter-register build
     * plugin does it, through LogisticsCenter.register, and ARouter's after-init step, which then
     * found no interceptor service, runs again.
     */
    private static void registerRoutesIfNoneFound() {
        // A buildable interceptor service means init loaded the tables, so nothing is registered
        // twice.
        if (LogisticsCenter.buildProvider(InterceptorService.class.getName()) != null) {
            return;
        }
        try {
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String table : new String[]{"Root$$arouterapi", "Providers$$arouterapi", "Root$$app", "Providers$$app", "Interceptors$$app"}) {
                register.invoke(null, "com.alibaba.android.arouter.routes.ARouter$$" + table);
            }
            Method afterInit = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredMethod("afterInit");
            afterInit.setAccessible(true);
            afterInit.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加路由拦截
     */
    public static synchronized void addInterceptor(RouterInteceptor interceptor) {
        // Null and already-registered interceptors are skipped, so each instance is held at most
        // once.
        if (interceptor != null && interceptors != null && !containsReference(interceptors, interceptor)) {
            interceptors.add(new WeakReference<RouterInteceptor>(interceptor));
        }
    }

    /**
     * Matches by identity (==), not equals(); cleared references never match.
     */
    private static boolean containsReference(List list, Object item) {
        for (Object ref : list) {
            if (ref instanceof WeakReference) {
                WeakReference weakRef = (WeakReference) ref;
                if (weakRef.get() != null && weakRef.get() == item) {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * 执行拦截，返回第一个正常处理的拦截器的结果
     */
    private static Postcard applyInterceptors(Postcard postcard) {
        // Only one interceptor decides: the first live one whose accept returns normally, and its
        // Postcard replaces the caller's. Example: [A cleared, B throws, C] gives A removed, B's
        // exception printed, C's result returned. With none left, the input comes back unchanged.
        // iterator.remove is used so pruning during the loop does not throw
        // ConcurrentModificationException.
        Iterator<WeakReference<RouterInteceptor>> iterator = interceptors.iterator();
        while (iterator.hasNext()) {
            WeakReference<RouterInteceptor> routerUrlInteceptorWeakReference = iterator.next();
            if (routerUrlInteceptorWeakReference.get() == null) {
                iterator.remove();
                continue;
            }
            RouterInteceptor interceptor = routerUrlInteceptorWeakReference.get();
            try {
                return interceptor.accept(postcard);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return postcard;
    }

    /**
     * 实现跳转
     *
     * @param activity 必须从当前Activity跳转
     * @param path     "/main/MainActivity" 这样的字符串路径
     */
    public static void navigate(Context activity, String path) {
        navigate(activity, ARouter.getInstance().build(path));
    }

    /**
     * 实现跳转
     *
     * @param activity 必须从当前Activity跳转
     * @param path     "/main/MainActivity" 这样的字符串路径
     */
    public static void navigate(Context activity, String path, int fragFlags) {
        // The flags go onto the Intent that ARouter builds for an activity route.
        navigate(activity, ARouter.getInstance().build(path).withFlags(fragFlags));
    }

    /**
     * 实现跳转
     *
     * @param activity 必须从当前Activity跳转
     * @param path     "/main/MainActivity" 这样的字符串路径
     * @param callBack 回调接口
     */
    public static void navigate(Context activity, String path, PRouterCallBack callBack) {
        navigate(activity, ARouter.getInstance().build(path), callBack);
    }

    /**
     * 实现跳转
     *
     * @param activity 必须从当前Activity跳转
     * @param path     "/main/MainActivity" 这样的字符串路径
     * @param callBack 回调接口
     */
    public static void navigate(Context activity, String path, int fragFlags, PRouterCallBack callBack) {
        navigate(activity, ARouter.getInstance().build(path).withFlags(fragFlags), callBack);
    }

    /**
     * 实现跳转
     *
     * @param activity 必须从当前Activity跳转
     * @param uri      URI
     */
    public static void navigate(Context activity, Uri uri) {
        navigate(activity, ARouter.getInstance().build(uri));
    }

    /**
     * 实现跳转
     *
     * @param activity 必须从当前Activity跳转
     * @param uri      URI
     */
    public static void navigate(Context activity, Uri uri, int fragFlags) {
        navigate(activity, ARouter.getInstance().build(uri).withFlags(fragFlags));
    }

    /**
     * 实现跳转
     *
     * @param activity 必须从当前Activity跳转
     * @param uri      URI
     * @param callBack 回调接口
     */
    public static void navigate(Context activity, Uri uri, PRouterCallBack callBack) {
        navigate(activity, ARouter.getInstance().build(uri), callBack);
    }

    /**
     * 实现跳转
     *
     * @param activity 必须从当前Activity跳转
     * @param uri      URI
     * @param callBack 回调接口
     */
    public static void navigate(Context activity, Uri uri, int fragFlags, PRouterCallBack callBack) {
        navigate(activity, ARouter.getInstance().build(uri).withFlags(fragFlags), callBack);
    }

    /**
     * 实现跳转
     *
     * @param activity 必须从当前Activity跳转
     * @param postcard PostCard
     */
    public static void navigate(Context activity, @NonNull Postcard postcard) {
        // A null callback means failures are dropped silently and ARouter gets no callback.
        navigate(activity, postcard, (PRouterCallBack) null);
    }

    /**
     * 实现跳转
     *
     * @param activity 必须从当前Activity跳转
     * @param postcard PostCard
     * @param callBack 回调接口
     */
    public static void navigate(Context activity, @NonNull Postcard postcard, PRouterCallBack callBack) {
        // Both the path check and the context check report PRESLOVE_ERROR to the callback,
        // differing only in the message; without a callback they just return.
        if (TextUtils.isEmpty(postcard.getPath())) {
            if (callBack != null) {
                callBack.onResult(PRouterCallBack.TYPE.PRESLOVE_ERROR, "url null");
            }
            return;
        }

        if (activity == null) {
            if (callBack != null) {
                callBack.onResult(PRouterCallBack.TYPE.PRESLOVE_ERROR, "context null");
            }
            return;
        }
        try {
            // A Uri-built postcard keeps its own Uri; a path-built one gets its path parsed, so
            // setUri always receives a non-null value.
            Uri uri = postcard.getUri() != null ? postcard.getUri() : Uri.parse(postcard.getPath());
            postcard.setUri(uri);

            // Query values are added on top of any existing extras as Strings, overwriting equal
            // keys.
            HashMap<String, String> params = parseQuery(uri);
            if (params != null && !params.isEmpty()) {
                Bundle bundle = postcard.getExtras();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                for (String key : params.keySet()) {
                    bundle.putString(key, params.get(key));
                }
                postcard.with(bundle);
            }
            // The interceptor may return a different postcard, and that one is what gets
            // navigated.
            postcard = applyInterceptors(postcard);
            // The caller's callback is adapted to ARouter's NavigationCallback only when present.
            startNavigation(activity, postcard, callBack == null ? null : new NavigationCallbackImpl(callBack));
        } catch (Exception e) {
            if (callBack != null) {
                callBack.onResult(PRouterCallBack.TYPE.PRESLOVE_ERROR, "uri error");
            }
        }
    }

    /**
     * Returns null for a null Uri or an empty query, otherwise a map that may be empty. The query
     * is still encoded, so '&' and '=' inside escapes do not split pairs.
     */
    private static HashMap<String, String> parseQuery(Uri uri) {
        if (uri == null) {
            return null;
        }
        String query = uri.getEncodedQuery();
        if (TextUtils.isEmpty(query)) {
            return null;
        }
        HashMap<String, String> params = new HashMap<>(8);
        try {
            int urlIdx = ("&" + query).indexOf("&url=");
            if (urlIdx >= 0) {
                params.put("url", URLDecoder.decode(query.substring(urlIdx + 4), "UTF-8"));
                query = query.substring(0, urlIdx);
            }
            if (query.length() > 0) {
                String[] queries = query.split("&");
                for (String item : queries) {
                    int idx = item.indexOf("=");
                    // Only the first '=' splits, so values may contain '='. "a=" (empty value),
                    // "=b" (empty key) and items without '=' are skipped. For a repeated key, the
                    // last value wins.
                    if (idx > 0 && idx < item.length() - 1) {
                        String key = URLDecoder.decode(item.substring(0, idx), "UTF-8");
                        String value = URLDecoder.decode(item.substring(idx + 1), "UTF-8");
                        params.put(key, value);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    private static void startNavigation(Context activity, Postcard postcard, NavigationCallback callback) {
        // A request code of -1 asks for no result back.
        ARouter.getInstance().navigation(activity, postcard, -1, callback);
    }


    /**
     * 实现跳转
     */
    public static Object getService(String url) {
        // Skips query parsing, interceptors and callbacks, and returns whatever ARouter's
        // navigation yields for the path, such as a provider instance.
        return ARouter.getInstance().build(url).navigation();
    }

    /**
     * 获取对象
     */
    public static Object navigateForObject(Context activity, String url) {
        return ARouter.getInstance().build(url).navigation(activity);
    }

    /**
     * Only runs the interceptors on a bare Postcard carrying the Uri. Their result is discarded
     * and ARouter is never asked to navigate, so any effect comes from the interceptor itself.
     */
    public static void navigateUri(String uri) {
        Postcard card = new Postcard();
        card.setUri(Uri.parse(uri));
        applyInterceptors(card);
    }
}
