/*
 * Creates one card view data object at class load from an empty string, the default status colours
 * and a TicketCatalog ticket, and getInstance returns that object.
 */
package app.defaults;

import status.StatusColorsKt;
import app.reserve.model.TicketCatalog;

public abstract class DefaultEntry {
    public static final BookingByWeldaLorPTPCardViewData instance = new BookingByWeldaLorPTPCardViewData("", StatusColorsKt.getDefault(), TicketCatalog.getEurostarReturn());

    public static final BookingByWeldaLorPTPCardViewData getInstance() {
        return instance;
    }
}
