package kr.co.belrato.waug.ota.rentalcar

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import java.time.Duration
import android.view.Choreographer
import android.view.WindowManagerGlobal
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.platform.AndroidUiDispatcher
import kotlin.coroutines.ContinuationInterceptor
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
        // Compose's UI dispatchers live as long as the main thread, across the host's tests; one
        // whose queued dispatch the host dropped with an earlier test's looper waits for it for
        // good. Run their dispatch here, as a frame would, and send the notice of state written
        // outside a composition.
        for (context in listOf(AndroidUiDispatcher.Main, AndroidUiDispatcher.CurrentThread)) {
            val dispatcher = context[ContinuationInterceptor] as AndroidUiDispatcher
            val callback = AndroidUiDispatcher::class.java.getDeclaredField("dispatchCallback").apply { isAccessible = true }.get(dispatcher)
            (callback as Choreographer.FrameCallback).doFrame(System.nanoTime())
        }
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

    /** Taps [text] on whichever window shows it (a bottom sheet is a window of its own); false when none does. */
    fun Activity.tapInAnyWindow(text: String): Boolean {
        textsWhen { true }
        val global = WindowManagerGlobal.getInstance()
        return global.viewRootNames.reversed().any { Screens.tap(global.getRootView(it), text) }
            .also { shadowOf(Looper.getMainLooper()).idle() }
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
