/*
 * Runs the settings screen for one shopping list. It shows the list's state, passes user actions
 * to ListSettingPresenter, and implements ListSettingHelper so the presenter can call back for
 * database reads and writes, stored preferences, loaders, messages and navigation. Sharing reaches
 * the presenter in one of three ways: a typed number, the system phone picker (request code 55),
 * or ContactsActivity (request code 1, opened once READ_CONTACTS is granted). Results the
 * presenter hands back through updateShoppingListInDatabase and updateDefaultListInfo are written
 * to the database before the screen refreshes or closes.
 */
package com.dev.ctd.shoppingLists.listSetting

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.ContactsContract
import android.support.annotation.RequiresApi
import android.support.design.widget.BottomSheetDialog
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.text.InputType
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.dev.ctd.Constants
import com.dev.ctd.R
import com.dev.ctd.databaseUtils.DatabaseUtils
import com.dev.ctd.shoppingLists.ModelSharedWith
import com.dev.ctd.shoppingLists.ModelShoppingList
import com.dev.ctd.shoppingLists.contacts.ContactModel
import com.dev.ctd.shoppingLists.contacts.ContactsActivity
import com.dev.ctd.shoppingLists.shoppingListDetail.ModelShoppingListItem
import org.json.JSONArray
import org.json.JSONObject

class ListSettingActivity : AppCompatActivity(), ListSettingHelper {

    /**
     * Created in onCreate and used by every listener and result handler, so nothing may touch it
     * before onCreate runs.
     */
    private lateinit var mPresenter: ListSettingPresenter


    /**
     * setContentView comes first because every view callback below finds its widgets by ID in this
     * layout. The presenter exists before getIntentData so it can read the launch intent, and
     * listeners are attached last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list_setting)
        mPresenter = ListSettingPresenter(this)
        setToolbar()
        mPresenter.getIntentData(intent)

        initListeners()
    }


    /**
     * Tints the first item's title white by spanning a ForegroundColorSpan over the whole title,
     * from index 0 to its length; a four-letter title, for example, gets a span from 0 to 4.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_list_setting, menu)
        val done = menu!!.getItem(0)
        val doneTitle = SpannableString(menu.getItem(0)?.title.toString())
        doneTitle.setSpan(ForegroundColorSpan(Color.WHITE), 0, doneTitle.length, 0)
        done.title = doneTitle
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The up arrow closes the screen. The done action sends the current text of the name field to
     * the presenter, with empty first and second arguments. True is returned for every item, so no
     * selection falls through to default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home -> finish()
        }
        when (item?.itemId) {
            R.id.action_done -> {
                val listName = findViewById<EditText>(R.id.listName)
                mPresenter.updateShoppingListService("", "", listName.text.toString())
            }
        }
        return true
    }

    override fun closeSettingScreen() {
        finish()
    }

    /**
     * Shows the set-default row and its divider.
     */
    override fun listIsNotDefault() {
        findViewById<CheckedTextView>(R.id.setDefault).visibility = View.VISIBLE
        findViewById<View>(R.id.dividerDefault).visibility = View.VISIBLE
    }

    /**
     * GONE removes the row and divider from the layout instead of leaving blank space.
     */
    override fun listIsDefault() {
        findViewById<CheckedTextView>(R.id.setDefault).visibility = View.GONE
        findViewById<View>(R.id.dividerDefault).visibility = View.GONE
    }

    /**
     * The default row sends "1" as the presenter's second argument with the other two empty.
     * Add-user opens the sharing sheet, and export asks the presenter for shareable text.
     */
    private fun initListeners() {
        findViewById<CheckedTextView>(R.id.setDefault).setOnClickListener {
            mPresenter.updateShoppingListService("", "1", "")
        }

        findViewById<TextView>(R.id.btnAddUser).setOnClickListener {
            pickContactOrAlert()
        }

        findViewById<TextView>(R.id.exportList).setOnClickListener {
            mPresenter.createShareableText()
        }
    }

    /**
     * Shows a bottom sheet with three choices, and each choice dismisses it. Picking a contact
     * opens the system picker filtered to phone entries under request code 55, which
     * onActivityResult handles.
     */
    private fun pickContactOrAlert() {
        val sheetView = LayoutInflater.from(this).inflate(R.layout.bottom_sheet, null, false)

        val bottomSheetDialog = BottomSheetDialog(this)
        bottomSheetDialog.setContentView(sheetView)
        bottomSheetDialog.show()

        val enterNumber = sheetView.findViewById<TextView>(R.id.enterNumber)
        val pickContact = sheetView.findViewById<TextView>(R.id.pickContact)
        val cancel = sheetView.findViewById<TextView>(R.id.cancel)

        enterNumber.setOnClickListener {
            showNumberDialog()
            bottomSheetDialog.dismiss()
        }

        pickContact.setOnClickListener {
            bottomSheetDialog.dismiss()
            val intent = Intent(Intent.ACTION_PICK)
            intent.type = ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE
            startActivityForResult(intent, 55)
        }

        cancel.setOnClickListener {
            bottomSheetDialog.dismiss()
        }

    }

    @RequiresApi(Build.VERSION_CODES.M)
    private fun getPermissionToReadUserContacts() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            shouldShowRequestPermissionRationale(android.Manifest.permission.READ_CONTACTS)
            val permissions =
                arrayOf(android.Manifest.permission.READ_CONTACTS)
            requestPermissions(permissions, 100)
        } else {
            openContactsScreen()
        }
    }

    /**
     * Only request code 100, the code passed to requestPermissions, is handled here. The contacts
     * screen opens only when exactly one result comes back and it is granted. Any other code goes
     * to the superclass.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == 100) {
            if (grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Read Contacts permission granted", Toast.LENGTH_SHORT).show()
                openContactsScreen()
            } else {
                Toast.makeText(this, "Read Contacts permission denied", Toast.LENGTH_SHORT).show()
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Request code 1 ties this launch to the ContactsActivity branch in onActivityResult.
     */
    private fun openContactsScreen() {
        val intent = Intent(this, ContactsActivity::class.java)
        startActivityForResult(intent, 1)
    }

    /**
     * Both branches end in shareShoppingListLogic with a ContactModel. Results that are not
     * RESULT_OK, such as a cancelled picker, are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            val model = data!!.getParcelableExtra<ContactModel>("model")
            mPresenter.shareShoppingListLogic(model)
        }

        // The picked URI is queried for number and display name only, and only the first row is
        // read. A null or empty cursor skips sharing, and the cursor is closed on every path.
        if (requestCode == 55 && resultCode == Activity.RESULT_OK) {
            val contactData: Uri = data!!.data
            val projection = arrayOf(ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)

            val cursor = contentResolver.query(contactData, projection, null, null, null)

            if (cursor != null && cursor.moveToFirst()) {
                val contactModel = ContactModel()
                val numberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                val nameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)
                contactModel.phone = cursor.getString(numberIndex)
                contactModel.name = cursor.getString(nameIndex)
                mPresenter.shareShoppingListLogic(contactModel)
            }
            cursor?.close()
        }
    }

    /**
     * Returns an empty string when no auth code has been saved.
     */
    override fun getAuthCode(): String? {
        return Constants.getSharedPreferences(this).getString(Constants.AUTH_CODE, "")
    }

    /**
     * The name is read from the stored "user_info" string as parsed by Constants.getUserInfo.
     */
    override fun getUserName(): String {
        return Constants.getUserInfo(Constants.getSharedPreferences(this).getString("user_info", "")).name
    }

    override fun showLoader() {
        findViewById<LinearLayout>(R.id.progressBar).visibility = View.VISIBLE
    }

    /**
     * INVISIBLE keeps the progress bar's space in the layout, unlike GONE.
     */
    override fun hideLoader() {
        findViewById<LinearLayout>(R.id.progressBar).visibility = View.INVISIBLE
    }

    override fun showMessage(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
    }

    override fun getActualListDetail(list_id: String): ModelShoppingList {
        return DatabaseUtils.getDatabaseInstance(this).getListDetail(list_id)
    }

    /**
     * Deleting the local copy also finishes the activity, so callers need no separate close.
     */
    override fun deleteShoppingList(list_id: String) {
        DatabaseUtils.getDatabaseInstance(this).deleteShoppingList(list_id)
        closeSettingScreen()
    }

    override fun getAllItemsOfList(list_id: String): List<ModelShoppingListItem> {
        return DatabaseUtils.getDatabaseInstance(this).getShoppingListItems(list_id)
    }

    /**
     * Wraps the text in an ACTION_SEND intent and shows it through a chooser titled "Share using".
     */
    override fun openShareKit(shareableText: String) {
        val sharingIntent = Intent(Intent.ACTION_SEND)
        sharingIntent.type = "text/*"
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareableText)
        startActivity(Intent.createChooser(sharingIntent, "Share using"))
    }

    /**
     * A non-null array is converted and inserted into the database. The screen then closes only
     * when default is empty, so a call with a non-empty default such as "1" keeps it open.
     */
    override fun updateDefaultListInfo(listsJson: JSONArray?, default: String) {
        if (listsJson != null) {
            val utils = DatabaseUtils.getDatabaseInstance(this)
            utils.insertShoppingList(utils.convertJsonToList(listsJson.toString()))
        }
        if (default.isEmpty()) closeSettingScreen()
    }

    /**
     * Parses the single object with Gson and wraps it in a one-element list so insertShoppingList
     * can be reused. It then rereads the list by list_id, so the presenter renders the stored copy
     * rather than the parsed one.
     */
    override fun updateShoppingListInDatabase(listJson: JSONObject?) {
        val shoppingList = Constants.getGsonObject().fromJson(listJson.toString(), ModelShoppingList::class.java)
        val saveList = ArrayList<ModelShoppingList>()
        saveList.add(shoppingList)
        DatabaseUtils.getDatabaseInstance(this).insertShoppingList(saveList)
        mPresenter.setData(getActualListDetail(shoppingList.list_id))
    }

    /**
     * Clears the activity title so only the custom toolbar_title text shows. It also enables the
     * up arrow, which arrives as android.R.id.home.
     */
    @SuppressLint("SetTextI18n")
    private fun setToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        this.title = ""
        val toolbarTitle = toolbar.findViewById<TextView>(R.id.toolbar_title)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        toolbarTitle.text = "List Setting"
    }

    override fun setListName(list_name: String?) {
        findViewById<EditText>(R.id.listName).setText(list_name)
    }

    @SuppressLint("SetTextI18n", "ResourceAsColor")
    override fun setSharedUsersList(shared_with: List<ModelSharedWith>) {
        findViewById<LinearLayout>(R.id.usersList).removeAllViews()
        for (user in shared_with) {
            val userRow = LayoutInflater.from(this).inflate(R.layout.item_shared_with_setting, findViewById<LinearLayout>(R.id.usersList), false)
            // An empty name shows a "No Name" hint instead of text.
            if (user.name.isEmpty()) {
                userRow.findViewById<TextView>(R.id.userName).text = ""
                userRow.findViewById<TextView>(R.id.userName).hint = "No Name"
            } else {
                userRow.findViewById<TextView>(R.id.userName).text = user.name
            }
            userRow.findViewById<TextView>(R.id.userPhone).text = user.phone
            findViewById<LinearLayout>(R.id.usersList).addView(userRow)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun hideSharedUserList() {
        findViewById<LinearLayout>(R.id.sharedWithList).visibility = View.GONE
        findViewById<TextView>(R.id.btnAddUser).text = "Share the List"
    }

    @SuppressLint("SetTextI18n")
    override fun showSharedUserList() {
        findViewById<LinearLayout>(R.id.sharedWithList).visibility = View.VISIBLE
        findViewById<TextView>(R.id.btnAddUser).text = "Add Another Person"
    }

    /**
     * Builds a dialog with a centered phone-type field. setMargins takes pixels, so 24 and 8 are
     * raw pixel values, not dp.
     */
    private fun showNumberDialog() {
        val inputField = EditText(this)
        inputField.hint = "Mobile number"
        inputField.setText("")
        inputField.inputType = InputType.TYPE_CLASS_PHONE
        inputField.gravity = Gravity.CENTER

        val relativeLayout = RelativeLayout(this)
        val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.setMargins(24, 8, 24, 8)
        inputField.layoutParams = params
        relativeLayout.addView(inputField)

        // The positive button gets a null listener here and its real one in setOnShowListener,
        // because the button exists only once the dialog is shown. This keeps the dialog open on
        // blank input instead of letting it dismiss itself.
        val dialog = AlertDialog.Builder(this)
            .setTitle("Enter Mobile number of the user")
            .setView(relativeLayout)
            .setCancelable(false)
            .setPositiveButton("Submit", null)
            .setNegativeButton("Cancel", null).create()

        dialog.setOnShowListener {
            val button = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            button.setOnClickListener {
                if (inputField.text.isNotBlank()) {
                    dialog.dismiss()
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = false
                    // The number is trimmed before sharing, and blank text shows the error above.
                    mPresenter.shareWithNumber(inputField.text.toString().trim())
                } else {
                    inputField.error = "Enter number"
                }
            }
        }
        dialog.show()
    }

}
