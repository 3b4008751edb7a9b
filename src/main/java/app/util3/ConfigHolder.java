/*
 * Holds DefaultConfig.DEFAULT, fixed at construction.
 */
package app.util3;

import app.defaults.DefaultConfig;

public final class ConfigHolder {
    public final DefaultConfig config;

    public ConfigHolder() {
        this.config = DefaultConfig.DEFAULT;
    }
}
