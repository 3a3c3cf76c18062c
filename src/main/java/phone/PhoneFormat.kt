/*
 * Splits a 10- or 11-digit string into dash-separated prefix, middle and last groups. The first
 * listed prefix is used instead when the leading three digits are not in the list or the length is
 * different.
 */
package phone

fun String.formatPhoneNumber(): String {
    val phonePrefixList = listOf("010", "011", "016", "017", "018", "019")
    val phonePrefix = if (length == 10 || length == 11) {
        val prefix = substring(0, 3)
        if (phonePrefixList.contains(prefix)) {
            prefix
        } else {
            phonePrefixList.first()
        }
    } else {
        phonePrefixList.first()
    }
    val midNumber = when {
        // For example, "0111234567" gives 011-123-4567, and "01012345678" takes the 11-digit
        // branches to give 010-1234-5678.
        length == 10 -> substring(3, 6)
        length == 11 -> substring(3, 7)
        else -> ""
    }
    val lastNumber = when {
        length == 10 -> substring(6, 10)
        length == 11 -> substring(7, 11)
        else -> ""
    }
    return "$phonePrefix-$midNumber-$lastNumber"
}

/** [formatPhoneNumber] for callers that pass the number as an argument. */
@JvmName("formatPhoneNumberOf")
fun formatPhoneNumber(number: String): String = number.formatPhoneNumber()
