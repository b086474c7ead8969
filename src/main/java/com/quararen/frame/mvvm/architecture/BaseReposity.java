/*
 * Gives each repository a dynamic proxy of its Retrofit service interface S, taken from the
 * subclass's type argument. Each call on the proxy goes to a Retrofit service that service()
 * creates again whenever the shared config returns a different Retrofit, so callers can keep one
 * getApiService() object while the base URL changes. Observable results pass through schedule()
 * before anyone subscribes, and other results are returned untouched.
 */
package com.quararen.frame.mvvm.architecture;

import com.galmeto.base.config.AppHttpConfig;
import com.quararen.renovace2.Util.Utils;
import com.quararen.renovace2.thread.RenovaceThread;
import com.quararen.renovace2.thread.ThreadStrategy;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;

/**
 * Base of the repositories: {@link #getApiService()} is the Retrofit service S (the type argument
 * of the subclass) on the backend base URL current at each call. Its Observables run on the io
 * scheduler and, for a method marked {@code @RenovaceThread(observeThread = MAIN)}, are observed
 * on the main thread.
 */
public abstract class BaseReposity<S> {
    private static final AppHttpConfig HTTP_CONFIG = new AppHttpConfig();

    private final S apiService;
    private Retrofit retrofit;
    private S service;

    @SuppressWarnings("unchecked")
    protected BaseReposity() {
        // S is read from the concrete subclass, so the subclass must bind it to an interface,
        // because Proxy accepts only interfaces.
        final Class<S> serviceClass = (Class<S>) Utils.getTypeArgument(getClass());
        apiService = (S) Proxy.newProxyInstance(serviceClass.getClassLoader(), new Class<?>[]{serviceClass},
                (proxy, method, args) -> {
                    // equals, hashCode and toString are answered by the repository object itself
                    // and are never sent to Retrofit.
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(this, args);
                    }
                    Object result;
                    try {
                        result = method.invoke(service(serviceClass), args);
                    } catch (InvocationTargetException e) {
                        // Unwraps the reflection wrapper so callers see the exception the service
                        // method itself threw.
                        throw e.getCause();
                    }
                    return result instanceof Observable ? schedule((Observable<?>) result, method) : result;
                });
    }

    public S getApiService() {
        return apiService;
    }

    private synchronized S service(Class<S> serviceClass) {
        Retrofit current = HTTP_CONFIG.retrofit();
        // Compares Retrofit instances, not URLs: a new service is created only when the config
        // returns another Retrofit object.
        if (current != retrofit) {
            retrofit = current;
            service = current.create(serviceClass);
        }
        return service;
    }

    private static Observable<?> schedule(Observable<?> observable, Method method) {
        observable = observable.subscribeOn(Schedulers.io());
        RenovaceThread thread = method.getAnnotation(RenovaceThread.class);
        if (thread != null && thread.observeThread() == ThreadStrategy.MAIN) {
            observable = observable.observeOn(AndroidSchedulers.mainThread());
        }
        return observable;
    }
}
