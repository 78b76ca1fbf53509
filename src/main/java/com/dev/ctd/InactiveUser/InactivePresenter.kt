package com.dev.ctd.InactiveUser

class InactivePresenter( var view:InactiveUserHelper) {

    /*
    *Clear all the user related shared preference,notification entry from database
    * */
    fun reLogin() {
        view.clearFacebookSession()
        view.clearPrefsData()
        view.clearNotificationData()
        // Login screen opens only after the Facebook session, preferences and notification rows
        // are cleared.
        view.openLoginScreen()

    }
}
