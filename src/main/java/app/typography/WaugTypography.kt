/*
 * Groups a fixed set of named Compose TextStyle values into one value object, so a whole type
 * scale can be passed around as a single argument. Every style is a required constructor parameter
 * with no default, so building one means supplying all of them.
 */
package app.typography

import androidx.compose.runtime.Immutable
import androidx.compose.ui.text.TextStyle

@Immutable
data class WaugTypography(
    // ---------- Public ----------
    val header0: TextStyle,
    val header1: TextStyle,

    val title0: TextStyle,
    val title1: TextStyle,
    val title2B: TextStyle,
    val title2Sb: TextStyle,
    val title2M: TextStyle,
    val title3: TextStyle,
    val title3Sb28: TextStyle,

    val body1Sb: TextStyle,
    val body2B: TextStyle,
    val body2Sb: TextStyle,
    val body2Sb20: TextStyle,
    val body2Sb22: TextStyle,
    val body2R22: TextStyle,
    val body2R22Bullet: TextStyle,
    val body2R: TextStyle,
    val body3B: TextStyle,
    val body3Sb: TextStyle,
    val body3M: TextStyle,
    val body3R: TextStyle,
    val body3R22: TextStyle,
    val body3R22Bullet: TextStyle,

    val body4B: TextStyle,
    val body4Sb: TextStyle,
    val body4M: TextStyle,

    val inputLabel: TextStyle,
    val inputText1: TextStyle,
    val cardTitle: TextStyle,
    val reviewRate: TextStyle,

    val weldaLorHeader: TextStyle,
    val breakthroughLarge: TextStyle,
    val breakthroughSmall: TextStyle,
    val weldaLorTitle: TextStyle,
    val buttonLarge: TextStyle,
    val buttonMedium: TextStyle,
    val buttonSmall: TextStyle,
    val textStyleByPoint: TextStyle,
    val textStyleByRenbevanPromotion: TextStyle,
    val textStyleLoginAd: TextStyle,
    val textStyleMagazineTitle: TextStyle

)
