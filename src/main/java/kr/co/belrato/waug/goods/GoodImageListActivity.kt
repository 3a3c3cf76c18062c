/*
 * Shows a list of image strings in a RecyclerView, opened at a chosen index. start() packs the
 * list and the index into extras, and onCreate reads them back, closing the screen when there is
 * nothing to show.
 */
package kr.co.belrato.waug.goods

import android.content.Context
import android.content.Intent
import android.os.Bundle
import adapters.ImageListAdapter
import databinding.ActivityGoodImageListBinding
import kr.co.belrato.waug.bases.BaseActivity

class GoodImageListActivity : BaseActivity() {
    companion object {
        /**
         * selectedPosition defaults to 0, the first image. NEW_TASK allows launching from a
         * non-activity context.
         */
        fun start(context: Context, imageList: ArrayList<String>, selectedPosition: Int = 0) {
            val intent: Intent = Intent(context, GoodImageListActivity::class.java)
            intent.putExtra("imageList", imageList)
            intent.putExtra("selectedPosition", selectedPosition)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    private lateinit var binding: ActivityGoodImageListBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGoodImageListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        // A missing extra becomes an empty list, so a missing list and an empty list both end the
        // activity here before any adapter is set.
        val imageList: ArrayList<String> = intent.getStringArrayListExtra("imageList") ?: arrayListOf()
        if (imageList.isEmpty()) {
            finish()
            return
        }

        val selectedPosition: Int = intent.getIntExtra("selectedPosition", 0)

        binding.recyclerView.adapter = ImageListAdapter(imageList)
        binding.recyclerView.scrollToPosition(selectedPosition)
    }
}
