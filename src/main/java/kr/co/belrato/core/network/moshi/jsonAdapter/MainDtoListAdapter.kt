/*
 * Decodes a JSON array of mixed section objects into List<MainDTO>, choosing the concrete subtype
 * from each element's "type" string. The companion factory gives Moshi this adapter only for
 * List<MainDTO>, and the adapter keeps that Moshi instance to look up subtype adapters. fromJson
 * reads each element as a plain map, and parseDto turns the map into one subtype, recursing into
 * nested AREA contents. Elements that are not objects, have an unknown type, throw, or fail
 * isValid are dropped without error. toJson writes each item with the adapter for its runtime
 * class.
 */
package kr.co.belrato.core.network.moshi.jsonAdapter

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.ToJson
import com.squareup.moshi.adapter
import kr.co.belrato.core.model.dto.main.MainDTO
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class MainDtoListAdapter(private val moshi: Moshi) : JsonAdapter<List<MainDTO>>() {

    companion object {
        /**
         * Returning null from create tells Moshi to try the next factory, so other types are
         * unaffected.
         */
        val factory: Factory = object : Factory {
            override fun create(
                type: Type,
                annotations: Set<Annotation>,
                moshi: Moshi,
            ): JsonAdapter<*>? {
                // Annotated requests, such as qualifier-tagged lists, are left to other adapters.
                if (annotations.isNotEmpty()) return null

                if (type !is ParameterizedType) {
                    return null
                }

                val rawType = type.rawType
                val elementType = type.actualTypeArguments[0]

                // Matches only when the raw type is List and the first type argument is exactly
                // MainDTO.
                return if (rawType != List::class.java || elementType != MainDTO::class.java) {
                    null
                } else {
                    MainDtoListAdapter(moshi)
                }
            }
        }
    }

    @FromJson
    override fun fromJson(reader: JsonReader): List<MainDTO> {
        // A JSON null array decodes to an empty list, not null, so callers never receive a null
        // list.
        if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull<Unit>()
            return emptyList()
        }

        val dtos = mutableListOf<MainDTO>()

        reader.beginArray()
        while (reader.hasNext()) {
            // readJsonValue turns each element into maps, lists, strings, numbers or booleans.
            // Elements that parseDto rejects are skipped, so the result can be shorter than the
            // input array.
            parseDto(reader.readJsonValue())?.let { dtos += it }
        }
        reader.endArray()

        return dtos
    }

    @OptIn(ExperimentalStdlibApi::class)
    private fun parseDto(value: Any?): MainDTO? {
        // Non-object elements, such as a bare string inside the array, produce null.
        val map = value as? Map<*, *> ?: return null
        @Suppress("UNCHECKED_CAST")
        val typedMap = map as Map<String, Any?>

        // Without a string "type" key the element cannot be routed and is dropped.
        val typeName = typedMap["type"] as? String ?: return null

        // runCatching turns any exception from a subtype adapter into null. A decoded item that
        // fails isValid is also discarded.
        return runCatching {
            when (typeName) {
                "SECTION_BANNER" -> {
                    moshi.adapter<MainDTO.SectionBanners>()
                        .fromJsonValue(typedMap) as MainDTO?
                }
                "DIVIDER" -> {
                    moshi.adapter<MainDTO.Divider>()
                        .fromJsonValue(typedMap) as MainDTO?
                }
                "BEST_SELLER" -> {
                    moshi.adapter<MainDTO.BestSeller>()
                        .fromJsonValue(typedMap) as MainDTO?
                }
                "GOODS_SECTION" -> {
                    moshi.adapter<MainDTO.ActivitiesSection>()
                        .fromJsonValue(typedMap) as MainDTO?
                }
                "POPULAR_AREA" -> {
                    moshi.adapter<MainDTO.PopularAreas>()
                        .fromJsonValue(typedMap) as MainDTO?
                }
                "HOT_PLACE" -> {
                    moshi.adapter<MainDTO.CyviZo>()
                        .fromJsonValue(typedMap) as MainDTO?
                }
                "MAIN_CATEGORY" -> {
                    moshi.adapter<MainDTO.MainCategories>()
                        .fromJsonValue(typedMap) as MainDTO?
                }
                "AREA" -> {
                    // Numbers from readJsonValue arrive as Double, so 12.0 becomes 12L here.
                    val areaId = (typedMap["areaId"] as? Number)?.toLong()
                    val areaTitle = typedMap["areaTitle"] as? String
                    val areaImageNode = typedMap["areaImage"] as? Map<*, *>
                    val contentsNode = typedMap["contents"] as? List<*>

                    // Because runCatching is inline, this return exits parseDto directly with null
                    // when a required field is missing.
                    if (areaId == null || areaTitle == null || areaImageNode == null) return null

                    val image = moshi.adapter(MainDTO.AreaPersonalization.Image::class.java)
                        .fromJsonValue(areaImageNode)

                    // Nested contents go back through parseDto, so invalid or unknown children are
                    // dropped instead of failing the whole area.
                    val contents = contentsNode
                        ?.mapNotNull { parseDto(it) }
                        .orEmpty()

                    // If the image adapter yields null, the whole area entry becomes null.
                    image?.let {
                        MainDTO.AreaPersonalization(
                            type = typeName,
                            areaId = areaId,
                            areaTitle = areaTitle,
                            areaImage = it,
                            contents = contents,
                        )
                    }
                }
                "THEME" -> {
                    moshi.adapter<MainDTO.Themes>()
                        .fromJsonValue(typedMap) as MainDTO?
                }
                "EXCLUSIVE" -> {
                    moshi.adapter<MainDTO.Exclusive>()
                        .fromJsonValue(typedMap) as MainDTO?
                }
                "POPULAR_ACTIVITY" -> {
                    moshi.adapter<MainDTO.PopularActivities>()
                        .fromJsonValue(typedMap) as MainDTO?
                }
                "MAGAZINE" -> {
                    moshi.adapter<MainDTO.Magazine>()
                        .fromJsonValue(typedMap) as MainDTO?
                }
                "NEW_PRODUCT" -> {
                    moshi.adapter<MainDTO.NewProduct>()
                        .fromJsonValue(typedMap) as MainDTO?
                }
                "AREA_CATEGORY" -> {
                    moshi.adapter<MainDTO.SybeRel>()
                        .fromJsonValue(typedMap) as MainDTO?
                }
                "SECTION_MAGAZINE" -> {
                    moshi.adapter<MainDTO.SectionMagazine>()
                        .fromJsonValue(typedMap) as MainDTO?
                }
                else -> null
            }?.takeIf(MainDTO::isValid)
        }
            .getOrNull()
    }

    @ToJson
    override fun toJson(writer: JsonWriter, value: List<MainDTO>?) {
        // A null list is written as JSON null, not as an empty array.
        if (value == null) {
            writer.nullValue()
            return
        }

        writer.beginArray()
        // Looking up the adapter by runtime class writes each subtype with its own fields.
        value.forEach { dto ->
            moshi.adapter(dto.javaClass).toJson(writer, dto)
        }
        writer.endArray()
    }
}
