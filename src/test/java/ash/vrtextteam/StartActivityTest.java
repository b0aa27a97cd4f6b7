/*
 * Presses each of the start screen's buttons through Robolectric and checks what follows: the main
 * screen, a share chooser, the store page for rating, the more-apps address, and the privacy
 * screen with its bundled page.
 */
package ash.vrtextteam;

import static ash.vrtextteam.gspeedtnternetbrowserfasttnternetbrowser.Screens.nextStarted;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import ash.vrtextteam.gspeedtnternetbrowserfasttnternetbrowser.R;
import ash.vrtextteam.gspeedtnternetbrowserfasttnternetbrowser.TMVRXTVEAMVRTX_MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets a freshly started
     * screen; packageName feeds the store addresses.
     */
    private final TMVRXTVEAMVRTX_Start_Activity activity = Robolectric.buildActivity(TMVRXTVEAMVRTX_Start_Activity.class).setup().get();
    private final String packageName = activity.getPackageName();

    @Test
    public void startOpensTheMainScreen() {
        activity.findViewById(R.id.btn_start).performClick();
        assertEquals(TMVRXTVEAMVRTX_MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Start also finishes this screen after starting the main one.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareSendsTheAppThroughAChooser() {
        activity.findViewById(R.id.btn_share_app).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("See " + activity.getString(R.string.app_name) + " from - https://play.google.com/store/apps/details?id=" + packageName,
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateAndMoreAppsViewTheirAddresses() {
        activity.findViewById(R.id.btn_rate_app).performClick();
        // Rating uses startActivityForResult, so the intent sits in the for-result queue rather
        // than in nextStarted, with request code 132.
        ShadowActivity.IntentForResult rate = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(132, rate.requestCode);
        assertEquals(Uri.parse("market://details?id=" + packageName), rate.intent.getData());

        activity.findViewById(R.id.btn_more_app).performClick();
        Intent more = nextStarted();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        // The more_app string holds the whole address, so it is read from resources rather than
        // built from the package.
        assertEquals(Uri.parse(activity.getString(R.string.more_app)), more.getData());
    }

    @Test
    public void privacyOpensThePolicyScreenWhichLoadsTheShippedPage() throws Exception {
        activity.findViewById(R.id.btn_privacy).performClick();
        Intent intent = nextStarted();
        assertEquals(TMVRXTVEAMVRTX_privacy_policy.class.getName(), intent.getComponent().getClassName());
        TMVRXTVEAMVRTX_privacy_policy policy = Robolectric.buildActivity(TMVRXTVEAMVRTX_privacy_policy.class, intent).setup().get();
        String address = policy.getString(R.string.privacy_policy);
        assertEquals(address, shadowOf(policy.webView).getLastLoadedUrl());
        // The last path segment of the policy address must name a file among the app's assets, so
        // the page the WebView loads ships with the app.
        try (InputStream page = policy.getAssets().open(Uri.parse(address).getLastPathSegment())) {
            // A \A delimiter makes the whole stream a single token, so the check covers the entire
            // page.
            assertTrue(new Scanner(page).useDelimiter("\\A").next().contains("stays on your device"));
        }
    }
}
