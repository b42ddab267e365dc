/*
 * Callback for the OK, cancel and dismiss events of an alert dialog.
 */
package com.obvizo.v2.classicV3.core.subscriptions.utils

interface OnAlertDialogClickListener {
    fun onOkButtonClick()
    fun onCancelButtonClick()
    fun onDismiss()
}
