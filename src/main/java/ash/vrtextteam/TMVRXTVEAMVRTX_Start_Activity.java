/*
 * Start screen with five image buttons. Start opens the main activity, rate opens this app's store
 * listing through a market: URI, more opens the address held in a string resource, share sends a
 * plain-text message through a chooser, and privacy opens the privacy policy screen. After the
 * listeners are set, each button is sized in proportion to the screen's pixel width and height.
 * Back closes the whole task.
 */
package ash.vrtextteam;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ash.vrtextteam.gspeedtnternetbrowserfasttnternetbrowser.R;
import ash.vrtextteam.gspeedtnternetbrowserfasttnternetbrowser.TMVRXTVEAMVRTX_MainActivity;

public class TMVRXTVEAMVRTX_Start_Activity extends androidx.appcompat.app.AppCompatActivity {
    ImageView moreButton;
    ImageView privacyButton;
    ImageView rateButton;
    ImageView shareButton;
    ImageView startButton;

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.tmvrxtveamvrtx_activity_start);
        this.startButton = (ImageView) findViewById(R.id.btn_start);
        this.shareButton = (ImageView) findViewById(R.id.btn_share_app);
        this.rateButton = (ImageView) findViewById(R.id.btn_rate_app);
        this.moreButton = (ImageView) findViewById(R.id.btn_more_app);
        this.privacyButton = (ImageView) findViewById(R.id.btn_privacy);
        this.startButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                Intent intent = new Intent(TMVRXTVEAMVRTX_Start_Activity.this, TMVRXTVEAMVRTX_MainActivity.class);
                TMVRXTVEAMVRTX_Start_Activity.this.startActivity(intent);
                // Finishing here removes the start screen, so pressing back in the main activity
                // does not return to it.
                TMVRXTVEAMVRTX_Start_Activity.this.finish();
            }
        });
        this.rateButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // The market: scheme is handled by an installed store app; if no activity resolves
                // the intent, the start call throws ActivityNotFoundException.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + TMVRXTVEAMVRTX_Start_Activity.this.getPackageName()));
                TMVRXTVEAMVRTX_Start_Activity.this.startActivityForResult(intent, 132);
            }
        });
        this.moreButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(TMVRXTVEAMVRTX_Start_Activity.this.getResources().getString(R.string.more_app)));
                TMVRXTVEAMVRTX_Start_Activity.this.startActivity(intent);
            }
        });
        this.shareButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // Builds an ACTION_SEND intent whose subject is the app name and whose text reads
                // "See <app name> from - <store details URL><package name>".
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.SUBJECT", TMVRXTVEAMVRTX_Start_Activity.this.getString(R.string.app_name));
                StringBuilder sb = new StringBuilder();
                sb.append("See ");
                sb.append(TMVRXTVEAMVRTX_Start_Activity.this.getString(R.string.app_name));
                sb.append(" from - https://play.google.com/store/apps/details?id=");
                sb.append(TMVRXTVEAMVRTX_Start_Activity.this.getPackageName());
                intent.putExtra("android.intent.extra.TEXT", sb.toString());
                // The chooser shows the app picker every time, even when the user has set a
                // default share target.
                TMVRXTVEAMVRTX_Start_Activity.this.startActivity(Intent.createChooser(intent, "Share Application"));
            }
        });
        this.privacyButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                Intent intent = new Intent(TMVRXTVEAMVRTX_Start_Activity.this, TMVRXTVEAMVRTX_privacy_policy.class);
                TMVRXTVEAMVRTX_Start_Activity.this.startActivity(intent);
                // This screen is finished here, so leaving the policy page with back does not
                // return to it.
                TMVRXTVEAMVRTX_Start_Activity.this.finish();
            }
        });
        // Scale the buttons from a 1080x1920 reference layout to the actual screen size
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * 200) / 1080, (getResources().getDisplayMetrics().heightPixels * 195) / 1920);
        // With integer division, on a 720x1280 screen these buttons get 720*200/1080 = 133 px by
        // 1280*195/1920 = 130 px.
        layoutParams.gravity = Gravity.CENTER;
        // One LayoutParams object is shared by all four small buttons, so they always have the
        // same size.
        this.shareButton.setLayoutParams(layoutParams);
        this.rateButton.setLayoutParams(layoutParams);
        this.moreButton.setLayoutParams(layoutParams);
        this.privacyButton.setLayoutParams(layoutParams);
        // Multiplying before dividing keeps integer precision; on a 720x1280 screen the start
        // button gets 720*506/1080 = 337 px wide and 1280*223/1920 = 148 px high.
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * 506) / 1080, (getResources().getDisplayMetrics().heightPixels * 223) / 1920);
        layoutParams2.gravity = Gravity.CENTER;
        this.startButton.setLayoutParams(layoutParams2);
    }

    public void onBackPressed() {
        super.onBackPressed();
        // finishAffinity also finishes the activities below this one in the task that share its
        // affinity, so back leaves the app entirely.
        finishAffinity();
    }
}
