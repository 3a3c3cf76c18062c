package kr.co.belrato.core.data.model.response.orders.v2.details

import kr.co.belrato.core.data.entity.orders.detail.PassBookingDetailEntity
import kr.co.belrato.core.data.model.response.orders.v2.details.bases.OTABookingDTO

/**
 * Each element of the weldaLor list carries PassBookingDetailEntity details.
 */
class WeldaLorBookingDTO: OTABookingDTO<PassBookingDetailEntity>()
