package app.ui.theme

/**
 * Fixed ARGB colours for views that draw the same colour in every theme (wrap them in Color()).
 */
object AppPalette {
    /** Outline of framed content such as a voucher code image: the light theme's border colour. */
    const val outline: Long = 0xFFD1D6D9
}
