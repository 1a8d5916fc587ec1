// Stands in for TourGuide (tourguide.tourguide, not served): a tour built from a pointer and a tool tip. The build's
// only caller (RegisterActivity) builds one and cleans it up without playing it, so nothing is ever drawn.
package tourguide.tourguide;

import android.app.Activity;

public class TourGuide {

    public enum Technique { CLICK }

    private Technique technique = Technique.CLICK;
    private Pointer pointer;
    private ToolTip toolTip;

    /**
     * Ignores activity, unlike TourGuide, which keeps it.
     */
    public static TourGuide init(Activity activity) {
        return new TourGuide();
    }

    public TourGuide with(Technique technique) {
        this.technique = technique;
        return this;
    }

    public TourGuide setPointer(Pointer pointer) {
        this.pointer = pointer;
        return this;
    }

    public TourGuide setToolTip(ToolTip toolTip) {
        this.toolTip = toolTip;
        return this;
    }

    /** Ends the tour: nothing was laid over the activity. */
    public void cleanUp() {
        pointer = null;
        toolTip = null;
    }
}
