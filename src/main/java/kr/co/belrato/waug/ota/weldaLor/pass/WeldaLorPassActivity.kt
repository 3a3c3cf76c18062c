/*
 * Hosts a navigation graph of pass-related screens inside a toolbar-topped activity and keeps the
 * toolbar in step with whichever screen is showing. onCreate inflates the layout and installs the
 * toolbar as the action bar, then wires navigation before observing the view model. Each
 * destination change rebuilds the toolbar's title, background and navigation icon through one
 * shared routine, and the view model can push its own toolbar data and a loading flag through the
 * same path.
 */
package kr.co.belrato.waug.ota.weldaLor.pass

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import dagger.hilt.android.AndroidEntryPoint
import hj.ActivityWeldaLorPassBinding
import kr.co.belrato.waug.DrawableRes2
import kr.co.belrato.waug.IdRes
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.bases.BaseActivity
import kr.co.belrato.waug.ota.weldaLor.pass.viewModels.WeldaLorPassViewModel
import sm.TitleUIData
import utils.setVisible as show

@AndroidEntryPoint(BaseActivity::class)
class WeldaLorPassActivity: Hilt_WeldaLorPassActivity() {

    /**
     * Assigned in onCreate before initView and bindData run, so neither may be called earlier.
     */
    private lateinit var binding: ActivityWeldaLorPassBinding
    private val viewModel: WeldaLorPassViewModel by viewModels()

    private lateinit var navController: NavController

    /**
     * Both observers follow the activity lifecycle. A title pushed by the view model overrides the
     * one set on the last destination change until the next navigation.
     */
    private fun bindData() {
        viewModel.loadingEvent.observe(this) { isShow ->
            binding.progressBar.show(isShow)
        }

        viewModel.changeTitleUIEvent.observe(this) {
            handleTitleUI(it)
        }

    }

    private fun handleTitleUI(titleUI: TitleUIData) {
        binding.toolbar.apply {
            // The activity title is set rather than the toolbar's, because inside apply a bare
            // title would resolve to the toolbar. With the toolbar installed as the action bar,
            // the activity title still appears on it.
            this@WeldaLorPassActivity.title = titleUI.title
            setBackgroundResource(titleUI.backgroundColorRes)
            setNavigationIcon(titleUI.navigationIconRes)
        }
    }

    private fun initView() {
        val navHostFragment = supportFragmentManager.findFragmentById(IdRes.navHostFragment) as NavHostFragment
        navController = navHostFragment.navController

        // This must come before the click listener below, since setupWithNavController installs
        // its own navigation click handler, which the next call replaces.
        binding.toolbar.setupWithNavController(navController)
        binding.toolbar.setNavigationOnClickListener {
            // With no current destination this yields false, so the press falls through to
            // navigateUp.
            val isStartDestination: Boolean = navController.currentDestination?.let {
                navController.graph.startDestinationId == it.id
            } ?: false
            if (isStartDestination) {
                finish()
            } else {
                navController.navigateUp()
            }
        }

        // Destinations not matched here keep the previous toolbar state. The listener is
        // registered after setupWithNavController, so its title is applied after the label-based
        // one.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            when (destination.id) {
                IdRes.weldaLorFragment -> {
                    handleTitleUI(TitleUIData(getString(StringResources.term_rail_europe)))
                }
                IdRes.prilaVoInfoFragment -> {
                    handleTitleUI(TitleUIData(getString(StringResources.term_pass_detail_info), navigationIconRes = DrawableRes2.ic_toolbar_navigation))
                }
                IdRes.passTypeFragment -> {
                    handleTitleUI(TitleUIData(getString(StringResources.term_pass_type), navigationIconRes = DrawableRes2.ic_toolbar_navigation))
                }
                IdRes.discountPolicyFragment -> {
                    handleTitleUI(TitleUIData(getString(StringResources.term_rail_europe_discount_policy), navigationIconRes = DrawableRes2.ic_toolbar_navigation))
                }
                IdRes.noTitleFragmentFirst,
                IdRes.noTitleFragmentSecond,
                IdRes.noTitleFragmentThird -> {
                    handleTitleUI(TitleUIData(navigationIconRes = DrawableRes2.ic_toolbar_navigation))
                }
                IdRes.swissFamilyCardFragment -> {
                    handleTitleUI(TitleUIData(getString(StringResources.term_swiss_family_card), navigationIconRes = DrawableRes2.ic_toolbar_navigation))
                }
                IdRes.passTicketDetailFragment -> {
                    handleTitleUI(TitleUIData(getString(StringResources.term_pass_ticket_detail), android.R.color.transparent))
                }
                IdRes.selectPassTicketFragment -> {
                    handleTitleUI(TitleUIData(getString(StringResources.term_select_pass_ticket), android.R.color.transparent))
                }
                IdRes.travelerClassFragment -> {
                    handleTitleUI(TitleUIData(getString(StringResources.term_traveler_class), navigationIconRes = DrawableRes2.ic_toolbar_navigation))
                }
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWeldaLorPassBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // add action bar
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        initView()
        bindData()
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, WeldaLorPassActivity::class.java).apply {
                // This flag lets callers pass a non-activity Context, such as the application
                // context.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }
}
