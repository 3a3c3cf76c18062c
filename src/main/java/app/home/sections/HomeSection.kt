package app.home.sections

import app.activitycards.ActivityCardsViewData
import app.bestseller.view.ActivityBestSellerViewData
import el.ActivityExclusiveViewData
import app.magazine.section.SectionMagazineViewData
import app.newproduct.NewProductViewData
import app.section.SectionViewData
import app.showarea.ShowAreaViewData
import app.themes.ThemesViewData
import app.ui.cyvizo2.CyviZoViewData

/**
 * Sections shown on the home screen.
 */
sealed class HomeSection {

  /**
   * An empty space under the toolbar in the home screen.
   */
  data object ToolbarSpaceSection : HomeSection()

  /**
   * A section containing the popular areas.
   */
  data class PopularAreasSection(
    val totalCount: Int,
    val popularAreaList: List<Any>
  ) : HomeSection() {
    /**
     * Item type for one popular area. Because popularAreaList holds Any, the compiler does not
     * require its elements to be this type. totalCount is its own field and is not taken from the
     * list size, so the two can differ.
     */
    data class PopularArea(val id: Long, val title: String, val imageUrl: String)
  }

  /**
   * A section representing the header displayed above a list of areas.
   */
  data class AreaHeaderSection(
    val title: String,
    val country: Country
  ) : HomeSection() {
    /**
     * Country shown under the area header. As a data class, its equality compares flag, name and
     * the whole areas list, so any change to one of the areas makes the country, and so the
     * header, unequal to before.
     */
    data class Country(
      val flag: String,
      val name: String,
      val areas: List<Any>
    ) {
      /**
       * Area within a country. The areas list holds Any, so this type is not enforced on its
       * elements. Equality covers both id and name, so the same id under a new name counts as a
       * different value.
       */
      data class Area(
        val id: Long,
        val name: String
      )
    }
  }

  /**
   * A wrapper around [SectionViewData] as a home section.
   */
  data class SectionWrapper(val viewData: SectionViewData) : HomeSection()

  /**
   * @see ActivityBestSellerViewData
   */
  data class BestSellerSection(val viewData: ActivityBestSellerViewData) : HomeSection()

  /**
   * @see ThemesViewData
   */
  data class ThemesSection(val viewData: ThemesViewData) : HomeSection()

  /**
   * @see CyviZoViewData
   */
  data class HotPlaceSection(val viewData: CyviZoViewData) : HomeSection()

  /**
   * @see ActivityCardsViewData
   */
  data class PopularActivitiesSection(val viewData: ActivityCardsViewData) : HomeSection()

  /**
   * The section holds data for magazine items
   *
   * @param magazineId Id of the magazine
   * @param viewData List of magazine items
   */
  data class MagazineSection(val magazineId: Long, val viewData: List<Any>) : HomeSection()

  /**
   * The section holds data for area banners
   *
   * @param bannerGroupId id of the banner group
   * @param viewData List of banners belonging to the banner group
   */
  data class AreaBannersSection(val bannerGroupId: Long, val viewData: List<Any>) : HomeSection()

  /**
   * The section holds data for section banners
   *
   * @param bannerGroupId id of the banner group
   * @param viewData List of banners belonging to the banner group
   */
  data class SectionBannersSection(val bannerGroupId: Long, val viewData: List<Any>) :
    HomeSection()

  /**
   * The section holds data for belt banners
   *
   * @param bannerGroupId id of the banner group
   * @param viewData List of banners belonging to the banner group
   */
  data class BeltBannersSection(val bannerGroupId: Long, val viewData: List<Any>) : HomeSection()

  /**
   * The section holds data for categories of a specific area
   *
   * @param areaId id of the area
   * @param areaName name of the area
   * @param viewData List of categories within the area
   */
  data class SybeRelSection(
    val areaId: Long,
    val areaName: String,
    val viewData: List<Any>
  ) : HomeSection()

  /**
   * The section holds data for categories
   *
   * @param viewData List of categories
   */
  data class HomeCategoriesSection(
    val viewData: List<Any>
  ) : HomeSection()

  /**
   * The section holds data for exclusives
   */
  data class ExclusiveSection(
    val viewData: ActivityExclusiveViewData
  ) : HomeSection()

  /**
   * The section holds data for section magazine
   */
  data class SectionMagazineSection(
    val viewData: SectionMagazineViewData
  ) : HomeSection()

  /**
   * The section holds data for view all area products
   */
  data class ViewAllAreaProductsSection(
    val viewData: ShowAreaViewData
  ) : HomeSection()

  /**
   * The section holds data for new products
   */
  data class NewProductSection(
    val viewData: NewProductViewData
  ) : HomeSection()

  /**
   * A divider on the home screen.
   */
  data object DividerSection : HomeSection()
}
