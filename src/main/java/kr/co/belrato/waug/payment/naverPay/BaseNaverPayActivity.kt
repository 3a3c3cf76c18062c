package kr.co.belrato.waug.payment.naverPay

import kr.co.belrato.waug.order.paymentType.PaymentBaseActivity

/** The Compose Naver Pay screen stands on the payment screens' base (a Hilt entry point, so its screen gets its view model). */
typealias BaseNaverPayActivity = PaymentBaseActivity
