/*
 * Declares the callbacks the referral presenter uses to read the auth code and user, and to update
 * the screen.
 */
package com.dev.ctd.ReferEarn;

import com.dev.ctd.ModelUser;

class ReferContract {
    public interface View {

        String getAuthCode();

        void setDescriptionsText(String inviterAmount, String inviteeAmount);

        void setIsServiceRunning(boolean isServiceRunning);

        void showNetworkError();

        ModelUser getUserInfo();

    }
}
