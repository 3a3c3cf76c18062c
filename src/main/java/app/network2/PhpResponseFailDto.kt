/*
 * Holds an API failure as a status code and message, with equality and hash code over both fields,
 * so matching failures compare equal.
 */
package app.network2

class PhpResponseFailDto(
    val statusCode: Int,
    val message: String
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PhpResponseFailDto) return false

        if (statusCode != other.statusCode) return false
        return (message == other.message)
    }

    override fun hashCode(): Int =
        statusCode * 31 + message.hashCode()

    override fun toString(): String =
        "PhpResponseFailDTO(statusCode=$statusCode, message=$message)"
}
