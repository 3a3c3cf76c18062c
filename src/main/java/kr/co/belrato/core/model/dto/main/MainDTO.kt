/*
 * Models the sections of a main-screen payload as a sealed hierarchy of Moshi-annotated data
 * classes, each carrying a type string plus a contents payload shaped for that section. Every
 * property has a default, so a key absent from the JSON falls back to an empty string, zero, an
 * empty list or a default nested object. isValid lets a caller drop sections that decoded but hold
 * nothing to show. Most subclasses only test that contents is non-empty. AreaPersonalization nests
 * further MainDTO sections, so a section list can form a tree.
 */
package kr.co.belrato.core.model.dto.main

import com.squareup.moshi.JsonClass
import kr.co.belrato.core.model.dto.activities.GoodsDTO
import kr.co.belrato.core.model.dto.magezines.MagazineDTO
import kr.co.belrato.core.model.dto.ota.accommodations.AccommodationDTO

@JsonClass(generateAdapter = true)
sealed class MainDTO {

    /**
     * Reports whether the decoded section has something to render; no implementation reads the
     * type field, so validity depends only on the payload.
     */
    abstract fun isValid(): Boolean

    @JsonClass(generateAdapter = true)
    data class Divider(
        val type: String = ""
    ) : MainDTO() {
        /**
         * A divider has no payload, so it is valid whatever was decoded.
         */
        override fun isValid() = true
    }

    @JsonClass(generateAdapter = true)
    data class AreaPersonalization(
        val type: String = "",
        val areaId: Long = 0,
        val areaTitle: String = "",
        val areaImage: Image = Image(),
        val contents: List<MainDTO> = emptyList()
    ):MainDTO() {
        /**
         * Always true, even with an empty contents list; the nested sections are not checked here,
         * so an area holding only invalid sections still passes.
         */
        override fun isValid() = true

        /**
         * Keeps separate pc and mobile image URLs, both empty when absent.
         */
        @JsonClass(generateAdapter = true)
        data class Image(val pc: String = "", val mobile: String = "")
    }

    @JsonClass(generateAdapter = true)
    data class PopularActivities(
        val type: String = "",
        val title: String = "",
        val contents: List<GoodsDTO> = emptyList()
    ) : MainDTO() {
        /**
         * An empty or missing contents array decodes to emptyList(), which makes this false; one
         * GoodsDTO makes it true.
         */
        override fun isValid() = contents.isNotEmpty()
    }

    @JsonClass(generateAdapter = true)
    data class SybeRel(
        val type: String = "",
        val title: String = "",
        val contents: Categories = Categories(),
    ) : MainDTO() {
        /**
         * Valid when either list has entries: main empty with one all entry gives true, and both
         * empty gives false.
         */
        override fun isValid() = contents.all.isNotEmpty() || contents.main.isNotEmpty()

        @JsonClass(generateAdapter = true)
        data class Categories(
            val main: List<MainCategory> = emptyList(),
            val all: List<AllCategory> = emptyList(),
        ) {
            @JsonClass(generateAdapter = true)
            data class AllCategory(
                val title: String = "",
                val imageUrl: String = "",
                val link: String = "",
            )

            // child reuses AllCategory, so a main category holds one level of sub-entries, each
            // with its own link.
            @JsonClass(generateAdapter = true)
            data class MainCategory(
                val title: String = "",
                val imageUrl: String = "",
                val child: List<AllCategory> = emptyList(),
                val link: String = "",
                val isAdvertise: Boolean = false,
            )
        }
    }

    @JsonClass(generateAdapter = true)
    data class MainCategories(
        val type: String = "",
        val title: String = "",
        val contents: Categories = Categories(),
    ) : MainDTO() {
        /**
         * Same either-list rule as SybeRel, but applied to this section's own Categories type.
         */
        override fun isValid(): Boolean {
            return contents.all.isNotEmpty() || contents.main.isNotEmpty()
        }

        /**
         * This is a separate type from SybeRel.Categories. Its MainCategory has no link
         * field, so the two are not interchangeable.
         */
        @JsonClass(generateAdapter = true)
        data class Categories(
            val main: List<MainCategory> = emptyList(),
            val all: List<AllCategory> = emptyList(),
        ) {
            @JsonClass(generateAdapter = true)
            data class AllCategory(
                val title: String = "",
                val imageUrl: String = "",
                val link: String = "",
            )

            /**
             * Any navigation target for this entry is carried only by the AllCategory items in
             * child.
             */
            @JsonClass(generateAdapter = true)
            data class MainCategory(
                val title: String = "",
                val imageUrl: String = "",
                val child: List<AllCategory> = emptyList(),
                val isAdvertise: Boolean = false,
            )
        }
    }

    @JsonClass(generateAdapter = true)
    data class NewProduct(
        val type: String = "",
        val contents: List<GoodsDTO> = emptyList(),
    ) : MainDTO() {
        override fun isValid(): Boolean = contents.isNotEmpty()
    }

    @JsonClass(generateAdapter = true)
    data class Exclusive(
        val type: String = "",
        val title: String = "",
        val contents: List<GoodsDTO> = emptyList(),
    ) : MainDTO() {
        override fun isValid(): Boolean = contents.isNotEmpty()
    }

    @JsonClass(generateAdapter = true)
    data class PopularAreas(
        val type: String = "",
        val title: String = "",
        val totalCount: Int = 0,
        val contents: List<PopularArea> = emptyList(),
    ) : MainDTO() {
        override fun isValid(): Boolean = contents.isNotEmpty()

        @JsonClass(generateAdapter = true)
        data class PopularArea(
            val id: Long = 0L,
            val title: String = "",
            val imageUrl: String = "",
        )
    }

    @JsonClass(generateAdapter = true)
    data class Themes(
        val type: String = "",
        val title: String = "",
        val contents: List<Theme> = emptyList(),
    ) : MainDTO() {
        override fun isValid(): Boolean = contents.isNotEmpty()

        @JsonClass(generateAdapter = true)
        data class Theme(
            val id: Long = 0L,
            val title: String = "",
            val subTitle: String = "",
            val head: String = "",
            val openType: String = "",
            val displayType: String = "",
            val pcMainImage: String = "",
            val mobileImage: String = "",
            val sortNo: Int = 0,
            val buttonColor: String = "",
        )
    }
    
    @JsonClass(generateAdapter = true)
    data class ActivitiesSection(
        val type:String = "",
        val title:String = "",
        val contents:List<Section> = emptyList(),
    ):MainDTO(){
        /**
         * Counts sections only: a Section whose activities and accommodations are both empty still
         * makes this true.
         */
        override fun isValid(): Boolean = contents.isNotEmpty()

        /**
         * One Section can carry both activity and accommodation lists at once; either may be
         * empty.
         */
        @JsonClass(generateAdapter = true)
        data class Section(
            val title:String = "",
            val url:String = "",
            val activities:List<GoodsDTO> = emptyList(),
            val accommodations:List<AccommodationDTO> =emptyList()
        )
    }

    @JsonClass(generateAdapter = true)
    data class SectionBanners(
        val type: String = "",
        val id: Long = 0L,
        val title:String = "",
        val contents: List<SectionBanner> = emptyList()
    ) : MainDTO() {
        override fun isValid() = contents.isNotEmpty()

        @JsonClass(generateAdapter = true)
        data class SectionBanner(
            val id: Long = 0L,
            val title: String = "",
            val link: String? = null,
            val rollingTime: Int = 0,
            val isAdvertise: Boolean = false,
            val bannerType: String = "",
            val openType: String? = null,
            val media: Media = Media()
        ) {
            // Media is a distinct type from SectionMagazine.Magazine.Media, even though their
            // fields match.
            @JsonClass(generateAdapter = true)
            data class Media(
                val type: String = "",
                val url: String = ""
            )
        }
    }

    @JsonClass(generateAdapter = true)
    data class BestSeller(
        val type: String = "",
        val title: String = "",
        val contents: List<Categories> = emptyList(),
    ) : MainDTO() {
        /**
         * Valid when at least one category is present; a category with no activities still counts.
         */
        override fun isValid(): Boolean = contents.isNotEmpty()

        @JsonClass(generateAdapter = true)
        data class Categories(
            val categoryId: Long = 0L,
            val categoryName: String = "",
            val activities: List<GoodsDTO> = emptyList(),
        )
    }

    @JsonClass(generateAdapter = true)
    data class SectionMagazine(
        val type: String = "",
        val id: Long = 0,
        val title: String = "",
        val contents: Magazine = Magazine()
    ) : MainDTO() {
        /**
         * Any one of the six fields being set makes the section valid. For example, a Magazine
         * with only media = Media(), whose type and url are empty, gives true, because media is
         * checked only for non-null. A Magazine with title "" and every other field null gives
         * false.
         */
        override fun isValid() =
            !contents.title.isNullOrEmpty() ||
                    !contents.subTitle.isNullOrEmpty() ||
                    !contents.link.isNullOrEmpty() ||
                    contents.media != null ||
                    !contents.activities.isNullOrEmpty() ||
                    !contents.accommodations.isNullOrEmpty()

        /**
         * The fields are nullable so that isValid can tell an absent value from a present one.
         * Inside SectionMagazine, the name Magazine resolves to this nested class, not to the
         * sibling MainDTO.Magazine section.
         */
        @JsonClass(generateAdapter = true)
        data class Magazine(
            val title: String? = null,
            val subTitle: String? = null,
            val openType: String? = null,
            val link: String? = null,
            val media: Media? = null,
            val activities: List<GoodsDTO>? = null,
            val accommodations: List<AccommodationDTO>? = null
        ) {
            @JsonClass(generateAdapter = true)
            data class Media(
                val type: String = "",
                val url: String = ""
            )
        }
    }

    /**
     * A section listing MagazineDTO items; it is a different type from SectionMagazine.Magazine,
     * which holds a single item.
     */
    @JsonClass(generateAdapter = true)
    data class Magazine(
        val type: String = "",
        val title: String = "",
        val contents: List<MagazineDTO> = emptyList(),
    ) : MainDTO() {
        override fun isValid(): Boolean = contents.isNotEmpty()
    }


    @JsonClass(generateAdapter = true)
    data class CyviZo(
        val type: String = "",
        val title: String = "",
        val contents: List<HotPlace> = emptyList(),
    ) : MainDTO() {
        /**
         * Valid when at least one HotPlace entry is present.
         */
        override fun isValid(): Boolean = contents.isNotEmpty()


        /**
         * Keeps separate pc and mobile cover images, matching the pc/mobile split used by
         * AreaPersonalization.Image and Themes.Theme.
         */
        @JsonClass(generateAdapter = true)
        data class HotPlace(
            val id: Long = 0L,
            val pcCoverImage: String = "",
            val mobileCoverImage: String = "",
            val sightsName: String = "",
        )
    }
}
