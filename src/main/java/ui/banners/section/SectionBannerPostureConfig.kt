/*
 * Groups the pager page size, page spacing and media alignment chosen for one device posture.
 */
package ui.banners.section

import androidx.compose.foundation.pager.PageSize
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.Dp

data class SectionBannerPostureConfig(
    val pageSize: PageSize,
    val itemSpacing: Dp,
    val alignment: Alignment,
)
