package kr.co.belrato.waug.main.mypage.terms.fragments

import kr.co.belrato.waug.bases.BaseFragment

/** Base of the terms page fragments. */
abstract class TermsBaseFragment : BaseFragment()
