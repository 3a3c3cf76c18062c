package voucher2

/**
 * 모바일 바우처 UI를 위한 ViewData
 */
data class RaldeNixViewData(
    val codeInfo: CodeInfo,
    val customerInfo: CustomerInfo,
    val agencyCode: String,
    val howToUse: HowToUse,
    val reservationInfo: ReservationInfo,
    val customerService: CustomerService,
) {

    /**
     * 바코드/QR코드 정보
     */
    data class CodeInfo(
        val barcodeType: String,  // 코드 종류 ("barcode" 등)
        val codeData: String,     // 바코드 또는 QR코드 데이터
        val code: String,         // 구매확인코드
    ) {
        /**
         * The empty companion lets extension functions be declared on CodeInfo itself.
         */
        companion object
    }

    /**
     * 고객 안내정보 - 사용자가 직접 입력/선택한 정보
     */
    data class CustomerInfo(
        val activityName: String,            // 구매한 액티비티 이름
        val option: String,                  // 선택한 옵션
        val name: CustomerField?,            // 이름
        val mobile: CustomerField?,          // 휴대폰 번호
        val visitDate: CustomerField?,       // 방문일자
        val passport: CustomerField?,        // 여권번호
        val walletUrl: String?,              // 전자지갑 URL
    ) {
        /**
         * 개별 고객 정보 필드
         */
        data class CustomerField(
            val label: String,  // 라벨
            val value: String,  // 값
        )
    }

    /**
     * 이용방법
     */
    data class HowToUse(
        val title: String,  // 제목
        val content: String, // 내용
    )

    /**
     * 예약자 정보
     */
    data class ReservationInfo(
        val orderInfos: ReservationSection,      // 주문정보
        val emergencyContact: ReservationSection, // 비상연락처
        val memo: String,                        // 메모 내용
    ) {
        // ui 에 보이는 아이템 있는지 확인용
        fun hasContent(): Boolean {
            // Titles are ignored, so a titled section with no subContents counts as empty. A memo
            // of only spaces still counts as content.
            return orderInfos.subContents.isNotEmpty() ||
                    emergencyContact.subContents.isNotEmpty() ||
                    memo.isNotEmpty()
        }
        /**
         * A section is judged empty by its subContents alone.
         */
        data class ReservationSection(
            val title: String,          // 섹션 제목
            val subContents: List<SubContent>, // 서브 항목들
        ) {
            /**
             * 서브 항목
             */
            data class SubContent(
                val title: String,   // 항목 제목
                val content: String, // 항목 내용
            )
        }
    }

    /**
     * 고객센터 정보
     */
    data class CustomerService(
        val infos: List<CustomerServiceContent>,
    ) {
        /**
         * This Content is separate from ReservationInfo.Content and holds flat title/content
         * pairs. An empty infos list is not checked here.
         */
        data class CustomerServiceContent(
            val title: String,   // 제목
            val content: String, // 내용
        )
    }
}
