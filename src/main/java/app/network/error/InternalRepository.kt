package app.network.error

/**
 * The screens' flow repository (WaugRepository) under the name the view models inject it by.
 */
typealias InternalRepository = WaugRepository
