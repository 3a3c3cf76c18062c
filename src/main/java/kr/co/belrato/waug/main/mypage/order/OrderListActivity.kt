/*
 * Shows the signed-in user's purchase list, with pull-to-refresh and paged loading on scroll.
 * requestOrderList updates the paging state and asks the view model for a page. Results come back
 * through the orders and failure observers, which both end in networkFinish. networkFinish clears
 * the loading indicators and picks the empty or list view from the adapter's item count. The first
 * load waits for checkSignIn, and a 401 failure clears auth and switches to the login view.
 */
package kr.co.belrato.waug.main.mypage.order

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import kr.co.belrato.waug.auth.AuthChecker
import kr.co.belrato.waug.bases.BaseActivity
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.util.AlertUtil
import databinding.ActivityOrderListBinding
import viewmodel.OrderListViewModel
import listener.LoadMoreScrollListener

/**
 * 구매목록을 표시합니다.
 */
class OrderListActivity : BaseActivity() {
    private val viewModel: OrderListViewModel by viewModels()
    private lateinit var viewBinding: ActivityOrderListBinding

    /**
     * Stays true until a page comes back empty, after which scrolling stops requesting more.
     */
    private var isLoadMore = true
    /**
     * True from a request until networkFinish, so overlapping requests are dropped.
     */
    private var isLoading = false
    /**
     * One-based index of the last requested page.
     */
    private var page = 1

    //region Functions
    private fun requestOrderList(isInit: Boolean = true) {
        // A request made while another is in flight is ignored, including a pull-to-refresh during
        // paging.
        if (isLoading) return

        if (isInit) {
            // An initial load restarts at page one and clears the adapter, so a refresh replaces
            // the list instead of appending to it.
            page = 1
            isLoadMore = true
            (viewBinding.recyclerView.adapter as OrderListAdapter).clearAdapter()
        } else {
            // For example, after page 2 has loaded, the next scroll request asks for page 3.
            page += 1
        }
        isLoading = true

        // A first or refresh load shows the full-screen progress dialog, while paging shows only
        // the inline progress bar.
        if (isInit) {
            AlertUtil.showProgress(this@OrderListActivity)
        }
        if (!isInit) {
            viewBinding.progress.visibility = View.VISIBLE
        }
        viewModel.loadPage(page)
    }

    /**
     * The view is chosen after items are appended, so a failed first load with nothing in the
     * adapter shows the empty view. All three loading indicators are reset whichever one was
     * shown.
     */
    private fun networkFinish() {
        (viewBinding.recyclerView.adapter as OrderListAdapter).let { adapter ->
            when (adapter.itemCount) {
                0 -> {
                    showEmpty()
                }
                else -> {
                    showMain()
                }
            }
        }
        isLoading = false
        viewBinding.swipeRefresh.isRefreshing = false
        AlertUtil.hideProgress()
        viewBinding.progress.visibility = View.GONE
    }
    //endregion

    //region Lifecycle Functions
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Binding 초기화
        viewBinding = ActivityOrderListBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        setViewModel(viewModel)

        setSupportActionBar(viewBinding.toolbar)
        // Toolbar Setting
        supportActionBar?.let { v ->
            v.setDisplayHomeAsUpEnabled(true)
            v.setDisplayShowHomeEnabled(true)
        }

        // RecyclerView Adapter 세팅.
        viewBinding.recyclerView.let { v ->
            v.adapter = OrderListAdapter(this)
        }

        // SwipeRefreshLayout 세팅
        viewBinding.swipeRefresh.let { v ->
            v.setColorSchemeColors(Color.parseColor("#EB2D68"))
            v.setOnRefreshListener {
                requestOrderList()
            }
        }

        // 로그인 버튼에 대한 클릭 리스너 설정
        viewBinding.signInButton.setOnClickListener {
            startSignIn()
        }

        // ViewModel에 대한 Observe 설정
        viewModel.let { v ->
            v.orders.observe(this) { items ->
                items?.let { _ ->
                    isLoadMore = !items.isEmpty()
                    (viewBinding.recyclerView.adapter as OrderListAdapter).putItems(
                        items
                    )
                }
                // networkFinish runs even when the emitted list is null. An empty page sets
                // isLoadMore to false above, which stops further paging.
                networkFinish()
            }
            v.failure.observe(this) {
                // Steps the page back after a failed load so the next scroll retries it: a failure
                // on page 3 leaves page at 2, and the next request asks for 3 again.
                if (page > 1) page -= 1
                networkFinish()
                it?.let { error ->
                    if (error.statusCode == 401) {
                        // On 401, the login view is shown after networkFinish, so it overrides the
                        // empty or list view that networkFinish just picked.
                        AuthChecker.clearAuth(this)
                        showLogin()
                    }
                }
            }
        }

        // The list is requested only after the sign-in check succeeds.
        checkSignIn({
            requestOrderList()
        })
    }

    override fun onSuccessToSignIn(result: ActivityResult) {
        // Cancelling sign-in closes the screen, and any other result loads the list from page one.
        if (result.resultCode != RESULT_CANCELED) {
            requestOrderList()
        } else {
            finish()
        }
    }

    override fun onPause() {
        // The scroll listener is attached only while resumed, and the add/remove pair in
        // onResume/onPause keeps it from being registered twice.
        viewBinding.recyclerView.removeOnScrollListener(onScrollListener)

        // Firebase 이벤트 전송
        FBSendEvent.getInstance().sendEvent(
            "purchased_exit"
        )
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        viewBinding.recyclerView.addOnScrollListener(onScrollListener)

        // Firebase 이벤트 전송
        FBSendEvent.getInstance().sendEvent(
            "purchased_enter"
        )
    }
    //endregion

    //region UI Functions
    private fun showLogin() {
        viewBinding.swipeRefresh.visibility = View.GONE
        viewBinding.emptyView.visibility = View.GONE
        viewBinding.loginView.visibility = View.VISIBLE
    }

    private fun showEmpty() {
        viewBinding.swipeRefresh.visibility = View.GONE
        viewBinding.emptyView.visibility = View.VISIBLE
        viewBinding.loginView.visibility = View.GONE
    }

    private fun showMain() {
        viewBinding.swipeRefresh.visibility = View.VISIBLE
        viewBinding.emptyView.visibility = View.GONE
        viewBinding.loginView.visibility = View.GONE
    }
    //endregion

    //region RecyclerView Scroll Listener
    private val onScrollListener = LoadMoreScrollListener {
        // Paging stops once an empty page has come back or while a request is still running.
        if (isLoadMore && !isLoading) {
            requestOrderList(false)
        }
    }
    //endregion

    //region Navigator
    companion object {
        fun startFromActivity(activity: Activity) {
            activity.startActivity(Intent(activity, OrderListActivity::class.java))
        }

        fun startFromFragment(fragment: Fragment) {
            fragment.startActivity(Intent(fragment.activity, OrderListActivity::class.java))
        }
    }
    //endregion
}
