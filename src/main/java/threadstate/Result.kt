/*
 * Root of the outcomes ThreadStateRunner passes back from its executor thread.
 */
package threadstate

internal sealed class Result
