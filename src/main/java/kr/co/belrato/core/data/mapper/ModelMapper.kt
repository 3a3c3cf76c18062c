package kr.co.belrato.core.data.mapper

import io.reactivex.rxjava3.core.Single as f0_2
import kr.co.belrato.core.data.model.ResponseDTO
import kr.co.belrato.core.data.model.ResponseListDTO
import mapper.DtoBase

/**
 * A null data field becomes an error result instead of throwing; the entity class comes from the
 * reified O.
 */
inline fun <reified T : DtoBase<T, O>, reified O : Any> ResponseDTO<T>.toEntity(): f0_2<O> {
    return this.data?.let { f0_2.just(it.toEntity(O::class.java)) }
        ?: f0_2.error(Throwable("response data is null"))
}

/**
 * Only null data fails; an empty list maps to an empty entity list.
 */
inline fun <reified T : DtoBase<T, O>, reified O : Any> ResponseListDTO<T>.toEntity(): f0_2<List<O>> {
    return this.data?.let { list->
        f0_2.just(list.map { it.toEntity(O::class.java) })
    } ?: f0_2.error(Throwable("response data is null"))
}
