package com.dev.ctd.InactiveUser

/**
 * Steps the presenter calls, in this order, to send an inactive user back to login.
 */
interface InactiveUserHelper{

    /*
    * To clear the session of user
    * */
    fun clearFacebookSession()
    /*
    * To clear data from notifications table
    * */
    fun clearNotificationData()
    /*
    * To clear app preferences
    * */
    fun clearPrefsData()
    /*
    * To open Login screen
    * */
     fun openLoginScreen()
}
