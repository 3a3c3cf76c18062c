package ticket.preview

import app.train.TrainSelectTicketInfo
import java.io.Serializable

/**
 * 승객 정보 파라미터
 */
data class PassengerInfoParameter(
    val trainTicketInfo: TrainTicketInfoViewData,
    val goingSide: GoingSide,                   // 가는편 정보
    val comingSide: ComingSide?,                // 오는편 정보
    val adultCount: Int,                        // 성인 탑승인원
    val childCount: Int,                        // 어린이 탑승인원
) : Serializable {

    /**
     * Must stay Serializable: the enclosing parameter serializes its fields, and a
     * non-serializable one throws NotSerializableException.
     */
    data class GoingSide(
        val addToCartRequestData: AddToCartRequestData,
        val selectedSeatInfo: TrainSelectTicketInfo.SelectedSeatInfo?,  // 좌석 선택 정보
        val maxBenefitPrice: Long,                                      // 최대 혜택 금액
    ) : Serializable

    /**
     * Mirrors GoingSide field for field, but is optional in the parent.
     */
    data class ComingSide(
        val addToCartRequestData: AddToCartRequestData,
        val selectedSeatInfo: TrainSelectTicketInfo.SelectedSeatInfo?,  // 좌석 선택 정보
        val maxBenefitPrice: Long,                                      // 최대 혜택 금액
    ) : Serializable
}
