/*
 * Converts LocalDateTime to and from JSON strings for Moshi. Reading tries a fixed list of
 * patterns in order and returns the first that parses. If none match, it falls back to the default
 * ISO parse and fails with IllegalArgumentException. Writing always uses ISO_LOCAL_DATE_TIME, so a
 * value read in the space-separated form is written back with a 'T' separator.
 */
package kr.co.belrato.core.network.moshi.jsonAdapter

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException

class LocalDateTimeAdapter : JsonAdapter<LocalDateTime>() {

    companion object {
        /**
         * Order matters: the space-separated form is tried first, and the later entries accept the
         * 'T' form with or without milliseconds.
         */
        private val formatters = listOf(
            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"),
            // 아래는 예외처리용으로 둠
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"),
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS"),
            DateTimeFormatter.ISO_LOCAL_DATE_TIME,
        )
    }

    @FromJson
    override fun fromJson(reader: JsonReader): LocalDateTime? {
        // A JSON null is consumed and mapped to null instead of being read as a string.
        if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull<Unit>()
            return null
        }

        val dateString = reader.nextString()
        // Blank strings also yield null instead of a parse error.
        if (dateString.isBlank()) return null

        // 여러 포맷으로 시도
        for (formatter in formatters) {
            try {
                // Returns on the first formatter that succeeds; a parse failure only moves on to
                // the next one.
                return LocalDateTime.parse(dateString, formatter)
            } catch (_: DateTimeParseException) {
                // 다음 포맷으로 시도
            }
        }

        // 모든 포맷이 실패한 경우
        return try {
            LocalDateTime.parse(dateString)
        } catch (e: DateTimeParseException) {
            // Wraps the parse error so the message shows the string that could not be read.
            throw IllegalArgumentException("Unable to parse date: $dateString", e)
        }
    }

    @ToJson
    override fun toJson(writer: JsonWriter, value: LocalDateTime?) {
        if (value == null) {
            writer.nullValue()
            return
        }

        writer.value(value.format(DateTimeFormatter.ISO_LOCAL_DATE_TIME))
    }
}
