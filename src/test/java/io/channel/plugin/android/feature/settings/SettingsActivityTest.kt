/*
 * Launches SettingsActivity by an explicit intent after filling ChannelStore with a channel and
 * UserStore with a user, and then checks the screen through its binding. The tests change
 * showTranslation and the user's texting subscription. tearDown empties both stores, sets
 * showTranslation back to true and stops the server, so later tests start from the same state.
 */
package io.channel.plugin.android.feature.settings

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.dordavel.channel.plugin.android.enumerate.LoadState
import com.dordavel.channel.plugin.android.model.rest.User
import io.channel.plugin.android.model.api.Channel
import io.channel.plugin.android.model.api.ProfileSchema
import io.channel.plugin.android.store.ChannelStore
import io.channel.plugin.android.store.SettingsStore
import io.channel.plugin.android.store.UserStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.StandInServer

/**
 * The chat SDK's settings screen, started by its intent (nothing in the app launches it), over the
 * chat stand-in's stores: a booted channel with a name field and a user.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    private lateinit var server: StandInServer

    @Before fun setUp() {
        server = StandInServer.startForApp()
        ChannelStore.get().channelState.set(Channel("channel-1", listOf(ProfileSchema("name", "Name"))))
        // The schema lists only a name field, and the test expects the email entry to be GONE. The
        // profile's name is the value the name entry should show.
        UserStore.get().getUser().set(User(profile = mapOf("name" to "Kim")))
    }

    @After fun tearDown() {
        ChannelStore.get().channelState.set(null)
        UserStore.get().getUser().set(null)
        SettingsStore.get().showTranslation.set(true)
        server.stop()
    }

    private fun launched(): SettingsActivity {
        val scenario = ActivityScenario.launch<SettingsActivity>(
            Intent(ApplicationProvider.getApplicationContext(), SettingsActivity::class.java))
        shadowOf(Looper.getMainLooper()).idle()
        lateinit var activity: SettingsActivity
        // onActivity runs the block with the live activity, which sets the lateinit variable
        // before it is returned.
        scenario.onActivity { activity = it }
        return activity
    }

    @Test
    fun showsTheSettingsAndTheTranslationSwitchChangesTheStore() {
        val binding = launched().binding
        assertEquals(LoadState.IDLE, binding.chLoadWrapperSettings.loadState)
        assertEquals("Kim", binding.chContactEntrySettingsFollowUpName.valueView.text.toString())
        assertEquals(View.GONE, binding.chContactEntrySettingsFollowUpEmail.visibility)

        assertTrue(binding.chSwitchSettingsTranslation.isChecked)
        // The switch starts checked, matching showTranslation; one click flips it, and the store
        // must follow.
        binding.chSwitchSettingsTranslation.performClick()
        assertFalse(SettingsStore.get().showTranslation.get())
    }

    /** Turning a subscription switch on asks first: "No" unchecks it and sends nothing, "Yes" unsubscribes the user. */
    @Test
    fun unsubscribingAsksForConfirmation() {
        val binding = launched().binding
        val texting = binding.chSwitchSettingsTextingSubscribe

        texting.performClick()
        // Answering No should leave the switch unchecked and unsubscribeTexting false, so the
        // subscription stays unchanged.
        click(ShadowDialog.getLatestDialog().window!!.decorView, "ch_common_no")
        assertFalse(texting.isChecked)
        assertFalse(UserStore.get().getUser().get()!!.unsubscribeTexting)

        texting.performClick()
        click(ShadowDialog.getLatestDialog().window!!.decorView, "ch_common_yes")
        // The main looper is idled so the work started by answering Yes runs before the user's
        // flag is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(UserStore.get().getUser().get()!!.unsubscribeTexting)
        assertTrue(texting.isChecked)
    }

    /**
     * Searches depth-first and clicks the first TextView whose text matches exactly. It stops
     * there because any short-circuits, and returns false when nothing matches.
     */
    private fun click(view: View, text: String): Boolean = when {
        view is TextView && view.text.toString() == text -> view.performClick().let { true }
        view is ViewGroup -> (0 until view.childCount).any { click(view.getChildAt(it), text) }
        else -> false
    }
}
