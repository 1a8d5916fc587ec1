// Stands in for TourGuide's Overlay (tourguide.tourguide, not served): the dimmed layer that TourGuide.playOn lays over
// the screen, with a hole of the chosen style around the target; its click listener hears taps outside the hole
// unless clicks are disabled (then they are swallowed).
package tourguide.tourguide;

import android.view.View;
import android.view.animation.Animation;

public class Overlay {

    public enum Style { CIRCLE, ROUNDED_RECTANGLE }

    Animation enterAnimation;
    Animation exitAnimation;
    boolean disableClick;
    Style style = Style.CIRCLE;
    View.OnClickListener onClickListener;

    public Overlay setEnterAnimation(Animation enterAnimation) {
        this.enterAnimation = enterAnimation;
        return this;
    }

    public Overlay setExitAnimation(Animation exitAnimation) {
        this.exitAnimation = exitAnimation;
        return this;
    }

    public Overlay disableClick(boolean disableClick) {
        this.disableClick = disableClick;
        return this;
    }

    public Overlay setStyle(Style style) {
        this.style = style;
        return this;
    }

    public Overlay setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }
}
