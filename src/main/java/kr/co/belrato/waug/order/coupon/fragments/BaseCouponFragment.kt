package kr.co.belrato.waug.order.coupon.fragments

import kr.co.belrato.waug.bases.BaseFragment

/**
 * Base of the coupon list tabs: the app's base fragment (sign-in launcher and refresh hook), so the
 * tab pager can hold the tabs as [BaseFragment]s.
 */
abstract class BaseCouponFragment : BaseFragment()
