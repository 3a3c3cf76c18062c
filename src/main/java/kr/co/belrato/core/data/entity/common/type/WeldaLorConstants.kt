/*
 * Holds string constants for the rail pass flow: the rail planner app package, the pass activation
 * web address, and value sets for refund history, refund eligibility, traveler kind and travel
 * class. Each nested object only groups `const val` strings, so callers compare or send the raw
 * strings rather than enum values.
 */
package kr.co.belrato.core.data.entity.common.type

object WeldaLorConstants {

    // 레일 플래너 앱 패키지
    const val RAIL_PLANNER_PACKAGE_NAME = "org.eurail.railplanner"
    // 패스 활성화 인터넷 Url
    const val RAIL_EUROPE_ACTIVATE_TICKET_URL = "https://www.activateyourpass.com/"

    // 환불 이력 타입 - refundStatus(최신 상태) / refundAbleType(환불 가능 여부)
    object RefundStatus {
        /**
         * NONE and REFUNDED match the RefundAbleType strings exactly, so a bare string alone
         * doesn't show which of the two sets it came from.
         */
        const val NONE = "NONE"
        const val QUOTED = "QUOTED"
        const val REQUESTED = "REQUESTED"
        const val PARTIAL_REFUND_REQUESTED = "PARTIAL_REFUND_REQUESTED"
        const val REJECTED = "REJECTED"
        const val PARTIAL_REJECTED = "PARTIAL_REJECTED"
        const val PG_REFUND_FAILED = "PG_REFUND_FAILED"
        const val PARTIAL_REFUNDED = "PARTIAL_REFUNDED"
        const val REFUNDED = "REFUNDED"
        const val AGENT_REJECTED = "AGENT_REJECTED"
        const val AGENT_PARTIAL_REJECTED = "AGENT_PARTIAL_REJECTED"
        const val AGENT_REFUNDED = "AGENT_REFUNDED"
        const val AGENT_PARTIAL_REFUNDED = "AGENT_PARTIAL_REFUNDED"
    }

    /**
     * Describes whether a refund can still be made, apart from RefundStatus, which holds the
     * latest refund state.
     */
    object RefundAbleType {
        const val AUTO = "AUTO"
        const val MANUAL = "MANUAL"
        const val NONE = "NONE"
        const val REFUNDED = "REFUNDED"
        const val REFUND_REQUESTED = "REFUND_REQUESTED"
    }

    // 승객 종류
    object TravelerType {
        const val ADULT = "ADULT"
        const val YOUTH = "YOUTH"
        const val SENIOR = "SENIOR"
        const val NONE = ""
    }

    // 여정 클래스
    object TravelClass {
        const val STANDARD = "STANDARD"
        const val COMFORT = "COMFORT"
        const val NONE = ""
    }
}
