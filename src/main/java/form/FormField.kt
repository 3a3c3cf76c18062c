package form

/**
 * A field view of the booking forms. Each field says whether its input is valid and hands its
 * input over as (form key, value) pairs, which the form managers merge into the request body.
 * [T] is the type of the value the field holds.
 */
interface FormField<T> {

    fun isValid(): Boolean

    /**
     * The field's values by form key (e.g. "form_email"); a field may give several keys or none.
     */
    fun getFormValue(): Map<String, String>
}
