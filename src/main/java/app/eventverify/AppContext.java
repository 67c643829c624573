package app.eventverify;

/**
 * The app whose events are verified; its config carries the app id.
 */
public class AppContext {
    /**
     * Built once in the constructor and never replaced.
     */
    public final Config config;

    /**
     * The app id is stored as given; null or empty is not checked here.
     */
    public AppContext(String appId) {
        config = new Config(appId);
    }

    public static class Config {
        private final String appId;

        Config(String appId) {
            this.appId = appId;
        }

        public String getAppId() {
            return appId;
        }
    }
}
