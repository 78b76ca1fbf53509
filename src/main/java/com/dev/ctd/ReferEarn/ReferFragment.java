/*
 * Shows the user's referral code and the reward amounts, and lets the user share an invite link.
 * onCreateView binds the views, starts the presenter's referral request, fills in placeholder
 * amounts and builds the link from the stored user's code. When the request finishes, the
 * presenter calls setDescriptionsText, which replaces both the on-screen description and
 * shareableText. The two share paths read shareableText and referLink. One sends to a single
 * WhatsApp package. The other sends to every other app that accepts plain-text sends.
 */
package com.dev.ctd.ReferEarn;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dev.ctd.Constants;
import com.dev.ctd.DashBoard.DashBoardActivity;
import com.dev.ctd.ModelUser;
import com.dev.ctd.NetworkErrorActivity;
import com.dev.ctd.R;

import java.util.ArrayList;
import java.util.List;

public class ReferFragment extends Fragment implements ReferContract.View {

    @BindView(R.id.referCode)
    TextView referCodeView;

    @BindView(R.id.description)
    TextView mDesc;

    /**
     * Message body placed in front of referLink when sharing; rebuilt by every setDescriptionsText
     * call that has a non-null inviter amount.
     */
    private String shareableText;
    /**
     * Invite URL built once in onCreateView from the stored referral code.
     */
    private String referLink;

    @Override
    public String getAuthCode() {
        SharedPreferences settings = Constants.getSharedPreferences(getActivity());
        // Returns an empty string when no auth code is stored.
        return settings.getString(Constants.AUTH_CODE, "");
    }

    @Override
    public ModelUser getUserInfo() {
        SharedPreferences settings = Constants.getSharedPreferences(getActivity());
        // Falls back to an empty JSON object when no user info is stored.
        String userInfoJson = settings.getString("user_info", "{}");
        return Constants.getUserInfo(userInfoJson);
    }

    @OnClick(R.id.share)
    void onAppShareClick() {
        Constants.FireBaseAnalytics(getActivity(), R.string.ShareOthersClick);
        onShare();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_refer, container, false);
        ButterKnife.bind(this, view);
        // The request runs asynchronously, so its callback normally arrives after the placeholder
        // text below has been set and then replaces it.
        new ReferPresenter(this).loadReferral();

        // Sets the description and shareableText right away so a share made before the response
        // arrives still has a message body.
        setDescriptionsText("0.00", "0.00");

        ModelUser model = getUserInfo();
        // Any exception here is ignored, so the screen still appears even when the stored user
        // data cannot supply a referral code.
        try {
            referCodeView.setText(model.refferal_code);
            referLink = "https://couponbox.example/invite/earn/".concat(model.refferal_code);
            Constants.FireBaseAnalytics(getActivity(), R.string.RefernEarnScreen);
        } catch (Exception e) {}

        return view;
    }

    public void onShare() {

        List<Intent> targetShareIntents = new ArrayList<>();
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // Lists every activity that can receive a plain-text ACTION_SEND; when the list is empty,
        // no chooser is shown.
        List<ResolveInfo> resInfos = getActivity().getPackageManager().queryIntentActivities(shareIntent, 0);
        if (!resInfos.isEmpty()) {
            for (ResolveInfo resInfo : resInfos) {
                String packageName = resInfo.activityInfo.packageName;
                // WhatsApp packages are left out here because the separate invite button sends to
                // WhatsApp directly.
                if (!packageName.contains("com.whatsapp")) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(packageName, resInfo.activityInfo.name));
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, shareableText + referLink);
                    intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject));
                    intent.setPackage(packageName);
                    targetShareIntents.add(intent);
                }
            }
            if (!targetShareIntents.isEmpty()) {
                // The first explicit intent becomes the chooser's base target and the rest are
                // offered as extra choices. For example, with apps A, B and WhatsApp installed, A
                // is the target, B is the extra choice and WhatsApp is left out.
                Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Choose app to share");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
                startActivity(chooserIntent);
            }
        }
    }

    @OnClick(R.id.invite)
    void onWhatsAppShareClick() {
        Constants.FireBaseAnalytics(getActivity(), R.string.InviteWhatsappClick);
        shareOnWhatsApp(referLink);
    }

    @Override
    public void setDescriptionsText(String inviterAmount, String inviteeAmount) {
        // A null inviter amount leaves both the current description and shareableText unchanged.
        if (inviterAmount == null) {
            return;
        }

        String description = "When your friends signup using your invite code and use their first deal, you get AED ";
        description += Constants.formatAmount(inviterAmount);
        description += " and they get additional AED " + Constants.formatAmount(inviteeAmount) + " as well. T&C Apply";
        mDesc.setText(description);

        shareableText = "Hey! I am using Coupon Box to save up to 55% on my daily grocery bill. Sign up and download the app here and get AED " + Constants.formatAmount(inviteeAmount) + " as bonus on your first usage ";
    }

    @Override
    public void setIsServiceRunning(boolean isServiceRunning) {
        // Writes a static flag on DashBoardActivity that other screens also write; the presenter
        // sets it true before the request and false when it ends.
        DashBoardActivity.isServiceRunning = isServiceRunning;
    }

    @Override
    public void showNetworkError() {
        // Starting the activity can throw once the fragment is detached; that exception is
        // ignored.
        try {
            Intent intent = new Intent(getActivity(), NetworkErrorActivity.class);
            startActivity(intent);
        } catch (Exception ignored) {}
    }

    /**
     * Sends the same message as onShare, but pinned to the first installed package whose name
     * starts with com.whatsapp.
     */
    private void shareOnWhatsApp(String referLink) {
        Intent whatsappIntent = new Intent();
        whatsappIntent.setAction(Intent.ACTION_SEND);
        whatsappIntent.setType("text/plain");
        whatsappIntent.putExtra(Intent.EXTRA_TEXT, shareableText + referLink);
        whatsappIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject));
        boolean isWhatsAppInstalled = false;

        // Check whether the WhatsApp application is installed on the device
        for (ResolveInfo info : getActivity().getPackageManager().queryIntentActivities(whatsappIntent, 0)) {
            // Matching is case-insensitive, and setPackage makes the intent go straight to that
            // app without a chooser.
            if (info.activityInfo.packageName.toLowerCase().startsWith("com.whatsapp")) {
                isWhatsAppInstalled = true;
                whatsappIntent.setPackage(info.activityInfo.packageName);
                break;
            }
        }

        // When no WhatsApp package handles the intent, the user sees a toast and nothing is
        // started.
        if (!isWhatsAppInstalled) {
            Toast.makeText(getContext(), "Whatsapp is not installed in you device", Toast.LENGTH_SHORT).show();
            return;
        }
        startActivity(whatsappIntent);
    }
}
