// Stand-in for the Kakao ad tracker's event classes (com.kakao.ad.common.json: Event, AddToCart,
// CompleteRegistration, ViewContent), which the registry does not serve.
package com.kakao.ad.common.json

abstract class Event {
    var tag: String? = null
}

class AddToCart : Event() {
    var content_id: String? = null
}

class CompleteRegistration : Event()

class ViewContent : Event() {
    var content_id: String? = null
}
