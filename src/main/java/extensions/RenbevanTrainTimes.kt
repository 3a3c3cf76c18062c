package extensions

import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import kr.co.belrato.core.data.model.response.ota.renbevan.RenbevanTrainDTO

/** The train's departure time of day (its departureTime, HHmmss). */
fun departureLocalTime(train: RenbevanTrainDTO): LocalTime =
    LocalTime.from(DateTimeFormatter.ofPattern("HHmmss").parse(train.departureTime))

/** The train's departure (its departureDate yyyyMMdd and departureTime HHmmss). */
fun departureTime(train: RenbevanTrainDTO): LocalDateTime =
    LocalDateTime.from(DateTimeFormatter.ofPattern("yyyyMMddHHmmss").parse(train.departureDate + train.departureTime))

/** The train's arrival (its arrivalDate yyyyMMdd and arrivalTime HHmmss). */
fun arrivalTime(train: RenbevanTrainDTO): LocalDateTime =
    LocalDateTime.from(DateTimeFormatter.ofPattern("yyyyMMddHHmmss").parse(train.arrivalDate + train.arrivalTime))

/** The minutes from the train's departure to its arrival. */
fun spendTime(train: RenbevanTrainDTO): Long = ChronoUnit.MINUTES.between(departureTime(train), arrivalTime(train))
