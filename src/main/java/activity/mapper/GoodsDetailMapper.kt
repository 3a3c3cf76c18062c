/*
 * Turns one GoodsDetailDTO into the ActivityDetailViewData for an activity detail screen, in two
 * variants. mapWithComments also takes payment promotions and a comments summary, and from them
 * builds the benefit list, the interest-free link, the reviews section and the rating text.
 * mapWithoutComments builds the same shared sections but leaves those slots empty or null and
 * turns reservation off. Both first read a list of parent category ids from the
 * RemoteConfigRepository singleton and derive the goods location once, then build the result in a
 * single nested constructor call. Optional sections such as introduction, product information,
 * how-to-use, notice, refund policy, tours and required confirmation are null when their source
 * text or list is empty.
 */
package activity.mapper

import android.content.Context
import android.net.Uri
import app.activity.detail.ActivityDetailHeaderViewData
import app.activity.detail.ActivityDetailHowToUseViewData as ActivityDetailHowToUse
import app.activity.detail.ActivityDetailViewData
import app.activity.detail.ProductInformationViewData as ProductInformation
import app.activity.detail.ProductIntroductionViewData
import app.activity.detail.RequiredConfirmationViewData
import notice.BeSureToKnow as ObviZo
import app.coupon.mapper.toCouponModel
import app.goods.mapping.AvailableDateFormatter
import app.goods.taxonomy.TaxonomyMapper
import app.location2.LocationViewData
import app.mapper.comment.toCommentItem
import app.mapper.comment.toCommentsDetail
import app.payment.mapper.toPromotionCardInfos
import app.remoteconfig.RemoteConfigRepository
import app.res.StringIds
import gallery.model.MediaGallery
import kr.co.belrato.core.model.dto.activities.GoodsDetailDTO
import kr.co.belrato.core.model.dto.comments.details.CommentsDetailDTO
import kr.co.belrato.core.model.dto.pay.promotions.PayPromotionsDTO
import mapping.goods.GoodsLocationMapper.toGoodsLocation
import java.text.DecimalFormat
import java.time.LocalDateTime
import java.util.Locale

/**
 * Either DTO may be null. Null promotions give no payment entries and a null interest-free URL.
 * Null comments give null reviews and an empty rating text. Reservation is enabled only when the
 * goods is not opening soon and the user is logged in. openDate goes through LocalDateTime.parse
 * inside runCatching, so a value that fails to parse becomes null instead of throwing out of the
 * mapper. Later sections follow one rule: product information and introduction are built when
 * either of their two texts is non-empty, and each sub-part is built only for its own non-empty
 * text.
 */
fun GoodsDetailDTO.mapWithComments(
    context: Context,
    goodsPayPromotionsDTO: PayPromotionsDTO?,
    goodsCommentsDTO: CommentsDetailDTO?,
    isLoggedIn: Boolean,
): ActivityDetailViewData {
    // Checks whether any category's parentId appears in the remote list, and the result drives
    // isShowTextStartFromPrice. Example: the list holds 7 and the categories have parents 3 and 7,
    // so none(...) is false and the start-from price text is hidden. With no categories at all,
    // none(...) is true and the text is shown.
    val priceUntilTexts = RemoteConfigRepository.getInstance().getActivityDetailPriceUntilTexts()
    // True when no category's parent is configured in the remote list
    val isNoParentCategory = this.categories.none { category -> category.parentId in priceUntilTexts }

    val goodsLocation = toGoodsLocation()

    // Produces one Payment benefit per paymentBenefitInfo, using maxDiscountMessage as the
    // subtitle and toPromotionCardInfos for the cards. The safe-call chain makes the whole list
    // null, not empty, when the promotions DTO or its benefit list is null. The orEmpty below
    // relies on this.
    val paymentEntry: List<ActivityDetailHeaderViewData.BenefitInfos.BenefitInfo.Payment>? = goodsPayPromotionsDTO?.paymentBenefitInfos?.map { paymentBenefitInfo ->
        ActivityDetailHeaderViewData.BenefitInfos.BenefitInfo.Payment(
            icon = paymentBenefitInfo.icon,
            title = paymentBenefitInfo.title,
            subTitle = paymentBenefitInfo.maxDiscountMessage,
            promotionCards = toPromotionCardInfos(paymentBenefitInfo),
        )
    }

    // run makes the benefit DTO the receiver, so title, subTitle and messages here read the
    // benefit's own fields, not the goods'. The result is null when the goods has no benefit.
    val benefitEntry = this.benefit?.run {
        // Copies each message's format together with its arguments, one-to-one and in order,
        // keeping each argument's color, bold and italic flags. The view side needs that order to
        // pair arguments with the format.
        ActivityDetailHeaderViewData.BenefitInfos.BenefitInfo.Accumulated(
            title = title,
            subTitle = subTitle,
            messages = messages.map { message ->
                ActivityDetailHeaderViewData.BenefitInfos.BenefitInfo.Accumulated.Message(format = message.format, arguments = message.arguments.map { argument ->
                    ActivityDetailHeaderViewData.BenefitInfos.BenefitInfo.Accumulated.Message.Argument(
                        message = argument.message, color = argument.color, bold = argument.bold, italic = argument.italic
                    )
                })
            })
    }
    // Payment entries come first and the accumulated entry last, with at most one accumulated
    // entry. Example: two payment infos plus a benefit give three entries, with Accumulated third.
    // No promotions and no benefit give an empty list, never null.
    val benefits = (paymentEntry.orEmpty() + listOfNotNull(benefitEntry))

    // Media order is the short video if its URL is non-empty, otherwise the full video if its URL
    // is non-empty, then the images in DTO order; null slots are filtered out. Example: short URL
    // "", video "v" and two images give [VideoItem, ImageItem, ImageItem]. Tags list the area
    // first, if present, then one Category per category, and each Category carries the area's id
    // or null. The original price shows only when it is strictly greater than the sale price.
    // language is "ENGLISH" only when the default locale's language matches English.
    return ActivityDetailViewData(
        activityId = this.goodsId,
        image = this.titleImage,
        name = this.goodsBaseTranslation.goodsName,
        contents = ActivityDetailViewData.ActivityDetailContents(
            header = ActivityDetailHeaderViewData(media = MediaGallery(
                // The full video is shown only when there is no short video
                contents = (listOf(
                    this.shortVideoFileUrl.takeIf { it.isNotEmpty() }?.let { MediaGallery.MediaItem.ShortItem(url = it) },
                    this.videoFileUrl.takeIf { this.shortVideoFileUrl.isEmpty() && it.isNotEmpty() }?.let { MediaGallery.MediaItem.VideoItem(url = it) },
                ) + this.goodImages.map { goodsImageFileDTO -> MediaGallery.MediaItem.ImageItem(url = goodsImageFileDTO.filePath) }).filterNotNull(),
                autoplay = this.isShowWaugOriginalsBadge(),
                looping = this.isShowWaugExperienceBadge(),
            ),
                activityInfo = ActivityDetailHeaderViewData.ActivityInfo(
                    tags = (listOf(
                        this.goodsArea?.let { goodsAreaDTO ->
                            ActivityDetailHeaderViewData.ActivityInfo.AreaOrCategory.Area(areaId = goodsAreaDTO.areaId,
                                name = goodsAreaDTO.areaName)
                        }
                    ) + this.categories.map { category ->
                        ActivityDetailHeaderViewData.ActivityInfo.AreaOrCategory.Category(areaId = this.goodsArea?.areaId,
                            categoryId = category.id,
                            name = category.value)
                    }).filterNotNull(),
                    name = this.goodsBaseTranslation.goodsName,
                    originalPrice = this.goodsOriginPriceContent,
                    isShowOriginalPrice = this.goodsOriginPrice > this.goodsSalePrice,
                    discountText = this.discountText,
                    salePrice = this.goodsSalePriceContent,
                    isShowTextStartFromPrice = isNoParentCategory,
                    language = if (Locale.getDefault().language == Locale.ENGLISH.language) "ENGLISH" else "OTHER",
                    isDisplayMinimumPriceGuarantee = this.isDisplayMinimumPriceGuarantee,
                    isDisplayQualityGuarantee = this.isDisplayQualityGuarantee,
                    isDirectBooking = this.isDirectBooking,
                    availableDate = AvailableDateFormatter.format(this.availableDate, context, this.isOpeningSoon),
                    rateAvg = goodsCommentsDTO?.rate?.rateAvg?.let {
                        // A zero average becomes an empty string. Otherwise "##.0" keeps exactly
                        // one fraction digit with optional integer digits, so 4.56 gives "4.6" and
                        // 0.5 gives ".5", using the default locale's decimal separator. A missing
                        // comments DTO or rate also ends as "". Further down, the review count
                        // uses "#,###", so 12345 becomes "12,345". The interest-free URL gets a
                        // waugApp=true query parameter appended through Uri.buildUpon.
                        if (it == 0F) ""
                        else DecimalFormat("##.0").format(it)
                    }.orEmpty(),
                    rankingTags = this.goodsRankMessages.map { goodsRankMessagesDTO ->
                        ActivityDetailHeaderViewData.RankingTag(goodsId = goodsRankMessagesDTO.goodsId,
                            areaId = goodsRankMessagesDTO.areaId,
                            areaName = goodsRankMessagesDTO.areaName,
                            categoryId = goodsRankMessagesDTO.categoryId,
                            categoryName = goodsRankMessagesDTO.categoryName,
                            rank = goodsRankMessagesDTO.rank,
                        )
                    },
                ),
                benefitMessage = this.benefitMessage?.let { benefitMessageDTO ->
                    ActivityDetailHeaderViewData.BenefitMessage(icon = benefitMessageDTO.icon, message = benefitMessageDTO.message)
                },
                coupons = this.coupons.map { goodsCouponDTO ->
                    toCouponModel(couponDTO = goodsCouponDTO)
                },
                taxonomiesInfo = ActivityDetailHeaderViewData.TaxonomiesInfo(
                    title = context.getString(StringIds.taxonomiesTitle),
                    taxonomies = this.taxonomies.map { goodsTaxonomyDTO ->
                        ActivityDetailHeaderViewData.TaxonomiesInfo.Taxonomy(
                            iconResId = TaxonomyMapper.mapTaxonomyToIcon(goodsTaxonomyDTO),
                            name = goodsTaxonomyDTO.value,
                        )
                    },
                ),
                benefitInfos = ActivityDetailHeaderViewData.BenefitInfos(
                    benefits = benefits, interestFreeUrl = goodsPayPromotionsDTO?.interestFreeUrl?.let { interestFreeUrl ->
                        Uri.parse(interestFreeUrl)?.buildUpon()?.appendQueryParameter("waugApp", "true")?.build()?.toString()
                    }),
                isAutoTranslation = this.isAutoTranslation,
            ),
            requiredConfirmation = if (this.goodsBaseTranslation.notification.isNotEmpty()) RequiredConfirmationViewData(title = context.getString(StringIds.notificationTitle),
                description = this.goodsBaseTranslation.notification) else null,
            reviews = goodsCommentsDTO?.let { commentsDetailDTO ->
                ActivityDetailViewData.ActivityDetailContents.Reviews(goodsId = this.goodsId,
                    reviewTotalCount = DecimalFormat("#,###").format(commentsDetailDTO.comment.commentTotalSize),
                    title = context.getString(StringIds.reviewsTitle),
                    reviewsSummary = commentsDetailDTO.toCommentsDetail(
                        context = context, subject = "goods",
                    ),
                    review = commentsDetailDTO.comment.bestComment.toCommentItem(context = context, isExpanded = true),
                )
            },
            productIntroduction = if (this.goodsBaseTranslation.intro.isNotEmpty() || this.goodsBaseTranslation.program.isNotEmpty()) ProductIntroductionViewData(
                title = context.getString(StringIds.productIntroductionTitle),
                attractivePoint = this.goodsBaseTranslation.intro.takeIf { it.isNotEmpty() }?.let { intro ->
                    ProductIntroductionViewData.AttractivePoint(
                        title = context.getString(StringIds.attractivePointTitle),
                        content = intro,
                    )
                },
                program = this.goodsBaseTranslation.program.takeIf { it.isNotEmpty() }?.let { content ->
                    ProductIntroductionViewData.Program(
                        title = context.getString(StringIds.programTitle),
                        content = content,
                    )
                }) else null,
            jalvaNex = this.tourCourses.takeIf { it.isNotEmpty() }?.let {
                // Built only when tourCourses is non-empty, otherwise null. Each tour's locations
                // keep their sortNo and coordinates and are not reordered here, so any ordering by
                // sortNo is left to the consumer.
                ActivityDetailViewData.ActivityDetailContents.JalvaNex(
                    goodsId = this.goodsId,
                    title = context.getString(StringIds.jalvaNexTitle),
                    tourCourses = this.tourCourses.map { tourDTO ->
                        ActivityDetailViewData.ActivityDetailContents.JalvaNex.Tour(id = tourDTO.id,
                            title = tourDTO.title,
                            locations = tourDTO.locations.map { tourLocationDTO ->
                                ActivityDetailViewData.ActivityDetailContents.JalvaNex.Tour.TourLocation(sortNo = tourLocationDTO.sortNo,
                                    latitude = tourLocationDTO.latitude,
                                    longitude = tourLocationDTO.longitude)
                            })
                    },
                )
            },
            productInformation = if (this.goodsBaseTranslation.inclusions.isNotEmpty() || this.goodsBaseTranslation.exclusions.isNotEmpty()) ProductInformation(
                title = context.getString(StringIds.productInformationTitle),
                include = this.goodsBaseTranslation.inclusions.takeIf { it.isNotEmpty() }?.let { content ->
                    ProductInformation.Include(title = context.getString(StringIds.includeTitle),
                        content = content)
                },
                exclude = this.goodsBaseTranslation.exclusions.takeIf { it.isNotEmpty() }?.let { content ->
                    ProductInformation.Exclude(title = context.getString(StringIds.excludeTitle),
                        content = content)
                },
            ) else null,
            howToUse = this.goodsBaseTranslation.howtouse.takeIf { it.isNotEmpty() }?.let { content ->
                ActivityDetailHowToUse(title = context.getString(StringIds.howToUseTitle), content = content)
            },
            location = if (goodsLocation.isEmpty) null else LocationViewData(contentId = this.goodsId,
                address = goodsLocation.address,
                latitude = goodsLocation.latitude.toDoubleOrNull(),
                longitude = goodsLocation.longitude.toDoubleOrNull()),
            obviZo = this.goodsBaseTranslation.notice.takeIf { it.isNotEmpty() }?.let { content ->
                ObviZo(title = context.getString(StringIds.obviZoTitle),
                    content = content,
                    point = this.goodsBaseTranslation.point)
            },
            cancellationAndRefundPolicy = this.goodsBaseTranslation.refund.takeIf { it.isNotEmpty() }?.let { content ->
                ActivityDetailViewData.ActivityDetailContents.CancellationAndRefundPolicy(title = context.getString(StringIds.cancellationTitle),
                    content = content)
            },
            faq = ActivityDetailViewData.ActivityDetailContents.FAQ(goodsName = this.goodsBaseTranslation.goodsName,
                faq = this.goodsBaseTranslation.faq),
            isDisplayHost = this.isDisplayHost,
            hostImg = this.hostImg,
            hostName = this.goodsBaseTranslation.hostName,
            hostBriefIntroduction = this.goodsBaseTranslation.hostBriefIntroduction,
            hostDetailIntroduction = this.goodsBaseTranslation.hostDetailIntroduction,
            sellerId = this.sellerId,
        ),
        enableReservation = !this.isOpeningSoon && isLoggedIn,
        openDate = runCatching { LocalDateTime.parse(this.openDate) }.getOrNull(),
    )
}

/**
 * Builds the same screen data without promotions or comments. Tags are an empty list, rateAvg is
 * "", benefitMessage, benefitInfos and reviews are null, and enableReservation is false whatever
 * the login state. Every other section repeats mapWithComments expression for expression, so a
 * change to a shared section has to be made in both functions to keep the two screens consistent.
 */
fun GoodsDetailDTO.mapWithoutComments(
    context: Context,
): ActivityDetailViewData {
    // Same rule as in mapWithComments: the start-from price text is hidden as soon as any
    // category's parentId is in the remote list, and shown when there are no categories.
    val priceUntilTexts = RemoteConfigRepository.getInstance().getActivityDetailPriceUntilTexts()
    // True when no category's parent is configured in the remote list
    val isNoParentCategory = this.categories.none { category -> category.parentId in priceUntilTexts }

    val goodsLocation = toGoodsLocation()

    // Unlike mapWithComments, area and category tags are dropped even when the DTO has them, and
    // benefitMessage is null even if the DTO carries one. The media order (short video, else full
    // video, then images) and the strict original-versus-sale price check are the same as there.
    return ActivityDetailViewData(
        activityId = this.goodsId,
        image = this.titleImage,
        name = this.goodsBaseTranslation.goodsName,
        contents = ActivityDetailViewData.ActivityDetailContents(
            header = ActivityDetailHeaderViewData(media = MediaGallery(
                // The full video is shown only when there is no short video
                contents = (listOf(
                    this.shortVideoFileUrl.takeIf { it.isNotEmpty() }?.let { MediaGallery.MediaItem.ShortItem(url = it) },
                    this.videoFileUrl.takeIf { this.shortVideoFileUrl.isEmpty() && it.isNotEmpty() }?.let { MediaGallery.MediaItem.VideoItem(url = it) },
                ) + this.goodImages.map { goodsImageFileDTO -> MediaGallery.MediaItem.ImageItem(url = goodsImageFileDTO.filePath) }).filterNotNull(),
                autoplay = this.isShowWaugOriginalsBadge(),
                looping = this.isShowWaugExperienceBadge(),
            ),
                activityInfo = ActivityDetailHeaderViewData.ActivityInfo(
                    tags = emptyList(),
                    name = this.goodsBaseTranslation.goodsName,
                    originalPrice = this.goodsOriginPriceContent,
                    isShowOriginalPrice = this.goodsOriginPrice > this.goodsSalePrice,
                    discountText = this.discountText,
                    salePrice = this.goodsSalePriceContent,
                    isShowTextStartFromPrice = isNoParentCategory,
                    language = if (Locale.getDefault().language == Locale.ENGLISH.language) "ENGLISH" else "OTHER",
                    isDisplayMinimumPriceGuarantee = this.isDisplayMinimumPriceGuarantee,
                    isDisplayQualityGuarantee = this.isDisplayQualityGuarantee,
                    rankingTags = this.goodsRankMessages.map { goodsRankMessagesDTO ->
                        ActivityDetailHeaderViewData.RankingTag(goodsId = goodsRankMessagesDTO.goodsId,
                            areaId = goodsRankMessagesDTO.areaId,
                            areaName = goodsRankMessagesDTO.areaName,
                            categoryId = goodsRankMessagesDTO.categoryId,
                            categoryName = goodsRankMessagesDTO.categoryName,
                            rank = goodsRankMessagesDTO.rank,
                        )
                    },
                    isDirectBooking = this.isDirectBooking,
                    availableDate = AvailableDateFormatter.format(this.availableDate, context, this.isOpeningSoon),
                    rateAvg = "",
                ),
                benefitMessage = null,
                coupons = this.coupons.map { goodsCouponDTO ->
                    toCouponModel(couponDTO = goodsCouponDTO)
                },
                taxonomiesInfo = ActivityDetailHeaderViewData.TaxonomiesInfo(
                    title = context.getString(StringIds.taxonomiesTitle),
                    taxonomies = this.taxonomies.map { goodsTaxonomyDTO ->
                        ActivityDetailHeaderViewData.TaxonomiesInfo.Taxonomy(
                            iconResId = TaxonomyMapper.mapTaxonomyToIcon(goodsTaxonomyDTO),
                            name = goodsTaxonomyDTO.value,
                        )
                    },
                ),
                benefitInfos = null,
                isAutoTranslation = this.isAutoTranslation,
            ),
            requiredConfirmation = if (this.goodsBaseTranslation.notification.isNotEmpty()) RequiredConfirmationViewData(title = context.getString(StringIds.notificationTitle),
                description = this.goodsBaseTranslation.notification) else null,
            reviews = null,
            productIntroduction = if (this.goodsBaseTranslation.intro.isNotEmpty() || this.goodsBaseTranslation.program.isNotEmpty()) ProductIntroductionViewData(
                title = context.getString(StringIds.productIntroductionTitle),
                attractivePoint = this.goodsBaseTranslation.intro.takeIf { it.isNotEmpty() }?.let { intro ->
                    ProductIntroductionViewData.AttractivePoint(
                        title = context.getString(StringIds.attractivePointTitle),
                        content = intro,
                    )
                },
                program = this.goodsBaseTranslation.program.takeIf { it.isNotEmpty() }?.let { content ->
                    ProductIntroductionViewData.Program(
                        title = context.getString(StringIds.programTitle),
                        content = content,
                    )
                }) else null,
            jalvaNex = this.tourCourses.takeIf { it.isNotEmpty() }?.let {
                // Same tour mapping as mapWithComments: built only for a non-empty tourCourses
                // list, with each location's sortNo and coordinates copied unchanged and in DTO
                // order.
                ActivityDetailViewData.ActivityDetailContents.JalvaNex(
                    goodsId = this.goodsId,
                    title = context.getString(StringIds.jalvaNexTitle),
                    tourCourses = this.tourCourses.map { tourDTO ->
                        ActivityDetailViewData.ActivityDetailContents.JalvaNex.Tour(id = tourDTO.id,
                            title = tourDTO.title,
                            locations = tourDTO.locations.map { tourLocationDTO ->
                                ActivityDetailViewData.ActivityDetailContents.JalvaNex.Tour.TourLocation(sortNo = tourLocationDTO.sortNo,
                                    latitude = tourLocationDTO.latitude,
                                    longitude = tourLocationDTO.longitude)
                            })
                    },
                )
            },
            productInformation = if (this.goodsBaseTranslation.inclusions.isNotEmpty() || this.goodsBaseTranslation.exclusions.isNotEmpty()) ProductInformation(
                title = context.getString(StringIds.productInformationTitle),
                include = this.goodsBaseTranslation.inclusions.takeIf { it.isNotEmpty() }?.let { content ->
                    ProductInformation.Include(title = context.getString(StringIds.includeTitle),
                        content = content)
                },
                exclude = this.goodsBaseTranslation.exclusions.takeIf { it.isNotEmpty() }?.let { content ->
                    ProductInformation.Exclude(title = context.getString(StringIds.excludeTitle),
                        content = content)
                },
            ) else null,
            howToUse = this.goodsBaseTranslation.howtouse.takeIf { it.isNotEmpty() }?.let { content ->
                ActivityDetailHowToUse(title = context.getString(StringIds.howToUseTitle), content = content)
            },
            location = if (goodsLocation.isEmpty) null else LocationViewData(contentId = this.goodsId,
                address = goodsLocation.address,
                latitude = goodsLocation.latitude.toDoubleOrNull(),
                longitude = goodsLocation.longitude.toDoubleOrNull()),
            obviZo = this.goodsBaseTranslation.notice.takeIf { it.isNotEmpty() }?.let { content ->
                ObviZo(title = context.getString(StringIds.obviZoTitle),
                    content = content,
                    point = this.goodsBaseTranslation.point)
            },
            cancellationAndRefundPolicy = this.goodsBaseTranslation.refund.takeIf { it.isNotEmpty() }?.let { content ->
                ActivityDetailViewData.ActivityDetailContents.CancellationAndRefundPolicy(title = context.getString(StringIds.cancellationTitle),
                    content = content)
            },
            faq = ActivityDetailViewData.ActivityDetailContents.FAQ(goodsName = this.goodsBaseTranslation.goodsName,
                faq = this.goodsBaseTranslation.faq),
            isDisplayHost = this.isDisplayHost,
            hostImg = this.hostImg,
            hostName = this.goodsBaseTranslation.hostName,
            hostBriefIntroduction = this.goodsBaseTranslation.hostBriefIntroduction,
            hostDetailIntroduction = this.goodsBaseTranslation.hostDetailIntroduction,
            sellerId = this.sellerId,
        ),
        enableReservation = false,
        openDate = runCatching { LocalDateTime.parse(this.openDate) }.getOrNull(),
    )
}
