/*
 * Keeps the one application instance in a static field from onCreate, so getInstance returns null
 * before that runs. It also holds the window that the main screen marks as current.
 */
package ash.vrtextteam.gspeedtnternetbrowserfasttnternetbrowser;

import android.app.Application;

/**
 * The application. It keeps the current browser window, which the main screen sets through
 * TMVRXTVEAMVRTX_MainActivity.setCallback.
 */
public class TMVRXTVEAMVRTX_BrowserApp extends Application {
    private static TMVRXTVEAMVRTX_BrowserApp instance;

    /**
     * The current window, or null when no window is current.
     */
    public TMVRXTVEAMVRTX_MainActivity.WindowCallback currentBrowser;

    public static TMVRXTVEAMVRTX_BrowserApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
