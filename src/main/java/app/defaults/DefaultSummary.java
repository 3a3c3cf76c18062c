/*
 * Creates one pass card view data object at class load from an empty string, the default status
 * colours and a TicketCatalog ticket, and getInstance returns it.
 */
package app.defaults;

import status.StatusColorsKt;
import app.reserve.model.TicketCatalog;

public abstract class DefaultSummary {

    public static final BookingByWeldaLorPassCardViewData instance = new BookingByWeldaLorPassCardViewData("", StatusColorsKt.getDefault(), TicketCatalog.getSwissPassAlt());

    public static final BookingByWeldaLorPassCardViewData getInstance() {
        return instance;
    }
}
