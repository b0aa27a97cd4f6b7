/*
 * Guards the private site list behind a password kept in the "first" preferences file. When the
 * "First" flag is unset, the setup layout asks for a password twice, stores it as a salted PBKDF2
 * hash, and sets the flag. When the flag is set, the login layout checks the typed password and,
 * on a match, adds the shared PrivateSiteFragment into R.id.main. A stored value without the hash
 * prefix is compared as plain text, and after a correct login it is rewritten in hashed form.
 */
package ash.vrtextteam.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import ash.vrtextteam.gspeedtnternetbrowserfasttnternetbrowser.BaseFragment;
import ash.vrtextteam.gspeedtnternetbrowserfasttnternetbrowser.R;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public final class PasswordFragment extends BaseFragment {

    /**
     * Only stored values that start with this marker are treated as hashes. Any other value is
     * compared as plain text.
     */
    private static final String HASH_PREFIX = "pbkdf2$";

    EditText passwordInput, confirmPasswordInput, privatePassword;
    ImageView confirmButton, okButton;

    LinearLayout validLayout, loginLayout;

    SharedPreferences prefs;
    boolean isFirstRun;

    String password;

    /**
     * One static instance is shared by all PasswordFragment objects, and it is added again on each
     * successful login.
     */
    public static PrivateSiteFragment mPrivateSiteFragment =new PrivateSiteFragment();

    /**
     * Runs PBKDF2-HMAC-SHA1 with 10000 iterations and a 256-bit key length, which gives 32 bytes.
     * A missing algorithm is rethrown as an unchecked exception.
     */
    private static byte[] derivePassword(String password, byte[] salt) {
        try {
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 10000, 256);
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A fresh 16-byte salt is used for each call, so the same password never encodes to the same
     * string twice. The 16 salt bytes become 24 Base64 characters and the 32 key bytes become 44,
     * giving "pbkdf2$" + 24 chars + "$" + 44 chars.
     */
    private static String encodePassword(String password) {
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        return HASH_PREFIX + Base64.encodeToString(salt, Base64.NO_WRAP) + "$"
                + Base64.encodeToString(derivePassword(password, salt), Base64.NO_WRAP);
    }

    /**
     * The Base64 alphabet has no '$', so a well-formed hashed value splits into exactly two parts:
     * the salt and the expected key. The input is run through the same derivation with the stored
     * salt, and the two byte arrays are compared.
     */
    private static boolean passwordMatches(String input, String stored) {
        if (stored == null) return false;
        if (!stored.startsWith(HASH_PREFIX)) return input.equals(stored);
        String[] parts = stored.substring(HASH_PREFIX.length()).split("\\$");
        if (parts.length != 2) return false;
        byte[] salt = Base64.decode(parts[0], Base64.NO_WRAP);
        byte[] expected = Base64.decode(parts[1], Base64.NO_WRAP);
        return MessageDigest.isEqual(expected, derivePassword(input, salt));
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.tmvrxtveamvrtx_activity_private_site_password, container, false);


        // The "First" flag is true once a password has been saved, and "password" holds the
        // encoded value.
        prefs =getActivity().getSharedPreferences("first", Context.MODE_PRIVATE);
        isFirstRun = prefs.getBoolean("First",false);

        validLayout = view.findViewById(R.id.relativeValid);
        loginLayout = view.findViewById(R.id.relativeLogin);

        passwordInput = view.findViewById(R.id.edtPass);
        confirmPasswordInput = view.findViewById(R.id.edtConfirmPass);
        confirmButton = view.findViewById(R.id.btnConfirm);


        privatePassword = view.findViewById(R.id.edtPrivate);
        okButton = view.findViewById(R.id.btnOk);

        // A true flag means setup is already done, so only the login layout is shown.
        if (isFirstRun)
        {
            validLayout.setVisibility(View.INVISIBLE);
            loginLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            validLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.INVISIBLE);
        }

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each empty field is reported before the two entries are compared, so the
                // mismatch toast only appears when both are filled.
                if (passwordInput.getText().toString().length() == 0)
                {
                    Toast.makeText(getActivity(), "Enter Password", Toast.LENGTH_SHORT).show();
                } else if (confirmPasswordInput.getText().toString().length() == 0) {
                    Toast.makeText(getActivity(), "Enter Confirm Password", Toast.LENGTH_SHORT).show();
                } else if (passwordInput.getText().toString().equals(confirmPasswordInput.getText().toString()))
                {
                    // After a matching confirmation, the view switches straight to login, so the
                    // new password must be typed again to enter.
                    password= confirmPasswordInput.getText().toString();
                    validLayout.setVisibility(View.INVISIBLE);
                    loginLayout.setVisibility(View.VISIBLE);

                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("First",true);
                    editor.putString("password",encodePassword(password));
                    editor.apply();

                }
                else {
                    Toast.makeText(getActivity(), "Password Does not matched", Toast.LENGTH_SHORT).show();
                }
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Null here means no password was ever saved, and passwordMatches then rejects
                // every entry.
                String storedPassword = prefs.getString("password",null);

                String entered = privatePassword.getText().toString();
                if (passwordMatches(entered, storedPassword))
                {
                    // storedPassword is non-null here because passwordMatches rejects null.
                    if (!storedPassword.startsWith(HASH_PREFIX))
                    {
                        // Only a plain-text value that just matched is rewritten, which moves it
                        // to the hashed format.
                        prefs.edit().putString("password", encodePassword(entered)).apply();
                    }
                    // add rather than replace leaves this fragment in the container underneath the
                    // list.
                    getFragmentManager().beginTransaction().add(R.id.main, mPrivateSiteFragment).commit();
                }
                else {
                    Toast.makeText(getActivity(), "Enter valid Password", Toast.LENGTH_SHORT).show();
                }
                // The entry is cleared whether or not it matched.
                privatePassword.setText("");
            }
        });

        return view;

    }
}
