/*
 * Shows a screen listing interest-free installment terms for each card. onCreate inflates the
 * layout, binds the view model, installs the toolbar with up navigation and registers an observer
 * on the view model's card data, then shows a progress indicator and asks the view model to fetch.
 * When data arrives, the observer fills the header with the current year and month and adds one
 * inflated row per installment entry. It hides the progress indicator whether or not the data was
 * null.
 */
package kr.co.belrato.waug.order.payments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import kr.co.belrato.waug.R
import kr.co.belrato.waug.bases.BaseActivity
import kr.co.belrato.waug.util.AlertUtil
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import oc.ActivityInstallmentBinding
import oc.ItemInstallmentBinding
import kr.co.belrato.waug.viewModels.InstallmentViewModel

class InstallmentActivity : BaseActivity() {

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, InstallmentActivity::class.java))
        }
    }

    private val viewModel: InstallmentViewModel by viewModels()
    private lateinit var viewBinding: ActivityInstallmentBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivityInstallmentBinding.inflate(layoutInflater).apply {
            setContentView(root)
            setViewModel(viewModel)
            setSupportActionBar(toolbar)

            supportActionBar?.apply {
                setDisplayHomeAsUpEnabled(true)
                setDisplayShowHomeEnabled(true)
            }
        }

        // Each emission appends rows after any that are already in installmentItemList.
        viewModel.getCreditCards().observe(this) { installment ->
            installment?.let {
                // The month in the header comes from the device's current date, formatted with the
                // resource pattern, not from the fetched data.
                viewBinding.body.text = getString(R.string.term_interest_free_installment, DateTimeFormatter.ofPattern(getString(R.string.format_year_month_2)).format(LocalDate.now()))

                installment.noInterestInstallmentList.forEach { item ->
                    viewBinding.installmentItemList.addView(
                        ItemInstallmentBinding.inflate(
                            layoutInflater
                        ).apply {

                            name.text = item.cardName
                            desc.text = item.contents

                            notice.apply {
                                text = item.note
                                // An empty note collapses the notice view with GONE, so it takes
                                // no space in the row.
                                visibility = if (item.note.isEmpty()) {
                                    View.GONE
                                } else {
                                    View.VISIBLE
                                }
                            }
                        }.root)
                }
            }
            // This runs outside the null check, so a null emission still ends the loading state.
            AlertUtil.hideProgress()
        }

        // The progress indicator is shown before the fetch and is closed only by the observer
        // above.
        AlertUtil.showProgress(this)
        viewModel.fetchCreditCards()
    }
}
