/*
 * Provides top-level helpers to read device contacts that have phone numbers and to keep a short
 * recent-items list as JSON in shared preferences. getContacts walks the contacts table and
 * queries the phone table once per contact. The two recent-list functions share the RECENT_ITEMS
 * key and convertJsonToRecentList. saveToRecentList reads the stored list, prepends the new item,
 * trims it and writes it back.
 */
package com.dev.ctd.shoppingLists

import android.annotation.SuppressLint
import android.content.Context
import android.provider.ContactsContract

import com.dev.ctd.Constants
import com.dev.ctd.shoppingLists.contacts.ContactModel
import com.dev.ctd.shoppingLists.contacts.ContactsComparator
import com.google.gson.reflect.TypeToken

import java.util.ArrayList
import java.util.Collections

private val RECENT_ITEMS = "recentItems"

/**
 * The TypeToken keeps the element type, so Gson parses the JSON array as strings.
 */
private fun convertJsonToRecentList(recentJson: String): ArrayList<String> {
    val type = object : TypeToken<List<String>>() {}.type
    return Constants.getGsonObject().fromJson(recentJson, type)
}

@SuppressLint("Recycle")
fun getContacts(ctx: Context): ArrayList<ContactModel> {
    val list = ArrayList<ContactModel>()
    val cr = ctx.contentResolver
    val cur = cr.query(ContactsContract.Contacts.CONTENT_URI,
            null, null, null, null)
    // The !! throws if the resolver returns a null cursor.
    if (cur!!.count > 0) {
        while (cur.moveToNext()) {
            val id = cur.getString(
                    cur.getColumnIndex(ContactsContract.Contacts._ID))
            // Only contacts flagged with a phone number get a phone query, and each phone row adds
            // its own ContactModel with the same name.
            if (cur.getInt(cur.getColumnIndex(
                            ContactsContract.Contacts.HAS_PHONE_NUMBER)) > 0) {
                val pCur = cr.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                        arrayOf(id), null)
                while (pCur!!.moveToNext()) {
                    val model = ContactModel()
                    val contactName = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME))
                    model.name = contactName
                    var phoneNo = pCur.getString(pCur.getColumnIndex(
                            ContactsContract.CommonDataKinds.Phone.NUMBER))
                    // The length check runs on the raw string. Spaces and symbols are stripped
                    // next, then only the last 10 characters are kept. Example: "+1 (555)
                    // 123-4567" has 17 characters, becomes "15551234567" and then "5551234567".
                    if (phoneNo.length >= 10) {
                        if (phoneNo.contains(" ")) phoneNo = phoneNo.replace(" ", "")
                        if (phoneNo.contains("-")) phoneNo = phoneNo.replace("-", "")
                        if (phoneNo.contains("(")) phoneNo = phoneNo.replace("(", "")
                        if (phoneNo.contains(")")) phoneNo = phoneNo.replace(")", "")
                        if (phoneNo.contains("+")) phoneNo = phoneNo.replace("+", "")
                        if (phoneNo.contains("#")) phoneNo = phoneNo.replace("#", "")
                        if (phoneNo.contains("*")) phoneNo = phoneNo.replace("*", "")
                        if (phoneNo.length > 10) {
                            val start = phoneNo.length - 10
                            phoneNo = phoneNo.substring(start)
                        }
                        model.phone = phoneNo
                        list.add(model)
                    }
                }
                pCur.close()
            }
        }
        // Sorting happens only inside the count check; an empty cursor returns the empty list.
        Collections.sort(list, ContactsComparator())

    }
    cur.close()
    return list
}

fun getRecentList(context: Context): ArrayList<String> {
    val recentList = ArrayList<String>()
    val preferences = Constants.getSharedPreferences(context)
    val recentJson = preferences.getString(RECENT_ITEMS, "")
    // Returns an empty list when the key is missing or stored as an empty string.
    return if (recentJson.isNotEmpty()) {
        convertJsonToRecentList(recentJson)
    } else recentList
}

fun saveToRecentList(itemName: String, context: Context) {
    var recentList = ArrayList<String>()
    val preferences = Constants.getSharedPreferences(context)
    val recentJson = preferences.getString(RECENT_ITEMS, "")
    if (recentJson.isNotEmpty()) {
        recentList = convertJsonToRecentList(recentJson)
    }
    // The newest item goes to index 0, and past three entries the last one is dropped. Example:
    // ["b","c","d"] plus "a" gives ["a","b","c"]. Duplicates are not removed.
    recentList.add(0, itemName)
    if (recentList.size > 3) {
        recentList.removeAt(recentList.size - 1)
    }
    val editor = preferences.edit()
    editor.putString(RECENT_ITEMS, Constants.getGsonObject().toJson(recentList))
    // apply saves the edit asynchronously.
    editor.apply()
}
