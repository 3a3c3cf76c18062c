/*
 * Lets a Firebase database read return a List<CountryCode>; subclassing keeps the element type.
 */
package kr.co.belrato.core.firebase.database

import com.google.firebase.database.GenericTypeIndicator
import kr.co.belrato.core.firebase.model.db.CountryCode

class CountryCodesTypeIndicator :
    GenericTypeIndicator<List<CountryCode>>()
