/*
 * Runs the FAQ search screen: the search view opens right away, each non-empty query goes to
 * FaqSearchViewModel and is logged as an analytics event, and the view model's searchResults
 * replace the list adapter's contents. An empty query clears the adapter instead of searching.
 * Tapping a result opens FaqActivity with that result's title and faqTypeIdx. The keyboard is
 * shown on resume and hidden on pause, each paired with an enter or exit event.
 */
package kr.co.belrato.waug.faq

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityFaqSearchBinding
import kr.co.belrato.waug.bases.BaseActivity
import kr.co.belrato.waug.faq.adapters.FaqSearchAdapter
import kr.co.belrato.waug.faq.views.MaterialSearchView
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.util.Util
import kr.co.belrato.waug.faq.viewmodel.FaqSearchViewModel

@AndroidEntryPoint(BaseActivity::class)
class FaqSearchActivity : Hilt_FaqSearchActivity() {

    private val viewModel: FaqSearchViewModel by viewModels()
    private lateinit var viewBinding: ActivityFaqSearchBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewBinding = ActivityFaqSearchBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        viewModel.let {
            setViewModel(it)

        }
        val searchView = viewBinding.searchView
        searchView.openSearch()
        searchView.setOnQueryTextListener(object : MaterialSearchView.QueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                // An empty query clears the results on the screen and does not query the view
                // model.
                if (newText.isNotEmpty()) {
                    getData(newText)
                    // The keyword is logged for each non-empty text change the listener reports.
                    FBSendEvent.instance().sendEvent("faq_search_keyword_search", bundleOf("keyword" to newText))
                } else {
                    (viewBinding.listView.adapter as FaqSearchAdapter).clear()
                }
                return true
            }
        })
        searchView.setOnSearchViewListener(object : MaterialSearchView.SearchViewListener {
            override fun onBackPressed() {
                this@FaqSearchActivity.onBackPressed()
            }
        })

        // Both the query listener and the results observer cast listView.adapter to
        // FaqSearchAdapter, so this adapter must be set before any text change or result arrives.
        viewBinding.listView.adapter = FaqSearchAdapter(this) { model ->
            FaqActivity.show(this, "SHOW_FAQ_FRAGMENT", model.title, model.faqTypeIdx)
        }
        // Null results are ignored, so the previous list stays on screen.
        viewModel.searchResults.observe(this) { data ->
            data?.let { list ->
                (viewBinding.listView.adapter as FaqSearchAdapter).let {
                    it.clear()
                    it.addAll(list)
                }
            }
        }
    }

    override fun onPause() {
        Util.hideKeyboard(this)

        FBSendEvent.instance().sendEvent("faq_search_exit")

        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        Util.showKeyboard(this)

        FBSendEvent.instance().sendEvent("faq_search_enter")
    }

    private fun getData(query: String) {
        viewModel.search(query)
    }

    companion object {
        /**
         * No extras are passed, so the screen always opens with an empty query.
         */
        fun start(activity: Activity) {
            Intent(activity, FaqSearchActivity::class.java)
                .let { intent ->
                    activity.startActivity(intent)
                }
        }
    }
}
