package com.dev.ctd;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.dev.ctd.CreateAccount.ModelCountry;

import java.util.List;

/**
 * Country names for the location dialog's spinner; each item is the ModelCountry itself, shown by its name.
 */
public class CountrySpinnerAdapter extends ArrayAdapter<ModelCountry> {

	public CountrySpinnerAdapter(Context context, List<ModelCountry> countries) {
		super(context, android.R.layout.simple_spinner_item, countries);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}
}
