/*
 * Shows the phone inquiry page: onViewCreated fills one text view with two bulleted lines, the
 * phone number and the business hours from remote config, fills another with a bulleted
 * consultation guide, and wires the phone button. onResume and onPause log enter and exit events.
 */
package kr.co.belrato.waug.faq.fragments

import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import databinding.FragmentAskBinding
import kr.co.belrato.core.common.utils.ActivityUtil
import kr.co.belrato.waug.R
import kr.co.belrato.waug.bases.BaseFragment
import kr.co.belrato.waug.extensions.utils.applyBullet
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.firebase.remoteConfig.FBRemoteConfig

class AskFragment : BaseFragment() {

    private var _binding: FragmentAskBinding? = null
    /**
     * Reading this before onCreateView assigns _binding throws.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAskBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onPause() {
        // The exit event is logged before super.onPause, whereas the enter event follows
        // super.onResume.
        FBSendEvent.instance.sendEvent("ask_exit")
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        FBSendEvent.instance.sendEvent("ask_enter")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both bulleted lines go into one builder joined by a newline, e.g. "label :
        // number\nhours", then are copied into a SpannedString.
        SpannableStringBuilder().let { ssb: SpannableStringBuilder ->
            SpannableString.valueOf("${getString(R.string.phone_inquiry)} : ${FBRemoteConfig.instance.waugPhoneNumber}").applyBullet(
                    binding.root.context, bulletColorRes = R.color.bullet
            ).let(ssb::append)
            ssb.append("\n")
            SpannableString.valueOf(FBRemoteConfig.instance.businessHours).applyBullet(
                binding.root.context, bulletColorRes = R.color.bullet
            ).let(ssb::append)

            binding.tvInquiryInfo.text = SpannedString(ssb)
        }
        // Each emitted click starts the phone call, then logs the click event.
        binding.btnPhoneInquiry.clicksDelay().subscribe{
            ActivityUtil.callPhone(requireContext())
            FBSendEvent.instance.sendEvent("ask_waug_phone_click")
        }

        SpannableString.valueOf(getString(R.string.msg_consultation_guide)).applyBullet(binding.root.context, bulletColorRes = R.color.bullet).let(binding.tvConsultationGuide::setText)
    }
}
