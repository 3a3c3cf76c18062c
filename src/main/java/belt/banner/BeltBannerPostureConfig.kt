/*
 * Holds the pager settings picked per device size class: page size, gap between pages and media
 * alignment.
 */
package belt.banner

import androidx.compose.foundation.pager.PageSize
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.Dp

data class BeltBannerPostureConfig(
    val pageSize: PageSize,
    val itemSpacing: Dp,
    val alignment: Alignment,
)
