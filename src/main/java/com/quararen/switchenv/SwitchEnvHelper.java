package com.quararen.switchenv;

/**
 * Tells which environment the app runs against. A run that points the host configuration at a
 * server of its own (system property "host.config", read by EnvironmentConfig too) is a test
 * environment; otherwise it is release.
 */
public class SwitchEnvHelper {
    private static final SwitchEnvHelper INSTANCE = new SwitchEnvHelper();

    public static SwitchEnvHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The current environment.
     */
    public Env getEnv() {
        return new Env(System.getProperty("host.config") == null ? Env.RELEASE : Env.TEST);
    }

    public static class Env {
        public static final int RELEASE = 1;
        public static final int TEST = 2;

        private final int type;

        Env(int type) {
            this.type = type;
        }

        /**
         * The environment type, RELEASE or TEST.
         */
        public int getType() {
            return type;
        }
    }
}
