package com.obvizo.v2.core.forms

/**
 * The form the user is filling: the answers of its fields by field title, in the form's order.
 * The preview shows it; null when no form is being filled.
 */
object FormFieldsDataManager {

    var mCurrentFormData: LinkedHashMap<String, String>? = null
}
