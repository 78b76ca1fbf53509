/*
 * Static helpers shared across the app, built around one private preferences store and a few
 * lazily created singletons (the Retrofit client, the Gson instance and the event bus). Most
 * readers pull a JSON string out of preferences under a fixed key and turn it back into model
 * lists through Gson, defaulting to "[]" or "{}" so a missing key yields an empty result. Network
 * helpers take the stored auth code, enqueue a call and ignore its outcome. The remaining helpers
 * build promotion dialogs, format text and numbers, and keep the clipped and unclipped coupon
 * lists in step.
 */
package com.dev.ctd;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dev.ctd.AllDeals.AllDealsFragment;
import com.dev.ctd.AllDeals.ModelCategory;
import com.dev.ctd.AllDeals.ModelCoupons;
import com.dev.ctd.CreateAccount.ModelCountry;
import com.dev.ctd.CreateAccount.ModelState;
import com.dev.ctd.Geofencing.GeofenceController;
import com.dev.ctd.Geofencing.NamedGeofence;
import com.dev.ctd.NotificationCenter.ModelNotification;
import com.dev.ctd.Redeem.ModelRedeem;
import com.dev.ctd.Retailers.ModelRetailer;
import com.dev.ctd.Savings.ModelSaving_detail;
import com.dev.ctd.shoppingLists.contacts.ContactModel;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.onesignal.OneSignal;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Holds no instance state; every member is static, so the mutable fields below are shared by the
 * whole process.
 */
public class Constants {

	/**
	 * Preference key under which the default options JSON is stored and later read back as a
	 * ModelDefault.
	 */
	public static final String DEFAULT_OPTIONS = "default_options";
	public static final String ADS_ARRAY = "ads";
	/**
	 * Created on the first analytics call and reused after that.
	 */
	private static FirebaseAnalytics mFireBaseAnalytics;
	public static final String BANNERS_ARRAY = "banners_array";
	public static final String STATES_ARRAY = "state_array";
	public static final String COUNTRIES_ARRAY = "country_array";
	public static final String GEOFENCE_DATE = "date";
	public static final String NOTI_DATE = "noti_date";
	public static final String USER_INFO = "user_info";
	/**
	 * Name of the single preferences file that every getter and setter in this class reads and
	 * writes.
	 */
	private static final String PREF_NAME = "user_pref";
	/**
	 * Preference key for a flag one screen sets so that another screen knows to reload after a
	 * clip.
	 */
	private static final String IS_CLIPPED_ON_OTHER_PAGE = "isClipped";
	public static final String SHOWCASE_CHECK = "showcase_check";
	public static final String LOCATION_PERMISSION = "location_permission";
	/**
	 * This key and UN_CLIPPED_COUPONS hold JSON arrays of ModelCoupons, and changeAfterClip
	 * rewrites both together.
	 */
	public static final String CLIPPED_COUPONS = "clipped_coupons";
	/**
	 * Preference key for the sync id that the geofence store response returns and the next request
	 * sends back.
	 */
	public static final String SYNC_ID = "sync_id";
	public static final String UN_CLIPPED_COUPONS = "un_clipped_coupons";
	public final static String TERMS_OF_USE = "https://savemore.example/terms.html";
	public final static String ABOUT_US = "https://savemore.example/about.html";
	public final static String PRIVACY_POLICY = "https://savemore.example/privacy.html";
	public final static String CATEGORIES_ARRAY = "categories_array";
	/**
	 * The JVM system property "ctd.base_url" overrides the default, so the endpoint can change
	 * without a code edit.
	 */
	public final static String BASE_URL = System.getProperty("ctd.base_url", "https://savemore.example/webservice/v1_3/");
	public final static String OFFER_WEB_LINK = "https://savemore.example/ae/popup/";
	public final static String SHARE_URL = "https://savemore.example/invite/earn/";
	public final static String DEVICE_TYPE = "android";
	public final static String HOW_IT_WORKS = "https://savemore.example/howitworks.html";
	/**
	 * Mutable list shared across the process; callers fill and read it directly.
	 */
	public static ArrayList<ContactModel> mContacts = new ArrayList<>();
	public static String SEARCH_KEYWORDS = "search_keywords";
	public static final String POPUP_INFO = "popup_info";
	private static Bus bus;
	/**
	 * Starts as a key-like string and is overwritten by setPlayerId once the push service reports
	 * the device's player id.
	 */
	private static String PLAYER_ID = "player_id";
	public static String AUTH_CODE = "auth_code";
	public static String COUPON_DETAIL_SHOWCASE = "coupon_detail_showcase";
	public static String RETAILER_MODEL = "retailer_model";
	public static String LOYALITY = "loyality";
	/**
	 * Static list of activities that any caller can add to or read.
	 */
	public static List<AppCompatActivity> list = new ArrayList<>();
	public static boolean SERVICE_RUNNING = false;

	private static Retrofit retrofit = null;

	/**
	 * Built lazily on first use with no converter factory, so service methods can only return
	 * types Retrofit handles out of the box; every call here asks for a raw ResponseBody and
	 * parses it by hand.
	 */
	public static Retrofit getWebClient() {
		if (retrofit == null)
			retrofit = new Retrofit.Builder()
					.baseUrl(BASE_URL)
					.build();
		return retrofit;
	}


	private static Gson gson = null;

	/**
	 * One Gson instance is reused for every serialisation and parse in this class.
	 */
	public static Gson getGsonObject() {
		if (gson == null)
			gson = new Gson();
		return gson;
	}

	/**
	 * Logs a select-content event whose item name is the resolved string resource. Every exception
	 * is swallowed, so a failed analytics call never reaches the caller.
	 */
	public static void FireBaseAnalytics(Context context, @StringRes int tag) {
		try {
			if (mFireBaseAnalytics == null)
				mFireBaseAnalytics = FirebaseAnalytics.getInstance(context);
			Bundle params = new Bundle();
			params.putString(FirebaseAnalytics.Param.ITEM_NAME, context.getString(tag));
			mFireBaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
		} catch (Exception e) {
		}
	}

	/**
	 * Lazily creates the Otto bus with ThreadEnforcer.ANY, so events can be posted and subscribers
	 * registered from any thread rather than only the main one.
	 */
	public static Bus getBus() {
		if (bus == null)
			bus = new Bus(ThreadEnforcer.ANY);
		return bus;
	}

	/**
	 * Takes a string resource id and resolves it before showing a short toast.
	 */
	public static void showToast(Context context, int id) {
		Toast.makeText(context, context.getString(id), Toast.LENGTH_SHORT).show();
	}

	/**
	 * The anonymous TypeToken subclass keeps the generic List<String> type through erasure, so
	 * Gson builds a list of strings. A JSON array such as ["a","b"] gives a two-element list, and
	 * a null input gives null.
	 */
	public static ArrayList<String> ConvertStringToList(String json) {
		Type listType = new TypeToken<List<String>>() {
		}.getType();
		return getGsonObject().fromJson(json, listType);
	}

	/**
	 * Moves a coupon from the unclipped store to the front of the clipped store and writes both
	 * back in one edit. A null coupon changes nothing.
	 */
	public static void changeAfterClip(ModelCoupons mc, Context context) {
		if (mc == null) return;
		List<ModelCoupons> clippedCoupons = getClippedCoupons(context);
		List<ModelCoupons> unClipped = getUnClippedCoupons(context);
		// An explicit iterator is needed because removing from the list inside a for-each loop
		// would throw ConcurrentModificationException; every unclipped entry with the same id is
		// removed, not only the first.
		Iterator<ModelCoupons> iterator = unClipped.iterator();
		while (iterator.hasNext()) {
			if (iterator.next().coupon_id.equals(mc.coupon_id)) {
				iterator.remove();
			}
		}
		// Index 0 puts the newest clip first; the clipped list is not searched for an existing
		// copy before the insert.
		clippedCoupons.add(0, mc);
		saveUpdatedCoupons(unClipped, clippedCoupons, context);
	}

	private static String convertImpressionArrayToJson(List<ModelImpression> impList) {
		return getGsonObject().toJson(impList);
	}

	/**
	 * Both lists go into one editor and one apply(), so the clipped and unclipped keys are
	 * replaced together in memory.
	 */
	private static void saveUpdatedCoupons(List<ModelCoupons> unClipped, List<ModelCoupons> clippedCoupons, Context context) {
		SharedPreferences.Editor editor = getSharedPreferences(context).edit();
		editor.putString(CLIPPED_COUPONS, getGsonObject().toJson(clippedCoupons));
		editor.putString(UN_CLIPPED_COUPONS, getGsonObject().toJson(unClipped));
		editor.apply();
	}

	/**
	 * Turns a "yyyy-MM-dd HH:mm:ss" timestamp into an ordinal day followed by "MMM, yyyy hh:mm a".
	 * A timestamp on the 2nd at 10:15:00 comes out as "2nd <month>, <year> 10:15 AM", with month
	 * and marker text in the default locale. Input that does not parse leaves date null, so format
	 * throws and the outer catch returns the input unchanged.
	 */
	public static String dateFormatter(String s) {
		try {
			String[] suffixes =
					new String[]{"1st", "2nd", "3rd", "4th", "5th", "6th", "7th", "8th", "9th", "10th", "11th", "12th", "13th", "14th", "15th", "16th", "17th",
							"18th", "19th", "20th", "21st", "22nd", "23rd", "24th", "25th", "26th", "27th", "28th", "29th", "30th", "31st"};
			int day = 0;
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = null;
			try {
				date = formatter.parse(s);
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(date);
				day = calendar.get(Calendar.DAY_OF_MONTH);
				if (day > 0)
					day = day - 1;
				//dates are 0 indexed
				formatter.applyPattern("MMM, yyyy hh:mm a");
			} catch (ParseException e) {
			}
			String formatted = formatter.format(date);
			// The day index picks the suffix text, so day 21 reads index 20, which is "21st".
			s = suffixes[day] + " " + formatted;
		} catch (Exception e) {
		}
		return s;
	}

	/**
	 * Reports each banner as one impression together with its own click count, all in the click
	 * list, with "[]" as the no-click list.
	 */
	public static void createBannersImpressions(Context context, List<ModelBanner> arryBanners) {
		List<ModelImpression> impList = new ArrayList<>();
		for (ModelBanner banner : arryBanners) {
			ModelImpression imp = new ModelImpression();
			imp.id = banner.ad_id;
			imp.impressions = 1;
			imp.clicks = banner.clickCount;
			impList.add(imp);
		}
		String clickedImpList = convertImpressionArrayToJson(impList);
		// An empty banner list sends no request, though the JSON for it is still built.
		if (impList.size() > 0) {
			sendImpressionsToServer(context, "[]", clickedImpList);
		}
	}

	/**
	 * Reports only coupons with a positive impression count, splitting them by type: entries with
	 * no type go into a list without clicks, and typed entries (such as ads added by embedAds)
	 * also carry their click count. For example, coupons with impCount 3/null type, 0/any and
	 * 2/"ad" with 1 click give one entry in each list, and the zero-count coupon is dropped.
	 */
	public static void calculateTotalImpressions(Context context, List<ModelCoupons> arryListCoupons) {
		List<ModelImpression> noclickList = new ArrayList<>();
		List<ModelImpression> clickList = new ArrayList<>();
		if (arryListCoupons != null && arryListCoupons.size() > 0) {
			for (ModelCoupons coupons : arryListCoupons) {
				if (coupons.impCount > 0) {
					ModelImpression imp = new ModelImpression();
					imp.id = coupons.coupon_id;
					imp.impressions = coupons.impCount;
					if (coupons.type == null) {
						noclickList.add(imp);
					} else {
						imp.clicks = coupons.clickCount;
						clickList.add(imp);
					}
				}
			}
		}
		String noclickP = convertImpressionArrayToJson(noclickList);
		String clickP = convertImpressionArrayToJson(clickList);
		// No request is made when both lists come out empty, including when the input is null or
		// empty.
		if (noclickList.size() > 0 || clickList.size() > 0) {
			sendImpressionsToServer(context, noclickP, clickP);
		}
	}


	/**
	 * Pairs links[i] with clickableSpans[i], so both arrays need the same order and the spans
	 * array at least as many entries. Only the first occurrence of each link text gets a span, and
	 * each link must be in the text, since a missing one gives indexOf -1 and setSpan throws.
	 */
	public static void makeLinks(TextView tv, String[] links, ClickableSpan[] clickableSpans) {
		SpannableString spannableString = new SpannableString(tv.getText());
		for (int i = 0; i < links.length; i++) {
			ClickableSpan clickableSpan = clickableSpans[i];
			String link = links[i];

			int startIndexOfLink = tv.getText().toString().indexOf(link);
			spannableString.setSpan(clickableSpan, startIndexOfLink,
					startIndexOfLink + link.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// Without LinkMovementMethod the TextView does not send taps to the ClickableSpans, so the
		// links would show but not respond.
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		tv.setText(spannableString, TextView.BufferType.SPANNABLE);

	}

	/**
	 * Stops the back press while a load is running; otherwise the activity finishes.
	 */
	public static void onBackLogic(Activity activity, boolean isBusy) {
		if (isBusy) {
			Toast.makeText(activity, "Loading data, Please wait.", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		activity.finish();
	}

	/**
	 * Returns true only when the caller should go ahead with its normal back handling. False means
	 * the press was handled here, either by the busy toast or by the quit dialog shown on the
	 * all-deals screen.
	 */
	public static boolean onBackLogicForDashboard(Activity activity, boolean isBusy, Fragment f) {
		if (isBusy) {
			Toast.makeText(activity, "Loading data, Please wait.", Toast.LENGTH_SHORT)
					.show();
			return false;
		} else if (f instanceof AllDealsFragment) {
			closeAppDialog(activity);
			return false;
		} else {
			return true;
		}
	}


	private static void closeAppDialog(final Activity activity) {
		try {
			// Not cancelable, so the back key and outside taps cannot dismiss it; only Yes or No
			// closes it.
			AlertDialog.Builder adb = new AlertDialog.Builder(activity).setTitle("Quit App!")
					.setCancelable(false)
					.setMessage("Do you want to exit SaveMore?");
			adb.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dialog, final int which) {
					activity.finish();
					dialog.dismiss();
				}
			});

			adb.setNegativeButton("No", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dialog, final int which) {
					dialog.dismiss();
				}
			});
			AlertDialog ad = adb.create();
			ad.show();
		} catch (Exception e) {
		}
	}


	/**
	 * Only views whose layout params carry margins are changed; other views are left as they are.
	 * requestLayout makes the new margins take effect.
	 */
	private static void setMargins(View v, int l, int t, int r, int b) {
		if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
			p.setMargins(l, t, r, b);
			v.requestLayout();
		}
	}

	/**
	 * Builds a full-width promotion dialog from the JSON fields activity_image, text and
	 * button_text, each of which optString turns into "" when missing. The button only dismisses
	 * it.
	 */
	public static void showPromotionSmallImageDialog(final Activity activity, JSONObject objData, String auth_code) {
		if (objData == null) return;

		Rect rectangle = new Rect();
		// The visible display frame excludes system bars, so the 90% width is taken from the
		// usable area: a 1080-pixel-wide frame gives a minimum width of 972.
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rectangle);

		final String img = objData.optString("activity_image");
		String title = objData.optString("text");
		String btn_text = objData.optString("button_text");


		final View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_promotion_small_image, null);
		dialogView.setMinimumWidth((int) (rectangle.width() * 0.9f));

		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		// A transparent window background lets the inflated layout's own shape and corners show
		// instead of the default dialog frame.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(dialogView);

		final ImageView logo = (ImageView) dialog.findViewById(R.id.logo);
		final Button open = (Button) dialog.findViewById(R.id.open);
		TextView e_desc = (TextView) dialog.findViewById(R.id.e_desc);

		Picasso.with(activity).load(img).into(logo);
		e_desc.setText(title);
		open.setText(btn_text);

		open.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// Heights are known only after show() has laid the views out, so the scroll check below
		// runs 100 ms later on the current thread's looper.
		dialog.show();

		// Adjust margins once the dialog has been laid out
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				final NestedScrollView scrollView = (NestedScrollView) dialog.findViewById(R.id.scroll);
				// When the content is taller than the scroll view, it gets a 48 dp top margin and
				// the button a 48 dp bottom margin; otherwise the scroll view's margins are
				// cleared and the button keeps only its 8 dp top margin.
				if (canScroll(scrollView)) {
					setMargins(scrollView, 0, convertToPixels(activity, 48), 0, 0);
					setMargins(open, 0, convertToPixels(activity, 8), 0, convertToPixels(activity, 48));

				} else {
					setMargins(scrollView, 0, 0, 0, 0);
					setMargins(open, 0, convertToPixels(activity, 8), 0, 0);
				}
			}

		}, 100);

	}

	/**
	 * A scroll view can scroll vertically when its own height is smaller than its first child's
	 * height plus its vertical padding. For example, a 600-pixel view with a 700-pixel child and
	 * no padding gives true. With no child it returns false.
	 */
	private static boolean canScroll(NestedScrollView scrollView) {
		boolean canScrollVertically = false;
		View child = scrollView.getChildAt(0);
		if (child != null) {
			int childHeight = child.getHeight();
			canScrollVertically = scrollView.getHeight() < childHeight + scrollView.getPaddingTop() + scrollView.getPaddingBottom();
		}
		return canScrollVertically;
	}


	/**
	 * Same field mapping as the small-image dialog, but uses a fixed layout and hides the image
	 * card when there is no usable image URL.
	 */
	public static void showPromotionImageDialog(final Activity activity, JSONObject objData, String auth_code) {
		if (objData == null) return;
		final String img = objData.optString("activity_image");
		String title = objData.optString("text");
		String btn_text = objData.optString("button_text");

		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog_promotion_image);

		final ImageView logo = (ImageView) dialog.findViewById(R.id.logo);
		final Button open = (Button) dialog.findViewById(R.id.open);
		final TextView e_desc = (TextView) dialog.findViewById(R.id.e_desc);
		final CardView logoView = (CardView) dialog.findViewById(R.id.logoView);

		// optString gives "" for a missing image, so the length test hides the card both when the
		// key is absent and when the value is very short.
		if (img.length() > 5) {
			logoView.setVisibility(View.VISIBLE);
			Picasso.with(activity).load(img).into(logo);
		} else {
			logoView.setVisibility(View.GONE);
		}

		e_desc.setText(title);
		open.setText(btn_text);
		open.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Shows a quiz from the JSON fields activity_id, activity_name, question, button_text,
	 * activity_image and an answers object keyed "1" to "4". Confirming sends the chosen key to
	 * the server.
	 */
	public static void showPromotionQuizDialog(final Activity activity, JSONObject objData, final String auth_code) {
		if (objData == null) return;
		final String activity_id = objData.optString("activity_id");
		final String img = objData.optString("activity_image");
		final String question = objData.optString("question");
		String btn_text = objData.optString("button_text");
		String activityName = objData.optString("activity_name");
		final JSONObject answers = objData.optJSONObject("answers");


		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog_promotion_quiz);
		AppCompatImageView cancel = (AppCompatImageView) dialog.findViewById(R.id.close_dialog);
		// The close icon is made invisible, though it still has a dismiss listener below, so with
		// setCancelable(false) the confirm button is the only way out.
		cancel.setVisibility(View.INVISIBLE);
		ImageView logo = (ImageView) dialog.findViewById(R.id.logo);
		logo.setImageResource(R.drawable.bg_img);
		Button open = (Button) dialog.findViewById(R.id.open);
		TextView e_title = (TextView) dialog.findViewById(R.id.e_title);
		TextView quest = (TextView) dialog.findViewById(R.id.question);
		final RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R.id.radioView);
		final RadioButton buttonOne = (RadioButton) dialog.findViewById(R.id.one);
		final RadioButton buttonTwo = (RadioButton) dialog.findViewById(R.id.two);
		final RadioButton buttonThree = (RadioButton) dialog.findViewById(R.id.three);
		final RadioButton buttonFour = (RadioButton) dialog.findViewById(R.id.four);

		CardView logoView = (CardView) dialog.findViewById(R.id.logoView);
		e_title.setText(activityName);
		open.setText(btn_text);
		quest.setText(question);
		if (img.length() > 5) {
			logoView.setVisibility(View.VISIBLE);
			Picasso.with(activity).load(img).into(logo);
		} else {
			logoView.setVisibility(View.GONE);
		}
		// The loop only counts entries: answers.length() decides how many buttons are shown, and
		// each button reads its fixed key. Three answers show buttons one to three with the texts
		// under "1", "2" and "3", and any answers past four are ignored.
		for (int i = 0; i < answers.length(); i++) {
			if (i == 0) {
				buttonOne.setVisibility(View.VISIBLE);
				buttonOne.setText(answers.optString("1"));
			} else if (i == 1) {
				buttonTwo.setVisibility(View.VISIBLE);
				buttonTwo.setText(answers.optString("2"));
			} else if (i == 2) {
				buttonThree.setVisibility(View.VISIBLE);
				buttonThree.setText(answers.optString("3"));
			} else if (i == 3) {
				buttonFour.setVisibility(View.VISIBLE);
				buttonFour.setText(answers.optString("4"));
			}
		}

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		open.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// -1 means no radio button in the group is checked, so the dialog stays open until
				// an answer is picked.
				if (radioGroup.getCheckedRadioButtonId() == -1) {
					Toast.makeText(activity, "Select Answer", Toast.LENGTH_SHORT).show();
				} else {
					// The answer sent is the button's position as a string, not its text, and the
					// dialog closes whether or not the request succeeds.
					if (buttonOne.isChecked()) {
						sendEngageActivity(activity_id, "1", auth_code);
					} else if (buttonTwo.isChecked()) {
						sendEngageActivity(activity_id, "2", auth_code);
					} else if (buttonThree.isChecked()) {
						sendEngageActivity(activity_id, "3", auth_code);
					} else if (buttonFour.isChecked()) {
						sendEngageActivity(activity_id, "4", auth_code);
					}
					dialog.dismiss();
				}


			}
		});
		dialog.show();
	}

	/**
	 * Reads the stored user and maps its country id to a currency code. With no stored user the
	 * "{}" default parses to a user with no country id; the equals call in the lookup then throws,
	 * the lookup catches it, and the result is the default "AED".
	 */
	public static String getCurrencyCode(Context context) {
		SharedPreferences pref = getSharedPreferences(context);
		String userInfo = pref.getString(USER_INFO, "{}");
		ModelUser user = getUserInfo(userInfo);
		return getCurrencyCodeFromId(user.country_id,context);
	}

	/**
	 * Defaults to false when the flag has never been written.
	 */
	public static boolean getClippedOrNot(Context c) {
		return getSharedPreferences(c).getBoolean(IS_CLIPPED_ON_OTHER_PAGE, false);
	}

	public static void setClippedOrNot(Context c, boolean shouldReload) {
		SharedPreferences.Editor editor = getSharedPreferences(c).edit();
		editor.putBoolean(IS_CLIPPED_ON_OTHER_PAGE, shouldReload);
		editor.apply();
	}

	/**
	 * Returns "1" when no user has been stored yet; otherwise returns the stored user's
	 * geofence_notification field as is.
	 */
	public static String getNotificationEnableOrNot(Context c) {
		String userInfo = getSharedPreferences(c).getString(USER_INFO, null);
		if (userInfo == null) return "1";
		ModelUser user = getUserInfo(userInfo);
		return user.geofence_notification;
	}

	/**
	 * The "{}" default means a missing entry gives a ModelDefault with default field values rather
	 * than null.
	 */
	public static ModelDefault getDefaultInfo(Context c) {
		SharedPreferences pref = getSharedPreferences(c);
		String defInfo = pref.getString(DEFAULT_OPTIONS, "{}");
		return getGsonObject().fromJson(defInfo, ModelDefault.class);
	}

	/**
	 * This getter and the list getters below use "[]" as the default, so a missing key gives an
	 * empty list rather than null.
	 */
	public static List<ModelAds> getAds(Context c) {
		SharedPreferences pref = getSharedPreferences(c);
		String sAds = pref.getString(ADS_ARRAY, "[]");
		Type listType = new TypeToken<List<ModelAds>>() {
		}.getType();
		return getGsonObject().fromJson(sAds, listType);
	}

	public static List<ModelBanner> getBanners(Context c) {
		SharedPreferences pref = getSharedPreferences(c);
		String sBanners = pref.getString(BANNERS_ARRAY, "[]");
		Type listType = new TypeToken<List<ModelBanner>>() {
		}.getType();
		return getGsonObject().fromJson(sBanners, listType);
	}

	/**
	 * Linear search over the stored countries. No match, a null id or a failed read all end at the
	 * default name.
	 */
	public static String getCountryName(String countryId, Context c) {
		try {
			List<ModelCountry> countries = getCountries(c);
			for (ModelCountry country : countries) {
				if (countryId.equals(country.country_id)) {
					return country.country_name;
				}
			}

		} catch (Exception e) {
		}
		return "UAE";
	}
	/**
	 * Same lookup as getCountryName, but returns the matched country's currency code, with "AED"
	 * as the fallback.
	 */
	private static String getCurrencyCodeFromId(String countryId, Context c) {
		try {
			List<ModelCountry> countries = getCountries(c);
			for (ModelCountry country : countries) {
				if (countryId.equals(country.country_id)) {
					return country.currency_code;
				}
			}

		} catch (Exception e) {
		}
		return "AED";
	}

	/**
	 * Linear search over the stored states. No match, a null id or a failed read all give "Dubai".
	 */
	public static String getStateName(String stateId, Context c) {
		try {
			List<ModelState> states = getStates(c);
			for (ModelState state : states) {
				if (stateId.equals(state.state_id)) {
					return state.state_name;
				}
			}

		} catch (Exception e) {
		}
		return "Dubai";
	}

	public static List<ModelCountry> getCountries(Context c) {
		SharedPreferences pref = getSharedPreferences(c);
		String sCountries = pref.getString(COUNTRIES_ARRAY, "[]");
		Type listType = new TypeToken<List<ModelCountry>>() {
		}.getType();
		return getGsonObject().fromJson(sCountries, listType);
	}

	public static List<ModelCategory> getCategories(Context c) {
		SharedPreferences pref = getSharedPreferences(c);
		String sCategories = pref.getString(CATEGORIES_ARRAY, "[]");
		Type listType = new TypeToken<List<ModelCategory>>() {
		}.getType();
		return getGsonObject().fromJson(sCategories, listType);
	}

	/**
	 * The device-detail request is only sent from inside the OneSignal callback, so nothing goes
	 * out until the player id is known. The player id is stored in the shared field first, and the
	 * request then sends that field.
	 */
	public static void CallDeviceDetailService(final String token) {
		OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
			@Override
			public void idsAvailable(String playerId, String registrationId) {
				setPlayerId(playerId);
				// Sent once the push service has handed the player id, which may come later.
				Constants.getWebClient().create(WebService.class).DeviceDetail(token, PLAYER_ID).enqueue(new Callback<ResponseBody>() {
					@Override
					public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
						if (response.isSuccessful()) {
							try {
								String sJson = response.body().string();
								JSONObject obj = new JSONObject(sJson);
								// The status is parsed but nothing reads it; the outcome is not
								// reported back to any caller.
								String dStatus = obj.optString("status");

							} catch (IOException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					// Network failures are ignored.
					@Override
					public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {

					}
				});
			}
		});
	}

	public static List<ModelState> getStates(Context c) {
		SharedPreferences pref = getSharedPreferences(c);
		String sStates = pref.getString(STATES_ARRAY, "[]");
		Type listType = new TypeToken<List<ModelState>>() {
		}.getType();
		return getGsonObject().fromJson(sStates, listType);
	}

	/**
	 * The clipped and unclipped getters each return a fresh list parsed from storage, so changes
	 * to the result are not saved until saveUpdatedCoupons writes them back.
	 */
	public static List<ModelCoupons> getClippedCoupons(Context c) {
		SharedPreferences pref = getSharedPreferences(c);
		String sCoupons = pref.getString(CLIPPED_COUPONS, "[]");
		Type listType = new TypeToken<List<ModelCoupons>>() {
		}.getType();
		return getGsonObject().fromJson(sCoupons, listType);
	}

	public static List<ModelCoupons> getUnClippedCoupons(Context c) {
		SharedPreferences pref = getSharedPreferences(c);
		String sCoupons = pref.getString(UN_CLIPPED_COUPONS, "[]");
		Type listType = new TypeToken<List<ModelCoupons>>() {
		}.getType();
		return getGsonObject().fromJson(sCoupons, listType);
	}

	/**
	 * Gson parses the given JSON string; a null string yields null rather than a ModelUser.
	 */
	public static ModelUser getUserInfo(String userInfo) {
		return getGsonObject().fromJson(userInfo, ModelUser.class);
	}


	/**
	 * The controller is initialised before the request so it is ready when stores arrive. The last
	 * sync id (default "0") and the auth code go with the request.
	 */
	public static void loadGeofences(final Context c) {
		GeofenceController.getInstance().init(c);
		String auth = getSharedPreferences(c).getString(Constants.AUTH_CODE, "");
		String sync = getSharedPreferences(c).getString(Constants.SYNC_ID, "0");
		Constants.getWebClient().create(WebService.class).getGeofenceStores(auth, sync).enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
				if (response.isSuccessful()) {
					try {
						String sJson = response.body().string();
						JSONObject obj = new JSONObject(sJson);
						String dStatus = obj.optString("status");
						if (dStatus.equals("true")) {
							// The new sync id is saved before any store is processed, so it is
							// kept even if a later store fails to parse.
							saveSyncId(obj.getString("sync_id"), c);
							JSONArray dList = obj.getJSONArray("stores");

							for (int i = 0; i < dList.length(); i++) {
								// If an entry cannot be read, jObject stays null and
								// geofenceObject returns an unfilled NamedGeofence, which is still
								// passed to the controller.
								JSONObject jObject = null;
								try {
									jObject = dList.getJSONObject(i);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								NamedGeofence namedGeofence = geofenceObject(jObject);
								GeofenceController.getInstance().addGeofence(namedGeofence, geofenceControllerListener);
								// Waits one second after each geofence is added, so a response
								// with 30 stores takes about 30 seconds to finish.
								Thread.sleep(1000);
							}
						}

					} catch (IOException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {

			}
		});
	}

	/**
	 * Fills the fields in order; the first field that is missing or does not parse stops the rest,
	 * leaving them at their defaults, and the partly filled object is still returned. A
	 * push_duration of "5" becomes 300000 ms.
	 */
	private static NamedGeofence geofenceObject(JSONObject jobj) {
		NamedGeofence namedGeofence = new NamedGeofence();
		try {
			namedGeofence.name = jobj.getString("name");
			namedGeofence.latitude = Double.parseDouble(jobj.getString("latitude"));
			namedGeofence.longitude = Double.parseDouble(jobj.getString("longitude"));
			namedGeofence.radius = Float.parseFloat(jobj.getString("radius"));
			namedGeofence.message = jobj.getString("message");
			// push_duration is given in minutes
			namedGeofence.duration = Float.parseFloat(jobj.getString("push_duration")) * 60000;
		} catch (Exception ignored) {

		}
		return namedGeofence;
	}

	/**
	 * A single listener with empty callbacks is shared by every addGeofence call, so update and
	 * error results are not acted on.
	 */
	private static GeofenceController.GeofenceControllerListener geofenceControllerListener = new GeofenceController.GeofenceControllerListener() {
		@Override
		public void onGeofencesUpdated() {

		}

		@Override
		public void onError() {

		}
	};

	/**
	 * Mode 0 is Context.MODE_PRIVATE. A null context returns null instead of a preferences object.
	 */
	public static SharedPreferences getSharedPreferences(Context c) {
		if (c == null)
			return null;
		return c.getSharedPreferences(PREF_NAME, 0);

	}

	/**
	 * Removes every key in the store, including the auth code, sync id, user info and both coupon
	 * lists, not only session data.
	 */
	public static void ClearAllPrefs(Context c) {
		SharedPreferences pref = getSharedPreferences(c);
		SharedPreferences.Editor editor = pref.edit();
		editor.clear();
		editor.apply();
	}

	/**
	 * This method and the other Gson-based parse helpers below serialise the JSONArray back to
	 * text and let Gson map its fields onto the model class.
	 */
	public static List<ModelSaving_detail> parseSavingResponse(JSONArray dList) {
		Type listType = new TypeToken<List<ModelSaving_detail>>() {}.getType();
		return getGsonObject().fromJson(dList.toString(), listType);
	}

	public static List<ModelRetailer> parseRetailerResponse(JSONArray dList) {
		Type listType = new TypeToken<List<ModelRetailer>>() {}.getType();
		return getGsonObject().fromJson(dList.toString(), listType);
	}

	/**
	 * Builds notifications by hand instead of through Gson. A null array gives an empty list, and
	 * a non-object entry makes getJSONObject throw out of the method.
	 */
	public static List<ModelNotification> parseNotificationResponse(JSONArray jData) throws JSONException {
		List<ModelNotification> lData = new ArrayList<>();
		if (jData == null) return lData;
		for (int i = 0; i < jData.length(); i++) {
			ModelNotification model = new ModelNotification();
			JSONObject jCoupon = jData.getJSONObject(i);
			model.id = jCoupon.optString("id");
			model.type = jCoupon.optString("type");
			model.date = jCoupon.optString("push_date");
			try {
				// optJSONObject returns null when "data" is missing or not an object, so toString
				// throws and the catch stores "{}".
				JSONObject jObject = jCoupon.optJSONObject("data");
				model.data = jObject.toString();
			} catch (Exception ignored) {
				model.data = "{}";
			}
			// Every parsed notification starts with status "0", whatever the server sent.
			model.status = "0";
			lData.add(model);
		}
		return lData;
	}

	public static List<ModelRedeem> parseRedeemResponse(JSONArray dList) {
		Type listType = new TypeToken<List<ModelRedeem>>() {}.getType();
		return getGsonObject().fromJson(dList.toString(), listType);
	}

	public static List<ModelCoupons> parseCouponsResponse(String dList) {
		Type listType = new TypeToken<List<ModelCoupons>>() {}.getType();
		return getGsonObject().fromJson(dList, listType);
	}

	/**
	 * With no stored popup the string is null and Gson returns null, so callers must handle a null
	 * result.
	 */
	public static ModelPopup getPopupInfo(Context context) {
		String json = getSharedPreferences(context).getString(POPUP_INFO, null);
		return getGsonObject().fromJson(json, ModelPopup.class);
	}

	/**
	 * Converts density-independent pixels to pixels, cutting off the fraction. For example, 48 dp
	 * at density 2.0 gives 96 px.
	 */
	private static int convertToPixels(Context context, int nDP) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, nDP, context.getResources().getDisplayMetrics());

	}

	/**
	 * Formats with exactly two decimals and no forced leading zero: "7" gives "7.00" and "0.5"
	 * gives ".50". Null or empty gives "", and text that is not a number makes Double.valueOf
	 * throw.
	 */
	public static String formatAmount(String originalString) {
		if (originalString == null || originalString.length() == 0)
			return "";
		double value = Double.valueOf(originalString);
		DecimalFormat df = new DecimalFormat("#.00");
		return df.format(value);

	}

	/**
	 * The view must be attached to a window, since its window token tells the input method which
	 * keyboard to hide.
	 */
	public static void hideKeyboard(View v,Context context) {
		InputMethodManager hide = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
		hide.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Prepares a plain-text email to the support address and starts it only in an activity whose
	 * package name ends in ".gm" or whose class name contains "gmail".
	 */
	public static void shareToGMail(Context context) {

		final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"support@savemore.example"});
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Contact / Feedback for SaveMore");
		emailIntent.setType("text/plain");
		final PackageManager pm = context.getPackageManager();
		final List<ResolveInfo> matches = pm.queryIntentActivities(emailIntent, 0);
		ResolveInfo best = null;
		// When several activities match, the last one returned by the package manager wins. With
		// no match, nothing is launched and no feedback is shown.
		for (final ResolveInfo info : matches)
			if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail"))
				best = info;
		if (best != null) {
			emailIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
			context.startActivity(emailIntent);
		}

	}

	/**
	 * Sends both impression lists as JSON strings with the stored auth code, defaulting to "" when
	 * there is none. The response body is read and dropped, and failures are ignored.
	 */
	private static void sendImpressionsToServer(Context context, String noclickP, String clickP) {
		String auth = getSharedPreferences(context).getString(Constants.AUTH_CODE, "");
		getWebClient().create(WebService.class).sendImpressions(auth, noclickP, clickP)
				.enqueue(new Callback<ResponseBody>() {
					@Override
					public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
						if (response.isSuccessful()) {
							try {
								String sData = response.body().string();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {

					}
				});
	}

	/**
	 * Package-private, so only classes in this package can replace the player id that
	 * CallDeviceDetailService sends.
	 */
	static String setPlayerId(String playerId) {
		PLAYER_ID = playerId;
		return PLAYER_ID;
	}

	/**
	 * Inserts the ads into the given list in place and returns that same list. With 2 ads and 20
	 * coupons, pos goes 6, 13, 20: the ads land at indexes 6, 13 and 20, and the next step (27) is
	 * past the list's length of 23, so the loop stops. The ads repeat in order, and an empty ad
	 * list leaves the coupons unchanged.
	 */
	public static List<ModelCoupons> embedAds(List<ModelCoupons> arryListCoupons, List<ModelAds> list) {
		int pos = 0;
		for (int i = 0; i < list.size(); i++) {
			ModelAds ads = list.get(i);
			ModelCoupons c = new ModelCoupons();
			c.coupon_image = ads.ad_image;
			// The "ad" type marks these entries, so calculateTotalImpressions reports them with
			// their click counts.
			c.type = "ad";
			c.coupon_id = ads.ad_id;
			c.click_type = ads.click_type;
			c.click_value = ads.click_value;
			if (pos == 0) {
				// The first ad follows 6 coupons; each later step of 7 leaves 6 items between ads,
				// since the ad just inserted takes one index.
				pos += 6;
			} else {
				pos += 7;
			}
			// pos equal to the size still inserts, as an append at the end. Because pos grows by 6
			// or 7 while the list grows by 1, pos always overtakes the list and the loop ends.
			if (arryListCoupons.size() < pos) break;
			arryListCoupons.add(pos, c);
			// Cycle through the ads again until the coupon list is exhausted
			if (i == list.size() - 1) i = -1;
		}
		return arryListCoupons;
	}

	/**
	 * Posts the quiz answer with the given auth code; the parsed status is not used, and failures
	 * are ignored.
	 */
	private static void sendEngageActivity(String activity_id, String answer, String auth_code) {
		getWebClient().create(WebService.class).engageactivityMethod(auth_code, activity_id, answer)
				.enqueue(new Callback<ResponseBody>() {
					@Override
					public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
						if (response.isSuccessful()) {
							try {
								String sJson = response.body().string();
								JSONObject obj = new JSONObject(sJson);
								String dStatus = obj.optString("status");

							} catch (IOException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {

					}
				});
	}

	/**
	 * Capitalises the first letter of each space-separated word and leaves the rest as is: "hello
	 * wORLD" gives "Hello WORLD". Two spaces in a row produce an empty word whose charAt(0)
	 * throws, so the catch returns the input unchanged, and a null input returns null the same
	 * way.
	 */
	public static String toTitleCase(String str) {

		try {
			String[] splits = str.split(" ");
			if (splits == null || splits.length == 0) return "";
			StringBuilder sb = new StringBuilder();
			String titled;
			for (String s : splits) {
				titled = Character.toUpperCase(s.charAt(0)) + s.substring(1) + " ";
				sb.append(titled);
			}
			// trim removes the space added after the last word.
			return sb.toString().trim();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return str;
	}

	/**
	 * Saved right away so the next loadGeofences call sends this value back to the server.
	 */
	private static void saveSyncId(String syncId, Context context) {
		SharedPreferences.Editor editor = getSharedPreferences(context).edit();
		editor.putString(SYNC_ID, syncId);
		editor.apply();
	}
}
