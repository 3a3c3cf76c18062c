/*
 * Holds one lodging's data decoded by Moshi's generated adapter, plus a price field that JSON
 * skips. The tags string is parsed lazily as a JSON object, once per instance, so getTags can read
 * a string list by key.
 */
package kr.co.belrato.core.model.dto.ota.accommodations

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import app.booking.util.withOutsideParams
import kr.co.belrato.core.model.dto.bases.BaseClusterItemModel

/**
 * 숙소 정보
 */
@JsonClass(generateAdapter = true)
data class AccommodationDTO(
  val id: Long = 0,
  val phone: String = "",
  val email: String = "",
  val title: String = "",
  val grade: String = "",
  val checkInTime: String = "",
  val checkOutTime: String = "",
  val immediateConfirm: Boolean = false,
  val longitude: Double = 0.0,
  val latitude: Double = 0.0,
  val mainImgUrl: String = "",
  val address: String = "",
  val tags: String = "",
  val popularity: Int = 0,
  var isWished: Boolean = false,

  val classification: AccommodationClassificationDTO = AccommodationClassificationDTO(),
  val mainPrice: MinoZoPriceDTO = MinoZoPriceDTO(),

  /* 숙소 리뷰 정보 */

  /**
   * 평균 리뷰 점수
   */
  val rateAvg: Float = 0f,

  /**
   * 리뷰 수
   */
  val rateCnt: Int = 0,

  //숙소 컨벤션 타겟 여부
  val isAccommodationConventionTarget: Boolean = false,
) : BaseClusterItemModel() {

  /**
   * Never filled from JSON, so it stays null until other code assigns it after decoding.
   */
  @Json(ignore = true)
  var price: AccommodationPriceDTO? = null

  /**
   * tags JSON 문자열을 파싱한 맵 (파싱 실패 시 null)
   */
  @Json(ignore = true)
  @OptIn(ExperimentalStdlibApi::class)
  private val parsedTagsMap: Map<String, Any>? by lazy {
    val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    // Blank tags give an empty map rather than null, so getTags returns an empty list in both
    // cases.
    if (!tags.isBlank()) {
      // Malformed JSON is caught here and becomes null instead of throwing.
      runCatching {
        moshi.adapter<Map<String, Any>>().fromJson(tags)
      }.getOrNull()
    } else {
      mapOf()
    }
  }

  fun getImageUrl(): String = mainImgUrl.withOutsideParams()

  /**
   * A missing key or a non-list value gives an empty list; for {"a":["x",null]}, getTags("a")
   * gives ["x"] because null elements are dropped.
   */
  fun getTags(key: String): List<String> =
    (parsedTagsMap?.get(key) as? List<*>)?.run {
      mapNotNull { it?.toString() }
    } ?: listOf()
}
