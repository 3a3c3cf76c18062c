package resources

import kr.co.belrato.waug.R

/** Ids of the icons and texts the screens read by name. */
object IconResources {
    val arrowDown = R.drawable.arrowDown
    val ask_notice = R.string.ask_notice
    val chevronRight = R.drawable.chevronRight
    val collectionTabTitle = R.string.collectionTabTitle
    val cs_info_title = R.string.cs_info_title
    val cs_phone_label = R.string.cs_phone_label
    val defaultErrorMessage = R.string.defaultErrorMessage
    val deleteDialogTitle = R.string.deleteDialogTitle
    val expandArrow = R.drawable.expandArrow
    val faqContentsTab = R.string.faqContentsTab
    val faqTitle = R.string.faqTitle
    val faqTypesTab = R.string.faqTypesTab
    val homeTabTitle = R.string.homeTabTitle
    val ic_down = R.drawable.ic_down
    val magazineTabTitle = R.string.magazineTabTitle
    val myPageTabTitle = R.string.myPageTabTitle
    val myTripTabTitle = R.string.myTripTabTitle
    val noTicketButtonTitle = R.string.noTicketButtonTitle
    val noTicketSubTitle = R.string.noTicketSubTitle
    val noTicketTitle = R.string.noTicketTitle
    val permissionDialogMessage = R.string.permissionDialogMessage
    val permissionDialogNegative = R.string.permissionDialogNegative
    val permissionDialogNeutral = R.string.permissionDialogNeutral
    val permissionDialogPositive = R.string.permissionDialogPositive
    val point_history = R.string.point_history
    val point_title = R.string.point_title
    val point_expiration_notice = R.string.point_expiration_notice
    val point_guide_second = R.string.point_guide_second
    val point_guide_third = R.string.point_guide_third
    val point_guide_fourth = R.string.point_guide_fourth
    val point_guide_fifth = R.string.point_guide_fifth
    val point_guide_domestic = R.string.point_guide_domestic
    val recentlyActivitiesTitle = R.string.recentlyActivitiesTitle
    val separatorIcon = R.drawable.separatorIcon
    val signInButton = R.string.signInButton
    val signInDescription = R.string.signInDescription
    val signInTitle = R.string.signInTitle
    val taldeRaDescription1 = R.string.taldeRaDescription1
    val taldeRaDescription2 = R.string.taldeRaDescription2
    val taldeRaDescription3 = R.string.taldeRaDescription3
    val taldeRaDescription4 = R.string.taldeRaDescription4
    val taldeRaHeading = R.string.taldeRaHeading
    val taldeRaTitle = R.string.taldeRaTitle
    val tel_enquiry = R.string.tel_enquiry
    val title = R.string.title
    val welriViaTitle = R.string.welriViaTitle
    val popular_areas_count = R.string.popular_areas_count
    val view_all = R.string.view_all
}
