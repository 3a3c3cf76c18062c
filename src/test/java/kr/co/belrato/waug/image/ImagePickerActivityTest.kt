/*
 * Registers a content provider under the media-store authority, so the picker's image query
 * returns two fixed ids. It then launches the picker for a result, lays out its grid, checks one
 * cell and confirms. Finally it compares the activity result with the content URI of the checked
 * image.
 */
package kr.co.belrato.waug.image

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The pre-rewrite Java image picker (nothing launches it: started by its intent): it hands back the images checked. */
@RunWith(RobolectricTestRunner::class)
class ImagePickerActivityTest {

    /** The device's images: two, by id. */
    class Images : ContentProvider() {
        /**
         * Returning true marks the provider as ready, so Robolectric keeps it registered for
         * queries.
         */
        override fun onCreate() = true
        /**
         * Ignores projection, selection and sort and returns ids 7 then 5 in that order. The grid
         * follows this order, so cell 1 holds id 5.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?) =
            MatrixCursor(arrayOf(MediaStore.Images.Media._ID)).apply { addRow(arrayOf(7L)); addRow(arrayOf(5L)) }
        /**
         * Type lookup, insert, delete and update are not used by the picker here, so they return
         * null or 0.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    @Test
    fun handsBackTheCheckedImages() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The storage permission is granted up front, so the picker's permission check passes
        // without a system prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Queries to the media authority now reach `Images`, not Robolectric's empty default.
        Robolectric.setupContentProvider(Images::class.java, MediaStore.AUTHORITY)
        val scenario = ActivityScenario.launchActivityForResult<ImagePickerActivity>(
            android.content.Intent(app, ImagePickerActivity::class.java).putExtra("MAX_COUNT", 5))
        // `launchActivityForResult` is typed to the picker while `Screens.idle` takes a scenario
        // of `Activity`, hence the unchecked cast.
        val screen = Screens.idle(scenario as ActivityScenario<Activity>)
        val grid = screen.findViewById<View>(R.id.container).let { (it as android.view.ViewGroup).getChildAt(0) as RecyclerView }
        // A RecyclerView creates its child views only during layout, so without this measure and
        // layout `getChildAt(1)` would be null.
        grid.measure(1080, 1920); grid.layout(0, 0, 1080, 1920)
        // Child 1 is the second cursor row, the image with id 5.
        grid.getChildAt(1).performClick()
        screen.findViewById<View>(R.id.button_image_choice).performClick()
        val uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 5L).toString()
        assertEquals(Activity.RESULT_OK, scenario.result.resultCode)
        // Exactly one string is expected, the URI of id 5, so an extra or missing selection fails.
        assertEquals(arrayListOf(uri), scenario.result.resultData.getStringArrayListExtra("imageList"))
    }
}
