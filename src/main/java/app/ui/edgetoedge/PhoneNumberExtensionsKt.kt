package app.ui.edgetoedge

import com.google.i18n.phonenumbers.PhoneNumberUtil

fun String.formatPhoneNumber(countryCode: String): String {
    return runCatching {
        with(PhoneNumberUtil.getInstance()) {
            val e164PhoneNumber = parse(this@formatPhoneNumber, countryCode)

            // Returns "" for invalid or unparseable input, so callers must treat an empty result
            // as failure.
            if(isValidNumber(e164PhoneNumber)) {
                format(e164PhoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164)
            } else {
                ""
            }
        }
    }.getOrElse { "" }
}

fun String.isValidPhoneNumber(countryCode: String): Boolean {
    // Input that fails to parse counts as invalid, as does a number that parses but is invalid;
    // both return false.
    return runCatching {
        with(PhoneNumberUtil.getInstance()) {
            isValidNumber(parse(this@isValidPhoneNumber, countryCode))
        }
    }.getOrElse { false }
}
