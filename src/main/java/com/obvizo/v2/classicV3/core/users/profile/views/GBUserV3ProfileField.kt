/*
 * Provides a labelled text field for profile forms, built from an inflated layout that holds a
 * label and a material edit text. initField must run first, because it binds both lateinit views.
 * It also applies fonts, single-line input and the required flag with a not-empty validator, then
 * the border and background from the settings field. Every later call reads or writes those bound
 * views, mostly through the GBUIMatEditText type.
 */
package com.obvizo.v2.classicV3.core.users.profile.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.Toast
import com.obvizo.gbuikit.material.edittext.GBUIMatEditText
import com.obvizo.gbuikit.styles.GBUIBackground
import com.obvizo.gbuikit.styles.GBUIColor
import com.obvizo.thisisanfield1.GBClassicV3Module.R
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.common.views.material.edittext.GBMatEditText
import com.obvizo.v2.core.common.views.material.edittext.validators.GBNotEmptyInputValidator
import com.obvizo.v2.core.data.models.settings.GBIAPSettingsField
import com.obvizo.v2.data.SettingsConstants.FieldStyle

class GBUserV3ProfileField : RelativeLayout {

    lateinit var mFieldLabel: GBTextView
    lateinit var mFieldEditText: GBMatEditText
    private var mIsRequired = false

    /**
     * Each constructor inflates the same layout and attaches it to this view, and the child views
     * are looked up later in initField.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        LayoutInflater.from(getContext()).inflate(R.layout.userv3_profile_field, this, true)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs){
        LayoutInflater.from(getContext()).inflate(R.layout.userv3_profile_field, this, true)
    }

    constructor(context: Context?) : super(context){
        LayoutInflater.from(getContext()).inflate(R.layout.userv3_profile_field, this, true)
    }


    fun initField(gbSettingsField: GBIAPSettingsField, isRequired: Boolean){
        mFieldEditText = findViewById(R.id.v3_field_edittext)
        mFieldLabel = findViewById(R.id.v3_field_label)

        //Remove side margins by default
        mFieldEditText.setEditTextHorizontalMargins(0)

        //Remove default padding in the field background
        val backgroundView = mFieldEditText.backgroundView as FrameLayout
        // The cast above throws ClassCastException unless the background view is a FrameLayout.
        // Its padding is cleared so the styled background fills the field.
        backgroundView.setPadding(0,0,0,0)

        //All our components should be in a single line by defualt, not multi line
        mFieldEditText.editText.setSingleLine(true)

        //Apply text font
        mFieldEditText.settingsFont = gbSettingsField.mTextFont
        mFieldEditText.initDefaultMaterialTextFont()

        //Apply title font
        mFieldLabel.setGBSettingsFont(gbSettingsField.mTitleFont)

        //Set field as required, and add basic validators
        mIsRequired = isRequired
        // The flag is stored for setLabel and isFieldValid, which both read it, so they reflect
        // the value from the latest initField call.
        if(isRequired) {
            mFieldEditText.inputValidators.add(GBNotEmptyInputValidator())
            mFieldEditText.setIsRequired(true)
        }

        setBorderStyle(gbSettingsField)
        setBackgroundColor(gbSettingsField)
    }

    /**
     * Reads mIsRequired and the lateinit label, so it works only after initField. A required label
     * "Email" is shown as "Email*".
     */
    fun setLabel(label: String){
        val title = if(mIsRequired) "$label*" else label
        mFieldLabel.text = title
    }

    fun animateFieldError(error : String){
        //Show field error animation
        mFieldEditText.animateFieldError()

        //Also show toast error
        Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
    }

    fun setRTL(isRTL : Boolean){
        mFieldLabel.gravity = if(isRTL) Gravity.END else Gravity.START
        mFieldEditText.setRTL(isRTL)
    }

    /**
     * Returns the edit text's text, or an empty string when that is null, so callers never receive
     * null.
     */
    fun getFieldData() : String{
        return (mFieldEditText as GBUIMatEditText).text ?: ""
    }

    /**
     * Null input is ignored and equal text is not rewritten, so only a real change reaches the
     * edit text.
     */
    fun setText(text: String?){
        if(text != null && getFieldData() != text) {
            (mFieldEditText as GBUIMatEditText).text = text
        }
    }

    var inputType: Int
        get() = (mFieldEditText as GBUIMatEditText).editText.inputType
        set(inputType) {
        (mFieldEditText as GBUIMatEditText).editText.inputType = inputType
    }

    /**
     * Optional fields are always valid, while required ones defer to Utils.isStringValid on the
     * current text, which is never null here.
     */
    val isFieldValid: Boolean
        get() = if(mIsRequired) Utils.isStringValid(getFieldData()) else true


    /**************************************************************************************************
     *
     *                                      --- HELPERS ---
     *
     **************************************************************************************************/

    private fun setBackgroundColor(gbSettingsField: GBIAPSettingsField) {
        // This overload takes a settings field, unlike View.setBackgroundColor(Int). An enabled
        // gradient takes precedence over the flat color and is drawn as a CUSTOM background whose
        // drawable is shaped by the field style.
        if (gbSettingsField.mBackground.gradient != null && gbSettingsField.mBackground.gradient.isEnabled) {
            (mFieldEditText as GBUIMatEditText).backgroundView.setBackground(
                GBUIBackground(GBUIBackground.BackgroundType.CUSTOM),
                UiUtils.generateFieldStyledGradientDrawable(context, gbSettingsField.mStyle, gbSettingsField.mBackground.gradient)
            )

        } else {

            // The when has no else branch, so it compiles only while these three styles cover
            // every FieldStyle. Each style maps to a matching shape filled with the settings
            // background color.
            val background: GBUIBackground = when (gbSettingsField.mStyle) {
                FieldStyle.SQUARE -> GBUIBackground(GBUIBackground.BackgroundType.SQUARE, GBUIColor(gbSettingsField.mBackground.color))
                FieldStyle.SQUARE_ROUNDED -> GBUIBackground(GBUIBackground.BackgroundType.SQUAREROUNDED, GBUIColor(gbSettingsField.mBackground.color))
                FieldStyle.ROUNDED -> GBUIBackground(GBUIBackground.BackgroundType.ROUNDED, GBUIColor(gbSettingsField.mBackground.color))
            }

            (mFieldEditText as GBUIMatEditText).backgroundView.setBackground(background)
        }
    }

    /**
     * Corner radius follows the style: 0 for SQUARE, 5 dp for SQUARE_ROUNDED and 25 dp for
     * ROUNDED, with the dp values converted to pixels. Selected and normal colors are both set to
     * the border color, so the border looks the same with and without focus.
     */
    private fun setBorderStyle(gbSettingsField: GBIAPSettingsField){
        when (gbSettingsField.mStyle) {
            FieldStyle.SQUARE -> { (mFieldEditText as GBUIMatEditText).backgroundView.borderView.setBorderRadius(0) }
            FieldStyle.SQUARE_ROUNDED -> { (mFieldEditText as GBUIMatEditText).backgroundView.borderView.setBorderRadius(UiUtils.convertDpToPixel(5f, context)) }
            FieldStyle.ROUNDED ->{ (mFieldEditText as GBUIMatEditText).backgroundView.borderView.setBorderRadius(UiUtils.convertDpToPixel(25f, context)) }
        }

        (mFieldEditText as GBUIMatEditText).selectedColor = GBUIColor(gbSettingsField.mBorderColor)
        (mFieldEditText as GBUIMatEditText).normalColor = GBUIColor(gbSettingsField.mBorderColor)
    }

}
