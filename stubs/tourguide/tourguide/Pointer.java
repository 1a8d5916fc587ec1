// Stands in for TourGuide's Pointer (tourguide.tourguide, not served): the dot a played tour draws on its target.
package tourguide.tourguide;

public class Pointer {
}
