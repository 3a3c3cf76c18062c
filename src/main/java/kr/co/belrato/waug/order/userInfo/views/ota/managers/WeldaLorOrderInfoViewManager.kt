/*
 * Builds a list of traveler input forms inside a TravelerListBinding and reads it back. initView
 * inflates one TravelerItemBinding row per entry in travelerParameter.travelers, tags each row
 * with the matching entity id and adds field views chosen from that traveler's parameter specs.
 * getParam turns the rows back into BookingTravelerParameter.Traveler objects, isValid checks
 * their fields, and setData writes values picked elsewhere into one row by index. All state lives
 * in the views: row order equals the travelers index, the row tag holds the entity id, and
 * btnRadio.isSelected marks the one leader whose containerLeaderForm is visible, so initView must
 * run before the other functions.
 */
package kr.co.belrato.waug.order.userInfo.views.ota.managers

import android.view.LayoutInflater
import android.view.View
import androidx.core.view.children
import databinding.TravelerItemBinding
import databinding.TravelerListBinding
import form.FormField
import java.time.LocalDate
import kr.co.belrato.core.common.utils.DateTimeUtils
import kr.co.belrato.core.common.utils.getDpToPixel
import kr.co.belrato.core.data.entity.weldaLor.PassTravelerBookingDetailEntity
import kr.co.belrato.core.data.model.response.orders.v2.userInfo.get.ota.TravelerParameter
import kr.co.belrato.core.data.model.response.orders.v2.userInfo.put.ota.BookingTravelerParameter
import kr.co.belrato.core.firebase.model.db.CountryCode
import kr.co.belrato.waug.R
import kr.co.belrato.waug.components.header.bindData
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.order.userInfo.views.ota.formViews.BirthFormView
import kr.co.belrato.waug.order.userInfo.views.ota.formViews.DropDownFormView
import kr.co.belrato.waug.order.userInfo.views.ota.formViews.DropDownValue
import kr.co.belrato.waug.order.userInfo.views.ota.formViews.EmailFormView
import kr.co.belrato.waug.order.userInfo.views.ota.formViews.PassportNameFormView
import kr.co.belrato.waug.order.userInfo.views.ota.formViews.PhoneFormView
import kr.co.belrato.waug.temp.travelerTypeToText
import utils.setVisible

/**
 * Builds the request from what is in the views, not from the input parameters. Output follows row
 * order in containerList, and mapNotNull drops any row with no matching entity, so the list can be
 * shorter than the number of rows.
 */
fun TravelerListBinding.getParam(
    travelers: List<PassTravelerBookingDetailEntity>
): List<BookingTravelerParameter.Traveler> {
    return containerList.children.mapNotNull { traveler ->
        travelers.find { traveler.tag is Long && it.id == traveler.tag }?.let {
            TravelerItemBinding.bind(traveler).run {
                BookingTravelerParameter.Traveler().apply {
                    id = it.id
                    type = it.type
                    leader = btnRadio.isSelected
                    // Each FormField returns a map of form-type key to value, and the maps of all
                    // fields are flattened in child order. Keys not listed below are ignored. If
                    // two fields report the same key, the later field wins because each assignment
                    // overwrites the earlier one.
                    containerForm.children.filterIsInstance<FormField<*>>().flatMap { it.getFormValue().entries }.forEach { (key, value) ->
                        when (key) {
                            "form_first_name" -> firstName = value
                            "form_last_name" -> lastName = value
                            "form_country" -> country = value
                            "form_birth_country" -> birthCountry = value
                            "form_title_of_gender" -> title = value
                            "form_phone_number" -> phone = value
                            "form_email" -> email = value
                            "form_date_of_birth" -> {
                                birth = value
                                // LocalDate.parse expects ISO-8601 text such as "1990-05-20"; any
                                // other format throws DateTimeParseException, which escapes
                                // getParam. The age is derived from the same parsed date, so birth
                                // and age always agree.
                                age = LocalDate.parse(value).run {
                                    DateTimeUtils.calculateAge(this)
                                }
                            }
                        }
                    }
                    // For the leader, phone and email from the leader form override any values
                    // taken from containerForm above.
                    if (this.leader == true) {
                        // Every row has a filled containerLeaderForm, but only the selected
                        // leader's form is read, so hidden leader fields on other rows never reach
                        // the request.
                        containerLeaderForm.children.filterIsInstance<FormField<*>>()
                            .flatMap { it.getFormValue().entries }.forEach { (key, value) ->
                                when (key) {
                                    "form_phone_number" -> {
                                        phone = value
                                    }
                                    "form_email" -> {
                                        email = value
                                    }
                                }
                            }
                    }
                }
            }
        }
    }.toList()
}

/**
 * Rebuilds the whole list on each call because containerList is cleared first. Every callback
 * receives the row index, so the caller can send the picked value back through setData(index,
 * ...).
 */
fun TravelerListBinding.initView(
    travelers: List<PassTravelerBookingDetailEntity>,
    travelerParameter: TravelerParameter,
    code: CountryCode? = null,
    onClickTitle: (Int, DropDownValue?) -> Unit,
    onClickCountryOfOrigin: (Int, DropDownValue?) -> Unit,
    onClickResidence: (Int, DropDownValue?) -> Unit,
    onCountryChange: ((Int, CountryCode?) -> Unit)? = null,
    onLeaderCountryChange: ((Int, CountryCode?) -> Unit)? = null,
    onChange: () -> Unit
) {
    root.context.run {
        root.visibility = View.VISIBLE
        layoutTitle.bindData(2, getString(R.string.form_passenger_information))
        containerList.removeAllViews()
        // The loop index becomes the row position: it numbers the title, picks row 0 as the
        // initial leader, and is the index that setData later uses with getChildAt.
        travelerParameter.travelers.forEachIndexed { index, traveler ->
            TravelerItemBinding.inflate(LayoutInflater.from(this), containerList, false).apply {
                initView(
                    position = index,
                    travelers = travelers,
                    parameter = traveler,
                    code = code,
                    onClickLeader = { _ ->
                        // Only the selected traveler shows the leader form
                        containerList.children.forEachIndexed { i, view ->
                            TravelerItemBinding.bind(view).apply {
                                // Makes leader selection exclusive. For example, clicking the
                                // second of three rows gives radios false, true, false and shows
                                // only that row's leader form. index is captured per row, so each
                                // row's lambda compares against its own position.
                                btnRadio.isSelected = index == i
                                containerLeaderForm.setVisible(index == i)
                            }
                        }
                        onChange()
                    },
                    onClickTitle = onClickTitle,
                    onClickCountryOfOrigin = onClickCountryOfOrigin,
                    onClickResidence = onClickResidence,
                    onCountryChange = onCountryChange,
                    onLeaderCountryChange = onLeaderCountryChange,
                    onChange = onChange
                )
                // Rows are added in travelerParameter order, so child index matches the position
                // passed to callbacks and to setData.
                containerList.addView(this.root)
            }
        }
    }
}

/**
 * Returns false at the first invalid field by a non-local return out of the inline forEach
 * lambdas. The leader form is checked only on the selected row, so invalid hidden leader fields on
 * other rows don't block. An empty list, or rows with no fields, give true.
 */
fun TravelerListBinding.isValid(): Boolean {
    return containerList.children.forEach {
        TravelerItemBinding.bind(it).apply {
            // A child that is not a form field counts as invalid
            containerForm.children.forEach { view ->
                if ((view as? FormField<*>)?.isValid() != true) {
                    return false
                }
            }
            if (btnRadio.isSelected) {
                containerLeaderForm.children.forEach { view ->
                    if ((view as? FormField<*>)?.isValid() != true) {
                        return false
                    }
                }
            }
        }
    }.run { true }
}

/**
 * index must be a valid row position from initView; the row's binding is rebound from the child
 * view and the call is passed on to the row-level setData.
 */
fun TravelerListBinding.setData(
    index: Int,
    formType: String = "",
    isLeader: Boolean = false,
    value: String? = null,
    birthCountry: Pair<String, String>? = null,
    country: Pair<String, String>? = null,
    code: CountryCode? = null
) {
    containerList.getChildAt(index).run {
        TravelerItemBinding.bind(this)
    }.setData(formType, isLeader, value, birthCountry, country, code)
}

fun TravelerItemBinding.setData(
    formType: String,
    isLeader: Boolean = false,
    value: String? = null,
    birthCountry: Pair<String, String>? = null,
    country: Pair<String, String>? = null,
    code: CountryCode? = null
) {
    // A formType not listed here, including the default empty string, changes nothing. Only the
    // first DropDownFormView whose formType matches is updated.
    when (formType) {
        "form_title_of_gender" -> {
            containerForm.children.filterIsInstance<DropDownFormView>().firstOrNull {
                it.formType == formType
            }?.apply {
                value?.let {
                    // For the title the same string fills both parts of DropDownValue; a null
                    // value leaves the field unchanged.
                    setValue(formType, DropDownValue(value, value))
                }
            }
        }
        "form_country" -> {
            containerForm.children.filterIsInstance<DropDownFormView>().firstOrNull {
                it.formType == formType
            }?.apply {
                country?.let {
                    // The pair's parts are swapped when passed on: Pair("A", "B") becomes
                    // DropDownValue("B", "A"). A null pair leaves the field unchanged.
                    setValue(formType, DropDownValue(it.second, it.first))
                }
            }
        }
        "form_birth_country" -> {
            containerForm.children.filterIsInstance<DropDownFormView>().firstOrNull {
                it.formType == formType
            }?.apply {
                birthCountry?.let {
                    setValue(formType, DropDownValue(it.second, it.first))
                }
            }
        }
        "form_phone_number" -> {
            // isLeader chooses which container's phone field gets the new country code. Only the
            // first PhoneFormView there is updated, and value is not used for this form type.
            val container = if (isLeader) containerLeaderForm else containerForm
            container.children.filterIsInstance<PhoneFormView>().firstOrNull()?.apply {
                setCountryCode(code)
            }
        }
    }
}

/**
 * Fills one row. Fields are added to containerForm in spec order, and leader-only fields go into
 * containerLeaderForm. position is passed to every callback so the list-level caller knows which
 * row raised it.
 */
fun TravelerItemBinding.initView(
    position: Int,
    travelers: List<PassTravelerBookingDetailEntity>,
    parameter: TravelerParameter.Traveler,
    code: CountryCode? = null,
    onClickLeader: (Int) -> Unit,
    onClickTitle: (Int, DropDownValue?) -> Unit,
    onClickCountryOfOrigin: (Int, DropDownValue?) -> Unit,
    onClickResidence: (Int, DropDownValue?) -> Unit,
    onCountryChange: ((Int, CountryCode?) -> Unit)? = null,
    onLeaderCountryChange: ((Int, CountryCode?) -> Unit)? = null,
    onChange: () -> Unit
) {
    root.context.run {
        // entity is null when no booking detail matches travelerId; the row then gets a null tag
        // (getParam skips it) and an empty type for the title text and birth field.
        val entity = travelers.firstOrNull { it.id == parameter.travelerId }
        root.tag = entity?.id
        // Hides the separator above the first row only.
        divider.setVisible(position != 0)
        layoutTitle.bindData(
            1,
            String.format(getString(R.string.form_passenger_title_format), position + 1) + " : " + travelerTypeToText(this, entity?.type ?: "")
        )
        btnRadio.run {
            isSelected = position == 0
            // Each click reports this row's fixed position; the list-level handler then updates
            // every row's radio.
            clicksDelay().subscribe { onClickLeader(position) }
        }
        // Spec parameters not matched below are ignored, and "passport" adds no field.
        parameter.travelerParameterSpecs.forEach { spec ->
            when (spec.parameter) {
                "lastName" -> {
                    // lastName and firstName share one PassportNameFormView. Whichever spec comes
                    // first creates it with an onChange listener and adds it. The second finds
                    // that view and only calls initView again with its own parameter, so the row
                    // never holds two name views.
                    var view = containerForm.children.firstOrNull { it is PassportNameFormView }
                    if (view is PassportNameFormView) {
                        view.initView(
                            PassportNameFormView.fromParameter(spec.parameter),
                            spec.placeHolder
                        )
                    } else {
                        view = PassportNameFormView(this)
                        // Each field gets 15dp vertical padding and keeps its existing horizontal
                        // padding; the same padding is used for every field type below.
                        view.setPadding(
                            view.paddingLeft,
                            getDpToPixel(15f),
                            view.paddingRight,
                            getDpToPixel(15f)
                        )
                        view.initView(
                            PassportNameFormView.fromParameter(spec.parameter),
                            spec.placeHolder
                        ) {
                            onChange()
                        }
                        containerForm.addView(view)
                    }
                }
                "firstName" -> {
                    var view = containerForm.children.firstOrNull { it is PassportNameFormView }
                    if (view is PassportNameFormView) {
                        view.initView(
                            PassportNameFormView.fromParameter(spec.parameter),
                            spec.placeHolder
                        )
                    } else {
                        view = PassportNameFormView(this)
                        view.setPadding(
                            view.paddingLeft,
                            getDpToPixel(15f),
                            view.paddingRight,
                            getDpToPixel(15f)
                        )
                        view.initView(
                            PassportNameFormView.fromParameter(spec.parameter),
                            spec.placeHolder
                        ) {
                            onChange()
                        }
                        containerForm.addView(view)
                    }
                }
                "birthCountry" -> {
                    DropDownFormView(this).apply {
                        setPadding(
                            paddingLeft,
                            getDpToPixel(15f),
                            paddingRight,
                            getDpToPixel(15f)
                        )
                        // The type string is the key that getParam maps to birthCountry and that
                        // setData uses to find this dropdown.
                        bindForm(
                            type = "form_birth_country",
                            title = spec.displayTitle,
                            placeHolder = spec.placeHolder,
                            click = { value ->
                                onClickCountryOfOrigin(position, value)
                            },
                            change = {
                                onChange()
                            }
                        )
                        containerForm.addView(this)
                    }
                }
                "country" -> {
                    DropDownFormView(this).apply {
                        setPadding(
                            paddingLeft,
                            getDpToPixel(15f),
                            paddingRight,
                            getDpToPixel(15f)
                        )
                        bindForm(
                            type = "form_country",
                            title = spec.displayTitle,
                            placeHolder = spec.placeHolder,
                            click = { value ->
                                onClickResidence(position, value)
                            }
                        ) {
                            onChange()
                        }
                        containerForm.addView(this)
                    }
                }
                "email" -> {
                    EmailFormView(this).apply {
                        setPadding(
                            paddingLeft,
                            getDpToPixel(15f),
                            paddingRight,
                            getDpToPixel(15f)
                        )
                        initView(
                            header = spec.displayTitle,
                            placeholder = spec.placeHolder
                        ) {
                            onChange()
                        }
                        containerForm.addView(this)
                    }
                }
                "phone" -> {
                    PhoneFormView(this).apply {
                        setPadding(
                            paddingLeft,
                            getDpToPixel(15f),
                            paddingRight,
                            getDpToPixel(15f)
                        )
                        initView(
                            header = spec.displayTitle,
                            placeHolder = spec.placeHolder,
                            countryChangeListener = {
                                onCountryChange?.invoke(position, it)
                            }
                        ) {
                            onChange()
                        }
                        // Every row's phone starts with the same code passed into the list-level
                        // initView.
                        applyCountry(code)
                        containerForm.addView(this)
                    }
                }
                "birth" -> {
                    BirthFormView(this).apply {
                        setPadding(
                            paddingLeft,
                            getDpToPixel(15f),
                            paddingRight,
                            getDpToPixel(15f)
                        )
                        initView(spec.displayTitle, spec.placeHolder) { onChange() }
                        // Passes the traveler type, or null when no entity matched, to the birth
                        // field.
                        setType(type = entity?.type)
                        containerForm.addView(this)
                    }
                }
                "passport" -> {}
                "title" -> {
                    DropDownFormView(this).apply {
                        setPadding(
                            paddingLeft,
                            getDpToPixel(15f),
                            paddingRight,
                            getDpToPixel(15f)
                        )
                        bindForm(
                            type = "form_title_of_gender",
                            title = spec.displayTitle,
                            placeHolder = spec.placeHolder,
                            click = { value ->
                                onClickTitle(position, value)
                            },
                            change = {
                                onChange()
                            }
                        )
                        containerForm.addView(this)
                    }
                }
            }
        }
        // Leader-only fields are built for every row, not just the current leader, so moving the
        // radio only toggles visibility and needs no rebuild.
        parameter.leaderParametersSpecs.forEach { spec ->
            when (spec.parameter) {
                "phone" -> {
                    PhoneFormView(this).apply {
                        setPadding(
                            paddingLeft,
                            getDpToPixel(15f),
                            paddingRight,
                            getDpToPixel(15f)
                        )
                        initView(
                            header = spec.displayTitle,
                            placeHolder = spec.placeHolder,
                            countryChangeListener = {
                                onLeaderCountryChange?.invoke(position, it)
                            }
                        ) {
                            onChange()
                        }
                        applyCountry(code)
                        containerLeaderForm.addView(this)
                    }
                }
                "email" -> {
                    EmailFormView(this).apply {
                        setPadding(
                            paddingLeft,
                            getDpToPixel(15f),
                            paddingRight,
                            getDpToPixel(15f)
                        )
                        initView(
                            header = spec.displayTitle,
                            placeholder = spec.placeHolder
                        ) {
                            onChange()
                        }
                        containerLeaderForm.addView(this)
                    }
                }
            }
        }
        // Matches the radio's initial state set above, so row 0 starts as the leader with its
        // leader form showing.
        containerLeaderForm.setVisible(position == 0)
    }
}
