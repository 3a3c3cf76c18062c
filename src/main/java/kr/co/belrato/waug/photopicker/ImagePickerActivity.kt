/*
 * Hosts a photo picker fragment and hands the chosen images back to the caller as an activity
 * result. Callers use launch, which puts a maximum count in the intent. onCreate builds the
 * fragment with that count and sets up the done button. It then either shows the fragment at once
 * or first asks for permission to read images. With a count of one or less, a single pick finishes
 * with an "image" extra; otherwise the done button returns every selected path as an "imageList"
 * extra.
 */
package kr.co.belrato.waug.photopicker

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import binding.ImagePickerBinding
import kr.co.belrato.core.common.utils.showToast
import kr.co.belrato.waug.R
import kr.co.belrato.waug.bases.BaseActivity
import kr.co.belrato.waug.managers.GalleryImageManager
import picker.PhotoPickerFragment
import loading.hideLoading
import loading.showLoading

class ImagePickerActivity : BaseActivity() {
    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity is started; on denial the activity shows a toast and closes without
     * setting a result.
     */
    private val requestPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        if (isGranted) {
            start()
        } else {
            showToast(R.string.permission_denied)
            finish()
        }
    }

    private lateinit var binding: ImagePickerBinding

    lateinit var pickerFragment: PhotoPickerFragment

    /**
     * Called only after pickerFragment is assigned in onCreate and the permission is held.
     */
    private fun start() {
        supportFragmentManager.beginTransaction().run {
            replace(R.id.fragment_container, pickerFragment)
            commit()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ImagePickerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing extra means single-photo mode; a count of 1 or 0 takes the single branch below
        // and hides the done button.
        val maxCount = intent.getIntExtra("MAX_COUNT", 1)
        pickerFragment = PhotoPickerFragment.PhotoPickerFactory.create(maxCount) {
            if (maxCount <= 1) {
                // In single mode nothing happens until exactly one photo is selected; that photo's
                // path is then resolved and returned at once.
                if (it.size == 1) {
                    showLoading(this)
                    val galleryImageManager = GalleryImageManager.getInstance()
                    galleryImageManager.getImage(this, pickerFragment.selectedPhotoPaths[0]) { path ->
                        hideLoading()
                        Intent().run {
                            putExtra("image", path)
                            setResult(RESULT_OK, this)
                        }
                        finish()
                    }
                }
            } else {
                // Multi mode only toggles the done button: enabled and opaque with at least one
                // selection, disabled at half opacity with none.
                binding.doneButton.isEnabled = it.size > 0
                binding.doneButton.alpha = if (it.size > 0) 1.0f else 0.5f
            }
        }

        binding.doneButton.isEnabled = false
        binding.doneButton.alpha = 0.5f
        if (maxCount <= 1) {
            binding.doneButton.visibility = View.GONE
        }

        binding.doneButton.setOnClickListener {
            showLoading(this)
            val manager = GalleryImageManager.getInstance()
            // Resolves every selected path, then copies the result into an ArrayList, the type
            // putStringArrayListExtra requires.
            manager.getImageList(this, pickerFragment.selectedPhotoPaths) { list ->
                hideLoading()

                val data = Intent().apply {
                    val body = ArrayList<String>()
                    body.addAll(list)
                    putStringArrayListExtra("imageList", body)
                }

                setResult(RESULT_OK, data)
                finish()
            }
        }

        // Android 13 (API 33) and later use the media-specific permission; older versions use the
        // storage permission.
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_IMAGES
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }

        if (ContextCompat.checkSelfPermission(
                this, permission
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            start()
        } else {
            requestPermissionLauncher.launch(permission)
        }
    }

    companion object ImagePickerStarter {
        fun launch(context: Context, activityResultLauncher: ActivityResultLauncher<Intent>, maxCount: Int) {
            val intent = Intent(context, ImagePickerActivity::class.java)
            intent.putExtra("MAX_COUNT", maxCount)
            activityResultLauncher.launch(intent)
        }
    }
}
