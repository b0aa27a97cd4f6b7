/*
 * Chooses the address off the main thread and hands it back on the main thread, where
 * onPostExecute loads it into the browsing fragment. A null result stands for blank input.
 */
package ash.vrtextteam.gspeedtnternetbrowserfasttnternetbrowser;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Patterns;

/**
 * Turns the text typed in the main screen into an address and loads it in the browser: a web
 * address as it is (with https:// when it has no scheme), any other text as a search. Blank text
 * loads nothing.
 */
public class SearchTask extends AsyncTask<Void, Void, String> {
    static final String SEARCH_URL = "https://www.google.com/search?q=";

    private final String text;

    /**
     * The activity is the main screen that the search was typed in.
     */
    public SearchTask(String text, Activity activity) {
        this.text = text;
    }

    @Override
    protected String doInBackground(Void... params) {
        String query = text.trim();
        if (query.isEmpty()) {
            return null;
        }
        // The whole trimmed text must be an address. Text with a space, such as "two words", is
        // not, so it becomes a search for "two%20words".
        if (Patterns.WEB_URL.matcher(query).matches()) {
            return query.contains("://") ? query : "https://" + query;
        }
        return SEARCH_URL + Uri.encode(query);
    }

    @Override
    protected void onPostExecute(String url) {
        if (url != null) {
            TMVRXTVEAMVRTX_MainActivity.getBrowsingFragment().loadUrl(url);
        }
    }
}
