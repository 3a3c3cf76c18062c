package config

import com.adyen.checkout.core.api.Environment

/**
 * Settings of the Adyen checkout components (3DS2 and redirect). The app talks to Adyen's test
 * environment; no live merchant account is configured.
 */
object AdyenConfig {
    val ENVIRONMENT: Environment = Environment.TEST
}
