/*
 * Merges the member-info and member-coupon results into one WithDrawEntity for the Single.zip in
 * WithdrawViewModel. Each result is read only when it is NetworkState.Success, so a failed member
 * request still lets the coupon count through, and the reverse.
 */
package kr.co.belrato.waug.main.mypage.profile.withdraw

import kr.co.belrato.core.data.model.NetworkState
import kr.co.belrato.core.data.model.ResponseDTO
import kr.co.belrato.core.data.model.response.members.MemberCouponDTO
import kr.co.belrato.core.data.model.response.members.MemberDTO
import io.reactivex.rxjava3.functions.BiFunction

object MemberEntityCombiner : BiFunction<NetworkState<MemberDTO>, NetworkState<ResponseDTO<List<MemberCouponDTO>>>, WithdrawViewModel.WithDrawEntity> {
    override fun apply(memberInfoRes: NetworkState<MemberDTO>, memberCouponsRes: NetworkState<ResponseDTO<List<MemberCouponDTO>>>): WithdrawViewModel.WithDrawEntity {
        val memberId = if (memberInfoRes is NetworkState.Success) memberInfoRes.data.memberId else ""
        // Any coupon state other than Success counts as zero coupons.
        val couponCount = if (memberCouponsRes is NetworkState.Success) memberCouponsRes.data.count else 0
        return WithdrawViewModel.WithDrawEntity(memberId, couponCount)
    }
}
