/*
 * Declares the Retrofit endpoints the app calls. A caller builds this interface from
 * Constants.getWebClient() and enqueues the returned Call, as the presenters here do. Most calls
 * are form-encoded POSTs that carry an auth_code field. The login, registration, email check and
 * password reset calls send no auth code, GetCountries_states is a plain GET, and uploadReceipt is
 * the one multipart call.
 */
package com.dev.ctd;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * The backend's calls, relative to Constants.BASE_URL. Every answer is read as a raw ResponseBody
 * (no converter) and parsed by its caller.
 */
public interface WebService {

	// Account

	@FormUrlEncoded
	@POST("loginMethod")
	Call<ResponseBody> loginMethod(@Field("email") String email, @Field("password") String password, @Field("device_type") String device_type);

	/**
	 * Unlike loginMethod, this sends no password field; the account is named by email and fb_id.
	 */
	@FormUrlEncoded
	@POST("facebookRegister")
	Call<ResponseBody> facebookRegister(@Field("email") String email, @Field("fb_id") String fb_id, @Field("device_type") String device_type);

	@FormUrlEncoded
	@POST("RegisterUser")
	Call<ResponseBody> RegisterUser(@Field("fb_id") String fb_id, @Field("name") String name, @Field("email") String email,
									@Field("country_id") String country_id, @Field("state_id") String state_id, @Field("password") String password,
									@Field("device_type") String device_type, @Field("login_type") String login_type,
									@Field("telephone") String telephone, @Field("dob") String dob);

	@FormUrlEncoded
	@POST("checkEmail")
	Call<ResponseBody> checkEmail(@Field("email") String email);

	/**
	 * Like checkEmail, this needs no auth code, so it can be called before the user signs in.
	 */
	@FormUrlEncoded
	@POST("forgotWebMethod")
	Call<ResponseBody> forgotWebMethod(@Field("email") String email);

	/**
	 * UpdatePasswordActivity calls this with both passwords already trimmed and reads "status",
	 * then "data" on success or "error" otherwise.
	 */
	@FormUrlEncoded
	@POST("updatePassword")
	Call<ResponseBody> updatePassword(@Field("auth_code") String auth_code, @Field("old_password") String old_password, @Field("new_password") String new_password);

	@FormUrlEncoded
	@POST("Logout")
	Call<ResponseBody> Logout(@Field("auth_code") String auth_code);

	/**
	 * This is the only GET and the only call without fields.
	 */
	@GET("GetCountries_states")
	Call<ResponseBody> GetCountries_states();

	@FormUrlEncoded
	@POST("DeviceDetail")
	Call<ResponseBody> DeviceDetail(@Field("auth_code") String auth_code, @Field("player_id") String player_id);

	// Profile

	@FormUrlEncoded
	@POST("updateUserProfile")
	Call<ResponseBody> updateUserProfile(@Field("auth_code") String auth_code);

	/**
	 * interests is a single string field, the same name RegisterInterests sends below.
	 */
	@FormUrlEncoded
	@POST("updateWebMethod")
	Call<ResponseBody> updateWebMethod(@Field("auth_code") String auth_code, @Field("name") String name, @Field("interests") String interests,
									   @Field("age_range") String age_range, @Field("gender") String gender, @Field("telephone") String telephone);

	@FormUrlEncoded
	@POST("RegisterInterests")
	Call<ResponseBody> RegisterInterests(@Field("auth_code") String auth_code, @Field("interests") String interests);

	/**
	 * Two overloads post to the same updateLocation path. This one sends a chosen country and
	 * state, and the next one sends a latitude and longitude pair.
	 */
	@FormUrlEncoded
	@POST("updateLocation")
	Call<ResponseBody> updateLocation(@Field("auth_code") String auth_code, @Field("country_id") String country_id, @Field("state_id") String state_id);

	/**
	 * Retrofit turns each double into text with its string form, so 1.5 goes out as "1.5".
	 */
	@FormUrlEncoded
	@POST("updateLocation")
	Call<ResponseBody> updateLocation(@Field("auth_code") String auth_code, @Field("latitude") double latitude, @Field("longitude") double longitude);

	@FormUrlEncoded
	@POST("verifyMobileMethod")
	Call<ResponseBody> verifyMobileMethod(@Field("auth_code") String auth_code, @Field("telephone") String telephone);

	@FormUrlEncoded
	@POST("verifyOtpMethod")
	Call<ResponseBody> verifyOtpMethod(@Field("auth_code") String auth_code, @Field("otp") String otp);

	@FormUrlEncoded
	@POST("getData")
	Call<ResponseBody> getData(@Field("auth_code") String auth_code);

	// Deals

	@FormUrlEncoded
	@POST("getCoupons")
	Call<ResponseBody> getCoupons(@Field("auth_code") String auth_code);

	@FormUrlEncoded
	@POST("clipMethod")
	Call<ResponseBody> clipMethod(@Field("auth_code") String auth_code, @Field("coupon_id") String coupon_id);

	@FormUrlEncoded
	@POST("getCouponUnClip")
	Call<ResponseBody> getCouponUnClip(@Field("auth_code") String auth_code, @Field("coupon_id") String coupon_id);

	@FormUrlEncoded
	@POST("getRelatedCoupons")
	Call<ResponseBody> getRelatedCoupons(@Field("auth_code") String auth_code, @Field("coupon_id") String coupon_id);

	/**
	 * The keyword is form-encoded by Retrofit, so spaces and symbols in a search need no escaping
	 * by the caller.
	 */
	@FormUrlEncoded
	@POST("CouponsSearch")
	Call<ResponseBody> CouponsSearch(@Field("auth_code") String auth_code, @Field("keyword") String keyword);

	@FormUrlEncoded
	@POST("CouponsTag")
	Call<ResponseBody> CouponsTag(@Field("auth_code") String auth_code, @Field("tag_id") String tag_id);

	@FormUrlEncoded
	@POST("engageactivityMethod")
	Call<ResponseBody> engageactivityMethod(@Field("auth_code") String auth_code, @Field("activity_id") String activity_id, @Field("answer") String answer);

	@FormUrlEncoded
	@POST("sendImpressions")
	Call<ResponseBody> sendImpressions(@Field("auth_code") String auth_code, @Field("noclick") String noclick, @Field("click") String click);

	// Redeem, receipts and money

	@FormUrlEncoded
	@POST("getRetailers")
	Call<ResponseBody> getRetailers(@Field("auth_code") String auth_code);

	@FormUrlEncoded
	@POST("getBarcode")
	Call<ResponseBody> getBarcode(@Field("auth_code") String auth_code, @Field("retailer_id") String retailer_id);

	@FormUrlEncoded
	@POST("sendBarCodeValue")
	Call<ResponseBody> sendBarCodeValue(@Field("auth_code") String auth_code, @Field("retailer_id") String retailer_id, @Field("barcode") String barcode);

	// Form: parts "auth_code" and "retailer_id" (text), then one file part "images" per photo section (image/jpeg).
	// A resubmitted receipt sends the cancelled receipt's scanreceipt_id (or nothing) as retailer_id.
	@Multipart
	@POST("uploadReceipt")
	Call<ResponseBody> uploadReceipt(@Part("auth_code") RequestBody auth_code, @Part("retailer_id") RequestBody retailer_id, @Part List<MultipartBody.Part> images);

	/**
	 * page and page_size are string fields, so callers turn their numbers into text before
	 * calling.
	 */
	@FormUrlEncoded
	@POST("getReceiptMethod")
	Call<ResponseBody> getReceiptMethod(@Field("auth_code") String auth_code, @Field("page") String page, @Field("page_size") String page_size);

	/**
	 * WalletPresenter also uses this call for the wallet balance, reading "wallet_amount" when
	 * "status" is "true".
	 */
	@FormUrlEncoded
	@POST("Savings")
	Call<ResponseBody> Savings(@Field("auth_code") String auth_code);

	@FormUrlEncoded
	@POST("submitBankData")
	Call<ResponseBody> submitBankData(@Field("auth_code") String auth_code, @Field("data") String data, @Field("type") String type, @Field("amount") String amount);

	// Retailers, notifications, geofences

	@FormUrlEncoded
	@POST("getChainRetailers")
	Call<ResponseBody> getChainRetailers(@Field("auth_code") String auth_code);

	@FormUrlEncoded
	@POST("getStoreMethod")
	Call<ResponseBody> getStoreMethod(@Field("auth_code") String auth_code, @Field("retailer_id") String retailer_id);

	/**
	 * date is sent as whatever string the caller formats; no conversion happens here.
	 */
	@FormUrlEncoded
	@POST("getNotifications")
	Call<ResponseBody> getNotifications(@Field("auth_code") String auth_code, @Field("date") String date);

	@FormUrlEncoded
	@POST("getGeofenceStores")
	Call<ResponseBody> getGeofenceStores(@Field("auth_code") String auth_code, @Field("sync_id") String sync_id);

	// Shopping lists

	@FormUrlEncoded
	@POST("getListsAndItems")
	Call<ResponseBody> getListsAndItems(@Field("auth_code") String auth_code, @Field("sync_id") String sync_id, @Field("item_sync_id") String item_sync_id);

	@FormUrlEncoded
	@POST("createShoppingList")
	Call<ResponseBody> createShoppingList(@Field("auth_code") String auth_code, @Field("list_name") String list_name);

	/**
	 * The Java parameter is named is_default because default is a reserved word, but the form
	 * field is still "default".
	 */
	@FormUrlEncoded
	@POST("updateShoppingList")
	Call<ResponseBody> updateShoppingList(@Field("auth_code") String auth_code, @Field("list_id") String list_id, @Field("list_name") String list_name,
										  @Field("delete") String delete, @Field("default") String is_default);

	@FormUrlEncoded
	@POST("shareShoppingList")
	Call<ResponseBody> shareShoppingList(@Field("auth_code") String auth_code, @Field("list_id") String list_id, @Field("phone") String phone);

	/**
	 * Every value goes as a string field. A null item_qty or temp_id is left out of the form, not
	 * sent empty.
	 */
	@FormUrlEncoded
	@POST("addItemToList")
	Call<ResponseBody> addItemToList(@Field("auth_code") String auth_code, @Field("list_id") String list_id, @Field("item_type") String item_type,
									 @Field("item_status") String item_status, @Field("title") String title, @Field("item_qty") String item_qty,
									 @Field("temp_id") String temp_id);

	@FormUrlEncoded
	@POST("updateListItem")
	Call<ResponseBody> updateListItem(@Field("auth_code") String auth_code, @Field("item_id") String item_id, @Field("list_id") String list_id,
									  @Field("item_type") String item_type, @Field("item_status") String item_status, @Field("title") String title,
									  @Field("item_qty") String item_qty);

	@FormUrlEncoded
	@POST("deleteListItem")
	Call<ResponseBody> deleteListItem(@Field("auth_code") String auth_code, @Field("item_id") String item_id, @Field("list_id") String list_id);
}
