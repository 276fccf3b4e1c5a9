/*
 * A FrameLayout meant to hold an ad banner. Every constructor routes through init, which sets the
 * retry flag and hides the layout. It declares entry points for loading a large banner or a medium
 * rectangle by ad unit id and for destroying the ad view. AdVisibilityListener declares callbacks
 * for an ad being shown or hidden.
 */
package gr.fenvomex.freemeteo.ui.frameLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdBannerFrameLayout extends FrameLayout {

    private boolean retry;

    public AdBannerFrameLayout(Context context) {
        super(context);
        init(context);
    }

    public AdBannerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AdBannerFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(final Context context) {
        retry = true;
        // GONE rather than INVISIBLE, so the empty layout takes no space in its parent.
        setVisibility(FrameLayout.GONE);
        fireVisibilityChange(false);
    }

    private void fireVisibilityChange(boolean shouldOffset) {
    }

    public void loadLargeBanner(String adUnitId) {
    }

    public void loadMediumRectangle(String adUnitId) {
    }

    public void loadLargeBanner(String adUnitId, final AdVisibilityListener adVisibilityListener) {
    }

    private void loadAd() {

    }

    public void destroyAdView() {

    }

    public interface AdVisibilityListener {

        void onAdVisible();

        void onAdHidden();

    }

}
