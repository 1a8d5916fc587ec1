// Stands in for TourGuide's ToolTip (tourguide.tourguide, not served): the title, description and gravity of the tip
// a played tour shows beside its target.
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
