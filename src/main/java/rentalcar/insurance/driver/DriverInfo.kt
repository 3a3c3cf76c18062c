package rentalcar.insurance.driver

/**
 * The driver's delivery choices as shown in the pickup and return fields: index 0 is "no
 * delivery", then one entry per delivery location with its price (see toCarPriceSummary), so a
 * chosen position is what selectPickupDelivery / selectReturnDelivery take.
 */
data class DriverInfo(
    val deliveryOptions: List<String>
)
