package expiration

import java.time.LocalDateTime

/**
 * Runs [actionOnValid] while the search is still valid (now is not after [searchExpirationDate]),
 * else [actionOnExpired]. The check is made when this is called, e.g. at a tap.
 */
fun checkSearchExpiration(
    searchExpirationDate: LocalDateTime,
    actionOnValid: () -> Unit,
    actionOnExpired: () -> Unit,
) {
    if (LocalDateTime.now().isAfter(searchExpirationDate)) {
        actionOnExpired()
    } else {
        actionOnValid()
    }
}
