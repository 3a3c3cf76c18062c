/*
 * A Result subclass carrying a Throwable in error; visible only within its module.
 */
package threadstate

internal class Failure(
    val error: Throwable,
) : Result()
