package kr.co.belrato.core.data.entity.common.type

object ActivityOrdersConstants {

    // 지갑 패키지 명
    const val WALLET_PACKAGE_NAME = "io.walletpasses.android"

    /**
     * Api 호출 값
     */
    object Api {
        // Api 호출 시 한 번에 불러오는 리스트 개수
        const val DEFAULT_PAGING_SIZE = 20
        // api sort type
        const val SORT_TYPE_ORDER_DATE = "orderDate"
        const val SORT_TYPE_PAID_DATE_TIME = "paidDateTime"
        // api sort direction
        const val SORT_DIRECTION_ASC = "asc"
        const val SORT_DIRECTION_DESC = "desc"
    }

    /**
     * The value strings differ from the constant names, e.g. QR_CODE is "QRCODE", so match on the
     * value.
     */
    object VoucherCodeType {
        const val IMAGE = "IMAGE"
        const val QR_CODE = "QRCODE"
        const val DATA_MATRIX = "DATAMATRIX"
        const val C128 = "C128"
    }

    /**
     * These values are lowercase, unlike the other groups here, and string matches are
     * case-sensitive.
     */
    object OrderStatusType {
        const val ALL = "all"
        const val UPCOMING = "upcoming"
        const val VOUCHER = "voucher"
        const val COMPLETED = "completed"
        const val CANCELED = "canceled"
    }

    /**
     * Separate from WeldaLorConstants.RefundStatus even though NONE and REFUND_REQUESTED share
     * strings there; import the intended object.
     */
    object RefundStatus {
        const val NONE = "NONE"
        const val AUTO = "AUTO"
        const val MANUAL = "MANUAL"
        const val CONTACT = "CONTACT"
        const val REFUND_REQUESTED = "REFUND_REQUESTED"
    }
}
