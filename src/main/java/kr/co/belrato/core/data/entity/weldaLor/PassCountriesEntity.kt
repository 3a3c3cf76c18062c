/*
 * Holds pass countries in single, multi and popular lists, and indexes only the single list by the
 * first sound of each label. The index is built once at construction from labels sorted ascending,
 * so each group keeps that order. getCountriesByInitialSound returns one titled cell for a given
 * key, or one cell per key otherwise, and getInitialSoundList gives the keys in that order.
 */
package kr.co.belrato.core.data.entity.weldaLor

import java.util.Locale

import kr.co.belrato.core.data.model.request.weldaLor.PassCountryBody

data class PassCountriesEntity(
    val single: List<PassCountryEntity>,
    val multi: List<PassCountryEntity>,
    val popular: List<PassCountryEntity>
) {

    data class PassCountryEntity(
        val code: String = "",
        val label: String = "",
        val description: String = "",
        val isPopularBadge: Boolean = false
    ) {
        fun toBody() = PassCountryBody(code)
    }

    data class CellEntity(
        val title: String? = null,
        val countries: List<PassCountryEntity>
    )

    private val countriesByInitialSoundMap = single
        .sortedBy { it.label }
        .groupBy { it.label.extractInitialSound() }

    fun getCountriesByInitialSound(key: String? = null): List<CellEntity> {
        // An unknown key yields one cell with an empty country list, not an empty result.
        return key?.let {
            countriesByInitialSoundMap[key].orEmpty().toAdapterData(key)
        } ?: countriesByInitialSoundMap.map { CellEntity(title = it.key, countries = it.value) }
    }

    fun getInitialSoundList() = countriesByInitialSoundMap.keys.toList()

    companion object {
        fun List<PassCountryEntity>.toAdapterData(key: String? = null) = listOf(
            CellEntity(
                title = key,
                countries = this
            )
        )

        fun String.extractInitialSound(): String {
            if (isEmpty()) return ""
            // In a Korean locale, maps a Hangul syllable to its leading consonant jamo
            return if (Locale.getDefault().language == Locale.KOREA.language) {
                ((first().code - 0xAC00) / 28 / 21 + 0x1100).toChar()
            } else {
                "${first()}"
            }.toString()
        }
    }
}
