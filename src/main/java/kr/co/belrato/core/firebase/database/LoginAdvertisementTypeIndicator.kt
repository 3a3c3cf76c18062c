/*
 * Type hint for reading a Firebase snapshot as a Boolean, used by getLoginAdvertisement.
 */
package kr.co.belrato.core.firebase.database

import com.google.firebase.database.GenericTypeIndicator

class LoginAdvertisementTypeIndicator : GenericTypeIndicator<Boolean>()
