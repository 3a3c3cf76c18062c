// Stand-in for com.jcodecraeer.xrecyclerview.XRecyclerView (the XRecyclerView widget library, a
// jcenter-era artifact the registry does not serve): a RecyclerView that asks its LoadingListener
// for the next page when scrolled to its last item, with the members the app calls. It draws no
// pull-to-refresh header or load-more footer.
package com.jcodecraeer.xrecyclerview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class XRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : RecyclerView(context, attrs, defStyle) {

    interface LoadingListener {
        fun onRefresh()
        fun onLoadMore()
    }

    private var loadingListener: LoadingListener? = null
    private var pullRefreshEnabled = true
    private var loadingMore = false
    private var noMore = false

    init {
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState != SCROLL_STATE_IDLE || loadingMore || noMore) return
                val manager = layoutManager as? LinearLayoutManager ?: return
                val count = adapter?.itemCount ?: 0
                if (count > 0 && manager.findLastVisibleItemPosition() >= count - 1) {
                    loadingListener?.let {
                        loadingMore = true
                        it.onLoadMore()
                    }
                }
            }
        })
    }

    fun setLoadingListener(listener: LoadingListener?) {
        loadingListener = listener
    }

    fun setPullRefreshEnabled(enabled: Boolean) {
        pullRefreshEnabled = enabled
    }

    /** Ends a page load; the next scroll to the end asks for the following page. */
    fun loadMoreComplete() {
        loadingMore = false
    }

    fun refreshComplete() {
        loadingMore = false
        noMore = false
    }

    /** No further page: scrolling to the end asks for none. */
    fun setNoMore(noMore: Boolean) {
        loadingMore = false
        this.noMore = noMore
    }
}
