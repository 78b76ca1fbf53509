/*
 * Reuses the Terms of Use screen and overrides only the toolbar title and the page address it
 * loads.
 */
package com.dev.ctd.TermsAndConditions;

import com.dev.ctd.Constants;
import com.dev.ctd.R;

/**
 * Shows the Privacy Policy page.
 */
public class PrivacyPolicyActivity extends TermsOfUseActivity {

    @Override
    int title() {
        return R.string.privacy_policy;
    }

    @Override
    String page() {
        return Constants.PRIVACY_POLICY;
    }
}
