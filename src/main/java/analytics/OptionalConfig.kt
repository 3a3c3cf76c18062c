package analytics

/**
 * Extra client configuration that can be handed to [OptionalParams]; OptionalParams accepts it but
 * does not keep it.
 */
class OptionalConfig
