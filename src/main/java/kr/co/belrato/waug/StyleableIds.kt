/*
 * Maps the app's declare-styleable sets and their attribute indices to named values that custom
 * views use when reading XML attributes. Each IntArray is the attribute set passed to
 * obtainStyledAttributes, and each Int named Set_attribute is an index into the TypedArray
 * returned for that same set. An index only matches its own set: reading CountingView_max from a
 * TypedArray obtained with UserProfileView's array reads the wrong slot. The values are copied
 * from R.styleable, so adding an attribute to a set in XML needs a matching field here before a
 * view can read it by name.
 */
package kr.co.belrato.waug

/** The declare-styleable attribute sets the custom views read with obtainStyledAttributes. */
object StyleableIds {
    /**
     * UserProfileView has two attributes, profilePadding and altBackground; both indices apply
     * only to a TypedArray obtained with this array.
     */
    val UserProfileView: IntArray = R.styleable.UserProfileView
    val UserProfileView_profilePadding: Int = R.styleable.UserProfileView_profilePadding
    val UserProfileView_altBackground: Int = R.styleable.UserProfileView_altBackground
    /**
     * CircleProgressView declares max, value and progressColor; a view reading them gets defaults
     * from the TypedArray whenever the XML leaves one unset.
     */
    val CircleProgressView: IntArray = R.styleable.CircleProgressView
    val CircleProgressView_max: Int = R.styleable.CircleProgressView_max
    val CircleProgressView_value: Int = R.styleable.CircleProgressView_value
    val CircleProgressView_progressColor: Int = R.styleable.CircleProgressView_progressColor
    /**
     * CountingView carries count together with min and max, all read from one TypedArray built
     * from this array.
     */
    val CountingView: IntArray = R.styleable.CountingView
    val CountingView_count: Int = R.styleable.CountingView_count
    val CountingView_max: Int = R.styleable.CountingView_max
    val CountingView_min: Int = R.styleable.CountingView_min
    val TravelerInfoByReservationView: IntArray = R.styleable.TravelerInfoByReservationView
    val TravelerInfoByReservationView_nationality: Int = R.styleable.TravelerInfoByReservationView_nationality
    /**
     * The four ExpendableView attributes are title, layout, isExpend and isShowDivider, read by
     * their own indices below.
     */
    val ExpendableView: IntArray = R.styleable.ExpendableView
    val ExpendableView_title: Int = R.styleable.ExpendableView_title
    val ExpendableView_layout: Int = R.styleable.ExpendableView_layout
    val ExpendableView_isExpend: Int = R.styleable.ExpendableView_isExpend
    val ExpendableView_isShowDivider: Int = R.styleable.ExpendableView_isShowDivider
    val PassportNameFormView: IntArray = R.styleable.PassportNameFormView
    val PassportNameFormView_header: Int = R.styleable.PassportNameFormView_header
    val PassportNameFormView_showError: Int = R.styleable.PassportNameFormView_showError
    /**
     * Only the set itself is named for PhoneFormView; no index of it appears in this object.
     */
    val PhoneFormView: IntArray = R.styleable.PhoneFormView
    val PhotoSummaryView: IntArray = R.styleable.PhotoSummaryView
    val PhotoSummaryView_displaySize: Int = R.styleable.PhotoSummaryView_displaySize
    val PhotoSummaryView_itemRadius: Int = R.styleable.PhotoSummaryView_itemRadius
    /**
     * WaugEditTextView has six indices: enabled, hint and inputType, and the three flags
     * alphanumericOnly, digitsOnly and allCaps.
     */
    val WaugEditTextView: IntArray = R.styleable.WaugEditTextView
    val WaugEditTextView_enabled: Int = R.styleable.WaugEditTextView_enabled
    val WaugEditTextView_hint: Int = R.styleable.WaugEditTextView_hint
    val WaugEditTextView_inputType: Int = R.styleable.WaugEditTextView_inputType
    val WaugEditTextView_alphanumericOnly: Int = R.styleable.WaugEditTextView_alphanumericOnly
    val WaugEditTextView_digitsOnly: Int = R.styleable.WaugEditTextView_digitsOnly
    val WaugEditTextView_allCaps: Int = R.styleable.WaugEditTextView_allCaps
    /**
     * RentalCarFilterRangeView pairs rangeName and rangeUnit with isPrice and steps; CheckListView
     * below exposes only title.
     */
    val RentalCarFilterRangeView: IntArray = R.styleable.RentalCarFilterRangeView
    val RentalCarFilterRangeView_rangeName: Int = R.styleable.RentalCarFilterRangeView_rangeName
    val RentalCarFilterRangeView_rangeUnit: Int = R.styleable.RentalCarFilterRangeView_rangeUnit
    val RentalCarFilterRangeView_isPrice: Int = R.styleable.RentalCarFilterRangeView_isPrice
    val RentalCarFilterRangeView_steps: Int = R.styleable.RentalCarFilterRangeView_steps
    val RentalCarFilterCheckListView: IntArray = R.styleable.RentalCarFilterCheckListView
    val RentalCarFilterCheckListView_title: Int = R.styleable.RentalCarFilterCheckListView_title
}
