/*
 * Shows a screen for an inactive user with two actions: the contact text calls
 * Constants.shareToGMail, and the relogin button asks InactivePresenter to reset the app. The
 * activity implements InactiveUserHelper and passes itself to the presenter. reLogin then calls
 * back into clearFacebookSession, clearPrefsData, clearNotificationData and openLoginScreen, in
 * that order.
 */
package com.dev.ctd.InactiveUser

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.dev.ctd.Constants
import com.dev.ctd.Login.LoginActivity
import com.dev.ctd.R
import com.dev.ctd.databaseUtils.DatabaseUtils
import com.facebook.AccessToken
import com.facebook.login.LoginManager

class InactiveUserActivity : AppCompatActivity(),InactiveUserHelper {

    private lateinit var mPresenter: InactivePresenter

    override fun clearFacebookSession() {

        // Logout only runs when the Facebook SDK holds a current token; with no token nothing is
        // called.
        if (AccessToken.getCurrentAccessToken() != null) {
            LoginManager.getInstance().logOut()
        }
    }

    override fun clearNotificationData() {
        DatabaseUtils.getDatabaseInstance(this).clearNotificationsTable()
    }

    override fun clearPrefsData() {
        Constants.ClearAllPrefs(this)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_inactive_user)
         // The presenter is assigned before any listener is attached, so a relogin tap never
         // reaches an uninitialized lateinit field.
         mPresenter= InactivePresenter(this)

        findViewById<TextView>(R.id.contact).setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                Constants.shareToGMail(this@InactiveUserActivity)
            }

        })
        findViewById<Button>(R.id.relogin).setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                mPresenter.reLogin()
            }

        })
    }

    /*
    *Open login screen
    * */
    override fun openLoginScreen(){
        val intent = Intent(this,LoginActivity::class.java)
        // NEW_TASK with CLEAR_TASK finishes every activity in the current task, this one included,
        // so back cannot return here from login.
        intent.flags=Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
    }
    /**
     * The empty body drops back presses, so back does not close this screen.
     */
    override fun onBackPressed() {

    }


}
