/*
 * An activity that pages through document URLs passed in its intent and picks a PDF, image or web
 * fragment for each page by file extension, with prev/next buttons, a page counter and a flip
 * sound. Downloads are queued with DownloadManager, and the newest ID is kept. While the activity
 * is resumed, a receiver handles completion by opening the file through a FileProvider chooser, or
 * shows a toast on failure. Before Q, storage permission is requested first, and the URL waits in
 * pendingUrl until the result arrives. The sound pool lives from onStart to onStop.
 */
package kr.co.belrato.waug.pdf

import android.Manifest
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.media.AudioAttributes
import android.media.SoundPool
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.webkit.MimeTypeMap
import androidx.activity.result.contract.ActivityResultContracts.RequestPermission
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import databinding.PagePdfBinding
import image.ImageFragment
import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.Locale
import kr.co.belrato.core.common.utils.dpToPixel
import kr.co.belrato.core.common.utils.showToast
import kr.co.belrato.core.common.utils.showToastMessage
import kr.co.belrato.waug.R
import kr.co.belrato.waug.bases.BaseActivity
import kr.co.belrato.waug.extensions.utils.getFileExt
import kr.co.belrato.waug.extensions.utils.getLastPathSegment
import kr.co.belrato.waug.firebase.event.FBSendEvent

class PagePdfActivity : BaseActivity() {

    private lateinit var binding: PagePdfBinding
    private var soundPool: SoundPool? = null
    /**
     * A value of 0 means no sample is ready, so playFlipSound stays silent until loading has
     * finished.
     */
    private var soundId = 0
    private var pdfTitle = ""
    /**
     * Every completion broadcast looks up the status of this ID, not the ID carried in the
     * broadcast.
     */
    private var downloadId = 0L

    private var urlList = arrayListOf<String>()
    /**
     * Holds the URL across the permission request so the launcher callback can resume that
     * download.
     */
    private var pendingUrl = ""

    /**
     * If permission is denied, the whole activity closes instead of staying without download
     * support.
     */
    private val permissionLauncher = registerForActivityResult(RequestPermission()) { isGranted ->
        if (isGranted) startDownloadIfNeeded(pendingUrl)
        else {
            showToast(R.string.permission_denied)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PagePdfBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }
        pdfTitle = intent.getStringExtra("title").orEmpty()
        // Missing extras become an empty title and an empty list.
        urlList = intent.getStringArrayListExtra("urlList") ?: arrayListOf()

        binding.toolbarTitle.text = pdfTitle

        if (urlList.size <= 1) binding.pageIndicator.visibility = View.GONE

        binding.pager.run {
            // Keeps two pages on each side alive, so neighbouring pages are not recreated on every
            // swipe.
            offscreenPageLimit = 2
            setPageTransformer(MarginPageTransformer(8f.dpToPixel))
            // Each selected page refreshes the buttons and counter and plays the flip sound.
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    updatePageIndicator()
                    playFlipSound()
                }
            })
            adapter = PageAdapter(this@PagePdfActivity, urlList)
        }

        binding.prev.setOnClickListener { binding.pager.currentItem -= 1 }
        binding.next.setOnClickListener { binding.pager.currentItem += 1 }
        // Downloads whichever page is showing at the moment of the tap.
        binding.download.setOnClickListener { startDownloadIfNeeded(urlList[binding.pager.currentItem]) }
        // Sets the buttons and counter for the first page.
        updatePageIndicator()
    }

    /**
     * Unregistering here pairs with the registration in onResume, so the receiver is active only
     * while the activity is resumed.
     */
    override fun onPause() {
        unregisterReceiver(downloadReceiver)
        FBSendEvent.instance.sendEvent("voucher_exit")
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        registerReceiver(downloadReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
        FBSendEvent.instance.sendEvent("voucher_enter", bundleOf("type" to 1))
    }

    override fun onStart() {
        super.onStart()
        loadFlipSound()
    }

    override fun onStop() {
        super.onStop()
        releaseSoundPool()
    }

    private val downloadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (context == null || intent == null) return
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE == intent.action) {
                val downloadManager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                val query = DownloadManager.Query().setFilterById(downloadId)
                // use closes the cursor even when the early return below is taken.
                downloadManager.query(query).use { cursor ->
                if (cursor.moveToFirst()) {
                    when (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
                        DownloadManager.STATUS_SUCCESSFUL -> {
                            this@PagePdfActivity.showToastMessage(getString(R.string.download_complete))
                            val uriIndex = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)
                            if (uriIndex < 0) return
                            var filePath = cursor.getString(uriIndex)
                            // Strip the file:// scheme to get a plain file path
                            if ("file://".toRegex()
                                    .matches(filePath.substring(0, 7))
                            ) filePath = filePath.substring(7)
                            // getUriForFile needs an authority that matches a declared provider,
                            // and it throws if the file lies outside that provider's configured
                            // paths.
                            val contentUri = FileProvider.getUriForFile(
                                context,
                                "kr.co.belrato.waug.fileprovider",
                                File(filePath)
                            )
                            val extension =
                                MimeTypeMap.getFileExtensionFromUrl(filePath)
                            val mimeType =
                                MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
                            startActivity(
                                Intent.createChooser(
                                    Intent(Intent.ACTION_VIEW).apply {
                                        setDataAndType(contentUri, mimeType)
                                        // The read grant lets the app the user picks open the
                                        // content URI.
                                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                    },
                                    "Choose Application"
                                )
                            )
                        }
                        DownloadManager.STATUS_FAILED -> this@PagePdfActivity.showToastMessage(
                            getString(R.string.download_failed)
                        )
                    }
                }
                }
            }
        }
    }

    fun startDownloadIfNeeded(url: String) {
        pendingUrl = url
        // Writing to the public Downloads folder needs WRITE_EXTERNAL_STORAGE only below Q.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            val isExternalWritePermissionGranted =
                ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            if (!isExternalWritePermissionGranted) {
                permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                return
            }
        }

        val uri = Uri.parse(pendingUrl)
        // Normalize the file name and save server-rendered .jsp documents as .pdf
        val fileName =
            uri.lastPathSegment?.replace("..", ".")?.replace(".jsp", ".pdf").orEmpty()
        if (fileName.isEmpty()) return
        // The new ID replaces any earlier one, so the receiver tracks only the latest download.
        downloadId = (getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(
            DownloadManager.Request(uri).setTitle(fileName)
                .setDestinationInExternalPublicDir(
                    Environment.DIRECTORY_DOWNLOADS,
                    fileName
                )
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        )
    }

    private fun loadFlipSound() {
        // This guard keeps the pool from being rebuilt while one exists, and releaseSoundPool
        // resets it to null for the next onStart.
        if (soundPool == null) {
            try {
                val assetFileDescriptor = assets.openFd("pdf_flip.mp3")

                val audioAttributes = AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build()

                soundPool = SoundPool.Builder()
                    .setAudioAttributes(audioAttributes)
                    .setMaxStreams(8)
                    .build()
                    .also { soundPool ->
                        soundPool.load(assetFileDescriptor, 0)
                        // The descriptor is closed right after load has been called on it.
                        assetFileDescriptor.close()
                        // soundId is set only when decoding completes, which is what enables
                        // playback.
                        soundPool.setOnLoadCompleteListener { loadedPool, sampleId, _ ->
                            this@PagePdfActivity.soundPool = loadedPool
                            this@PagePdfActivity.soundId = sampleId
                        }
                    }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    private fun playFlipSound() {
        if (soundId != 0)
            soundPool?.run {
                // Plays at volume 0.2 on both channels with priority 0, no loop and normal speed.
                play(soundId, 0.2f, 0.2f, 0, 0, 1.0f)
            }
    }

    private fun releaseSoundPool() {
        soundPool?.release()
        // Resetting the ID keeps playFlipSound from using a sample from the released pool.
        soundId = 0
        soundPool = null
    }

    private fun updatePageIndicator() {
        // For example, with 3 URLs at index 2, prev is shown, next is hidden and the counter reads
        // "3 / 3".
        binding.prev.visibility = if (binding.pager.currentItem > 0) View.VISIBLE else View.GONE
        binding.next.visibility =
            if (binding.pager.currentItem < urlList.size - 1) View.VISIBLE else View.GONE
        binding.pageIndicator.text =
            String.format(Locale.getDefault(), "%d / %d", binding.pager.currentItem + 1, urlList.size)
    }

    /**
     * The class is inner so its callbacks can reach binding and startDownloadIfNeeded.
     */
    private inner class PageAdapter(
        activity: AppCompatActivity,
        private val urlList: ArrayList<String>
    ) : FragmentStateAdapter(activity) {

        override fun createFragment(position: Int): Fragment {
            val url = urlList[position]
            // The extension is lower-cased, so "PDF" and "pdf" choose the same fragment.
            val fileExt = url.getLastPathSegment().getFileExt().lowercase(Locale.getDefault())
            return when (fileExt) {
                "pdf" -> {
                    PdfFragment.newInstance(
                        url,
                        {
                            // Disable paging while the page is zoomed in
                            binding.pager.isUserInputEnabled = it < 1.1
                        },
                        {
                            startDownloadIfNeeded(it)
                        }
                    )
                }
                "bmp", "gif", "jpg", "png", "jpeg", "tiff", "webp" -> {
                    ImageFragment.newInstance(url)
                }
                else -> {
                    // Every other extension, including "jsp", falls back to the web fragment, and
                    // its callback also routes into startDownloadIfNeeded.
                    BaseWebviewFragment.newInstance(url, pdfTitle) { startDownloadIfNeeded(it) }
                }
            }
        }

        override fun getItemCount(): Int = urlList.size
    }

    companion object Launcher {
        fun start(context: Context, pagePdfTitle: String, urlList: ArrayList<String>) {
            Intent(context, PagePdfActivity::class.java).run {
                putExtra("title", pagePdfTitle)
                putExtra("urlList", urlList)
                // NEW_TASK lets a caller start this screen from a non-activity context.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(this)
            }
        }
    }
}
