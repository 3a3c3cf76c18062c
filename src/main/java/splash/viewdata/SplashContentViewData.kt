package splash.viewdata

import androidx.compose.ui.graphics.Color

/**
 * Logo and content are nullable, so either may be absent.
 */
data class SplashContentViewData(
	val backgroundColor: Color,
	val logo: Logo?,
	val content: Content?,
) {
	data class Logo(
		val type: String,
		val link: String,
	)

	data class Content(
		val id: Long,
		val name: String,
		val image: String,
		val isAd: Boolean
	) {
		/** How the view plays [image]: "lottie" for a Lottie file (.json or .lottie), else "image". */
		val type: String
			get() = if (image.substringBefore('?').let { it.endsWith(".json") || it.endsWith(".lottie") }) "lottie" else "image"
	}
}
