package app.remote

import kr.co.belrato.core.model.dto.ota.weldaLor.ptp.refundDetail.PTPRefundDetailDTO
import kr.co.belrato.core.model.response.ResponseDTO

/** A point-to-point refund quotation as [app.api.WeldaLorApi.getPtpRefundQuotation] answers it. */
typealias PtpRefundQuotationResponseDTO = ResponseDTO<PTPRefundDetailDTO>
