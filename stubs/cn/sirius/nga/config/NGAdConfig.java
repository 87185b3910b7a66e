package cn.sirius.nga.config;

/**
 * Stand-in for the ad SDK's configuration (the app id).
 */
public class NGAdConfig {
    private String appId;

    public String getAppId() {
        return appId;
    }

    public static class Builder {
        private final NGAdConfig config = new NGAdConfig();

        public Builder setAppId(String appId) {
            config.appId = appId;
            return this;
        }

        public NGAdConfig build() {
            return config;
        }
    }
}
