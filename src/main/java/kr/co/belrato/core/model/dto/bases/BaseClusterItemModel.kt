/*
 * Empty open base class for cluster item models, with a generated Moshi adapter.
 */
package kr.co.belrato.core.model.dto.bases

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class BaseClusterItemModel
