package app.typography

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp
import app.booking.model.ThemeMode

/**
 * The app's Compose theme: colors (light or dark, by [ThemeMode]) and text styles, read through
 * [AppTheme] inside any content wrapped by [AppTheme] (the function).
 */
object AppTheme {
    /** Stability flag passed along with the composer by precompiled callers. */
    const val stable = 0

    val colors: AppColors
        @Composable @ReadOnlyComposable get() = LocalAppColors.current

    /** Same palette as [colors]. */
    val color: AppColors
        @Composable @ReadOnlyComposable get() = LocalAppColors.current

    val typography: AppTypography
        @Composable @ReadOnlyComposable get() = LocalAppTypography.current

    /** Same palette as [colors], under the content-card name. */
    val colorSet: AppColors
        @Composable @ReadOnlyComposable get() = LocalAppColors.current

    val borderSet: AppPalette
        @Composable @ReadOnlyComposable get() = AppPalette(LocalAppColors.current)

    val semanticColors: AppSemanticColors
        @Composable @ReadOnlyComposable get() = AppSemanticColors(LocalAppColors.current)

    val palette: AppPalette
        @Composable @ReadOnlyComposable get() = AppPalette(LocalAppColors.current)

    val extendedColors: AppPalette
        @Composable @ReadOnlyComposable get() = AppPalette(LocalAppColors.current)

    val borders: AppPalette
        @Composable @ReadOnlyComposable get() = AppPalette(LocalAppColors.current)

    val borderColors: AppPalette
        @Composable @ReadOnlyComposable get() = AppPalette(LocalAppColors.current)

    val backgrounds: AppPalette
        @Composable @ReadOnlyComposable get() = AppPalette(LocalAppColors.current)

    val components: AppPalette
        @Composable @ReadOnlyComposable get() = AppPalette(LocalAppColors.current)

    val lineColors: AppPalette
        @Composable @ReadOnlyComposable get() = AppPalette(LocalAppColors.current)

    val lines: AppPalette
        @Composable @ReadOnlyComposable get() = AppPalette(LocalAppColors.current)

    val strokes: AppPalette
        @Composable @ReadOnlyComposable get() = AppPalette(LocalAppColors.current)

    val dividers: AppPalette
        @Composable @ReadOnlyComposable get() = AppPalette(LocalAppColors.current)

    val spacing: Spacing
        get() = Spacing

    val shapes: AppShapes
        get() = AppShapes
}

/** Shapes by role, read through [AppTheme.shapes]. */
object AppShapes {
    val tag: Shape = RoundedCornerShape(4.dp)
    val badge: Shape = RoundedCornerShape(2.dp)
    val card: Shape = RoundedCornerShape(8.dp)
    val medium: Shape = card
    val small: Shape = RoundedCornerShape(4.dp)
    val chip: Shape = RoundedCornerShape(50)
    fun notice(): Shape = card
}

val LocalAppColors = staticCompositionLocalOf { lightAppColors() }
val LocalAppTypography = staticCompositionLocalOf { AppTypography() }

@Composable
fun AppTheme(
    themeMode: ThemeMode = ThemeMode.SYSTEM,
    content: @Composable () -> Unit
) {
    val isDark = when (themeMode) {
        ThemeMode.LIGHT -> false
        ThemeMode.DARK -> true
        ThemeMode.SYSTEM -> isSystemInDarkTheme()
    }
    CompositionLocalProvider(
        LocalAppColors provides if (isDark) darkAppColors() else lightAppColors(),
        LocalAppTypography provides AppTypography(),
        content = content
    )
}

/** Light palette (values from the design palette, ColorPaletteA). */
fun lightAppColors() = AppColors(
    isDark = false,
    primary = Color(0xFFFF0076),
    onPrimary = Color(0xFFFFFFFF),
    secondary = Color(0xFF6372F9),
    background = Color(0xFFFFFFFF),
    surface = Color(0xFFFFFFFF),
    surfaceVariant = Color(0xFFF7FBFD),
    textPrimary = Color(0xFF101214),
    textSecondary = Color(0xFF4D5357),
    textTertiary = Color(0xFF92989C),
    textDisabled = Color(0xFFB4B9BC),
    border = Color(0xFFD1D6D9),
    divider = Color(0xFFEDF1F3),
    error = Color(0xFFFF3B00),
    highlight = Color(0xFFD0A22C),
    overlay = Color(0x80000000),
)

fun darkAppColors() = AppColors(
    isDark = true,
    primary = Color(0xFFFF5C9E),
    onPrimary = Color(0xFFFFFFFF),
    secondary = Color(0xFF8894FF),
    background = Color(0xFF101214),
    surface = Color(0xFF1C1F21),
    surfaceVariant = Color(0xFF25292B),
    textPrimary = Color(0xFFF7FBFD),
    textSecondary = Color(0xFFB4B9BC),
    textTertiary = Color(0xFF92989C),
    textDisabled = Color(0xFF4D5357),
    border = Color(0xFF3A3F42),
    divider = Color(0xFF2E3235),
    error = Color(0xFFFF6233),
    highlight = Color(0xFFFFD66D),
    overlay = Color(0xB2000000),
)

/**
 * A few base colors; every named role the screens read maps onto one of them.
 */
@Immutable
class AppColors(
    val isDark: Boolean,
    val primary: Color,
    val onPrimary: Color,
    val secondary: Color,
    val background: Color,
    val surface: Color,
    val surfaceVariant: Color,
    val textPrimary: Color,
    val textSecondary: Color,
    val textTertiary: Color,
    val textDisabled: Color,
    val border: Color,
    val divider: Color,
    val error: Color,
    val highlight: Color,
    val overlay: Color,
) {
    // brand
    val accent get() = primary
    val accentText get() = primary
    val headerText get() = textPrimary
    val label get() = textLabel
    val clTextBlack get() = textPrimary
    val highlightText get() = highlight
    val buttonSubdinaryBackground get() = surfaceVariant
    val cardBorder get() = border
    val cardSurface get() = surface
    val borderSubtle get() = divider
    val accentBackground get() = primary.copy(alpha = 0.08f)
    val tertiary get() = highlight
    val buttonColor get() = primary
    val buttonPressedColor get() = primary.copy(alpha = 0.8f)
    val buttonText get() = onPrimary
    val buttonBackground get() = primary
    val buttonBgColor get() = buttonBackground
    val buttonContent get() = onPrimary
    val onAccent get() = onPrimary
    val qualityGuaranteeIcon get() = secondary
    val badgeBackground get() = primary
    val badgeContent get() = onPrimary
    val badgeText get() = onPrimary
    val priceColor get() = primary
    val actionText get() = secondary
    val descriptionLink get() = secondary
    val link get() = descriptionLink
    val selected get() = primary
    val saturday get() = secondary
    val sunday get() = error
    val weekday get() = textSecondary
    val defaultText get() = textPrimary
    val textLabel get() = textPrimary
    val selectedBorder get() = primary
    val primaryLine get() = primary
    val selectedBackground get() = primary.copy(alpha = 0.08f)
    val surfaceSelected get() = primary.copy(alpha = 0.08f)
    val starFilled get() = highlight
    val starEmpty get() = border
    val stockLabel get() = error
    val colorB35 get() = textSecondary
    val colorB30 get() = textPrimary
    val colorB38 get() = textPrimary
    val colorB29 get() = textPrimary
    val colorB41 get() = surfaceVariant
    val colorB54 get() = error
    // rail pass cards: the card fill, title and body text, and the selected/unselected badge
    val colorB03 get() = secondary
    val colorB21 get() = surface
    // area card: the "more" badge behind primary text, and the dark panel behind colorB41 text
    val colorB06 get() = surfaceVariant
    val colorB20 get() = textPrimary
    val colorB24 get() = textTertiary
    val colorB28 get() = surfaceVariant
    val colorB34 get() = textPrimary
    val colorB51 get() = error.copy(alpha = 0.08f)
    // dashed separator lines
    val colorB40 get() = divider
    // older cart list: the header strip and its bullets; pull-to-refresh indicator's disc
    val headerBackground get() = background
    val bulletPrimary get() = textPrimary
    val bulletSecondary get() = textSecondary
    val indicatorContainer get() = surface
    // seat-status notices: a light box with a light border, and the accent text in it
    val backgroundLight get() = surfaceVariant
    val borderLight get() = divider
    val textAccent get() = primary
    // train added-to-cart dialog: the purchase note's box border and the other areas' outlined buttons
    val borderSecondary get() = border
    val borderAccent get() = primary
    // train ticket cards: the promotion note (tinted box, border and text)
    val promotionBackground get() = primary.copy(alpha = 0.08f)
    val promotionBorder get() = primary.copy(alpha = 0.3f)
    val promotionText get() = primary
    val promotionContent get() = primary
    // seat class cards: the fare price, the ticket-info link, the route and grade text, the flexibility caption
    val priceText get() = textPrimary
    val linkText get() = secondary
    val contentText get() = textPrimary
    val captionText get() = textTertiary
    val wn0 get() = surface
    /** Kakao's sign-in yellow, the same in both themes. */
    val kakao get() = Color(0xFFFEE500)

    // backgrounds
    val backgroundDefault get() = background
    val backgroundPrimary get() = background
    val backgroundSecondary get() = surfaceVariant
    val backgroundReadOnly get() = surfaceVariant
    val backgroundDisabled get() = divider
    val backgroundFocused get() = primary.copy(alpha = 0.08f)
    val secondaryBackground get() = surfaceVariant
    val surface20 get() = surfaceVariant
    val surfaceHighlight get() = highlight.copy(alpha = 0.12f)
    val container get() = surfaceVariant
    val cardBackground get() = surface
    val bannerBackground get() = surfaceVariant
    // the two ends of the gradient behind highlighted notes (e.g. a product's point text)
    val gradientStart get() = primary.copy(alpha = 0.08f)
    val gradientEnd get() = secondary.copy(alpha = 0.08f)
    val chipBackground get() = surfaceVariant
    val tagBackground get() = surfaceVariant
    val tabBackground get() = surface
    val descriptionBackground get() = surfaceVariant
    val memoBackground get() = surfaceVariant
    val infoBackground get() = surfaceVariant
    val noticeBackground get() = surfaceVariant
    fun noticeBackgroundColor() = surfaceVariant
    val indicatorBackground get() = overlay
    val imageBackground get() = surfaceVariant
    val imagePlaceholder get() = divider
    val thumbnailBackground get() = divider
    val inputBackground get() = surface
    val containerBackground get() = surfaceVariant
    val disabledBackground get() = divider
    val unselectedBackground get() = surface
    val thumbFill get() = surface
    val onBackground get() = textPrimary
    val onSurface get() = textPrimary
    /** The veil over a card whose content can't be opened, and the icon on its badge. */
    val dimmed get() = overlay
    val badgeIcon get() = onPrimary
    val onSurfaceVariant get() = textSecondary

    // text
    val text get() = textPrimary
    val foreground get() = textPrimary
    val textColor get() = textPrimary
    val textStrong get() = textPrimary
    val contentStrong get() = textPrimary
    val onContentStrong get() = background
    val content get() = textSecondary
    val contentSecondary get() = textSecondary
    val contentTertiary get() = textTertiary
    val infoBorder get() = border
    val infoText get() = textSecondary
    val linkBackground get() = surfaceVariant
    val codeTextColor get() = textPrimary
    val primaryText get() = textPrimary
    val title get() = textPrimary
    val titleText get() = textPrimary
    val titleTextColor get() = textPrimary
    fun titleTextColor() = textPrimary
    fun headingColor() = textPrimary
    fun textPrimary() = textPrimary
    fun formBackground() = fieldBackground
    fun iconTint() = iconTint
    fun textAction() = actionText
    fun textSecondary() = textSecondary
    fun textTertiary() = textTertiary
    fun textDark() = textPrimary
    fun subTitle() = textSecondary
    val grayB get() = textPrimary
    val grayO get() = textSecondary
    val lineSolidGrayPrimary get() = divider
    val nameColor get() = textPrimary
    val reviewTextColor get() = textPrimary
    val text80 get() = textPrimary
    // profile form: titles, values, captions and the in-field buttons
    val textTitle get() = textPrimary
    val textValue get() = textPrimary
    val textCaption get() = textTertiary
    val textSubtle get() = textTertiary
    val textButton get() = primary
    // withdraw form: notices, the highlighted figures and the consent line
    val textSub get() = textSecondary
    // rail segment views: station names and train names
    val textDefault get() = textPrimary
    // ticket info cards: the accent surface of a segment card's head and times, the header box fill
    val pointerSurface get() = primary
    val surfaceSecondary get() = surfaceVariant
    // rail pass area groups: the group box fill and its title
    val sectionBackground get() = surfaceVariant
    val subtitleText get() = textSecondary
    val textNotice get() = textSecondary
    val textPoint get() = primary
    val textCaution get() = error
    val textInverse get() = onPrimary
    val valueText get() = textPrimary
    val primaryColor get() = textPrimary
    val secondaryColor get() = textSecondary
    val tertiaryColor get() = textTertiary
    // refund and free voucher sections of the order detail
    val contactBackground get() = surfaceVariant
    val contactBorder get() = border
    val contactText get() = textSecondary
    val color_text_headline get() = textPrimary
    val colorB37 get() = border
    val textOnPrimary get() = onPrimary
    val textAgree get() = textPrimary
    // map markers: a label on the primary colour
    val markerText get() = onPrimary
    val markerBackground get() = primary
    val body get() = textSecondary
    val bodyText get() = textSecondary
    fun bodyTextColor() = textSecondary
    val secondaryText get() = textSecondary
    val subText get() = textSecondary
    val subtitle get() = textSecondary
    val descriptionText get() = textSecondary
    fun noticeTextColor() = textSecondary
    val chipText get() = textSecondary
    val tagText get() = textSecondary
    val text60 get() = textSecondary
    val mutedText get() = textTertiary
    val textHint get() = textTertiary
    val textPlaceholder get() = textTertiary
    val textEnabled get() = textPrimary
    val textReadOnly get() = textTertiary
    val dividerText get() = textTertiary
    val strikePriceColor get() = textTertiary
    val originPriceText get() = textTertiary
    val labelColor get() = textPrimary
    val linkTextColor get() = secondary
    val backgroundColor get() = background
    val borderColor get() = border
    val unselected get() = textTertiary
    val textMuted get() = textTertiary
    // review summary: the rate rings, dimmed photo tiles and review meta text
    val progressColor get() = primary
    val trackColor get() = divider
    fun dimOverlay() = overlay
    val metaText get() = textTertiary
    val screenBackground get() = background
    val inactive get() = border
    val iconMuted get() = textDisabled
    fun backgroundPrimary() = backgroundPrimary
    fun backgroundSecondary() = backgroundSecondary
    fun iconSecondary() = iconSecondary
    fun imagePlaceholder() = imagePlaceholder
    val disabledText get() = textDisabled
    val textActive get() = textPrimary
    val semanticColors get() = AppSemanticColors(this)
    val primaryContainer get() = primary.copy(alpha = 0.08f)
    // the dim layer behind a full-screen loading indicator
    val scrim get() = overlay
    // the rental car list's floating car model / map / filter pill
    val floatingBackground get() = textPrimary
    val floatingContent get() = surface
    // the rail pass ticket detail: the continuous pass badge, the guide link and the logo plate
    val continuousBadgeBackground get() = secondary
    val continuousBadgeText get() = onPrimary
    val guideText get() = textSecondary

    companion object {
        /** Pass logos are drawn for a light plate in either theme. */
        val logoBackground = Color.White
    }
    // the rail pass payment section reads these as calls
    fun labelText() = labelText
    fun headingText() = headingText
    fun bullet() = bullet
    fun valueText() = valueText
    fun highlightText() = highlightText
    fun surfaceBackground() = surface
    val disabled get() = textDisabled
    fun disabled() = disabled
    // settings switch: accent track when on, a divider-grey track when off, a surface thumb
    val switchTrackChecked get() = primary
    val switchTrackUnchecked get() = divider
    val switchThumb get() = surface
    // a text field while focused and while not
    val backgroundActive get() = surface
    val backgroundInactive get() = surfaceVariant
    val borderActive get() = primary
    val borderInactive get() = border
    // text on a disabled fill, and the input rows' fill and ripple
    fun onDisabled() = textTertiary
    val onDisabled get() = onDisabled()
    // rail pass area filter chips and titles: the emphasised (selected) fill and its text, the
    // subtle (unselected) fill and its text, and the headline
    fun emphasis() = textPrimary
    fun onEmphasis() = background
    fun subtleBackground() = surfaceVariant
    fun subtleContent() = textSecondary
    fun headlineContent() = textPrimary
    fun inputBackground() = inputBackground
    fun inputRipple() = divider
    val indicatorText get() = onPrimary
    val onOverlay get() = onPrimary
    val neutral get() = textTertiary
    val gray get() = textTertiary
    fun gray() = textTertiary
    fun lightGray() = textDisabled
    val gray10 get() = surfaceVariant
    val gray40 get() = textDisabled
    val gray90 get() = textPrimary
    val gray100 get() = divider
    val gray50 get() = surfaceVariant
    val gray500 get() = textTertiary
    val gray600 get() = textSecondary
    val gray700 get() = textSecondary
    val gray900 get() = textPrimary
    val textBody get() = textSecondary
    val bulletDot get() = textSecondary
    val textBullet get() = textSecondary
    val buttonStroke get() = border

    // icons
    val icon get() = textPrimary
    /** Icon tints by emphasis: primary() / secondary(). */
    fun icon() = AppSemanticColors.Content(this)
    val iconPrimary get() = textPrimary
    val iconSecondary get() = textSecondary
    val iconActive get() = primary
    val iconInactive get() = textDisabled
    val iconTint get() = textSecondary
    val iconOnImage get() = onPrimary
    val bullet get() = textSecondary
    val bulletSub get() = textTertiary
    // notice and refund boxes of the reservation cards
    val noticeBorder get() = border
    val noticeText get() = textSecondary
    val refundBackground get() = surface
    val refundBorder get() = border
    val refundTitle get() = textPrimary
    val bulletDescription get() = textSecondary
    // shadow of the raised form boxes
    val shadowColor get() = overlay
    val spotShadowColor get() = overlay
    val descriptionBullet get() = textSecondary

    // lines
    val line get() = AppSemanticColors.Lines(this)
    // emphasised text (e.g. the title of an info box)
    val textHighlight get() = highlight
    // a progress bar: the empty track and the played part
    val track get() = divider
    val progress get() = primary
    // a framed box inside a section (e.g. a notice's extra content)
    val boxBackground get() = surfaceVariant
    val boxBorder get() = border
    val outline get() = border
    fun outline() = outline
    val borderDefault get() = border
    val borderPrimary get() = border
    val borderDisabled get() = divider
    val inputBorder get() = border
    val thumbBorder get() = border
    val unselectedBorder get() = border
    // filter chips row (area category screen)
    val rowBackground get() = surfaceVariant
    val cellBackground get() = surface
    val selectedContent get() = primary
    val unselectedContent get() = textSecondary

    // label / grayscale roles (cards, tabs, filters)
    val labelPrimary get() = textPrimary
    val labelSecondary get() = textSecondary
    val labelTertiary get() = textTertiary
    val labelAlternative get() = textTertiary
    val labelBrand get() = primary
    val accentColor get() = primary
    val primaryLight get() = primary.copy(alpha = 0.08f)
    val mainRed4 get() = primary.copy(alpha = 0.08f)
    val highlightBackground get() = primary.copy(alpha = 0.08f)
    val indicator get() = primary
    val white get() = Color.White
    val grayScaleWhite get() = surface
    val grayScaleGray10 get() = divider
    val grayScaleGray80 get() = textPrimary
    val unselectedText get() = textTertiary
    val lineAlternative get() = divider
    val secondaryIcon get() = textSecondary
    val iconTintSecondary get() = textSecondary
    val iconTintTertiary get() = textTertiary
    val availableDateColor get() = textSecondary
    val placeholder get() = textTertiary
    val shadow get() = overlay.copy(alpha = 0.12f)

    // review score and review-count tiers (1 lowest .. 5 highest)
    val ratioText get() = textPrimary
    val countBackground1 get() = surfaceVariant
    val countBorder1 get() = divider
    val countBackground2 get() = secondary.copy(alpha = 0.08f)
    val countBorder2 get() = secondary.copy(alpha = 0.3f)
    val countText2 get() = secondary
    val countBackground3 get() = highlight.copy(alpha = 0.12f)
    val countBorder3 get() = highlight.copy(alpha = 0.4f)
    val countText3 get() = highlight
    val countBackground4 get() = primary.copy(alpha = 0.08f)
    val countBorder4 get() = primary.copy(alpha = 0.3f)
    val countText4 get() = primary
    val countBackground5 get() = primary
    val countBorder5 get() = primary
    val countText5 get() = onPrimary
    // call forms used by the activity detail views
    fun titleText() = titleText
    fun descriptionText() = descriptionText
    fun descriptionLink() = descriptionLink
    fun descriptionBullet() = descriptionBullet
    fun noticeBackground() = noticeBackground
    fun primary() = primary
    // call forms used by the mobile voucher views
    fun cardBackground() = cardBackground
    fun codeText() = codeTextColor
    fun onPrimary() = onPrimary
    // my-page: writable review label chip, point history (spent = minus, earned = plus)
    val labelBackground get() = primary.copy(alpha = 0.08f)
    val labelText get() = primary
    // section magazine activity card: the quality-guarantee icon before the title
    val primaryIcon get() = qualityGuaranteeIcon
    // special main toolbar: the search icon
    val iconDefault get() = icon
    val minus get() = textSecondary
    val plus get() = primary
    val minusText get() = textPrimary
    val plusText get() = primary
    /** A divider drawn on the inverted (surface-coloured) header of a ticket card. */
    val dividerOnSurface get() = background.copy(alpha = 0.3f)
    /** The search form's fields (destination, dates, guests): their fill, outline and hint text. */
    val searchBackground get() = background
    val searchBorder get() = border
    val hintText get() = textHint
    val hint get() = textHint
    // choice fields (birth date, insurance, delivery): section heading, field fill and outline,
    // the chosen value and the hint shown before a choice
    val headingText get() = textPrimary
    val fieldBackground get() = surface
    fun fieldBackground() = fieldBackground
    val fieldBorder get() = border
    fun fieldBorder() = fieldBorder
    fun fieldText() = textPrimary
    val placeholderText get() = textTertiary
    fun toolbarAction() = textSecondary
    // the Korean-train cart notice and recent-station cells
    val titleBackground get() = background
    val bulletIcon get() = bullet
    val cellBorder get() = border
}

/**
 * Grouped roles (background / border / content / line ...), each read from [AppColors].
 */
@Immutable
class AppSemanticColors(private val colors: AppColors) {
    val background get() = Background(colors)
    val container get() = Container(colors)
    val border get() = Lines(colors)
    val lines get() = Lines(colors)
    val line get() = Lines(colors)
    val surface get() = Lines(colors)
    val tab get() = Lines(colors)
    val content get() = Content(colors)
    val fill get() = Content(colors)
    val icon get() = Content(colors)
    val text get() = Content(colors)
    val subtle get() = Content(colors)
    val label get() = Content(colors)
    val tabLabel get() = Content(colors)
    val button get() = Content(colors)
    val divider get() = colors.divider
    val defaultText get() = colors.textPrimary
    val textDefault get() = colors.textPrimary
    val primary get() = colors.primary
    val textPrimary get() = colors.textPrimary
    val selectedText get() = colors.primary
    // the order history's period chips and the row that holds them
    val filterChip get() = FilterChip(colors)
    val chipList get() = ChipList(colors)
    val card get() = ChipList(colors)

    @Immutable
    class FilterChip(private val colors: AppColors) {
        val background get() = colors.background
        val selectedBackground get() = colors.primary.copy(alpha = 0.08f)
    }

    @Immutable
    class ChipList(private val colors: AppColors) {
        val background get() = colors.background
        val border get() = colors.border
    }

    val stroke get() = Lines(colors)
    fun stroke() = Lines(colors)
    // call forms used by the order statement view
    fun background() = Background(colors)
    fun line() = Lines(colors)
    fun text() = Content(colors)

    @Immutable
    class Background(private val colors: AppColors) {
        val blue get() = colors.secondary
        val pink get() = colors.primary
        val dialog get() = colors.surface
        val disabled get() = colors.divider
        val divider get() = colors.surfaceVariant
        val separator get() = colors.surfaceVariant
        val subtle get() = colors.surfaceVariant
        val primary get() = colors.background
        val secondary get() = colors.surface
        val tertiary get() = colors.surfaceVariant
        val popup get() = colors.textPrimary
        val badge get() = colors.primary
        // area/category ranking tags of the activity header
        val tag get() = colors.surfaceVariant
        val accent get() = colors.primary
        val selected get() = colors.primary
        fun notice() = colors.surfaceVariant
        fun screen() = colors.background
    }

    @Immutable
    class Lines(private val colors: AppColors) {
        val divider get() = colors.divider
        val line get() = colors.divider
        val default get() = colors.divider
        val muted get() = colors.surfaceVariant
        val white get() = colors.background
        val strong get() = colors.textTertiary
        val secondary get() = colors.border
        val primary get() = colors.border
        val indicator get() = colors.primary
        val light get() = colors.divider
        val normal get() = colors.border
        val separator get() = colors.divider
        // the 10dp band between list cards
        val thick get() = colors.surfaceVariant
        val subtle get() = colors.divider
        val selected get() = colors.primary
        val unselected get() = colors.border
        val button get() = colors.border
        val border get() = colors.border

        fun divider() = colors.divider
        fun noticeBorder() = colors.border
    }

    @Immutable
    class Container(private val colors: AppColors) {
        val secondary get() = colors.surfaceVariant
    }

    class Content(private val colors: AppColors) {
        val onPrimary get() = colors.onPrimary
        val subtle get() = colors.textTertiary
        val strong get() = colors.textPrimary
        val title get() = colors.textPrimary
        val subtitle get() = colors.textSecondary
        val body get() = colors.textSecondary
        val disabled get() = colors.textDisabled
        val normal get() = colors.textPrimary
        val tertiary get() = colors.textTertiary
        val onAccent get() = colors.onPrimary
        val onSelected get() = colors.onPrimary
        val onBlue get() = colors.onPrimary
        val onPink get() = colors.onPrimary
        val accent get() = colors.primary
        val button get() = colors.textPrimary
        val text get() = colors.textSecondary
        val border get() = colors.border
        val selected get() = colors.textPrimary
        val unselected get() = colors.textTertiary
        // Strongest text (e.g. a selected tab), then the regular body text one step lighter.
        val emphasis get() = colors.textPrimary
        val primary get() = colors.textSecondary
        val secondary get() = colors.textTertiary
        val onPopup get() = colors.background
        val badge get() = colors.onPrimary
        val dim get() = colors.overlay
        val inverse get() = colors.onPrimary
        val tag get() = colors.textSecondary
        val rank get() = colors.primary
        fun onOverlay() = colors.onPrimary
        fun primary() = primary
        fun secondary() = secondary
    }
}

/**
 * Named palette groups (gray / line / neutral / divider ...) read from [AppColors].
 */
@Immutable
class AppPalette(private val colors: AppColors) {
    val line get() = AppSemanticColors.Lines(colors)
    val neutral get() = AppSemanticColors.Lines(colors)
    val divider get() = Divider(colors)
    val regular get() = Divider(colors)
    val gray get() = Gray(colors)
    val surface get() = colors.surface
    val noticeBackground get() = colors.surfaceVariant
    // chips that can be selected (e.g. sub-category chips)
    val border get() = Selection(colors.selectedBorder, colors.unselectedBorder)
    val text get() = Selection(colors.selected, colors.unselectedText)
    // fills behind chips: the selected (accent) tint and the plain one
    val background get() = Selection(colors.accentBackground, colors.surfaceVariant)
    // selectable chips on the rail search (trip type): a light tint and the dark shade of a colour
    val primary get() = Tone(light = colors.primary.copy(alpha = 0.08f), dark = colors.primary)
    val secondary get() = Tone(light = colors.secondary.copy(alpha = 0.08f), dark = colors.secondary)

    /** A colour's light tint and its dark shade. */
    @Immutable
    class Tone(val light: Color, val dark: Color)

    /** A role's colour in the selected and unselected state. */
    @Immutable
    class Selection(val selected: Color, val unselected: Color) {
        /** A benefit (e.g. a review reward) is shown in the selected colour. */
        val benefit get() = selected
    }

    @Immutable
    class Gray(private val colors: AppColors) {
        val light get() = colors.divider
        val gray100 get() = colors.divider
    }

    @Immutable
    class Divider(private val colors: AppColors) {
        val color get() = colors.divider
        val grayPrimary get() = colors.divider
        val section get() = colors.divider
    }
}

/**
 * Text styles by role. Sizes in sp; names that carry a size or line height (e.g. body2R22,
 * go_title1_20px_b) use it.
 */
@Immutable
class AppTypography(
    val headline: TextStyle = TextStyle(fontSize = 24.sp, lineHeight = 32.sp, fontWeight = FontWeight.Bold),
    val title: TextStyle = TextStyle(fontSize = 18.sp, lineHeight = 26.sp, fontWeight = FontWeight.Bold),
    val subtitle: TextStyle = TextStyle(fontSize = 16.sp, lineHeight = 24.sp, fontWeight = FontWeight.SemiBold),
    val body: TextStyle = TextStyle(fontSize = 14.sp, lineHeight = 20.sp, fontWeight = FontWeight.Normal),
    val bodyStrong: TextStyle = TextStyle(fontSize = 14.sp, lineHeight = 20.sp, fontWeight = FontWeight.SemiBold),
    val caption: TextStyle = TextStyle(fontSize = 12.sp, lineHeight = 16.sp, fontWeight = FontWeight.Normal),
    val button: TextStyle = TextStyle(fontSize = 16.sp, lineHeight = 22.sp, fontWeight = FontWeight.Bold),
) {
    val heading get() = headline
    val subheading get() = subtitle
    val dayNumber get() = body
    val option get() = caption.copy(fontSize = 10.sp, lineHeight = 12.sp)
    val monthTitle get() = subtitle
    val description get() = caption
    fun headingStyle() = headline
    fun headline() = headline
    fun phoneLabel() = labelLarge
    fun retry() = caption
    fun caption() = caption
    val Label08 get() = bodyStrong.copy(fontSize = 13.sp, lineHeight = 18.sp)
    val Caption05 get() = caption
    val Caption08 get() = caption.copy(fontWeight = FontWeight.SemiBold)
    val go_title1_20px_b get() = TextStyle(fontSize = 20.sp, lineHeight = 28.sp, fontWeight = FontWeight.Bold)
    val go_text2_18px get() = TextStyle(fontSize = 18.sp, lineHeight = 26.sp, fontWeight = FontWeight.Normal)
    val go_detail3_14px get() = TextStyle(fontSize = 14.sp, lineHeight = 20.sp, fontWeight = FontWeight.Normal)

    val titleStyle get() = title
    val headerTitle get() = title
    val labelMedium get() = label
    val subTitle get() = subtitle
    val header get() = subtitle
    val seatLabel get() = caption
    val chip get() = bodyStrong
    val solution_title get() = subtitle
    val headlineSmall get() = title
    val bodyEmphasized get() = bodyStrong
    val bodyText get() = body
    fun bodyText() = bodyText
    val titleTypography get() = title
    val bodyTypography get() = body
    val titleBold get() = title
    val titleMedium get() = title.copy(fontWeight = FontWeight.Medium)
    val titleLarge get() = title
    val titleSmall get() = subtitle
    val toolbarTitle get() = title
    val sectionTitle get() = title
    fun sectionTitleStyle() = title
    fun titleStyle() = title
    fun descriptionStyle() = body
    val cardTitle get() = subtitle
    val itemTitle get() = subtitle
    val subtitleStyle get() = subtitle
    val agencyNameStyle get() = subtitle
    val price get() = subtitle
    val priceStyle get() = subtitle
    val priceBold get() = subtitle.copy(fontWeight = FontWeight.Bold)
    /** The amount to pay, emphasised; the other amounts next to it use [priceSecondary]. */
    val priceHighlight get() = priceBold
    val priceSecondary get() = price
    val salePriceStyle get() = subtitle
    val originalPriceStyle get() = caption.copy(textDecoration = TextDecoration.LineThrough)
    val originPrice get() = originalPriceStyle
    val salePrice get() = subtitle
    val rankNumber get() = captionBold

    val bodyL get() = bodyLarge
    val body1 get() = bodyLarge
    val body1n get() = body1
    val small get() = caption
    val bodyLarge get() = body.copy(fontSize = 16.sp, lineHeight = 24.sp)
    val body1Bold get() = bodyLarge.copy(fontWeight = FontWeight.Bold)
    val body2 get() = body
    val subtitle1 get() = subtitle
    val caption1 get() = caption
    val body3 get() = body.copy(fontSize = 13.sp, lineHeight = 18.sp)
    val subtitle2 get() = bodyStrong
    val title3 get() = subtitle
    @get:JvmName("getTitleAlias")
    val Title get() = title
    val body2R22Body get() = body.copy(lineHeight = 22.sp)
    val body2R22Title get() = bodyStrong.copy(lineHeight = 22.sp)
    val body3R22Body get() = body.copy(fontSize = 13.sp, lineHeight = 22.sp)
    val body3R22Title get() = bodyStrong.copy(fontSize = 13.sp, lineHeight = 22.sp)
    val bodyMedium get() = body.copy(fontWeight = FontWeight.Medium)
    val body2Strong get() = bodyStrong
    val chipLabel get() = caption
    val bodyRegular get() = body
    val bodyStyle get() = body
    val bodyBold get() = body.copy(fontWeight = FontWeight.Bold)
    val bold get() = body.copy(fontWeight = FontWeight.Bold)
    val medium get() = body.copy(fontWeight = FontWeight.Medium)
    val regular get() = body
    val itemText get() = body
    val itemStyle get() = body
    val info get() = body
    val memoText get() = body
    val input get() = body
    val fieldText get() = input
    val placeholder get() = body
    // the chosen value of a choice field
    val value get() = body
    fun fieldTextStyle() = body
    val bodySmall get() = caption.copy(fontSize = 13.sp, lineHeight = 18.sp)
    val action get() = bodyStrong
    val tab get() = bodyStrong
    val tabLabel get() = bodyStrong
    val btnM get() = bodyStrong
    val buttonLabelLarge get() = button
    val buttonLabelMedium get() = bodyStrong
    val buttonLabelSmall get() = caption.copy(fontWeight = FontWeight.SemiBold)
    val buttonLabel get() = bodyStrong

    val captionM get() = caption.copy(fontWeight = FontWeight.Medium)
    val captionSmall get() = caption.copy(fontSize = 11.sp, lineHeight = 14.sp)
    val captionStrong get() = caption.copy(fontWeight = FontWeight.SemiBold)
    val avgTextStyle get() = subtitle
    val nameStyle get() = caption
    val meta get() = caption
    fun bodySmall() = bodySmall
    fun titleSmall() = titleSmall
    val captionMedium get() = caption.copy(fontWeight = FontWeight.Medium)
    val captionRegular get() = caption
    val buttonMedium get() = button
    val buttonSmall get() = button.copy(fontSize = 14.sp, lineHeight = 20.sp)
    fun body() = body
    fun bodyStrong() = bodyStrong
    fun label() = label
    val caption_12_regular get() = caption
    val captionBold get() = caption.copy(fontWeight = FontWeight.Bold)
    val markerLabel get() = captionBold
    val label get() = caption.copy(fontWeight = FontWeight.Medium)
    // section magazine activity card: outlined labels and the discount text beside the price
    val labelOutlined get() = label
    val discount get() = captionBold
    val labelStrong get() = caption.copy(fontWeight = FontWeight.SemiBold)
    val cellLabel get() = label
    val emphasis get() = subtitle
    val link get() = caption.copy(fontWeight = FontWeight.Medium)
    fun toolbarAction() = bodyStrong
    val labelStyle get() = label
    val labelLarge get() = body.copy(fontWeight = FontWeight.Medium)
    val labelSmall get() = caption.copy(fontSize = 11.sp, lineHeight = 14.sp)
    val helper get() = caption
    val moreLabel get() = caption.copy(fontWeight = FontWeight.Medium)
    val dateStyle get() = caption
    val time get() = caption.copy(fontWeight = FontWeight.SemiBold)
    val captionStyle get() = caption
    val countStyle get() = caption
    val tagStyle get() = captionM
    val badge get() = captionBold
    val badgeLabel get() = captionBold
    val indicatorLabel get() = caption
    val stockLabel get() = captionM
    val codeTextStyle get() = subtitle
    val messageText get() = body
    val buttonText get() = bodyStrong

    // paragraph (p) and strong (s) steps, and card styles
    val p1 get() = bodyLarge
    val p2 get() = body
    val p3 get() = caption
    val p2Medium get() = body.copy(fontWeight = FontWeight.Medium)
    val p3LineThrough get() = caption.copy(textDecoration = TextDecoration.LineThrough)
    val s2 get() = subtitle
    val s3 get() = bodyStrong
    val bodyNMediumLink get() = body.copy(fontWeight = FontWeight.Medium)
    val linkStyle get() = bodyNMediumLink
    val saleStyle get() = subtitle.copy(fontWeight = FontWeight.Bold)
    val discountStyle get() = subtitle
    val exclusiveDiscountStyle get() = title
    val badgeStyle get() = captionBold
    val exclusiveBadgeStyle get() = captionBold
    val availableDateStyle get() = caption
    val ratio get() = caption.copy(fontWeight = FontWeight.Bold)
    val countText get() = caption.copy(fontSize = 11.sp, lineHeight = 14.sp)
    /** A filter chip's label and a sort option's label. */
    val chipText get() = bodyStrong
    val sortText get() = caption
    val highlight get() = bodyStrong
    /** The small text under a headline, e.g. a departure time under the station name. */
    val footnote get() = caption.copy(fontSize = 11.sp, lineHeight = 14.sp)
    // call forms used by the activity detail views
    fun cardTitle() = cardTitle
    fun sectionTitle() = sectionTitle
    fun itemValue() = body
    fun totalLabel() = sectionTitle
    fun emphasizedPrice() = title
    fun title() = title
    fun button() = button
}
