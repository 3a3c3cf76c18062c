package config

import com.adyen.checkout.core.api.Environment

/**
 * Settings of the Adyen checkout components (3DS2 and redirect). The app talks to Adyen's test
 * environment; no live merchant account is configured.
 */
object AdyenConfig {
    val ENVIRONMENT: Environment = Environment.TEST

    /** The components' client key: a test key (the "test_" prefix the test environment requires), tied to no account. */
    const val CLIENT_KEY = "test_00000000000000000000000000000000"
}
