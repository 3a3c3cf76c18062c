/*
 * Reads a Response's result as CodecResult, else CodecResult.DEFAULT.
 */
package app.support

import codec.CodecResult
import response.Response

public fun Response.toSafeResult(): CodecResult = getResult() as? CodecResult ?: CodecResult.DEFAULT
