package app.hangul

import java.text.Normalizer
import java.util.Locale

private const val SYLLABLE_FIRST = 0xAC00
private const val SYLLABLE_LAST = 0xD7A3
private const val JUNGSEONG_COUNT = 21
private const val JONGSEONG_COUNT = 28

private const val CHOSEONG = "ㄱㄲㄴㄷㄸㄹㅁㅂㅃㅅㅆㅇㅈㅉㅊㅋㅌㅍㅎ"
private const val JUNGSEONG = "ㅏㅐㅑㅒㅓㅔㅕㅖㅗㅘㅙㅚㅛㅜㅝㅞㅟㅠㅡㅢㅣ"
private val JONGSEONG = listOf(
    "", "ㄱ", "ㄲ", "ㄳ", "ㄴ", "ㄵ", "ㄶ", "ㄷ", "ㄹ", "ㄺ", "ㄻ", "ㄼ", "ㄽ", "ㄾ", "ㄿ", "ㅀ",
    "ㅁ", "ㅂ", "ㅄ", "ㅅ", "ㅆ", "ㅇ", "ㅈ", "ㅊ", "ㅋ", "ㅌ", "ㅍ", "ㅎ"
)

/**
 * The text as it sounds, for matching a search keyword against names: lower case, without spaces
 * or accents, and every Hangul syllable spelled out as its letters (jamo). So a keyword still
 * being typed matches, e.g. "서우" (the last syllable not finished) is part of "서울" (ㅅㅓㅇㅜㄹ).
 */
fun String.toPronunciationStem(): String {
    val plain = Normalizer.normalize(lowercase(Locale.ROOT), Normalizer.Form.NFKC)
    val builder = StringBuilder(plain.length * 3)
    for (ch in plain) {
        val code = ch.code
        when {
            ch.isWhitespace() -> Unit
            code in SYLLABLE_FIRST..SYLLABLE_LAST -> {
                val index = code - SYLLABLE_FIRST
                builder.append(CHOSEONG[index / (JUNGSEONG_COUNT * JONGSEONG_COUNT)])
                builder.append(JUNGSEONG[(index % (JUNGSEONG_COUNT * JONGSEONG_COUNT)) / JONGSEONG_COUNT])
                builder.append(JONGSEONG[index % JONGSEONG_COUNT])
            }
            else -> {
                // Latin letters lose their accents: "é" matches "e".
                Normalizer.normalize(ch.toString(), Normalizer.Form.NFD)
                    .filter { Character.getType(it) != Character.NON_SPACING_MARK.toInt() }
                    .let(builder::append)
            }
        }
    }
    return builder.toString()
}
