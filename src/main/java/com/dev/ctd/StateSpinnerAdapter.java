package com.dev.ctd;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.dev.ctd.CreateAccount.ModelState;

import java.util.List;

/**
 * State names for the location dialog's spinner; each item is the ModelState itself, shown by its name.
 */
public class StateSpinnerAdapter extends ArrayAdapter<ModelState> {

	public StateSpinnerAdapter(Context context, List<ModelState> states) {
		super(context, android.R.layout.simple_spinner_item, states);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}
}
