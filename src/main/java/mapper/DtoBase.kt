package mapper

import com.google.gson.Gson

/**
 * A response DTO [T] that converts into its entity [O]. The default conversion copies the fields
 * by name (the DTO written as JSON and read back as [O]); a DTO whose entity differs overrides it.
 */
interface DtoBase<T, O : Any> {
    fun toEntity(entityClass: Class<O>): O = Gson().let { it.fromJson(it.toJson(this), entityClass) }
}
