/*
 * Shows one question-and-answer entry. start() passes a title and content, and onCreate puts the
 * title in the action bar and hands the content to the container view.
 */
package kr.co.belrato.waug.goods

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import databinding.ActivityQnaBinding
import kr.co.belrato.waug.bases.BaseActivity

class QnaActivity : BaseActivity() {
    companion object {
        fun start(context: Context, title: String, content: String) {
            val intent: Intent = Intent(context, QnaActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("content", content)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    private lateinit var binding: ActivityQnaBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityQnaBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        val title: String = intent.getStringExtra("title").orEmpty()
        val content: String = intent.getStringExtra("content").orEmpty()

        // A missing or empty title shows the no-title view instead. The title is still set, as an
        // empty string.
        binding.noTitleView.visibility = if (title.isEmpty()) View.VISIBLE else View.GONE
        setTitle(title)

        // Unlike the notice screens, the content is loaded without any blank or placeholder check.
        binding.container.loadData(content)
    }
}
