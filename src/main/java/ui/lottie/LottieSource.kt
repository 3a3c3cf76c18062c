/*
 * Sealed source type for Lottie animations; Json wraps raw animation JSON text.
 */
package ui.lottie

sealed interface LottieSource {
    @JvmInline
    value class Json(val json: String) : LottieSource
}
