/*
 * Immutable display data for one rotating banner item, possibly an ad.
 */
package app.ui.banner

import media.MediaViewData

data class SectionBannerViewData(
	val id:Long,
	val name:String,
	val link: String,
	val rollingTime:Int,
	val media: MediaViewData,
	val isAd:Boolean,
)
