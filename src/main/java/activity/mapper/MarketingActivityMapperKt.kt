/*
 * Builds an ActivityTracker.ActivityData tracking record from a marketing activity DTO. Each
 * paired ID and name list for continents, countries, areas, parent categories and categories goes
 * through r_2.o1. The activity ID and name are copied as they are. The currency code comes from
 * the LocaleHelper singleton for the given context, and the view type and login flag come straight
 * from the caller.
 */
package activity.mapper

import android.content.Context
import app.tracking.ActivityTracker
import Ke.r_2
import kr.co.belrato.core.model.dto.marketings.MarketingActivityDTO
import settings2.LocaleHelper

fun MarketingActivityDTO.toMarketingFilter(
    context: Context,
    type: String,
    isLogin: Boolean
): ActivityTracker.ActivityData {
    //1-1. 대륙 ID
    val continentIds = r_2.o1(continentIds)
    //1-2. 대륙 이름
    val continentNames = r_2.o1(continentNames)
    //2-1. 국가 ID
    val countryIds = r_2.o1(countryIds)
    //2-2. 국가 이름
    val countryNames = r_2.o1(countryNames)
    //3-1. 지역 ID
    val areaIds = r_2.o1(areaIds)
    //3-2. 지역 이름
    val areaNames = r_2.o1(areaNames)
    //4-1. 상위 테마 ID
    val topThemeIds = r_2.o1(parentCategoryIds)
    //4-2. 상위 테마 이름
    val topThemeNames = r_2.o1(parentCategoryNames)
    //5-1. 테마 ID
    val themeIds = r_2.o1(categoryIds)
    //5-2. 테마 이름
    val themeNames = r_2.o1(categoryNames)
    //6-1. 상품 ID
    val productId = activityId
    //6-2. 상품 이름
    val productName = activityName

    // Currency is looked up on every call from the context rather than taken from the DTO, so it
    // follows the app's locale settings.
    val currency = LocaleHelper.instance.getCurrencyCode(context)

    return ActivityTracker.ActivityData(
        viewTypeName = type,
        continentIds = continentIds,
        continentNames = continentNames,
        countryIds = countryIds,
        countryNames = countryNames,
        areaIds = areaIds,
        areaNames = areaNames,
        topThemeIds = topThemeIds,
        topThemeNames = topThemeNames,
        themeIds = themeIds,
        themeNames = themeNames,
        productId = productId,
        productName = productName,
        currency = currency,
        isLogin = isLogin
    )
}
