/*
 * Guards the private-site list with a password stored in the "first" SharedPreferences file. The
 * saved "First" flag chooses between the set-password form (validLayout) and the login form
 * (loginLayout). The confirm button checks that both fields are filled and equal, saves the
 * password and sets the flag, then switches to the login form. The OK button compares the entered
 * text with the stored password and opens TMVRXTVEAMVRTX_PrivateSite only when they match.
 */
package ash.vrtextteam;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import ash.vrtextteam.gspeedtnternetbrowserfasttnternetbrowser.R;

public class TMVRXTVEAMVRTX_PrivateSiteActivityPassword extends Activity {
    EditText confirmInput;
    ImageView confirmButton;
    SharedPreferences prefs;
    /**
     * Read once in onCreate; the confirm handler switches the forms itself and does not update
     * this field.
     */
    boolean passwordSet;
    EditText passwordInput;
    EditText privateInput;
    /**
     * Written only by the confirm handler; the login check reads the stored preference instead of
     * this field.
     */
    String password;

    ImageView okButton;
    LinearLayout validLayout;
    LinearLayout loginLayout;

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.tmvrxtveamvrtx_activity_private_site_password);
        // "First" defaults to false, so the first visit shows the
        // set-password form.
        this.prefs = getSharedPreferences("first", MODE_PRIVATE);
        this.passwordSet = this.prefs.getBoolean("First", false);
        this.validLayout = (LinearLayout) findViewById(R.id.relativeValid);
        this.loginLayout = (LinearLayout) findViewById(R.id.relativeLogin);
        this.passwordInput = (EditText) findViewById(R.id.edtPass);
        this.confirmInput = (EditText) findViewById(R.id.edtConfirmPass);
        this.confirmButton = (ImageView) findViewById(R.id.btnConfirm);
        this.privateInput = (EditText) findViewById(R.id.edtPrivate);
        this.okButton = (ImageView) findViewById(R.id.btnOk);
        // Show the login form once a password has been set, otherwise the set-password form
        if (this.passwordSet) {
            this.validLayout.setVisibility(View.INVISIBLE);
            this.loginLayout.setVisibility(View.VISIBLE);
        } else {
            this.validLayout.setVisibility(View.VISIBLE);
            this.loginLayout.setVisibility(View.INVISIBLE);
        }
        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // The checks run in order: empty password, empty confirmation, then equality, and
                // the first one that fails shows its toast. For example, "abc" and "abd" pass both
                // empty checks and reach the mismatch toast.
                if (TMVRXTVEAMVRTX_PrivateSiteActivityPassword.this.passwordInput.getText().toString().length() == 0) {
                    Toast.makeText(TMVRXTVEAMVRTX_PrivateSiteActivityPassword.this.getApplicationContext(), "Enter Password", Toast.LENGTH_SHORT).show();
                } else if (TMVRXTVEAMVRTX_PrivateSiteActivityPassword.this.confirmInput.getText().toString().length() == 0) {
                    Toast.makeText(TMVRXTVEAMVRTX_PrivateSiteActivityPassword.this.getApplicationContext(), "Enter Confirm Password", Toast.LENGTH_SHORT).show();
                } else if (TMVRXTVEAMVRTX_PrivateSiteActivityPassword.this.passwordInput.getText().toString().equals(TMVRXTVEAMVRTX_PrivateSiteActivityPassword.this.confirmInput.getText().toString())) {
                    // The two fields are equal here, so saving the confirmation text is the same
                    // as saving the first entry.
                    TMVRXTVEAMVRTX_PrivateSiteActivityPassword.this.password = TMVRXTVEAMVRTX_PrivateSiteActivityPassword.this.confirmInput.getText().toString();
                    TMVRXTVEAMVRTX_PrivateSiteActivityPassword.this.validLayout.setVisibility(View.INVISIBLE);
                    TMVRXTVEAMVRTX_PrivateSiteActivityPassword.this.loginLayout.setVisibility(View.VISIBLE);
                    SharedPreferences.Editor edit = TMVRXTVEAMVRTX_PrivateSiteActivityPassword.this.prefs.edit();
                    edit.putBoolean("First", true);
                    edit.putString("password", TMVRXTVEAMVRTX_PrivateSiteActivityPassword.this.password);
                    // apply updates the in-memory preferences at once and writes to disk later, so
                    // an OK tap right after this already sees the new password.
                    edit.apply();
                } else {
                    Toast.makeText(TMVRXTVEAMVRTX_PrivateSiteActivityPassword.this.getApplicationContext(), "Password Does not matched", Toast.LENGTH_SHORT).show();
                }
            }
        });
        this.okButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // The comparison is exact and case-sensitive; with no saved password getString
                // returns null, equals(null) is false, and the tap shows the invalid-password
                // toast.
                if (TMVRXTVEAMVRTX_PrivateSiteActivityPassword.this.privateInput.getText().toString().equals(TMVRXTVEAMVRTX_PrivateSiteActivityPassword.this.prefs.getString("password", null))) {
                    TMVRXTVEAMVRTX_PrivateSiteActivityPassword.this.startActivity(new Intent(TMVRXTVEAMVRTX_PrivateSiteActivityPassword.this, TMVRXTVEAMVRTX_PrivateSite.class));
                    // Finishing removes the password screen, so pressing back from the private
                    // list does not return to it.
                    TMVRXTVEAMVRTX_PrivateSiteActivityPassword.this.finish();
                    return;
                }
                Toast.makeText(TMVRXTVEAMVRTX_PrivateSiteActivityPassword.this.getApplicationContext(), "Enter valid Password", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
