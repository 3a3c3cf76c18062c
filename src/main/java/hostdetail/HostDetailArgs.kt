package hostdetail

import java.io.Serializable

/**
 * Opens a host's page: the host, and the activity the user came from (-1 when none). It travels
 * in an Intent extra, so it is Serializable.
 */
data class HostDetailArgs(
    val hostId: Long,
    val detailId: Long
) : Serializable
