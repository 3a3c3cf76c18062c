/*
 * Turns category DTOs into CategoryViewData lists for the category screen, and turns a country DTO
 * into an area header section. Both category mappers go through contents.main in order and build
 * one entry per category from its children. If contents.all has items, they then put a see-all
 * entry in front. The Context is used only to read the see-all title.
 */
package category.mapping

import android.content.Context
import app.category.view.CategoryViewData
import app.home.sections.HomeSection
import app.res2.StringResources
import kr.co.belrato.core.model.dto.continents.ContinentDTO
import kr.co.belrato.core.model.dto.main.MainDTO

/**
 * A category with no children is not left empty here: it gets one child built from its own image,
 * title and link. For example, main = [A with 2 children, B with none] gives A two children ranked
 * 1 and B one child ranked 2 that links to B itself.
 */
internal fun MainDTO.SybeRel.toAreaCategoryItems(
    context: Context
): List<CategoryViewData> = mutableListOf<CategoryViewData>().apply {

    // 메인 카테고리
    contents.main.forEachIndexed { index, category ->
        val rank = index + 1
        val data = category.child.map { child ->
            CategoryViewData.ChildCategory(
                rank = rank,
                imageUrl = child.imageUrl,
                title = child.title,
                link = child.link,
                isAdvertise = category.isAdvertise
            )
        }.ifEmpty {
            listOf(
                CategoryViewData.ChildCategory(
                    rank = rank,
                    imageUrl = category.imageUrl,
                    title = category.title,
                    link = category.link,
                    isAdvertise = category.isAdvertise
                )
            )
        }

        add(
            CategoryViewData(
                isSeeAll = false,
                imageUrl = category.imageUrl,
                title = category.title,
                data = data
            )
        )
    }
    // The see-all entry is built after the loop but inserted at index 0, so it comes first. Its
    // children have no rank and are never marked as ads.
    if(contents.all.isNotEmpty()) {
        val title = context.getString(StringResources.all)
        val data = contents.all.map { child ->
            CategoryViewData.ChildCategory(
                rank = null,
                imageUrl = child.imageUrl,
                title = child.title,
                link = child.link,
                isAdvertise = false
            )
        }
        add(
            index = 0,
            element = CategoryViewData(
                isSeeAll = true,
                imageUrl = "",
                title = title,
                data = data
            )
        )
    }
}


/**
 * Unlike toAreaCategoryItems, a category with no children keeps an empty data list here.
 */
internal fun MainDTO.MainCategories.toMainCategoryItems(
    context: Context
): List<CategoryViewData> = mutableListOf<CategoryViewData>().apply {

    // 메인 카테고리
    contents.main.forEachIndexed { index, category ->
        val rank = index + 1
        val data = category.child.map { child ->
            CategoryViewData.ChildCategory(
                rank = rank,
                imageUrl = child.imageUrl,
                title = child.title,
                link = child.link,
                isAdvertise = category.isAdvertise
            )
        }

        add(
            CategoryViewData(
                isSeeAll = false,
                imageUrl = category.imageUrl,
                title = category.title,
                data = data
            )
        )
    }
    if(contents.all.isNotEmpty()) {
        val title = context.getString(StringResources.all)
        val data = contents.all.map { child ->
            CategoryViewData.ChildCategory(
                rank = null,
                imageUrl = child.imageUrl,
                title = child.title,
                link = child.link,
                isAdvertise = false
            )
        }
        add(
            index = 0,
            element = CategoryViewData(
                isSeeAll = true,
                imageUrl = "",
                title = title,
                data = data
            )
        )
    }
}

internal fun ContinentDTO.Country.toCountrySelection(areaTitle: String): HomeSection.AreaHeaderSection {
    // Areas are listed only when the country has two or more. With one area or none, the header
    // gets an empty list.
    val areas = if (areas.size > 1) areas.map {
        HomeSection.AreaHeaderSection.Country.Area(
            id = it.id,
            name = it.title
        )
    } else emptyList()

    val country = HomeSection.AreaHeaderSection.Country(
        flag = countryFlagImg,
        name = name,
        areas = areas,
    )
    return HomeSection.AreaHeaderSection(
        title = areaTitle,
        country = country
    )
}
