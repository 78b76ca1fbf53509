package com.dev.ctd;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dev.ctd.CreateAccount.ModelState;

import java.util.List;

/**
 * State names for the location dialog's spinner; each item is the ModelState itself.
 */
public class StateSpinnerAdapter extends ArrayAdapter<ModelState> {

	public StateSpinnerAdapter(Context context, List<ModelState> states) {
		super(context, android.R.layout.simple_spinner_item, states);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setText(getItem(position).state_name);
		return view;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getDropDownView(position, convertView, parent);
		view.setText(getItem(position).state_name);
		return view;
	}
}
