package kr.co.belrato.waug.ota.rentalcar

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import java.time.Duration
import androidx.compose.runtime.snapshots.Snapshot
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import org.robolectric.Shadows.shadowOf

/** Steps the rental-car screens' tests share. */
object RentalCarSteps {
    val app: Application get() = ApplicationProvider.getApplicationContext()

    /** Runs the app's own start code and launches the activity it starts. */
    fun opened(start: () -> Unit): Activity {
        start()
        return launch(shadowOf(app).nextStartedActivity!!)
    }

    fun launch(intent: Intent): Activity = Screens.idle(ActivityScenario.launch(intent))

    /**
     * The screen's texts once [done] accepts them, polling for up to 30 s (the answers come on other
     * threads; the main looper's clock moves on with each poll, so frames and delayed work run).
     */
    fun Activity.textsWhen(done: (List<String>) -> Boolean): List<String> {
        val end = System.currentTimeMillis() + 30_000
        var texts = drawn()
        while (!done(texts) && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            texts = drawn()
        }
        return texts
    }

    /**
     * The screen's texts after a draw: the host's traversals don't draw, and a Compose view
     * measures and places what its state changed (lazy lists' items too) when it is drawn.
     */
    private fun Activity.drawn(): List<String> {
        // Compose's own notice of state written outside a composition runs on the dispatcher of
        // the host's first Compose screen, which later tests' loopers don't run: send it here.
        Snapshot.sendApplyNotifications()
        shadowOf(Looper.getMainLooper()).idle()
        val root = window.decorView
        if (root.width > 0 && root.height > 0) {
            root.draw(Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)))
            shadowOf(Looper.getMainLooper()).idle()
        }
        return Screens.describe(this)
    }

    /** Taps what shows [text] once it shows; false when it never does. */
    fun Activity.tapText(text: String): Boolean {
        textsWhen { text in it }
        return Screens.tap(window.decorView, text).also { shadowOf(Looper.getMainLooper()).idle() }
    }

    /** The next activity this screen starts (for a result too), waiting up to 30 s for it. */
    fun Activity.started(forResult: Boolean = false): Intent? {
        val end = System.currentTimeMillis() + 30_000
        while (true) {
            val next = shadowOf(this).nextStartedActivity
            if (next != null && forResult) return shadowOf(this).nextStartedActivityForResult?.intent
            if (next != null || System.currentTimeMillis() > end) return next
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }
}
