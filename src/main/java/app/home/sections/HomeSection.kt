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
  data object ToolbarSpace : HomeSection()

  /**
   * A section containing the popular areas.
   */
  data class PopularAreas(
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
  data class AreaHeader(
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
  data class Section(val viewData: SectionViewData) : HomeSection()

  /**
   * @see ActivityBestSellerViewData
   */
  data class BestSeller(val viewData: ActivityBestSellerViewData) : HomeSection()

  /**
   * @see ThemesViewData
   */
  data class Themes(val viewData: ThemesViewData) : HomeSection()

  /**
   * @see CyviZoViewData
   */
  data class HotPlace(val viewData: CyviZoViewData) : HomeSection()

  /**
   * @see ActivityCardsViewData
   */
  data class PopularActivities(val viewData: ActivityCardsViewData) : HomeSection()

  /**
   * The section holds data for magazine items
   *
   * @param magazineId Id of the magazine
   * @param viewData List of magazine items
   */
  data class Magazine(val magazineId: Long, val viewData: List<Any>) : HomeSection()

  /**
   * The section holds data for area banners
   *
   * @param bannerGroupId id of the banner group
   * @param viewData List of banners belonging to the banner group
   */
  data class AreaBanners(val bannerGroupId: Long, val viewData: List<Any>) : HomeSection()

  /**
   * The section holds data for section banners
   *
   * @param bannerGroupId id of the banner group
   * @param viewData List of banners belonging to the banner group
   */
  data class SectionBanners(val bannerGroupId: Long, val viewData: List<Any>) :
    HomeSection()

  /**
   * The section holds data for belt banners
   *
   * @param bannerGroupId id of the banner group
   * @param viewData List of banners belonging to the banner group
   */
  data class BeltBanners(val bannerGroupId: Long, val viewData: List<Any>) : HomeSection()

  /**
   * The section holds data for categories of a specific area
   *
   * @param areaId id of the area
   * @param areaName name of the area
   * @param viewData List of categories within the area
   */
  data class SybeRel(
    val areaId: Long,
    val areaName: String,
    val viewData: List<Any>
  ) : HomeSection()

  /**
   * The section holds data for categories
   *
   * @param viewData List of categories
   */
  data class HomeCategories(
    val viewData: List<Any>
  ) : HomeSection()

  /**
   * The section holds data for exclusives
   */
  data class Exclusive(
    val viewData: ActivityExclusiveViewData
  ) : HomeSection()

  /**
   * The section holds data for section magazine
   */
  data class SectionMagazine(
    val viewData: SectionMagazineViewData
  ) : HomeSection()

  /**
   * The section holds data for view all area products
   */
  data class ViewAllAreaProducts(
    val viewData: ShowAreaViewData
  ) : HomeSection()

  /**
   * The section holds data for new products
   */
  data class NewProduct(
    val viewData: NewProductViewData
  ) : HomeSection()

  /**
   * A divider on the home screen.
   */
  data object Divider : HomeSection()
}
