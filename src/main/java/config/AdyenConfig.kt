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

    /**
     * The card encryption's public key ("exponent|modulus" in hex, as CardEncrypter takes it): a
     * test-environment RSA key made locally for this build, tied to no account.
     */
    const val ENCRYPTION_PUBLIC_KEY = "10001|995F51FC3EB6FFF38165AC82DB9B60756E85840C6024EE4AB8C698EA7C859C3DCD7A7F0408817E5FB98DB586908277DFA41C2188C70D749878E7E8861DC6752E89BDEF1D714E8A96BA373ED2B098ADBCB9F9F5A52E7F8A1EC1B5574D1A38FFDA7D8F79F3BE1B65583BA5577443A070BA6997E749EDA8A3405438214D12B4F8903265F747A08A90A3D9CDBC550243C1CE97A441154603C8E6BC15B4B7478E4C903F9F9EDF07A36942FB10C10CF0819063141043AE956351824CF28B2282D6F0FF5546BE7F1F188F54FF714F8236135F0B509D8252AD5559F4EFFF55E8CF2713AD281D97DF0D4F34F5974CFC7B4F5C513CB28D2A947883DE97546B7991E833A14D"
}
