package kr.co.belrato.waug.extensions.models.ota.accommodations

import java.text.DecimalFormat
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationRefundPolicyDTO

/**
 * The cancellation fee rate (%) of this refund policy window as shown next to its date, e.g. 30.0
 * gives "30" and 12.5 gives "12.5".
 */
fun AccommodationRefundPolicyDTO.getRefundRate(): String = DecimalFormat("#,###.##").format(cancellationFee)
