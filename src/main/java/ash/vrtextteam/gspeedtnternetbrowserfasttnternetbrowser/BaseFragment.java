package ash.vrtextteam.gspeedtnternetbrowserfasttnternetbrowser;

import android.app.Fragment;

/**
 * The base of the private area's fragments, which the main screen adds through
 * getFragmentManager().
 */
public class BaseFragment extends Fragment {
}
