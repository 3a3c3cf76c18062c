/*
 * Builds one fixed sample train ticket when the class loads; ticket passes the same detail
 * instance for both of its arguments.
 */
package ticket.preview;

import kotlin.collections.CollectionsKt;

import java.util.List;

public abstract class TicketSamples {
    public static final TrainTicketInfoViewData.TicketData detail;
    public static final TrainTicketInfoViewData ticket;

    public static final TrainTicketInfoViewData.TicketData getDetail() {
        return detail;
    }

    static {
        // Four info rows, where the last two repeat the first two.
        List trainInfo = CollectionsKt.listOf(new TrainTicketInfoViewData.TicketData.TrainInfo[]{new TrainTicketInfoViewData.TicketData.TrainInfo("열차", "KTX 101열차"), new TrainTicketInfoViewData.TicketData.TrainInfo("출발일", "2024년 12월 12일"), new TrainTicketInfoViewData.TicketData.TrainInfo("열차", "KTX 101열차"), new TrainTicketInfoViewData.TicketData.TrainInfo("출발일", "2024년 12월 12일")});
        // The times agree: departing 12:00 with a duration of 1시간 0분 gives the 13:00 arrival.
        detail = new TrainTicketInfoViewData.TicketData(true, "서울", "인천", "12:00", "1시간 0분", "13:00", trainInfo, "230,000", "프로모션있삼");
        ticket = new TrainTicketInfoViewData(detail, detail);
    }
}
