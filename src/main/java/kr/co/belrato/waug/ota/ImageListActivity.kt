/*
 * Shows the image strings passed in the intent as a scrolling list that opens at a given position.
 * launch packs the list and the index into extras and starts the screen. onCreate reads them back
 * and closes at once when the list is missing or empty; otherwise it hands the list to
 * ImageListAdapter and scrolls to the index.
 */
package kr.co.belrato.waug.ota

import android.content.Context
import android.content.Intent
import android.os.Bundle
import databinding.ActivityGoodImageListBinding
import adapters.ImageListAdapter
import kr.co.belrato.waug.bases.BaseActivity

class ImageListActivity : BaseActivity() {
    private lateinit var binding: ActivityGoodImageListBinding

    companion object Launcher {
        fun launch(context: Context, imageList: ArrayList<String>, currentPosition: Int){
            val intent = Intent(context, ImageListActivity::class.java)
            intent.putExtra("imageList", imageList)
            intent.putExtra("currentPosition", currentPosition)
            // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

            context.startActivity(intent)
        }

        /** [launch] under the name the Waus room screen calls it by. */
        fun start(context: Context, imageList: ArrayList<String>, currentPosition: Int) =
            launch(context, imageList, currentPosition)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGoodImageListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        val imageList = intent.getStringArrayListExtra("imageList") ?: arrayListOf()

        if(imageList.isEmpty()) {
            finish()
            return
        }

        // A missing index defaults to 0, the first image; it is not checked against the list size.
        val currentPosition = intent.getIntExtra("currentPosition", 0)

        with(binding.recyclerView){
            adapter = ImageListAdapter(imageList)
            scrollToPosition(currentPosition)
        }
    }


}
