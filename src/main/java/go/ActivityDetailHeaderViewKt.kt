/*
 * Builds the activity detail header: media sized to the window class, an optional notice strip,
 * activity info, a benefit and coupon group, taxonomies, a translation notice, a banner row and a
 * dialog. The one-line helpers above the composable read and write Compose state so that the
 * layout lambdas stay short. Three remembered states are shared: a one-time header offset, a Dp
 * set from ActivityInfoView clicks, and a dialog flag. The flag is raised by the vertical-dots
 * click and cleared on dismiss. User events go up through the callback parameters, and the media
 * height goes up in pixels on every size change.
 */
package go

import activityinfo.ActivityInfoView
import activity.details.header.TaxonomiesComposables.Companion.HeaderTaxonomiesInfoView as TaxonomiesView
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import banner.BannerRow
import activity.details.views2.BenefitInfosViews as BenefitInfosView
import app.ui.edgetoedge.SizeClass
import app.ui.edgetoedge.rememberDevicePosture as getWindowSizeClass
import extensions.roundedBorder
import activity.details.dialog.MinimumPriceGuaranteeDialog
import image.NetworkImage
import mapper.toBannerItems
import media.CompactHeaderMedia
import media.MediumHeaderMedia
import app.activity.detail.ActivityDetailHeaderViewData
import app.banner.model.BannerImageItem as BannerData
import resources.R
import app.typography.AppTheme
import theme.Palette
import java.util.Locale

/**
 * Despite the name, the state holds a Dp that starts at 0.dp; the Float-named setter below writes
 * it through value.dp.
 */
fun createFloatState() = mutableStateOf(0.dp)
fun setFloatState(state: MutableState<Dp>, value: Float) = run { state.value = value.dp }
fun createBooleanState() = mutableStateOf(false)
/**
 * Null means the offset has not been captured yet; updateHeaderHeight relies on this.
 */
fun createObjectState() = mutableStateOf<Dp?>(null)
fun isBooleanStateTrue(state: State<Boolean>) = state.value
fun setBooleanState(state: MutableState<Boolean>, value: Boolean) = run { state.value = value }
/**
 * Writes only while the state is null, so the first layout pass fixes the value and later
 * placements, for example after scrolling, never overwrite it. The value is the layout's top y in
 * root pixels, converted to Dp with the current density.
 */
fun updateHeaderHeight(density: Density, state: MutableState<Dp?>, layoutCoordinates: LayoutCoordinates) = run { if (getHeaderHeight(state) == null) setHeaderHeight(state, density.run { layoutCoordinates.positionInRoot().y.toDp() }) }
fun getHeaderHeight(state: MutableState<Dp?>) = state.value
fun setHeaderHeight(state: MutableState<Dp?>, value: Dp?) = run { state.value = value }
/**
 * IntSize is in pixels, so the callback receives pixels, not Dp.
 */
fun notifyPointerIndex(onChangeHeaderImageHeight: (Int) -> Unit, size: IntSize) = onChangeHeaderImageHeight(size.height)
/**
 * Same body as notifyPointerIndex; the Medium layout uses this one and the Compact layout uses the
 * other.
 */
fun notifyPointerIndexChanged(onChangeHeaderImageHeight: (Int) -> Unit, size: IntSize) = onChangeHeaderImageHeight(size.height)
/**
 * Round-trips through the raw float: 12.dp gives value 12f, which is written back as 12.dp, so
 * nothing changes.
 */
fun updateFloatStateFromDp(state: MutableState<Dp>, value: Dp) = setFloatState(state, value.value)
fun setBooleanTrue(state: MutableState<Boolean>) = setBooleanState(state, true)
/**
 * When no tag callback is given, banner clicks are dropped without error.
 */
fun notifyIndexIfNotNull(onClickTag: ((Int) -> Unit)?, index: Int) = run { onClickTag?.invoke(index) }
fun setBooleanFalse(state: MutableState<Boolean>) = setBooleanState(state, false)

/**
 * Child views report taps through these lambdas and hold no navigation of their own. Note that the
 * benefitInfos parameter feeds the bottom banner row, while header.benefitInfos feeds the benefit
 * group.
 */
@Composable
fun ActivityDetailHeaderView(
    modifier: Modifier = Modifier,
    header: ActivityDetailHeaderViewData,
    benefitInfos: List<BannerData>? = null,
    showAutoTranslation: Boolean,
    onRequestSignIn: () -> Unit,
    onChangeHeaderImageHeight: (Int) -> Unit,
    onClickContent: (Int, List<String>) -> Unit,
    onDownloadCoupons: (List<String>) -> Unit,
    onClickArea: (Long) -> Unit,
    onClickCategory: (Long, Long?) -> Unit,
    onClickRankingTag: (String) -> Unit,
    onClickReviewAvg: () -> Unit,
    handleLink: (String) -> Unit,
    onClickTag: ((Int) -> Unit)? = null,
) {
    val sizeClass = getWindowSizeClass() // 윈도우 가로 사이즈
    val density = LocalDensity.current
    // remember keeps these states across recompositions; they reset when the header leaves
    // composition.
    val headerImageHeight = remember { createObjectState() }
    val headerHeight = remember { createFloatState() }
    val showMinimumPriceGuaranteeDialog = remember { createBooleanState() }
    Box(
        modifier = modifier
            .onGloballyPositioned { updateHeaderHeight(density, headerImageHeight, it) }
            .fillMaxWidth()
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            // Only Compact and Medium are laid out; any other size class throws
            // NoWhenBranchMatchedException during composition.
            when (sizeClass) {
                SizeClass.Compact -> {
                    // With auto-translation on, the media is inset 16dp at the sides and 20dp at
                    // the top, then clipped to 12dp corners. Because onSizeChanged comes after the
                    // padding in the chain, the reported height is the inner media height without
                    // the padding.
                    CompactHeaderMedia(
                        Modifier
                            .then(
                                if (showAutoTranslation) Modifier
                                    .padding(horizontal = 16.dp)
                                    .padding(top = 20.dp)
                                    .clip(RoundedCornerShape(12.dp))
                                else Modifier
                            )
                            .onSizeChanged {
                                notifyPointerIndex(
                                    onChangeHeaderImageHeight,
                                    it
                                )
                            },
                        header.media,
                        showAutoTranslation,
                        onClickContent
                    )
                }

                SizeClass.Medium -> {
                    // Unlike Compact, the Medium media never gets the auto-translation inset or
                    // clipping.
                    MediumHeaderMedia(Modifier.onSizeChanged {
                        notifyPointerIndexChanged(onChangeHeaderImageHeight, it)
                    }, header.media, onClickContent)
                }

                else -> throw NoWhenBranchMatchedException()
            }
            // When auto-translation is on, the strip gets the same side inset as the media plus a
            // 12dp top gap and 8dp corners. Background and vertical padding apply in both cases.
            if (header.activityInfo.showBanner) Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .then(
                        if (showAutoTranslation) Modifier
                            .padding(horizontal = 16.dp)
                            .padding(top = 12.dp)
                            .clip(RoundedCornerShape(8.dp))
                        else Modifier
                    )
                    .background(AppTheme.colors.bannerBackground)
                    .padding(vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Unspecified tint keeps the drawable's own colors.
                Icon(
                    painter = painterResource(R.drawable.ic_notice),
                    contentDescription = null,
                    tint = Color.Unspecified
                )
                Text(
                    text = stringResource(R.string.header_notice),
                    color = Palette.onBanner,
                    style = AppTheme.typography.label,
                )
            }

            // Shared 16dp side and 30dp vertical padding for all info sections below.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 30.dp)
            ) {
                // spacedBy puts 30dp only between children that are actually emitted, so skipped
                // sections leave no gap.
                Column(verticalArrangement = Arrangement.spacedBy(30.dp)) {
                    ActivityInfoView(
                        activityInfo = header.activityInfo,
                        showAutoTranslation = showAutoTranslation,
                        onClickArea = onClickArea,
                        onClickCategory = onClickCategory,
                        onClick = { updateFloatStateFromDp(headerHeight, it) },
                        onClickVerticalDots = {
                            setBooleanTrue(showMinimumPriceGuaranteeDialog)
                        },
                        onClickRankingTag = onClickRankingTag,
                        onClickReviewAvg = onClickReviewAvg
                    )

                    // Each of the three parts is checked again inside, so the group appears when
                    // at least one part exists and holds just those parts.
                    if (header.benefitMessage != null || header.coupons.isNotEmpty() || header.benefitInfos != null) Column(
                        verticalArrangement = Arrangement.spacedBy(14.dp)
                    ) {
                        if (header.benefitMessage != null) {
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .background(AppTheme.colors.surfaceHighlight, RoundedCornerShape(4.dp))
                                    .padding(8.dp),
                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                // Fixed 34 by 16dp box with Fit scaling; loading indicator and
                                // crossfade are off, so the icon appears without a transition.
                                NetworkImage(
                                    modifier = Modifier.width(34.dp).height(16.dp),
                                    url = header.benefitMessage.icon,
                                    backgroundColor = Color.Transparent,
                                    contentScale = ContentScale.Fit,
                                    crossfade = false,
                                    showLoading = false,
                                )
                                Text(
                                    text = header.benefitMessage.message,
                                    color = AppTheme.colors.textPrimary,
                                    style = AppTheme.typography.bodySmall,
                                )
                            }
                        }

                        // An empty coupon list hides the coupon view entirely; sign-in requests
                        // and downloads are forwarded unchanged.
                        if (header.coupons.isNotEmpty()) {
                            CouponsView(
                                modifier = Modifier.fillMaxWidth(),
                                header.coupons,
                                onRequestSignIn,
                                onDownloadCoupons
                            )
                        }


                        if (header.benefitInfos != null)
                            // Installment information taps go through handleLink, the same handler
                            // the bottom banner row uses.
                            BenefitInfosView(benefitInfos = header.benefitInfos, onClickInstallmentInformation = handleLink)
                    }

                    // Hidden when the taxonomy list is empty, even if other taxonomy data is
                    // present.
                    if (header.taxonomiesInfo.taxonomies.isNotEmpty()) {
                        TaxonomiesView(viewData = header.taxonomiesInfo)
                    }

                    // Locale.getDefault() is read during composition. A Korean device locale
                    // suppresses the notice even when the content was auto-translated.
                    if (header.isAutoTranslation
                        && Locale.getDefault().language != Locale.KOREAN.language
                    ) {
                        AutomaticTranslationView()
                    }
                }
            }

            // A null or empty list skips the row; otherwise the items are mapped to banner models
            // on each composition of this branch.
            if (!benefitInfos.isNullOrEmpty()) {
                val bannerItems = toBannerItems(benefitInfos)
                BannerRow(
                    banners = bannerItems,
                    itemSpacing = 8.dp,
                    contentPadding = PaddingValues(horizontal = 16.dp),
                    visibleItemCount = 4.1f,
                    handleLink = handleLink,
                    onClickBanner = { notifyIndexIfNotNull(onClickTag, it) }
                )
            }
        }

        // 최저가 보장 팝업 창을 연다
        if (isBooleanStateTrue(showMinimumPriceGuaranteeDialog)) MinimumPriceGuaranteeDialog(onDismissRequest = { setBooleanFalse(showMinimumPriceGuaranteeDialog) })
    }
}

/**
 * Outlined single-row notice stating that the content was machine-translated; it takes no data and
 * has no click handling.
 */
@Composable
fun AutomaticTranslationView(
    modifier: Modifier = Modifier,
) = Row(
    modifier = modifier
        .fillMaxWidth()
        .roundedBorder(10.dp, AppTheme.colors.border)
        .padding(horizontal = 20.dp, vertical = 14.dp),
    horizontalArrangement = Arrangement.spacedBy(8.dp),
    verticalAlignment = Alignment.CenterVertically,
) {
    // English devices get the English artwork. Every other language, not just Korean, falls back
    // to the Korean drawable.
    val image = when (Locale.getDefault().language) {
        Locale.ENGLISH.language -> painterResource(R.drawable.ic_google_translation_en)
        else -> painterResource(R.drawable.ic_google_translation_ko)
    }
    // Decorative only, so it carries no content description; the text that follows holds the
    // meaning.
    Image(
        painter = image,
        contentDescription = null,
    )


    Text(
        text = stringResource(R.string.automatic_translation),
        color = AppTheme.colors.textSecondary,
        style = AppTheme.typography.caption,
    )
}
