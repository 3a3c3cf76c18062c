/*
 * Lets Firebase read a snapshot as a typed list.
 */
package kr.co.belrato.core.firebase.database

import com.google.firebase.database.GenericTypeIndicator
import kr.co.belrato.core.model.firebase.realTime.BottomPopupAccommodationDTO

/**
 * Subclassing keeps the element type past erasure.
 */
class BottomPopupAccommodationsTypeIndicator :
    GenericTypeIndicator<List<BottomPopupAccommodationDTO>>()
