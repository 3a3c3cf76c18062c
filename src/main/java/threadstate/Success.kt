/*
 * Holds a block's return value, which may be null, and compares it by value.
 */
package threadstate

internal class Success(
    val value: Any?,
) : Result() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        return if (other !is Success) false else this.value == other.value

    }

    override fun hashCode(): Int {
        // A null value hashes to 0 through Kotlin's nullable hashCode extension.
        return value.hashCode()
    }

    override fun toString(): String {
        return "Ok(result=$value)"
    }
}
