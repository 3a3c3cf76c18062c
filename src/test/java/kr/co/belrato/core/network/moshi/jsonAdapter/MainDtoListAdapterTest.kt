/*
 * Builds a Moshi with MainDtoListAdapter.factory ahead of the Kotlin reflection factory and reads
 * a JSON feed array as List<MainDTO>. It checks which elements survive and as which MainDTO
 * subclass. One test mixes known, unknown, typeless and empty sections; the other reads a bare
 * JSON null.
 */
package kr.co.belrato.core.network.moshi.jsonAdapter

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kr.co.belrato.core.model.dto.main.MainDTO
import org.junit.Assert.assertEquals
import org.junit.Test

/** The home feed's mixed section list: each element read by its type, the rest dropped. */
class MainDtoListAdapterTest {

    /**
     * Moshi asks factories in the order they were added, so MainDtoListAdapter.factory gets the
     * first chance at List<MainDTO>.
     */
    private val adapter = Moshi.Builder()
        .add(MainDtoListAdapter.factory)
        .add(KotlinJsonAdapterFactory())
        .build()
        .adapter<List<MainDTO>>(Types.newParameterizedType(List::class.java, MainDTO::class.java))

    @Test
    fun sectionsAreReadByTypeAndUnknownOrEmptyOnesDropped() {
        val sections = adapter.fromJson(
            """[
              {"type": "BEST_SELLER", "title": "Best", "contents": [{"categoryId": 1, "categoryName": "C1", "activities": []}]},
              {"type": "DIVIDER"},
              {"type": "SOMETHING_NEW", "title": "x"},
              {"title": "no type"},
              {"type": "POPULAR_AREA", "title": "Areas", "contents": []},
              {"type": "GOODS_SECTION", "title": "New", "contents": [{"title": "New", "activities": [{"goodsId": 7, "goodsName": "A7"}]}]}
            ]"""
        )!!
        // Of six elements three remain. SOMETHING_NEW and the element without a type are dropped,
        // as is POPULAR_AREA with an empty contents list. GOODS_SECTION is read as
        // ActivitiesSection.
        assertEquals(
            listOf(MainDTO.BestSeller::class, MainDTO.Divider::class, MainDTO.ActivitiesSection::class),
            sections.map { it::class }
        )
        // The nested goodsId 7 must reach the activity as the Long 7L.
        assertEquals(7L, (sections[2] as MainDTO.ActivitiesSection).contents.single().activities.single().goodsId)
    }

    @Test
    fun nullFeedIsAnEmptyList() {
        // A JSON null must give an empty list, not null.
        assertEquals(emptyList<MainDTO>(), adapter.fromJson("null"))
    }
}
