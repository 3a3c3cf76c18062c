/*
 * Shows a company information screen with up navigation in its toolbar and a table of two titled
 * text sections. Section text comes from string resources. The address and the business
 * declaration are taken from FBRemoteConfig once, when the activity is created. The companion
 * start function opens the screen from any Context with an explicit Intent.
 */
package kr.co.belrato.waug.main.mypage

import android.content.Context
import android.content.Intent
import android.os.Bundle
import databinding.ActivityCompanyInfoBinding
import kr.co.belrato.waug.R
import kr.co.belrato.waug.bases.BaseActivity
import kr.co.belrato.waug.components.table.adapters.TableTextContentsListAdapter
import kr.co.belrato.waug.components.table.initView
import kr.co.belrato.waug.firebase.remoteConfig.FBRemoteConfig

class CompanyInfoActivity: BaseActivity() {

    private lateinit var binding: ActivityCompanyInfoBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityCompanyInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The toolbar must be installed as the support action bar first, because supportActionBar
        // is null until then and the run block below would be skipped.
        setSupportActionBar(binding.toolbar)

        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        // initView receives a heading and a list of Info entries, each holding a title and its
        // lines of text. The remote config values are formatted into their strings here, so they
        // stay fixed until the activity is created again.
        binding.layoutCompanyInfo.initView(getString(R.string.term_waug_inc), listOf(

            TableTextContentsListAdapter.Info(
                title = getString(R.string.term_company_info),
                contents = listOf(
                    getString(R.string.term_company_info_summary),
                    getString(R.string.term_company_info_address, FBRemoteConfig.getInstance().waugCompanyAddress),
                    getString(R.string.term_company_info_details),
                    getString(R.string.term_company_info_business_declaration, FBRemoteConfig.getInstance().mainOrderBusinessDeclaration)
                )
            ),

            TableTextContentsListAdapter.Info(
                title = getString(R.string.goods_faq),
                contents = listOf(
                    getString(R.string.term_company_info_faq_summary),
                    getString(R.string.term_company_info_faq_details)
                )
            )

        ))
    }

    companion object {
        /**
         * Starts the activity with a plain explicit Intent that carries no extras and no flags.
         */
        fun start(context: Context) = context.startActivity(Intent(context, CompanyInfoActivity::class.java))
    }
}
