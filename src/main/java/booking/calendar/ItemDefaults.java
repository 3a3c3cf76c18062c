/*
 * Provides a shared default calendar view data item with a fixed title, a false flag and four null
 * fields.
 */
package booking.calendar;

public abstract class ItemDefaults {
    public static final CalendarIntentViewData defaultItem = new CalendarIntentViewData("캘린더 타이틀", Boolean.FALSE, null, null, null, null);

    public static final CalendarIntentViewData getDefaultItem() {
        return defaultItem;
    }
}
