// Stand-in for the PhotoPicker library's (me.iwf.photopicker) picker fragment, which no registry serves:
// the device's images (MediaStore), newest first, in a three-column grid to check up to maxCount of.
// No camera tile and no preview pager are offered.
package me.iwf.photopicker.fragment

import android.content.ContentUris
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import me.iwf.photopicker.adapter.PhotoGridAdapter

class PhotoPickerFragment : Fragment() {
    private val adapter = PhotoGridAdapter()
    var showCamera = false
    var previewEnable = true

    fun setMaxCount(maxCount: Int) { adapter.maxCount = maxCount }

    fun setOnSelectionChangedListener(listener: PhotoGridAdapter.OnSelectionChangedListener) { adapter.listener = listener }

    /** The checked photos' paths (content URIs), in the order they were checked. */
    fun getSelectedPhotoPaths(): ArrayList<String> = ArrayList(adapter.selectedPhotoPaths)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = GridLayoutManager(inflater.context, 3)
            adapter = this@PhotoPickerFragment.adapter
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        adapter.photoPaths.clear()
        requireContext().contentResolver.query(uri, arrayOf(MediaStore.Images.Media._ID), null, null,
            MediaStore.Images.Media.DATE_ADDED + " DESC")?.use { c ->
            while (c.moveToNext()) adapter.photoPaths.add(ContentUris.withAppendedId(uri, c.getLong(0)).toString())
        }
        adapter.notifyDataSetChanged()
    }
}
