/*
 * Input validators. Each one compiles its pattern on every call and uses matches(), so the whole
 * string must match.
 */
package app.booking.util

import android.util.Patterns

import java.util.regex.Pattern

fun CharSequence.isValidEmail() = Patterns.EMAIL_ADDRESS.matcher(this).matches()

/**
 * Accepts 1–30 characters, all ASCII letters, Hangul syllables or spaces.
 */
fun CharSequence.isValidName() =
  Pattern.compile("^[A-Za-z\uac00-\ud7a3 ]{1,30}$").matcher(this).matches()

fun CharSequence.isValidHyphenatedName() =
  Pattern.compile("^[A-Za-z-]{2,15}$").matcher(this).matches()

/**
 * Needs at least one letter and at least one digit or listed symbol, 10–15 characters in total.
 */
fun String.isStrongPassword() =
  Pattern.compile(
    "^(?=.*[a-zA-Z])(?=.*[0-9!\"#\$%&'()*+,-./:;<=>?@\\\\^_`{|}~\\[\\]])[a-zA-Z0-9!\"#\$%&'()*+,-./:;<=>?@\\\\^_`{|}~\\[\\]]{10,15}\$",
  ).matcher(this).matches()

fun String.isValidPasswordCharset() =
  Pattern.compile(
    "^(?=.*[a-zA-Z])(?=.*[0-9!\"#\$%&'()*+,-./:;<=>?@\\\\^_`{|}~\\[\\]])[a-zA-Z0-9!\"#\$%&'()*+,-./:;<=>?@\\\\^_`{|}~\\[\\]]+\$",
  ).matcher(this).matches()

/**
 * \S already covers \w, so any 10–15 characters without whitespace match.
 */
fun String.isValidLoosePassword() = Pattern.compile("^[\\w\\S]{10,15}$").matcher(this).matches()
