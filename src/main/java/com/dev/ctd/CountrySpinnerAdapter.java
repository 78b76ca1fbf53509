package com.dev.ctd;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dev.ctd.CreateAccount.ModelCountry;

import java.util.List;

/**
 * Country names for the location dialog's spinner; each item is the ModelCountry itself.
 */
public class CountrySpinnerAdapter extends ArrayAdapter<ModelCountry> {

	public CountrySpinnerAdapter(Context context, List<ModelCountry> countries) {
		super(context, android.R.layout.simple_spinner_item, countries);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setText(getItem(position).country_name);
		return view;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getDropDownView(position, convertView, parent);
		view.setText(getItem(position).country_name);
		return view;
	}
}
