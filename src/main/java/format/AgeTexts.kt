package format

import java.time.LocalDate
import util.yearsSince

/** Full years of age today for [birthDate], e.g. 2000-01-15 gives 24 on 2025-01-14 and 25 a day later. */
fun calculateAge(birthDate: LocalDate): Int = birthDate.yearsSince()
