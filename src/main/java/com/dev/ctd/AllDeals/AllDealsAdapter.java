/*
 * Shows a list of ModelCoupons in a RecyclerView, where each row is either a clippable coupon or a
 * single ad image, chosen by whether the item's type is null. Binding a row adds to its impression
 * count and tapping an ad adds to its click count, both written into the adapter's list that
 * getArray returns. Tapping the clip icon disables it and hands the coupon and its position to
 * ClipListener, while tapping the row opens a detail, tag, web or banner-category screen. Binding
 * the row at position 1 can also start a tutorial, either a spotlight over its clip icon or a
 * welcome dialog, driven by shared-preference flags.
 */
package com.dev.ctd.AllDeals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dev.ctd.Constants;
import com.dev.ctd.CouponDetail.CouponDetailActivity;
import com.dev.ctd.R;
import com.dev.ctd.Search.BannerCategory.BannerCategoryActivity;
import com.dev.ctd.Search.TagActivity;
import com.dev.ctd.Showcase.ShowCaseOne;
import com.dev.ctd.WebView.WebViewActivity;
import com.github.florent37.tutoshowcase.TutoShowcase;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AllDealsAdapter extends RecyclerView.Adapter<AllDealsAdapter.ViewHolder> {

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Held by reference. setArray replaces it without any notify call, so the caller must refresh
     * the RecyclerView itself.
     */
    private List<ModelCoupons> coupons;
    private ClipListener clipListener;
    /**
     * Only the four-argument constructor sets this; with the three-argument one it stays null.
     */
    private ShowCaseOne showcaseListener;

    public AllDealsAdapter(Context context, List<ModelCoupons> coupons, ShowCaseOne showcaseListener, ClipListener clipListener) {
        this.context = context;
        this.coupons = coupons;
        this.showcaseListener = showcaseListener;
        inflater = LayoutInflater.from(context);
        this.clipListener = clipListener;
    }

    public AllDealsAdapter(Context context, List<ModelCoupons> coupons, ClipListener clipListener) {
        this.context = context;
        this.coupons = coupons;
        inflater = LayoutInflater.from(context);
        this.clipListener = clipListener;
    }

    /**
     * The context is cast to Activity, so this needs an Activity context. A tap on the circle
     * calls showcaseListener, which only the four-argument constructor sets.
     */
    private void setShowcaseView(Context context, View view) {
        TutoShowcase tutoShowcase = TutoShowcase.from((Activity) context);
        tutoShowcase.setContentView(R.layout.showcase_one);
        tutoShowcase.onClickContentView(R.id.caselay, null);
        tutoShowcase.onClickContentView(R.id.skip, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tutoShowcase.dismiss();
            }
        });
        // Circles the given view; tapping the circle closes the overlay and then calls
        // showcaseListener, while the skip view only closes it.
        tutoShowcase.on(view).addCircle().onClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tutoShowcase.dismiss();
                showcaseListener.onShowcaseClick();
            }
        }).show();
    }

    public List<ModelCoupons> getArray() {
        return coupons;
    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }

    public void setArray(List<ModelCoupons> coupons) {
        this.coupons = coupons;
    }

    /**
     * Welcome dialog that back or an outside tap cannot dismiss. Both buttons store showcase_check
     * as "false"; they differ only in COUPON_DETAIL_SHOWCASE, which is "true" after choosing the
     * tutorial and "false" after skipping it.
     */
    private void showDialog(final ImageView clipIcon) {
        new AlertDialog.Builder(context)
                .setTitle("An all new app!")
                .setCancelable(false)
                .setMessage(
                        "We heard your feedback and have upgraded the app with a new user interface and many new features across the app ....")
                .setPositiveButton("View tutorial",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                // Spotlights the clip icon of the row whose bind opened this
                                // dialog.
                                setShowcaseView(context, clipIcon);
                                SharedPreferences.Editor editor = Constants.getSharedPreferences(context).edit();
                                editor.putString("showcase_check", "false");
                                editor.putString(Constants.COUPON_DETAIL_SHOWCASE, "true");
                                editor.apply();
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton("Start clipping deals",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                SharedPreferences.Editor editor = Constants.getSharedPreferences(context).edit();
                                editor.putString("showcase_check", "false");
                                editor.putString(Constants.COUPON_DETAIL_SHOWCASE, "false");
                                editor.apply();
                                dialog.dismiss();

                            }
                        }).show();
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final ModelCoupons coupon = coupons.get(position);
        //increment impression count
        try {
            // Counts every bind, including rebinding after scrolling back, so the number is binds
            // rather than unique displays; an exception such as a list rejecting set is ignored
            // and binding continues.
            coupon.impCount += 1;
            coupons.set(position, coupon);
        } catch (Exception ignore) {
        }

        // Any exception from here on is swallowed, so a recycled row can keep views and listeners
        // from its previous item if binding stops early.
        try {
            // A null type marks a coupon and any non-null type marks an ad. Both branches set
            // every visibility because holders are recycled between the two kinds.
            if (coupon.type == null) {
                holder.desc.setVisibility(View.VISIBLE);
                holder.discountView.setVisibility(View.VISIBLE);
                holder.clipIcon.setVisibility(View.VISIBLE);
                holder.imgCoupon.setVisibility(View.VISIBLE);
                holder.adImage.setVisibility(View.INVISIBLE);
                // The coupon image is scaled to fit inside 500 by 500 with its aspect ratio kept;
                // the ad image below is resized to exactly 600 by 600 without centerInside.
                Picasso.with(context)
                        .load(coupon.coupon_image)
                        .resize(500, 500)
                        .centerInside()
                        .placeholder(R.drawable.ic_place_holder)
                        .into(holder.imgCoupon);

                //setting coupon title
                holder.desc.setText(coupon.coupon_title);

                //setting coupon discount
                String discount = Constants.formatAmount(coupon.coupon_discount);
                // Adds a leading zero when formatAmount returns only a fraction, for example ".5"
                // becomes "0.5".
                if (discount.startsWith(".")) {
                    discount = "0" + discount;
                }
                holder.discount.setText(discount);

                try {
                    // If the font cannot be loaded, the error is ignored and the discount keeps
                    // its current typeface.
                    Typeface typeFace = ResourcesCompat.getFont(context, R.font.dincond_bold);
                    holder.discount.setTypeface(typeFace);
                } catch (Exception ignore) {
                }

                //setting coupon clip icon
                if (coupon.clipped.equals("0")) {
                    // Reached only when clipped is exactly the string "0"; any other value shows
                    // the clipped icon with tapping disabled, and a null value throws into the
                    // outer catch.
                    holder.clipIcon.setImageResource(R.drawable.ic_add_coupon);
                    holder.clipIcon.setEnabled(true);
                } else {
                    holder.clipIcon.setImageResource(R.drawable.ic_clipped);
                    holder.clipIcon.setEnabled(false);
                }
            } else {
                holder.desc.setVisibility(View.INVISIBLE);
                holder.discountView.setVisibility(View.INVISIBLE);
                holder.clipIcon.setVisibility(View.INVISIBLE);
                holder.imgCoupon.setVisibility(View.INVISIBLE);
                holder.adImage.setVisibility(View.VISIBLE);
                Picasso.with(context)
                        .load(coupon.coupon_image)
                        .resize(600, 600)
                        .placeholder(R.drawable.ic_place_holder)
                        .into(holder.adImage);
            }

            // Defaults to "false", so the automatic spotlight runs only after something has stored
            // "true" under this key.
            String showcaseCheck = Constants.getSharedPreferences(context).getString("showcase_check", "false");

            // Only the row at position 1 runs this logic, and it runs again whenever that row is
            // rebound.
            if (position == 1) {
                // Showing the spotlight also removes auth_code from user_session, so a later bind
                // of this row cannot fall into the welcome-dialog branch for the same session.
                if (showcaseCheck.equalsIgnoreCase("true")) {
                    SharedPreferences prefs = context.getSharedPreferences("user_session", Context.MODE_PRIVATE);
                    setShowcaseView(context, holder.clipIcon);
                    SharedPreferences.Editor editor = Constants.getSharedPreferences(context).edit();
                    editor.putString("showcase_check", "false");
                    editor.putString(Constants.COUPON_DETAIL_SHOWCASE, "true");
                    editor.apply();
                    SharedPreferences.Editor sessionEditor = prefs.edit();
                    sessionEditor.remove("auth_code");
                    sessionEditor.apply();
                } else {
                    SharedPreferences prefs = context.getSharedPreferences("user_session", Context.MODE_PRIVATE);
                    String authCode = prefs.getString("auth_code", null);
                    // A stored auth_code shows the welcome dialog once; removing it right away
                    // means the next bind of position 1 skips it.
                    if (authCode != null) {
                        //---- show dialog ----
                        showDialog(holder.clipIcon);
                        SharedPreferences.Editor sessionEditor = prefs.edit();
                        sessionEditor.remove("auth_code");
                        sessionEditor.apply();
                    }
                }
            }

            // The listener captures this bind's coupon; the next bind of the holder replaces it.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Constants.hideKeyboard(view, context);
                        Constants.FireBaseAnalytics(context, R.string.DealDetails);
                    } catch (Exception ignore) {
                    }

                    // The whole coupon goes in as an extra, which requires ModelCoupons to be
                    // Parcelable or Serializable for this putExtra to compile.
                    if (coupon.type == null) {//coupon
                        Intent intent = new Intent(context, CouponDetailActivity.class);
                        intent.putExtra("coupon_detail", coupon);
                        // Starting an activity from a context that is not an Activity requires
                        // this flag.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else {//ad
                        //increment the click count of ad
                        try {
                            coupon.clickCount += 1;
                            // Uses the holder's current position, which can differ from the
                            // bind-time position after insertions or removals. If it is -1, set
                            // throws, but the click is still counted on the coupon object itself.
                            coupons.set(holder.getAdapterPosition(), coupon);
                        } catch (Exception ignore) {
                        }

                        // click_type selects the target: "1" opens coupon detail, "2" the tag
                        // screen, "3" a web view of the link, and "4" banner categories, each
                        // given click_value; any other value does nothing.
                        if (coupon.click_type.equalsIgnoreCase("1")) {
                            context.startActivity(new Intent(context, CouponDetailActivity.class).
                                    putExtra("coupon_id", coupon.click_value));
                        } else if (coupon.click_type.equalsIgnoreCase("2")) {
                            context.startActivity(new Intent(context, TagActivity.class).
                                    putExtra("coupon_id", coupon.click_value));
                        } else if (coupon.click_type.equalsIgnoreCase("3")) {
                            context.startActivity(new Intent(context, WebViewActivity.class).putExtra("showResult", "link")
                                    .putExtra("link", coupon.click_value));
                        } else if (coupon.click_type.equalsIgnoreCase("4")) {
                            context.startActivity(new Intent(context, BannerCategoryActivity.class).
                                    putExtra("coupon_id", coupon.click_value));
                        }
                    }
                }
            });

            holder.clipIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Constants.FireBaseAnalytics(context, R.string.DealClip);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Disabling first stops a second tap from clipping twice; the next bind
                    // restores the state from clipped.
                    holder.clipIcon.setEnabled(false);
                    // The position can be -1 if the row was removed before the tap.
                    clipListener.onCouponsClip(coupon, holder.getAdapterPosition());
                }
            });

        } catch (Exception ignore) {
        }

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // One layout serves every viewType; onBindViewHolder tells coupons from ads by visibility
        // alone.
        return new ViewHolder(inflater.inflate(R.layout.coupon_item, viewGroup, false));
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.description)
        TextView desc;
        @BindView(R.id.add_coupon)
        ImageView clipIcon;
        @BindView(R.id.discount)
        TextView discount;
        @BindView(R.id.discountView)
        RelativeLayout discountView;
        @BindView(R.id.imgCoupon)
        ImageView imgCoupon;
        @BindView(R.id.adImage)
        ImageView adImage;

        ViewHolder(View view) {
            super(view);
            // Fills the @BindView fields from this row's views, so they are set before any bind.
            ButterKnife.bind(this, view);
        }
    }

}
