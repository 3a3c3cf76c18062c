/*
 * A separate type for the rental car contents banner answer; it adds nothing to
 * InBannerListResponse.
 */
package kr.co.belrato.waug.model.rentarCar.response

import kr.co.belrato.waug.model.internal.responses.InBannerListResponse

class RentalCarContentsBannerListResponse : InBannerListResponse() {
}
