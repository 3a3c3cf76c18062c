/*
 * Wraps response data in RxJava Singles of entities, converting each DTO through DtoBase.toEntity
 * with the reified target class and emitting an error when data is null.
 */
package kr.co.belrato.core.data.mapper

import io.reactivex.rxjava3.core.Single
import kr.co.belrato.core.data.model.ResponseDTO
import kr.co.belrato.core.data.model.ResponseListDTO
import mapper.DtoBase

inline fun <reified T : DtoBase<T, O>, reified O : Any> ResponseDTO<T>.toEntity(): Single<O> {
    return this.data?.let { Single.just(it.toEntity(O::class.java)) }
        ?: Single.error(Throwable("response data is null"))
}

inline fun <reified T : DtoBase<T, O>, reified O : Any> ResponseListDTO<T>.toEntity(): Single<List<O>> {
    // An empty list is not an error and emits an empty list.
    return this.data?.let { list->
        Single.just(list.map { it.toEntity(O::class.java) })
    } ?: Single.error(Throwable("response data is null"))
}
