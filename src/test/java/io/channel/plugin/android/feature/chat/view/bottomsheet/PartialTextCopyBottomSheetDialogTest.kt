/*
 * Builds an AppCompatActivity with Robolectric to host the sheet, shows
 * PartialTextCopyBottomSheetDialog for a Message, and reads its views by id. One test selects part
 * of a manager's message and copies that part to the clipboard. The other test first puts a
 * translation into TranslationStore, which tearDown clears so the translation does not reach later
 * tests.
 */
package io.channel.plugin.android.feature.chat.view.bottomsheet

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.text.Selection
import android.text.Spannable
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.dordavel.channel.plugin.android.enumerate.TranslationState
import com.dordavel.channel.plugin.android.model.etc.TranslationInfo
import com.dordavel.channel.plugin.android.model.rest.Block
import com.dordavel.channel.plugin.android.model.rest.Message
import com.dordavel.channel.plugin.android.view.textview.ChTextView
import io.channel.plugin.android.store.SettingsStore
import io.channel.plugin.android.store.TranslationStore
import kr.co.belrato.waug.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The chat's copy sheet, opened on a message in a test host activity (nothing in the app opens it). */
@RunWith(RobolectricTestRunner::class)
class PartialTextCopyBottomSheetDialogTest {
    /**
     * A fresh host activity is built for each test, since JUnit creates a new instance of the
     * class for every test method.
     */
    private val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @After fun tearDown() { TranslationStore.get().translation.clear() }

    private fun opened(message: Message): PartialTextCopyBottomSheetDialog =
        PartialTextCopyBottomSheetDialog(host, message).also {
            it.show()
            // Advancing the main looper's clock by one second runs what show posted, including
            // posts delayed up to that second, before any view is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }

    @Test
    fun copiesTheChosenPartOfAManagersMessage() {
        val sheet = opened(Message("chat-1", "msg-1", "manager", "m-1", listOf(Block("text", "Meet at gate 3 at noon"))))
        assertEquals(View.GONE, sheet.findViewById<View>(R.id.ch_layoutUserMessage)!!.visibility)
        val text = sheet.findViewById<ChTextView>(R.id.ch_textHostMessage)!!
        assertEquals("Meet at gate 3 at noon", text.text.toString())

        // Characters 8 to 14 of "Meet at gate 3 at noon" are "gate 3". Selecting them and sending
        // the copy menu item should copy only that range.
        Selection.setSelection(text.text as Spannable, 8, 14)
        text.onTextContextMenuItem(android.R.id.copy)
        val clipboard = host.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("gate 3", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    /** A user's message shows its stored translation in the messenger language, not the original. */
    @Test
    fun showsTheStoredTranslation() {
        // The key is made from the chat id, the message id and the language SettingsStore
        // currently holds, matching the message that is opened below.
        val key = TranslationInfo.createKey("chat-1", "msg-2", SettingsStore.get().language.get())
        TranslationStore.get().translation[key] = TranslationInfo(TranslationState.TRANSLATED, listOf(Block("text", "translated")))
        val sheet = opened(Message("chat-1", "msg-2", "user", "u-1", listOf(Block("text", "original"))))
        assertEquals("translated", sheet.findViewById<ChTextView>(R.id.ch_textUserMessage)!!.text.toString())
    }
}
