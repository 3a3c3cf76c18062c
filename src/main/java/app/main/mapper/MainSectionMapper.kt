/*
 * Turns a list of main-screen DTO sections into an ordered flat list of HomeSection view items for
 * the home or an area screen. buildMainItems drops invalid entries, may prepend a toolbar spacer
 * and a country selector, then maps each DTO by its subtype. screenType and areaId choose between
 * item variants or cause some sections to be skipped. Dividers are never added twice in a row, and
 * a trailing divider is removed. AreaPersonalization recurses into its own contents with that
 * area's id and title, keeping the same screenType.
 */
package app.main.mapper

import android.content.Context
import app.activitycards.ActivityCardsViewData
import app.bestseller.mapper.BestSellerMapper
import app.booking.util.withOutsideParams
import app.goods.mapping.toDetail
import app.home.sections.HomeSection
import app.magazine.item.toMagazineItem
import app.magazine.mapper2.toMagazineSection
import app.main.banner.toBannerList
import app.main.model.ScreenType
import app.section.mapper.toMainSectionModel
import app.showarea.ShowAreaViewData
import app.themes.ThemesViewData
import app.ui.cyvizo2.CyviZoViewData
import app.model.hotplace.HotPlaceCardViewData
import app.res2.StringResources
import category.mapping.toAreaCategoryItems
import category.mapping.toCountrySelection
import category.mapping.toMainCategoryItems
import goodsmapper.toTalmeLia
import app.goods.ui.toTalmeLia
import kr.co.belrato.core.model.dto.continents.ContinentDTO
import kr.co.belrato.core.model.dto.main.MainDTO
import themecard.ThemeCardViewData

object MainSectionMapper {

    /**
     * With a null areaId, SybeRel is also dropped unless the screen is HOME. The result is untyped
     * and mixes HomeSection items with the country selection item.
     */
    fun List<MainDTO>.buildMainItems(
        context: Context,
        screenType: ScreenType,
        areaId: Long? = null,
        areaName: String? = null,
        country: ContinentDTO.Country? = null
    ): List<Any> {
        // Invalid entries are removed first, so the spacer check below looks at the first valid
        // section.
        val contents = filter { it.isValid() }
        val items = mutableListOf<Any>()
        // The spacer is added only on the home screen without an area, when the first valid
        // section is not a banner group. For example, contents starting with MainCategories get a
        // spacer, while contents starting with SectionBanners get none. Empty contents also get
        // one, since null is not a SectionBanners.
        if (contents.firstOrNull() !is MainDTO.SectionBanners &&
            screenType == ScreenType.HOME && areaId == null
        ) {
            items.add(HomeSection.ToolbarSpaceSection)
        }
        // The country selector needs both country and areaName to be non-null. It goes after any
        // spacer and before all mapped sections.
        country?.also { areaName?.also { items.add(country.toCountrySelection(areaName)) } }

        contents.forEach { mainSection ->
            when (mainSection) {
                is MainDTO.Divider ->
                    if (items.lastOrNull() !is HomeSection.DividerSection) {
                        // A divider is skipped when the previous item is already one, so Divider,
                        // Divider in the input yields a single divider.
                        items.add(HomeSection.DividerSection)
                    }

                is MainDTO.MainCategories ->
                    items.add(HomeSection.HomeCategoriesSection(mainSection.toMainCategoryItems(context)))

                is MainDTO.SybeRel ->
                    if (screenType == ScreenType.HOME)
                        // On HOME, SybeRel becomes a plain categories section. Elsewhere it needs
                        // an areaId or it is dropped, and a missing areaName becomes "".
                        items.add(HomeSection.HomeCategoriesSection(mainSection.toAreaCategoryItems(context)))
                    else if (areaId != null) {
                        items.add(
                            HomeSection.SybeRelSection(
                                areaId = areaId,
                                areaName = areaName ?: "",
                                viewData = mainSection.toAreaCategoryItems(context)
                            )
                        )
                    }

                is MainDTO.SectionBanners ->
                    if (mainSection.contents.first().bannerType == "belt") {
                        // The banner kind is read from the first content only, so contents must be
                        // non-empty here because first() throws otherwise. A "belt" type gives a
                        // belt section on any screen.
                        items.add(
                            HomeSection.BeltBannersSection(
                                bannerGroupId = mainSection.id,
                                viewData = mainSection.toBannerList()
                            )
                        )
                    } else if (screenType == ScreenType.HOME)
                        // Non-belt banners become SectionBanners on HOME and AreaBanners on any
                        // other screen type.
                        items.add(
                            HomeSection.SectionBannersSection(
                                bannerGroupId = mainSection.id,
                                viewData = mainSection.toBannerList()
                            )
                        ) else
                        items.add(
                            HomeSection.AreaBannersSection(
                                bannerGroupId = mainSection.id,
                                viewData = mainSection.toBannerList()
                            )
                        )

                is MainDTO.SectionMagazine -> items.add(
                    HomeSection.SectionMagazineSection(mainSection.toMagazineSection(context))
                )

                is MainDTO.PopularAreas ->
                    items.add(
                        HomeSection.PopularAreasSection(
                            totalCount = mainSection.totalCount,
                            popularAreaList = mainSection.contents.map {
                                // Built positionally from id, title and the image URL passed
                                // through withOutsideParams.
                                HomeSection.PopularAreasSection.PopularArea(
                                    it.id,
                                    it.title,
                                    it.imageUrl.withOutsideParams()
                                )
                            }
                        )
                    )

                is MainDTO.PopularActivities -> {
                    // Each PopularActivities DTO gives exactly one section, holding its title and
                    // every content mapped to a detail.
                    items.add(
                        HomeSection.PopularActivitiesSection(
                            ActivityCardsViewData(
                                title = mainSection.title,
                                activities = mainSection.contents.map { it.toDetail(context) }
                            )
                        )
                    )
                }

                is MainDTO.CyviZo -> areaId?.let {
                    // CyviZo, NewProduct, BestSeller and Magazine all need an areaId and are
                    // skipped when it is null.
                    items.add(
                        HomeSection.HotPlaceSection(
                            CyviZoViewData(
                                title = buildString {
                                    // Only on HOME is the area name put before the resource title,
                                    // joined by a space. On other screens the title is the
                                    // resource string alone.
                                    if (screenType == ScreenType.HOME) {
                                        append(areaName)
                                        append(" ")
                                    }
                                    append(context.getString(StringResources.cyviZoTitle))
                                },
                                cyviZo = mainSection.contents.map { hotPlace ->
                                    HotPlaceCardViewData(
                                        areaId = areaId,
                                        id = hotPlace.id,
                                        image = hotPlace.mobileCoverImage,
                                        name = hotPlace.sightsName
                                    )
                                }
                            )
                        )
                    )
                }

                is MainDTO.ActivitiesSection ->
                    mainSection.contents.forEach {
                        // Each content becomes its own SectionWrapper, so one ActivitiesSection
                        // DTO can add several items.
                        items.add(
                            HomeSection.SectionWrapper(
                                it.toMainSectionModel(
                                    context = context
                                )
                            )
                        )
                    }

                is MainDTO.NewProduct -> areaId?.let {
                    // The section is built with the current areaId, which is non-null inside this
                    // let.
                    items.add(HomeSection.NewProductSection(mainSection.toTalmeLia(context, areaId)))
                }

                is MainDTO.BestSeller -> areaId?.let {
                    // viewAllType gets areaName only on HOME and is null elsewhere. listingId is
                    // the areaId.
                    items.add(
                        HomeSection.BestSellerSection(
                            BestSellerMapper.toBestSellerSection(
                                mainSection,
                                context = context,
                                listingId = areaId,
                                viewAllType = if (screenType == ScreenType.HOME) areaName else null
                            )
                        )
                    )
                }

                is MainDTO.Exclusive -> items.add(
                    HomeSection.ExclusiveSection(
                        mainSection.contents.toTalmeLia(context)
                    )
                )

                is MainDTO.Themes -> items.add(
                    HomeSection.ThemesSection(
                        ThemesViewData(
                            areaId = areaId,
                            areaName = areaName,
                            title = context.getString(StringResources.themesTitle),
                            themes = mainSection.contents.map { theme ->
                                ThemeCardViewData(
                                    id = theme.id,
                                    image = theme.mobileImage,
                                    title = theme.title,
                                    subTitle = theme.subTitle
                                )
                            }
                        )
                    )
                )

                is MainDTO.Magazine ->
                    areaId?.let {
                        // The areaId is used as magazineId, and each content becomes one magazine
                        // item in order.
                        items.add(
                            HomeSection.MagazineSection(
                                magazineId = it,
                                viewData = mainSection.contents.map { magazine -> magazine.toMagazineItem() }
                            )
                        )
                    }

                is MainDTO.AreaPersonalization -> {
                    // The area header item is added first, and the area's nested sections follow
                    // right after it.
                    items.add(
                        HomeSection.ViewAllAreaProductsSection(
                            ShowAreaViewData(
                                id = mainSection.areaId,
                                title = mainSection.areaTitle,
                                image = mainSection.areaImage.mobile
                            )
                        )
                    )
                    // The nested call gets a non-null areaId, so it adds no toolbar spacer. It
                    // gets no country either, so it adds no selector. Its own trailing divider is
                    // already trimmed before its items are appended here.
                    items.addAll(
                        mainSection.contents.buildMainItems(
                            context,
                            screenType,
                            mainSection.areaId,
                            mainSection.areaTitle
                        )
                    )
                }
            }
        }

        // Only the last item is checked, so [Categories, Divider] becomes [Categories].
        return if (items.lastOrNull() is HomeSection.DividerSection)
            items.dropLast(1)
        else
            items
    }
}
