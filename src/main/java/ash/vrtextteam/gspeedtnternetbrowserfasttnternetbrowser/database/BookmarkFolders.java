package ash.vrtextteam.gspeedtnternetbrowserfasttnternetbrowser.database;

/**
 * The folder tree of a BookmarkSource, whose currentFolder holds the path that is shown.
 */
public class BookmarkFolders {
    final BookmarkSource source;

    public BookmarkFolders(BookmarkSource source) {
        this.source = source;
    }
}
