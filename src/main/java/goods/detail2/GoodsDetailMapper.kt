/*
 * Converts a goods detail DTO into the view data for a how-to-use detail screen. A single
 * extension function reads a remote-config list of category parent ids to decide the price label.
 * It builds a media gallery with at most one video ahead of the images. Each text section is
 * filled only when its translated content is non-empty, with titles taken from string resources
 * through the supplied Context. The location comes from GoodsLocationMapper, enableReservation is
 * set to false, and the open date is parsed leniently.
 */
package goods.detail2

import android.content.Context
import app.activity.detail.ActivityDetailHeaderViewData
import app.activity.detail.ActivityDetailHowToUseViewData as ActivityDetailHowToUse
import app.activity.detail.ProductInformationViewData as ProductInformation
import app.activity.detail.ProductIntroductionViewData
import app.activity.detail.RequiredConfirmationViewData
import notice.BeSureToKnow as ObviZo
import app.goods.mapping.AvailableDateFormatter
import app.location2.LocationViewData
import app.remoteconfig.RemoteConfigRepository
import app.res.StringIds
import gallery.model.MediaGallery
import howtouse.data.HowToUseViewData
import java.time.LocalDateTime
import java.util.Locale
import kr.co.belrato.core.model.dto.activities.GoodsDetailDTO
import mapping.goods.GoodsLocationMapper

/**
 * Needs a Context only to resolve localized section titles and to format the available date. Any
 * section whose source text is empty becomes null so the screen can leave it out.
 */
fun GoodsDetailDTO.toDetailModel(context: Context): HowToUseViewData {
    // Fetched from the remote config singleton on every call, so the result follows whatever
    // values that repository holds at mapping time.
    val detailPriceUntilTexts =
        RemoteConfigRepository.getInstance().getActivityDetailPriceUntilTexts()
    // True only when no category's parentId appears in the config list. For example, with
    // categories whose parent ids are 3 and 7 and a list containing 7, none finds a match and
    // returns false, so the start-from price text is not shown.
    val availableDateExcluded =
        categories.none { category -> detailPriceUntilTexts.contains(category.parentId) }

    // with() puts GoodsLocationMapper in scope so its conversion can be called on this DTO as if
    // it were a member.
    val goodsLocation = with(GoodsLocationMapper) { toGoodsLocation() }

    return HowToUseViewData(
        activityId = goodsId,
        image = titleImage,
        name = goodsBaseTranslation.goodsName,
        contents = HowToUseViewData.Contents(
            header = HowToUseViewData.Contents.HowToUseHeader(
                media = MediaGallery(
                    contents = (listOfNotNull(
                        if (shortVideoFileUrl.isNotEmpty()) {
                            // A non-empty short video comes first and suppresses the regular
                            // video. The two if branches are mutually exclusive, so at most one
                            // video item leads the list, followed by one image item per goods
                            // image in order.
                            MediaGallery.MediaItem.ShortItem(url = shortVideoFileUrl)
                        } else null,
                        if (shortVideoFileUrl.isEmpty() && videoFileUrl.isNotEmpty()) {
                            // Used only when there is no short video. If both URLs are empty, the
                            // gallery holds images alone.
                            MediaGallery.MediaItem.VideoItem(videoFileUrl)
                        } else null,
                    ) + goodImages.map { image ->
                        MediaGallery.MediaItem.ImageItem(image.filePath)
                    }).filterNotNull(),
                    autoplay = isShowWaugOriginalsBadge(),
                    looping = isShowWaugExperienceBadge(),
                ),
                activityInfo = ActivityDetailHeaderViewData.ActivityInfo(
                    tags = emptyList(),
                    name = goodsBaseTranslation.goodsName,
                    originalPrice = goodsOriginPriceContent,
                    isShowOriginalPrice = goodsOriginPrice > goodsSalePrice,
                    discountText = discountText,
                    salePrice = goodsSalePriceContent,
                    isShowTextStartFromPrice = availableDateExcluded,
                    language = if (Locale.getDefault().language == Locale.ENGLISH.language) "ENGLISH" else "OTHER",
                    isDisplayMinimumPriceGuarantee = isDisplayMinimumPriceGuarantee,
                    isDisplayQualityGuarantee = isDisplayQualityGuarantee,
                    isDirectBooking = isDirectBooking,
                    availableDate = AvailableDateFormatter.format(
                        availableDate,
                        context = context,
                        isOpeningSoon = isOpeningSoon
                    ),
                    rateAvg = "",
                    rankingTags = emptyList(),
                ),
                isAutoTranslation = isAutoTranslation
            ),
            requiredConfirmation = if (goodsBaseTranslation.notification.isEmpty().not()) {
                // Produced only for a non-empty notification. Its title is the localized
                // required-confirmation string.
                RequiredConfirmationViewData(
                    title = context.getString(StringIds.required_confirmation),
                    description = goodsBaseTranslation.notification,
                )
            } else null,
            productIntroduction = if (goodsBaseTranslation.intro.isEmpty()
                    .not() || goodsBaseTranslation.program.isEmpty().not()
            ) {
                // The section appears if either intro or program has text, and each subsection is
                // null when its own text is empty. For example, an empty intro with a non-empty
                // program gives a section holding only the program.
                ProductIntroductionViewData(
                    title = context.getString(StringIds.product_introduction),
                    attractivePoint = if (goodsBaseTranslation.intro.isEmpty().not()) {
                        ProductIntroductionViewData.AttractivePoint(
                            title = context.getString(StringIds.attractive_point),
                            content = goodsBaseTranslation.intro,
                        )
                    } else null,
                    program = if (goodsBaseTranslation.program.isEmpty().not()) {
                        ProductIntroductionViewData.Program(
                            title = context.getString(StringIds.program),
                            content = goodsBaseTranslation.program,
                        )
                    } else null
                )
            } else null,
            productInformation = if (goodsBaseTranslation.inclusions.isEmpty()
                    .not() || goodsBaseTranslation.exclusions.isEmpty().not()
            ) {
                // Follows the same rule as the introduction: present when inclusions or exclusions
                // exist, with include and exclude each dropped independently when empty.
                ProductInformation(
                    title = context.getString(StringIds.product_information),
                    include = if (goodsBaseTranslation.inclusions.isEmpty().not()) {
                        ProductInformation.Include(
                            title = context.getString(StringIds.include),
                            content = goodsBaseTranslation.inclusions
                        )
                    } else null,
                    exclude = if (goodsBaseTranslation.exclusions.isEmpty().not()) {
                        ProductInformation.Exclude(
                            title = context.getString(StringIds.exclude),
                            content = goodsBaseTranslation.exclusions
                        )
                    } else null
                )
            } else null,
            howToUse = if (goodsBaseTranslation.howtouse.isEmpty().not()) {
                // Shown only when the how-to-use text is non-empty.
                ActivityDetailHowToUse(
                    title = context.getString(StringIds.how_to_use),
                    content = goodsBaseTranslation.howtouse,
                )
            } else null,
            location = if (goodsLocation.isEmpty.not()) {
                // Built whenever the mapped location is not empty. Latitude or longitude text that
                // is not a valid number becomes null instead of throwing, while the address is
                // still passed through.
                LocationViewData(
                    contentId = goodsId,
                    address = goodsLocation.address,
                    latitude = goodsLocation.latitude.toDoubleOrNull(),
                    longitude = goodsLocation.longitude.toDoubleOrNull(),
                )
            } else null,
            obviZo = if (goodsBaseTranslation.notice.isEmpty().not()) {
                // Only the notice decides whether this section appears; the point is passed through
                // even when empty.
                ObviZo(
                    title = context.getString(StringIds.be_sure_to_know),
                    content = goodsBaseTranslation.notice,
                    point = goodsBaseTranslation.point
                )
            } else null,
        ),
        enableReservation = false,
        // An open date that cannot be parsed maps to null
        openDate = runCatching {
            // LocalDateTime.parse accepts only ISO local date-time text with both a date and a
            // time part. A date-only string or one carrying a zone offset throws, and runCatching
            // catches that.
            LocalDateTime.parse(openDate)
        }.getOrNull()
    )
}
