package kr.co.belrato.waug.model.rentarCar.reserves

import kr.co.belrato.waug.model.rentarCar.details.DeliveryModel

//렌터카 대여 예약
class TalneVanDetailModel : TalneVanBodyModel() {
    //결제금액
    var rentalPrice = 0
    var insurancePrice = 0
    //보험명
    var insuranceName = ""
    //인수, 반납 배송 정보
    var takeOverDelivery:DeliveryModel? =null
    /**
     * Either delivery may be null, so callers check before reading location or price.
     */
    var returnDelivery:DeliveryModel? =null
}
