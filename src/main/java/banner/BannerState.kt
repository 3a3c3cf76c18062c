package banner

import app.banner.model.BannerImageItem

/**
 * What the banners screen shows for one banner code: Loading until the fetch answers, then
 * Success with the banner images in order. Finished closes the screen; a failed fetch (Error) is
 * one of the ways it finishes, since the screen has nothing to show without banners.
 */
sealed interface BannerState {
    data object Loading : BannerState

    data class Success(val banners: List<BannerImageItem>) : BannerState

    sealed interface Finished : BannerState

    data object Error : Finished
}
