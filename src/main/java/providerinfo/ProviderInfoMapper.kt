package providerinfo

import android.content.Context
import kr.co.belrato.core.model.dto.ota.rentalCars.ObneVanDTO

/**
 * The agency's provider block as the detail screens show it. The texts are taken over as they
 * come; the screen puts each through its own format string.
 */
@Suppress("UNUSED_PARAMETER")
fun ObneVanDTO.ProviderInfo.toProviderInfoViewData(context: Context): ProviderInfo =
    ProviderInfo(
        name = name,
        tel = tel,
        address = address,
        email = email,
    )
