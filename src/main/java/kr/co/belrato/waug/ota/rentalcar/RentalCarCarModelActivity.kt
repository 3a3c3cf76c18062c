/*
 * Lets the user pick car models grouped into class-code tabs and writes the picks back to the
 * shared search manager on confirm. onCreate takes the manager's class codes that have car models
 * and clones them into classCodes. It builds one tab per code and loads the first code into the
 * adapter. Tab switches, checks in the list and reset all edit classCodes in place, then go
 * through refreshTabAndList to redraw labels and the list. The manager's data changes only in the
 * submit handler.
 */
package kr.co.belrato.waug.ota.rentalCar

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding4.view.clicks
import databinding.RentalCarCarModelBinding
import io.reactivex.rxjava3.functions.Consumer
import kr.co.belrato.core.data.model.response.ota.rentalCars.RCCarModelCommonCodeDTO
import kr.co.belrato.waug.bases.BaseActivity
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.extensions.utils.clone
import kr.co.belrato.waug.ota.rentalCar.adapters.carModel.RentalCarCarModelListAdapter
import kr.co.belrato.waug.ota.rentalCar.managers.RentalCarSearchResultListManager
import listeners.OnTabSelectedAdapter

class RentalCarCarModelActivity : BaseActivity() {

    private lateinit var binding: RentalCarCarModelBinding

    companion object {

        /**
         * Launching through the caller's launcher lets the caller receive RESULT_OK when the user
         * confirms.
         */
        fun launch(context: Context, launcher: ActivityResultLauncher<Intent>) {
            val intent = Intent(context, RentalCarCarModelActivity::class.java)
            launcher.launch(intent)
        }

        /**
         * Relies on tab index i matching classCodes[i], as built in onCreate. Every tab label is
         * rebuilt because a reset or bulk check can change counts on tabs other than the current
         * one.
         */
        private fun refreshTabAndList(
            classCodes: ArrayList<RCCarModelCommonCodeDTO>,
            binding: RentalCarCarModelBinding
        ) {
            val commonCode = classCodes[binding.tabLayout.selectedTabPosition]
            classCodes.forEachIndexed { index, code ->
                binding.tabLayout.getTabAt(index)?.also {
                    setTabName(it, code)
                }
            }

            val adapter = binding.recyclerView.adapter as RentalCarCarModelListAdapter
            adapter.putItems(commonCode)
        }

        /**
         * For example, a code whose value is "X" with three selected models gets "X (3)". With
         * none selected it gets just "X".
         */
        private fun setTabName(tab: TabLayout.Tab, commonCode: RCCarModelCommonCodeDTO) {
            val sb = StringBuilder()
            sb.append(commonCode.value)

            // 체크된 차량갯수 표시
            val checkedCount = commonCode.carModels.filter { it.isSelected }
            if (checkedCount.isNotEmpty()) {
                sb.append(" (${checkedCount.size})")
            }
            tab.text = sb.toString()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RentalCarCarModelBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.also {
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowHomeEnabled(true)
        }

        val filteredCommonCodes =
            RentalCarSearchResultListManager.getInstance().commonCodeData.classCodes
                .filterTo(ArrayList()) { it.carModels.isNotEmpty() }

        // classCodes is what this screen edits. The manager's list is only touched in the submit
        // handler.
        val classCodes = filteredCommonCodes.clone(RCCarModelCommonCodeDTO::class.java)
        // With no codes, first() and the tab indexing below would fail, so the screen closes at
        // once.
        if (classCodes.isEmpty()) {
            finish()
            return
        }

        // TabLayout 설정
        binding.tabLayout.apply {
            classCodes.forEach { commonCode ->
                val tab = this.newTab()
                setTabName(tab, commonCode)
                this.addTab(tab)
            }
            // The listener is added after the tabs, so the first tab's automatic selection does
            // not reach it. That is why the first list is loaded explicitly below.
            this.addOnTabSelectedListener(TabSelectListener(binding, classCodes, this))
        }

        // RecyclerView 설정
        binding.recyclerView.apply {
            this.adapter =
                RentalCarCarModelListAdapter(
                    CarModelCheckAction(classCodes, binding),
                    RefreshTabAction(classCodes, binding)
                )
            val gridLayoutManager = GridLayoutManager(this@RentalCarCarModelActivity, 2)
            // With 2 spans, position 0 fills the whole first row. Positions 1 and 2 then share the
            // second row.
            gridLayoutManager.spanSizeLookup = FirstRowSpanSizeLookup()
            this.layoutManager = gridLayoutManager
        }

        // 첫번째 탭 리스트 표시
        (binding.recyclerView.adapter as RentalCarCarModelListAdapter).putItems(classCodes.first())

        // 초기화
        binding.btnReset.clicks().subscribe(ResetCarModelConsumer(classCodes, binding))

        // 취소
        binding.btnCancel.clicksDelay().subscribe(object : Consumer<Unit> {
            override fun accept(t: Unit) {
                finish()
            }
        })

        // 확인
        binding.btnSubmit.clicksDelay().subscribe(object : Consumer<Unit> {
            override fun accept(t: Unit) {
                // 전역 차량등급 갱신
                RentalCarSearchResultListManager.getInstance().commonCodeData.classCodes.forEach { globalCode ->
                    classCodes.forEach {
                        // Codes are matched by value. Each matched global code's model list is
                        // replaced with the edited list. Global codes with no match, such as those
                        // filtered out for having no models, stay as they were.
                        if (globalCode.value == it.value) {
                            globalCode.carModels.clear()
                            globalCode.carModels.addAll(it.carModels)
                        }
                    }
                }
                setResult(Activity.RESULT_OK)
                finish()
            }
        })
    }

    private class ResetCarModelConsumer(
        private val classCodes: ArrayList<RCCarModelCommonCodeDTO>,
        private val binding: RentalCarCarModelBinding
    ) : Consumer<Unit> {
        /**
         * Clears the selections in every tab, not just the visible one.
         */
        override fun accept(t: Unit) {
            classCodes.forEach {
                it.carModels.forEach { it.isSelected = false }
            }
            refreshTabAndList(classCodes, binding)
        }
    }

    private class CarModelCheckAction(
        private val classCodes: ArrayList<RCCarModelCommonCodeDTO>,
        private val binding: RentalCarCarModelBinding
    ) : (Boolean) -> Unit {
        /**
         * Sets the same state on every model of the current tab only, as a select-all or clear-all
         * for that tab.
         */
        override fun invoke(isChecked: Boolean) {
            // 부분 갱신
            classCodes[binding.tabLayout.selectedTabPosition].carModels.forEach { it.isSelected = isChecked }
            refreshTabAndList(classCodes, binding)
        }
    }

    // 첫번째 항목은 두 칸 모두 사용
    private class FirstRowSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
        /**
         * Position 0 returns 2 and fills the row, while every other position takes one of the two
         * spans.
         */
        override fun getSpanSize(position: Int): Int {
            return when (position) {
                0 -> 2
                else -> 1
            }
        }
    }

    /**
     * Hands the adapter a way to trigger refreshTabAndList, so tab counts stay in sync with item
     * changes.
     */
    private class RefreshTabAction(
        private val classCodes: ArrayList<RCCarModelCommonCodeDTO>,
        private val binding: RentalCarCarModelBinding
    ) : () -> Unit {
        override fun invoke() {
            refreshTabAndList(classCodes, binding)
        }
    }

    private class TabSelectListener(
        private val binding: RentalCarCarModelBinding,
        private val classCodes: ArrayList<RCCarModelCommonCodeDTO>,
        private val layout: TabLayout
    ) : OnTabSelectedAdapter() {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            val adapter = binding.recyclerView.adapter as RentalCarCarModelListAdapter
            // The position comes from the layout rather than the tab argument, and it indexes
            // classCodes directly.
            adapter.putItems(classCodes[layout.selectedTabPosition])
        }
    }
}
