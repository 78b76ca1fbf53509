package com.dev.ctd;

import android.support.annotation.Keep;

/**
 * The signed-in user as stored under "user_info"; field names are the JSON keys.
 */
@Keep
public class ModelUser {
	public String name, email, telephone, telephone_verified, country_id, state_id, age_range, gender,
			interest, geofence_notification, refferal_code, total_savings, total_redeem, wallet_amount;
}
