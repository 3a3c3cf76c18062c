package renbevan.model

/**
 * Whether a Korean train search asks for the outbound leg only or for both legs.
 */
enum class OperationType {
    OneWay,
    RoundTrip,
}
