/*
 * Flattens a list of message blocks into one plain string. Each block goes on its own line, and
 * bullet items get a bullet prefix.
 */
@file:JvmName("BlocksExtensions")

package io.channel.plugin.android.extension

import android.text.SpannableStringBuilder
import com.dordavel.channel.plugin.android.model.rest.Block

fun List<Block>.toSinglePlainText(): String {
    val builder = SpannableStringBuilder()
    forEach { block ->
        if (builder.isNotEmpty()) builder.append('\n')
        when (block.type) {
            "code",
            "text" -> {
                // A text or code block with no formatted message still adds a newline, which
                // leaves a blank line in the output.
                builder.append(block.formattedSpanMessage ?: "\n")
            }
            "bullets" -> {
                val bullets = block.blocks.orEmpty()
                // Example: a text block "Hi" followed by bullets "a" and "b" gives "Hi\n• a\n• b".
                // Bullets without a formatted message are skipped.
                bullets.forEachIndexed { index, bullet ->
                    if (bullet.formattedSpanMessage == null) return@forEachIndexed
                    builder.append(BULLET_LITERAL)
                    builder.append(bullet.formattedSpanMessage)
                    if (index != bullets.size - 1) {
                        builder.append('\n')
                    }
                }
            }
        }
    }
    return builder.toString()
}

private const val BULLET_LITERAL = "\u2022 "
