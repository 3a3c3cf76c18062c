package app.network.api

/** The main API under the name the error-mapping repositories import it by. */
typealias ApiService = api.AuthRepository
