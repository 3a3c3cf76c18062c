/*
 * A full-screen swipe viewer for a list of image URLs. The launcher passes the list and a starting
 * index. onCreate builds a ViewPager2 with one fragment per URL, jumps straight to the start index
 * and writes the "n/total" counter. PageChangeListener then rewrites the counter on every page
 * change.
 */
package kr.co.belrato.waug.goods.reviews

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import databinding.ReviewPhotoListBinding
import fragments.PhotoFragmentFactory
import kr.co.belrato.waug.bases.BaseActivity
import kr.co.belrato.waug.extensions.utils.toArrayList
import kr.co.belrato.waug.firebase.event.FBSendEvent

class ReviewPhotoListActivity : BaseActivity() {
    companion object Launcher {
        fun start(context: Context, imageList: List<String>, position: Int) {
            Intent(context, ReviewPhotoListActivity::class.java).apply {
                // The list is converted to an ArrayList so it can be stored as an extra and read
                // back with getStringArrayListExtra.
                putExtra("imageList", imageList.toArrayList())
                putExtra("position", position)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }.also(context::startActivity)
        }
    }

    private lateinit var binding: ReviewPhotoListBinding

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ReviewPhotoListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        // A missing list becomes empty. The pager then has no pages, and at the default position
        // the counter reads "1/0".
        val imageList = intent.getStringArrayListExtra("imageList") ?: arrayListOf()
        val position = intent.getIntExtra("position", 0)

        with(binding) {
            // 현재 페이지 번호 표시
            pageCounter.text = "${position + 1}/${imageList.size}"

            // 어댑터 설정
            pager.adapter = ImagePagerAdapter(this@ReviewPhotoListActivity, imageList)

            // PageTransformer 등록
            pager.setPageTransformer(MarginPageTransformer(10))

            // 초기 페이지 설정
            pager.setCurrentItem(position, false)
            // Inside with, this is the binding, so the callback updates the same pageCounter.
            pager.registerOnPageChangeCallback(PageChangeListener(this, imageList))
        }
    }

    override fun onPause() {
        FBSendEvent.getInstance2().sendEvent("review_photo_detail_exit")
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        FBSendEvent.getInstance2().sendEvent("review_photo_detail_enter")
    }

    // 페이지 어댑터
    private inner class ImagePagerAdapter(
        activity: AppCompatActivity,
        private val imageList: ArrayList<String>
    ) : FragmentStateAdapter(activity) {
        /**
         * One page per URL, so the page count always matches the counter's total.
         */
        override fun getItemCount(): Int = imageList.size

        override fun createFragment(position: Int): Fragment {
            // FragmentStateAdapter calls this for each page it needs, including pages it recreates
            // later, so each fragment depends only on its URL.
            return PhotoFragmentFactory.creator.create(imageList[position])
        }
    }

    // 페이지 변경 리스너 정의
    class PageChangeListener(
        private val binding: ReviewPhotoListBinding,
        private val imageList: ArrayList<String>
    ) : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            binding.pageCounter.text = "${position + 1}/${imageList.size}"
        }
    }
}
