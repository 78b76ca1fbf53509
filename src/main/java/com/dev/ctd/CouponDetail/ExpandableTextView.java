package com.dev.ctd.CouponDetail;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * A text block shown cut to a few lines with an ellipsis; its screen opens it to full length on a
 * tap by raising the line limit, and a second tap cuts it again.
 */
public class ExpandableTextView extends AppCompatTextView {

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEllipsize(TextUtils.TruncateAt.END);
    }
}
