/*
 * Type hint for reading a Firebase snapshot as any value.
 */
package kr.co.belrato.core.firebase.database

import com.google.firebase.database.GenericTypeIndicator

class FBDatabaseExtensionsSafeValueObject : GenericTypeIndicator<Any>()
