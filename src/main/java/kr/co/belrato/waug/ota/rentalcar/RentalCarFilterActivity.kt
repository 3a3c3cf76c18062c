/*
 * Shows a filter screen that edits a copy of the shared rental-car filter data and writes it back
 * only on submit. onCreate clones the manager's commonCodeData and wires the reset, cancel and
 * submit buttons. It then calls setView, which fills the range sliders and check lists from that
 * copy. Each view's callback writes the user's choices straight into the copy, so the copy always
 * holds the current on-screen state.
 */
package kr.co.belrato.waug.ota.rentalCar

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.core.view.isGone
import databinding.ActivityRentalCarFilterBinding
import kr.co.belrato.core.data.model.response.ota.rentalCars.RCCommonCodeDTO
import kr.co.belrato.core.data.model.response.ota.rentalCars.RCCommonCodeDataDTO
import kr.co.belrato.waug.R
import kr.co.belrato.waug.bases.BaseActivity
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.extensions.utils.clone
import kr.co.belrato.waug.extensions.utils.toArrayList
import kr.co.belrato.waug.ota.rentalCar.managers.RentalCarSearchResultListManager
import kr.co.belrato.waug.ota.rentalCar.views.RentalCarFilterCheckListView

class RentalCarFilterActivity : BaseActivity() {

    companion object {
        fun launch(
            context: Context,
            launcher: ActivityResultLauncher<Intent>
        ) {
            // The caller's launcher starts the screen, so the caller receives the RESULT_OK that
            // submit sets.
            val i = Intent(context, RentalCarFilterActivity::class.java)
            launcher.launch(i)
        }
    }

    private lateinit var binding: ActivityRentalCarFilterBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRentalCarFilterBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        // Edits go to a clone, so cancel discards them and the manager's data stays as it was
        // until submit.
        val dto = RentalCarSearchResultListManager.getInstance().commonCodeData.clone(RCCommonCodeDataDTO::class.java)

        binding.btnReset.setOnClickListener {
            // After resetData, setView runs again so every section is redrawn from the reset copy.
            dto.resetData()
            setView(dto)
        }

        binding.btnCancel.clicksDelay().subscribe {
            finish()
        }

        binding.btnSubmit.clicksDelay().subscribe {
            // The edited copy itself becomes the shared data; it is not cloned again before
            // assignment.
            RentalCarSearchResultListManager.getInstance().commonCodeData = dto
            setResult(RESULT_OK)
            finish()
        }
        setView(dto)
    }

    private fun setView(dto: RCCommonCodeDataDTO){
        // 요금
        if(dto.minRentalPrice == dto.maxRentalPrice) {
            binding.layoutPrice.isGone = true
        } else {
            binding.layoutPrice.isGone = false
            binding.layoutPrice.setView(
                getString(R.string.term_range_price),
                dto.minRentalPrice,
                dto.maxRentalPrice,
                dto.minPrice,
                dto.maxPrice
            ){ s, e ->
                dto.minPrice = if(dto.minRentalPrice == s) {
                    null
                } else {
                    s
                }
                dto.maxPrice = if(dto.maxRentalPrice == e) {
                    null
                } else {
                    e
                }
            }
        }
        // 차량 유형
        setCheckList(binding.layoutMaker, dto.makers)
        // 연료
        setCheckList(binding.layoutFuel, dto.fuels)
        // 보상/보험 정보
        setCheckList(binding.layoutInsurance, dto.insurances)
        // 모델 연식
        if (dto.minCarYear == dto.maxCarYear) {
            // Like price, the year section is hidden when the minimum and maximum years are equal.
            binding.layoutYear.isGone = true
        } else {
            binding.layoutYear.isGone = false
            binding.layoutYear.setView(
                getString(R.string.term_range_value),
                dto.minCarYear,
                dto.maxCarYear,
                dto.minYear,
                dto.maxYear
            ) { s, e ->
                dto.minYear = if (dto.minCarYear == s) {
                    null
                } else {
                    s
                }
                dto.maxYear = if (dto.maxCarYear == e) {
                    null
                } else {
                    e
                }
            }
        }
        // 평점
        binding.layoutRating.setView(
            getString(R.string.term_range_rating),
            0,
            5,
            dto.minRating,
            dto.maxRating
        ){ s, e ->
            dto.minRating = if (s == 0) {
                null
            } else {
                s
            }
            dto.maxRating = if (5 == e) {
                null
            } else {
                e
            }
        }
        // 차량옵션
        setCheckList(binding.layoutConvenience, dto.conveniences)
        // 안전
        setCheckList(binding.layoutSafety, dto.safeties)
        // 위생
        setCheckList(binding.layoutCleanliness, dto.cleanliness)
        // 소음 관리
        setCheckList(binding.layoutAcoustic, dto.acoustics)
        // 기타
        setCheckList(binding.layoutEtc, dto.etc)
    }

    private fun toFilterList(list: List<RCCommonCodeDTO>): ArrayList<RentalCarFilterCheckListView.FilterItem> {
        // Builds one view item per DTO from its value, isSelected and isActive, keeping the list
        // order.
        return list.map { RentalCarFilterCheckListView.FilterItem(it.value, it.isSelected, it.isActive) }.toArrayList()
    }

    private fun setCheckList(filterView: RentalCarFilterCheckListView, list: List<RCCommonCodeDTO>){
        // Index i is a position in the same list that was passed to toFilterList, so the callback
        // sets selection directly on the matching DTO element.
        filterView.putItems(toFilterList(list)){ i, s ->
            list[i].isSelected = s
        }
    }
}
