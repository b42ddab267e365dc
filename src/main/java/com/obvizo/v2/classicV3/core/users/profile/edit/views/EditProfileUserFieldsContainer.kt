/*
 * A profile-edit form view with first name, last name and email fields. The constructors only
 * inflate the layout. initUI must run before any other public method, because it binds the
 * lateinit fields. It also configures the fields from the section's settings, colors the separator
 * and pre-fills the fields from the stored user. Callers then check isFormValid, call
 * displayFieldError to show one message, and read the values through getFieldsAsjsonObject.
 */
package com.obvizo.v2.classicV3.core.users.profile.edit.views

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.obvizo.thisisanfield1.GBClassicV3Module.R
import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement
import com.obvizo.v2.classicV3.core.users.profile.views.GBUserV3ProfileField
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.data.Settings
import org.json.JSONException
import org.json.JSONObject

class EditProfileUserFieldsContainer : RelativeLayout {

    /**
     * These are assigned only in initUI, so touching them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mFirstNameEditText:    GBUserV3ProfileField
    private lateinit var mNameEditText:         GBUserV3ProfileField
    private lateinit var mEmailEditText:        GBUserV3ProfileField

    constructor(context: Context) : super(context) {
        inflateLayout(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflateLayout(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflateLayout(context)
    }

    private fun inflateLayout(context: Context) {
        // Attaching to this view makes the inflated children its own, which is what lets initUI's
        // findViewById calls find them.
        LayoutInflater.from(context).inflate(R.layout.edit_profile_user_fields_container, this, true)
    }

    fun initUI(sectionId: String?) {

        //Set the UI components and get the settings data
        this.mFirstNameEditText = this.findViewById(R.id.first_name_edit)
        this.mNameEditText = this.findViewById(R.id.name_edit)
        this.mEmailEditText = this.findViewById(R.id.email_edit)
        val sectionIsRTL = Settings.getGbsettingsSectionsIsrtl(sectionId)

        // All three fields receive the same section setting value and the same RTL flag.
        Settings.getGbsettingsSectionsProfileEditionFieldIAP(sectionId).also {

            this.mFirstNameEditText.initField(it, true)
            this.mFirstNameEditText.setLabel(Languages.getProfileV3EditFirstName())
            this.mFirstNameEditText.setRTL(sectionIsRTL)

            this.mNameEditText.initField(it, true)
            this.mNameEditText.setLabel(Languages.getProfileV3EditName())
            this.mNameEditText.setRTL(sectionIsRTL)

            this.mEmailEditText.initField(it, true)
            this.mEmailEditText.setLabel(Languages.getProfileV3EditEmail())
            // Only the email field gets an email keyboard input type.
            this.mEmailEditText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            this.mEmailEditText.setRTL(sectionIsRTL)
        }

        val separator: FrameLayout = this.findViewById(R.id.view_separator)
        val color = Settings.getGbsettingsSeparatorcolor()
        separator.setBackgroundColor(color)

        //Initialize the fields content with user's data
        setupFields()
    }

    fun isFormValid(): Boolean {
        return this.mFirstNameEditText.isFieldValid && this.mNameEditText.isFieldValid && this.mEmailEditText.isFieldValid
                && Utils.isRegexValid(
            this.mEmailEditText.getFieldData(),
            "^(?!\\.)[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,10}$"
        )
                && !Utils.containsWhiteSpace(this.mEmailEditText.getFieldData())
    }

    fun displayFieldError() {
        // Only the first failing check animates an error, in the order first name, last name,
        // email required, then email format. When every check passes, nothing is shown.
        when {
            !mFirstNameEditText.isFieldValid -> mFirstNameEditText.animateFieldError(Languages.getProfileV3EditFieldRequiredError())
            !mNameEditText.isFieldValid -> mNameEditText.animateFieldError(Languages.getProfileV3EditFieldRequiredError())
            !mEmailEditText.isFieldValid -> mEmailEditText.animateFieldError(Languages.getProfileV3EditFieldRequiredError())
            // This uses the same pattern and whitespace test as isFormValid, so the two must
            // change together.
            !Utils.isRegexValid(
                mEmailEditText.getFieldData(),
                "^(?!\\.)[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,10}$"
            )
                    || Utils.containsWhiteSpace(mEmailEditText.getFieldData()) -> mEmailEditText.animateFieldError(
                Languages.getProfileV3EditEmailInvalidError()
            )
        }
    }

    fun getFieldsAsjsonObject(): JSONObject {

        val json = JSONObject()
        // The name field is sent under last_name. If a put fails, the empty catch returns only the
        // keys added before the failure.
        try {
            json.put("email", mEmailEditText.getFieldData())
            json.put("first_name", mFirstNameEditText.getFieldData())
            json.put("last_name", mNameEditText.getFieldData())
        } catch (e: JSONException) {
        }

        return json
    }

    private fun setupFields() {

        val selector = UserV3StoreManagement.selectorStore
        // With no stored user, the fields keep their inflated initial content.
        val user = selector.user ?: return

        this.mFirstNameEditText.setText(user.firstName)
        this.mNameEditText.setText(user.lastName)
        this.mEmailEditText.setText(user.email)
    }
}
