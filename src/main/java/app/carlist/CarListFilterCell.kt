/*
 * A serializable filter entry whose equality and hash cover type, code and name, so the same code
 * under two FilterType values counts as two distinct cells.
 */
package app.carlist

import java.io.Serializable

class CarListFilterCell(val type: FilterType, val code: String, val name: String) : Serializable {
    override fun equals(other: Any?): Boolean {
        return this === other || other is CarListFilterCell &&
            type == other.type &&
            code == other.code &&
            name == other.name
    }

    /**
     * An enum's hashCode is its identity hash, so this value can differ between process runs.
     */
    override fun hashCode(): Int {
        return type.hashCode() * 31 * 31 +
            code.hashCode() * 31 +
            name.hashCode()
    }

    override fun toString(): String {
        return "CarListFilterCellData(type=$type, code=$code, name=$name)"
    }

    enum class FilterType {
        RESET, CAR_MODEL, PRICE, MAKER, FUEL, YEAR, RATE, OPTION
    }
}
