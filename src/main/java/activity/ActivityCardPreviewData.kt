package activity

/** An activity card for the list previews. */
fun previewActivityCardViewData(): ActivityCardViewData = ActivityCardViewData(
    id = 1L,
    latitude = 37.5665,
    longitude = 126.978,
    image = ActivityCardViewData.Image(
        id = 1L,
        titleImage = "",
        goodsImages = emptyList(),
        isBrandOriginals = false,
        isBrandExperience = false,
        isComingSoon = false,
        isCertified = false,
        openDate = null,
    ),
    description = ActivityCardDescriptionViewData(
        isAvailableToday = true,
        isDirectBooking = true,
        availableDateText = "",
        title = "Activity",
        commentCount = 12,
        rateAvg = 4.5f,
        originPrice = "30,000",
        salePrice = "25,000",
        discountText = "17%",
        isAvailableCoupon = false,
        isNew = false,
        isDisplayMinimumPriceGuarantee = false,
        isDisplayQualityGuarantee = false,
        isCertified = false,
    ),
)
