// Stands in for TourGuide's Pointer (tourguide.tourguide, not served): the white dot that TourGuide.playOn draws on
// the middle of the target view.
package tourguide.tourguide;

import android.graphics.Color;

public class Pointer {
    int color = Color.WHITE;
}
