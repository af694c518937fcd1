/*
 * Handles an incoming activation request and accepts a license token only if every check passes.
 * The activity must have the expected referrer, both this app's package and the companion package
 * must be installed, and the intent must carry a LICENSE_TOKEN extra that parses. The token's
 * issue time must also lie close to the device clock. Each failed check reports a message produced
 * by Utils.decrypt from a byte array field and leaves license null. A null license shows a failure
 * toast and sets RESULT_CANCELED. Otherwise the token is stored unless a license already exists,
 * and the activity sets RESULT_OK, finishes and starts the main activity.
 */
package com.h6ah4i.android.music_visualizer.licensing;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.h6ah4i.android.music_visualizer2.R;

import java.util.Date;

import base.BaseActivity;

import components.Components;

import licenserules.LicenseRules;
import licenserules.Licenses;

import licensestore.LicenseStore;

import licensetoken.License;
import licensetoken.LicenseException;

import logging.ErrorLogger;

import packages.PackageChecks;

import prefs.PrefKeys;

import services.ServiceLocator;

import tokenparser.LicenseParser;

import util.Utils;

public final class LicenseActivationActivity extends BaseActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        License license = null;

        if (Uri.parse("android-app://com.h6ah4i.android.music_visualizer_unlocker").equals(getReferrer())) {
            final LicenseRules rules = Licenses.DEFAULT;
            final String expectedPackageName = getPackageName();

            if (!PackageChecks.isInstalled(this, expectedPackageName)) {
                ErrorLogger.instance.report(Utils.decrypt(-8545626574112023965L, 932031687996366316L, ERR_OWN_PACKAGE),
                        getReferrer(), getIntent());
            } else if (!PackageChecks.isInstalled(this, "com.h6ah4i.android.music_visualizer_unlocker")) {
                ErrorLogger.instance.report(Utils.decrypt(-8545626574112023965L, 932031687996366316L, ERR_UNLOCKER_PACKAGE),
                        getReferrer(), getIntent());
            } else {
                final Intent intent = getIntent();
                // A missing intent and a missing extra both give a null token, which is reported
                // as the no-token case.
                final String tokenText = intent != null ? intent.getStringExtra("LICENSE_TOKEN") : null;
                LicenseException exception = null;

                if (tokenText == null) {
                    ErrorLogger.instance.report(Utils.decrypt(-8545626574112023965L, 932031687996366316L, ERR_NO_TOKEN),
                            getReferrer(), getIntent());
                } else {
                    try {
                        // The exception is kept and reported after the try, so parse failures and
                        // the later checks share one if/else.
                        license = LicenseParser.parse(tokenText);
                    } catch (LicenseException e) {
                        exception = e;
                    }

                    if (exception != null) {
                        ErrorLogger.instance.reportException(exception,
                                Utils.decrypt(-8545626574112023965L, 932031687996366316L, ERR_PARSE),
                                getReferrer(), getIntent());
                    } else {
                        Date now = new Date();
                        Date issued = license.getIssued();
                        // Math.abs makes tokens issued in the future subject to the same limit as
                        // past ones. The limit of 360000 ms is six minutes. A token issued five
                        // minutes ago gives 300000 and is accepted; one dated seven minutes ahead
                        // gives 420000 and is rejected.
                        long issuedTimeOffset = Math.abs(now.getTime() - issued.getTime());

                        // a bit margin
                        final long REASONABLE_CLOCK_SKEW = 360000L;

                        if (issuedTimeOffset > REASONABLE_CLOCK_SKEW) {
                            ErrorLogger.instance.report(
                                    Utils.decrypt(-8545626574112023965L, 932031687996366316L, ERR_CLOCK_SKEW),
                                    getReferrer(), getIntent(), issuedTimeOffset);
                            // Clearing the parsed license sends the request into the failure
                            // branch below.
                            license = null;
                        }
                    }
                }
            }
        } else {
            ErrorLogger.instance.report(Utils.decrypt(-8545626574112023965L, 932031687996366316L, ERR_REFERRER),
                    getReferrer(), getIntent());
        }

        if (license == null) {
            Toast.makeText(getApplicationContext(), R.string.toast_text_failed_to_activate_license, Toast.LENGTH_LONG).show();
            setResult(RESULT_CANCELED);
        } else {
            // When a license is already stored, the new token is not written, yet the result is
            // still RESULT_OK and no success toast appears.
            boolean hasExistingLicense = ((LicenseStore) ServiceLocator.from(this)
                    .get("89a8af8ffb343a555cbe35bcd6f2c5a4d7802e97c08677f1b5fb719a001111a0")).getLicense() != null;

            if (!hasExistingLicense) {
                final LicenseStore licenseStore = (LicenseStore) ServiceLocator.from(this)
                        .get("89a8af8ffb343a555cbe35bcd6f2c5a4d7802e97c08677f1b5fb719a001111a0");

                // The preference key name is produced at runtime by Utils.decrypt from
                // PrefKeys.LICENSE_TOKEN rather than used as stored.
                final String keyId = Utils.decrypt(1664659436184234130L, -2794985762315975425L, PrefKeys.LICENSE_TOKEN);
                final SharedPreferences.Editor editor = licenseStore.preferences.edit();
                editor.putString(keyId, license.token);
                editor.apply();
                // lastCheck is set to -1 together with writing the new token.
                licenseStore.lastCheck = -1L;
            }

            // The result is set before finish() so the caller receives it; finish() only schedules
            // closing, so the following startActivity still runs.
            setResult(RESULT_OK);
            finish();
            startActivity(Intent.makeMainActivity(Components.MAIN));

            if (!hasExistingLicense) {
                Toast.makeText(getApplicationContext(), R.string.toast_text_succeeded_to_activate_license, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Each byte array is passed to Utils.decrypt with the same pair of long values to produce the
     * message handed to ErrorLogger.
     */
    public static final byte[] ERR_REFERRER = {10, -83, -7, -56, -63, 20, 58, 58, -118, -77, 108, -98, 14, -91, 17,
            -76, -113, 26, 100, 106, -42, 13, -10, 52, 75, 70, 46, -48, 3, -121, 120, 17, 34, -100, -4, 117, -4, -55,
            -116, -31, 123, 39, 106, 6, 52, 56, -93};

    public static final byte[] ERR_OWN_PACKAGE = {11, -83, -13, -53, -109, 22, 62, 43, -63, -79, 99, -98, 77, -67, 88,
            -75, -128, 18, 124, 122, -64, 82, -10, 37, 70, 69, 40, -55, 81, -124, 107, 66, 110, -36, -21, 99, -4, -46,
            -121, -13, 123, 59, 108, 89, 102, 39, -16, -82, -125, 42, -116, 92, 87, 3, -72, 3, 5, -16, 77, 125, -114};

    public static final byte[] ERR_UNLOCKER_PACKAGE = {13, -90, -13, -62, -48, 13, 58, 58, -118, -96, 101, -104, 6,
            -81, 86, -73, -50, 0, 97, 104, -36, 86, -94, 51, 92, 69, 107, -63, 25, -121, 105, 64, 34, -33, -18, 48,
            -80, -59, -122, -81, 62, 59, 123, 90, 113, 111, -94, -18, -126, 60, -116, 16, 74, 91, -3, 4, 31, -66, 8,
            54, -119, -112, 79, -9, -13};

    public static final byte[] ERR_NO_TOKEN = {20, -95, -4, -56, -35, 21, 58, 104, -34, -65, 111, -98, 3, -18, 88,
            -95, -50, 18, 106, 124, -41, 89, -94, 124, 14, 82, 46, -60, 20, -112, 120, 78, 112, -125, -81, 124, -81,
            -116, -62, -4, 112, 61, 123, 82, 96, 39, -16, -82, -125};

    public static final byte[] ERR_PARSE = {20, -95, -4, -56, -35, 21, 58, 104, -34, -65, 111, -98, 3, -18, 65, -77,
            -100, 0, 97, 97, -43, 23, -80, 39, 71, 76, 46, -58, 75, -62, 47, 88, 46, -103, -26, 55, -88, -59, -116,
            -31, 36, 105, 59, 79};

    public static final byte[] ERR_CLOCK_SKEW = {20, -95, -4, -56, -35, 21, 58, 104, -34, -65, 111, -98, 3, -18, 88,
            -95, -99, 6, 109, 107, -13, 67, -10, 37, 70, 69, 40, -55, 81, -124, 107, 66, 110, -36, -21, 99, -4, -123,
            -111, -71, 62, 32, 112, 72, 113, 115, -92, -79, -48, 35, -33, 25, 25, 22, -70, 8, 60, -93, 1, 52, -108,
            -39, 10, -79, -17, -16, -106, 100, -116, -117, -84, -85, -92};
}
