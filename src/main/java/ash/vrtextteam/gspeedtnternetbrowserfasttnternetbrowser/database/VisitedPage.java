/*
 * Holds the title and address of one history row, filled in by HistoryDatabase or by code that
 * records a visit.
 */
package ash.vrtextteam.gspeedtnternetbrowserfasttnternetbrowser.database;

/**
 * One visit to a page. The id is the visit's row in HistoryDatabase, set when it is read back.
 */
public class VisitedPage {
    public long id;
    public String title;
    public String url;

    public VisitedPage(String title, String url) {
        this.title = title;
        this.url = url;
    }
}
