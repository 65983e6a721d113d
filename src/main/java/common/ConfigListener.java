package common;

import yc.c_2;

public final class ConfigListener implements c_2.Listener {
    public final c_2 remoteConfig;

    public ConfigListener(c_2 remoteConfig) {
        this.remoteConfig = remoteConfig;
    }

    @Override
    public void onComplete(boolean successful) {
        // A missing value reads as 0 and keeps the default interval.
        long interval = this.remoteConfig.d("ad_interval");
        // A failed fetch keeps the interval in place, even when a value is present.
        if (successful && interval > 0) {
            AdManager.AD_INTERVAL = (int) interval;
        }
    }
}
