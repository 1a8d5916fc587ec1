// Stands in for TourGuide's ToolTip (tourguide.tourguide, not served): the title and description that TourGuide.playOn
// shows beside the target view; the gravity puts it below (BOTTOM) or above (TOP) the target, or where there is
// more room.
package tourguide.tourguide;

import android.view.Gravity;

public class ToolTip {
    String title = "";
    String description = "";
    int gravity = Gravity.NO_GRAVITY;

    public ToolTip setTitle(String title) {
        this.title = title;
        return this;
    }

    public ToolTip setDescription(String description) {
        this.description = description;
        return this;
    }

    public ToolTip setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }
}
