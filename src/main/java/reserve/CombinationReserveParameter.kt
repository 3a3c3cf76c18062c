/*
 * Carries an item's image URL, name and goods id as a Serializable value.
 */
package reserve

import java.io.Serializable

data class CombinationReserveParameter(
    val imageUrl: String,
    val name: String,
    val goodsId: Long
) : Serializable
