/*
 * Backs a grid of phone photos, each cell with a check mark, and tracks which photos are selected.
 * A click on a check mark first asks onItemCheck whether the change is allowed. If it is, the
 * adapter updates the selection, refreshes the affected cells and reports the selected paths
 * through onSelectedItemChanged. selectedPhotos holds the selection, and countTextList holds the
 * adapter positions of selected cells in the order they were picked.
 */
package kr.co.belrato.waug.photopicker.adapter

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import binding.PhotoItemBinding
import model.PhonePhoto
import ui.loadImage
import viewholder.BindingViewHolder

/**
 * onItemCheck receives whether the photo is currently selected and how many are selected; its
 * return value decides whether the toggle happens.
 */
class PhotoGridAdapter(private val onItemCheck: (Boolean, Int) -> Boolean, private val onSelectedItemChanged: (ArrayList<String>) -> Unit) : RecyclerView.Adapter<BindingViewHolder<PhotoItemBinding>>() {

    val items = ArrayList<PhonePhoto>()

    private var selectedPhotos = ArrayList<PhonePhoto>()
    /**
     * Picking cells 3 then 7 gives [3, 7]; every listed position is rebound after each change.
     */
    private val countTextList = ArrayList<Int>()

    private fun isSelected(photo: PhonePhoto): Boolean {
        return selectedPhotos.contains(photo)
    }

    private fun toggleSelection(photo: PhonePhoto) {
        if (selectedPhotos.contains(photo)) {
            selectedPhotos.remove(photo)
        } else {
            selectedPhotos.add(photo)
        }
    }

    /**
     * Resets only the selection; items stay, and no rebind is requested.
     */
    fun clear() {
        selectedPhotos.clear()
        countTextList.clear()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Photos with a null path are skipped, so the result can be shorter than the selection.
     */
    fun getSelectedPhotoPaths(): ArrayList<String> {
        val paths = ArrayList<String>()

        for (selectedPhoto in selectedPhotos) {
            selectedPhoto.path?.let {
                paths.add(it)
            }
        }
        return paths
    }

    /**
     * Replaces the shown photos but leaves the selection as it is.
     */
    fun putItems(phonePhotos: List<PhonePhoto>) {
        items.clear()
        items.addAll(phonePhotos)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BindingViewHolder<PhotoItemBinding>, position: Int) {
        val binding = holder.binding
        val item = items[holder.bindingAdapterPosition]

        binding.photoImage.apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            setOnClickListener(null)
            item.path?.let { imageUrl ->
                loadImage(Uri.parse(imageUrl))
            }
        }

        val checkImage = binding.checkImage
        val isItemSelected = isSelected(item)

        checkImage.apply {
            visibility = View.VISIBLE
            isSelected = isItemSelected
            setOnClickListener {
                // isItemSelected is read at bind time. It stays current because each toggle leads
                // to this position being rebound, directly on deselect or through countTextList on
                // select.
                val result = onItemCheck.invoke(isItemSelected, selectedPhotos.size)
                if (result) {
                    toggleSelection(item)
                    if (isItemSelected) {
                        // Deselecting drops this position from the pick order, so unchecking cell
                        // 3 turns [3, 7] into [7]. The cell itself is then refreshed here because
                        // the loop below no longer reaches it.
                        for (i in countTextList.indices) {
                            if (countTextList[i] == holder.bindingAdapterPosition) {
                                countTextList.removeAt(i)
                                break
                            }
                        }
                        notifyItemChanged(holder.bindingAdapterPosition)
                    } else {
                        countTextList.add(holder.bindingAdapterPosition)
                    }

                    for (i in countTextList.indices) {
                        notifyItemChanged(countTextList[i])
                    }

                    onSelectedItemChanged.invoke(getSelectedPhotoPaths())
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<PhotoItemBinding> {
        val binding = PhotoItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BindingViewHolder(binding)
    }
}
