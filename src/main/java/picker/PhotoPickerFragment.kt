/*
 * Fills a three-column grid with the device's images and lets PhotoGridAdapter track which ones
 * are checked. onViewCreated queries MediaStore and passes the photos to the adapter, which asks
 * the first lambda before a check and reports the checked paths through the second.
 * PhotoPickerFactory.create sets maxCount and the callback after construction; the lambdas read
 * both fields only when called, so the later values take effect.
 */
package picker

import android.content.ContentUris
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kr.co.belrato.waug.photopicker.adapter.PhotoGridAdapter
import model.PhonePhoto

/**
 * The older photo picker's gallery grid (hosted by `photopicker.ImagePickerActivity`): the device's
 * images, newest first; at most [maxCount] can be checked, and [onSelectionChanged] gets the
 * checked photos' paths after each change.
 */
class PhotoPickerFragment : Fragment() {
    private var maxCount: Int = 1
    private var onSelectionChanged: (ArrayList<String>) -> Unit = {}

    /**
     * Returns true when the photo is already checked or fewer than maxCount are checked: with
     * maxCount 3 and 3 checked, an unchecked photo gives false.
     */
    private val adapter = PhotoGridAdapter(
        { isSelected, selectedCount -> isSelected || selectedCount < maxCount },
        { paths -> onSelectionChanged(paths) },
    )

    /** The checked photos' paths (content URIs), in the order they were checked. */
    val selectedPhotoPaths: ArrayList<String> get() = adapter.getSelectedPhotoPaths()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = GridLayoutManager(inflater.context, 3)
            // The qualified this is needed because inside apply a bare adapter means the
            // RecyclerView's own property.
            adapter = this@PhotoPickerFragment.adapter
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter.putItems(loadPhotos())
    }

    private fun loadPhotos(): List<PhonePhoto> {
        val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val photos = ArrayList<PhonePhoto>()
        // Only _ID is projected and rows come sorted by DATE_ADDED descending; a null cursor
        // leaves the list empty, and use closes the cursor.
        requireContext().contentResolver.query(uri, arrayOf(MediaStore.Images.Media._ID), null, null,
            MediaStore.Images.Media.DATE_ADDED + " DESC")?.use { cursor ->
            while (cursor.moveToNext()) {
                val id = cursor.getLong(0)
                photos.add(PhonePhoto(id, ContentUris.withAppendedId(uri, id).toString()))
            }
        }
        return photos
    }

    object PhotoPickerFactory {
        fun create(maxCount: Int, onSelectionChanged: (ArrayList<String>) -> Unit): PhotoPickerFragment =
            PhotoPickerFragment().apply {
                this.maxCount = maxCount
                this.onSelectionChanged = onSelectionChanged
            }
    }
}
