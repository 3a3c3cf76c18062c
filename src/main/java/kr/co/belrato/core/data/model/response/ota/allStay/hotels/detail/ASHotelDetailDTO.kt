/*
 * Holds a hotel detail response parsed with Gson, which maps snake_case JSON keys onto nested
 * image, attribute-group and room models through SerializedName. Every property has a default, so
 * Kotlin gives each class a no-arg constructor, and keys absent from the JSON keep those defaults.
 */
package kr.co.belrato.core.data.model.response.ota.allStay.hotels.detail

import com.google.gson.annotations.SerializedName

/**
 * The attribute map's keys come from JSON object keys, so each key must parse as an Int;
 * LinkedHashMap keeps the groups in response order.
 */
data class ASHotelDetailDTO(
	val id: Long = 0L,
	val name: String = "",
	val code: String = "",
	val address: String = "",
	val latitude: Double = 0.0,
	val longitude: Double = 0.0,
	val description: String = "",
	@SerializedName("city_name") val cityName: String = "",
	@SerializedName("city_name_en") val cityNameEn: String = "",
	@SerializedName("star_rating") val starRating: Float = 0.0f,
	@SerializedName("hotel_rating") val hotelRating: Double = 0.0,
	@SerializedName("hotel_images") val hotelImages: List<ASHotelImageModel> = emptyList(),
	val attribute: LinkedHashMap<Int, ASHotelAttributeGroupModel> = linkedMapOf(),
	@SerializedName("allstay_hotel_type_id") val allStayHotelTypeId: Int = 0,
	val rooms: List<ASHotelRoomModel> = emptyList(),
) {
	/**
	 * Only medium_data is read from each image, and other image keys are ignored.
	 */
	data class ASHotelImageModel(
		@SerializedName("medium_data") val mediumData: String = "",
	)

	data class ASHotelAttributeGroupModel(
		val name: String = "",
		@SerializedName("name_locale") val nameLocale: String = "",
		val attributes: List<ASHotelAttributeModel> = emptyList(),
	)

	data class ASHotelAttributeModel(
		val description: String = "",
	)

	/**
	 * roomImages is a plain list of strings, while hotel-level images are objects.
	 */
	data class ASHotelRoomModel(
		@SerializedName("room_name") val roomName: String = "",
		@SerializedName("room_description") val roomDescription: String = "",
		@SerializedName("room_images") val roomImages: List<String> = emptyList(),
	)
}
