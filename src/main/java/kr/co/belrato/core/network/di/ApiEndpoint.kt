package kr.co.belrato.core.network.di

/**
 * The one place the API's base URL comes from: the system property "app.api.baseUrl" (the start
 * and the tests point it at the local stand-in server), else the local default.
 */
object ApiEndpoint {
    const val BASE_URL_PROPERTY = "app.api.baseUrl"
    private const val DEFAULT_BASE_URL = "http://127.0.0.1:8080/"

    val baseUrl: String
        get() = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL).let {
            if (it.endsWith("/")) it else "$it/"
        }
}
