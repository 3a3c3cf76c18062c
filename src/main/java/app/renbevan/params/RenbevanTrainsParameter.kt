package app.renbevan.params

import java.io.Serializable
import java.time.LocalDate
import renbevan.model.RenbevanStation
import renbevan.model.OperationType

/**
 * As java.io.Serializable, serializing this fails unless RenbevanStation and OperationType are
 * serializable too.
 */
data class RenbevanTrainsParameter(
    val operationType: OperationType,
    val outboundStation: RenbevanStation,
    val inboundStation: RenbevanStation,
    val departureDate: LocalDate,
    val arrivalDate: LocalDate,
    val adultCount: Int,
    val childCount: Int,
) : Serializable
