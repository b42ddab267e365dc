/*
 * Enumerates six user-account request kinds, from password reset to account deletion.
 */
package com.obvizo.v2.classicV3.core.users.data.store

enum class APIRequestType {
    StartResetPassword,
    ResetPassword,
    UploadUserAvatar,
    UpdatedUserDetails,
    DeleteAccount,
    ChangePassword
}
