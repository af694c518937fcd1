/*
 * Builds the about screen: the layout is filled with one inflated row per library license, the
 * package's version name, and a translator list gathered by switching the resources through each
 * supported locale. onCreate does the setup in a fixed order: license rows first, then the three
 * TextView fields are looked up, because updateVersionText and initSupportFragment write into
 * them. A click on the what's-new text reaches showVersionUpdatedDialog through
 * WhatsNewClickListener. Any touch that ends with ACTION_UP closes the screen.
 */
package com.h6ah4i.android.music_visualizer_about;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.h6ah4i.android.compat.DialogFragmentCompat;
import com.h6ah4i.android.music_visualizer.dialog.VersionUpdatedDialogFragment;
import com.h6ah4i.android.music_visualizer2.R;

import java.util.List;
import java.util.Locale;

public class MusicVisualizerAboutScreenActivity extends DialogFragmentCompat {
    TextView versionText;
    TextView whatsNewView;
    TextView translatorsText;

    /**
     * Called back by WhatsNewClickListener; shows the version-updated dialog under a fixed tag.
     */
    void showVersionUpdatedDialog() {
        VersionUpdatedDialogFragment dialog = VersionUpdatedDialogFragment.newInstance();
        showDialog(dialog, "NotifyVersionUpdatedDialogFragment");
    }

    private void updateVersionText() {
        // Shows the version name, or "---" when the package lookup fails.
        versionText.setText(clearLayoutInflaterFields(this));
    }

    private void addLibraryLicenseViews() {
        final LayoutInflater inflater = getLayoutInflater();
        final LinearLayout container = (LinearLayout) findViewById(R.id.container_library_licences);
        // Reads the licenses from the "oss" source; an empty list adds no rows and no separators.
        final LicenseLoader loader = new LicenseLoader(this, "oss");
        final List<LibraryLicense> licenses = loader.load();
        final int numLicenses = licenses.size();
        for (int i = 0; i < numLicenses; i++) {
            final LibraryLicense l = licenses.get(i);
            // Inflated with attachToRoot false so the container's layout params apply, then added
            // explicitly below.
            final ViewGroup view = (ViewGroup) inflater.inflate(R.layout.about_library_license_item, container, false);
            ((TextView) view.findViewById(R.id.nameText)).setText(l.name);
            ((TextView) view.findViewById(R.id.licenseText)).setText(l.license);
            ((TextView) view.findViewById(R.id.linkText)).setText(l.link);
            container.addView(view);

            // Separators go only between rows, so three licenses give three rows and two
            // separators.
            if (i < numLicenses - 1) {
                View separator = inflater.inflate(R.layout.about_library_license_separator, container, false);
                container.addView(separator);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_screen_activity);

        addLibraryLicenseViews();

        versionText = (TextView) findViewById(R.id.versionCode);
        whatsNewView = (TextView) findViewById(R.id.whatsNew);
        translatorsText = (TextView) findViewById(R.id.aboutTranslatorsText);

        whatsNewView.setOnClickListener(new WhatsNewClickListener(this));

        updateVersionText();
        initSupportFragment();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP ) {
            finish();
        }

        return super.onTouchEvent(event);
    }

    // Collects the translator credits by switching the resources to each supported locale in turn.
    private void initSupportFragment() {
        Resources resources = getResources();

        final String[] langtags = resources.getStringArray(R.array.app_supported_locales);
        StringBuilder sb = new StringBuilder();

        Configuration conf = resources.getConfiguration();
        Locale oldLocale = conf.locale;
        final int count = langtags.length;
        for (int i = 0; i < count; i++) {
            String tag = langtags[i];
            Locale l = parseLocale(tag);
            conf.locale = l;
            // Switches the shared Resources so the following getString calls resolve in this
            // locale.
            resources.updateConfiguration(conf, null);

            String text = resources.getString(R.string.localization_contributors_name);
            String locale_name = resources.getString(R.string.language_locale_name);

            // Each entry reads "[locale name]  contributors"; entries are joined by newlines with
            // none after the last.
            sb.append("[").append(locale_name).append("]  ").append(text);
            if (i < count - 1)
                sb.append("\n");
        }
        // Restores the original locale; without this the rest of the activity would keep resolving
        // strings in the last listed locale.
        conf.locale = oldLocale;
        resources.updateConfiguration(conf, null);
        translatorsText.setText(sb.toString());
    }


    /**
     * Returns the package's versionName, falling back to "---" when the package is not found.
     */
    private static String clearLayoutInflaterFields(Context context) {
        final PackageManager pm = context.getPackageManager();
        String versionName;

        try {
            PackageInfo pinfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            versionName = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "---";
        }


        return versionName;
    }

    private static Locale parseLocale(String token) {
        int indexOf;
        Locale l;

        // Splits at the first hyphen only: "pt-BR" becomes language "pt", country "BR", and "ja"
        // becomes language "ja" with no country.
        indexOf = token.indexOf('-');
        if (indexOf < 0) {
            l = new Locale(token);
        } else {
            String lang = token.substring(0, indexOf);
            String country = token.substring(indexOf + 1);
            l = new Locale(lang, country);
        }

        return l;
    }
}
