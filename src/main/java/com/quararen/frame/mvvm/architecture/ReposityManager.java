/*
 * Keeps one process-wide cache of repositories keyed by class. Each repository is built through
 * its class's no-argument constructor the first time it is asked for.
 */
package com.quararen.frame.mvvm.architecture;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds one instance of each repository class, created on first use.
 */
public class ReposityManager {
    private static final ReposityManager INSTANCE = new ReposityManager();

    private final Map<Class<?>, Object> reposities = new ConcurrentHashMap<>();

    public static ReposityManager getInstance() {
        return INSTANCE;
    }

    public <T> T getReposity(Class<T> reposityClass) {
        Object reposity = reposities.get(reposityClass);
        if (reposity == null) {
            try {
                reposity = reposityClass.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("cannot create " + reposityClass.getName(), e);
            }
            // Two threads may both build an instance. putIfAbsent keeps whichever was stored first
            // and the other is dropped, so every caller gets the same object.
            Object earlier = reposities.putIfAbsent(reposityClass, reposity);
            if (earlier != null) {
                reposity = earlier;
            }
        }
        return reposityClass.cast(reposity);
    }
}
