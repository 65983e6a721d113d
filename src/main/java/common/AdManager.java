package common;

import android.app.Activity;
import android.widget.FrameLayout;

import com.tallavia.Magnifier.CameraActivity;
import com.tallavia.Magnifier.R;

import java.util.function.Consumer;

/** The ads of users who are not premium: a banner, the finish dialog's ad and an interstitial. */
public final class AdManager {
    /**
     * DismissListener shows an interstitial only while this is set. It is cleared once one has
     * been shown.
     */
    public static boolean showInterstitial;
    // Every AD_INTERVAL-th use shows an interstitial; remote config may change it.
    public static int AD_INTERVAL = 3;
    public final Activity context;
    public h9.a_2 interstitial;
    public boolean pendingAd;

    public AdManager(Activity activity) {
        this.context = activity;
    }

    /**
     * Each shown interstitial loads the next one with the same unit, so a shown ad is never
     * offered twice.
     */
    public final void setup(final int adUnit) {
        h9.a_2.load(this.context, adUnit, new Consumer<h9.a_2>() {
            @Override
            public void accept(h9.a_2 ad) {
                AdManager.this.interstitial = ad;
                CameraActivity.interstitialReady = true;
                ad.onShown = new Runnable() {
                    @Override
                    public void run() {
                        // Shown once: the flag is used up and the next interstitial loads.
                        AdManager.this.pendingAd = true;
                        showInterstitial = false;
                        setup(adUnit);
                    }
                };
            }
        });
    }

    public final void loadBanner() {
        attachBanner((FrameLayout) this.context.findViewById(R.id.frameLayoutNativeAd));
    }

    /**
     * The old content goes first, so the frame never holds more than one banner.
     */
    public final void attachBanner(FrameLayout frameLayout) {
        frameLayout.removeAllViews();
        frameLayout.addView(new h9.b_2(this.context));
    }
}
