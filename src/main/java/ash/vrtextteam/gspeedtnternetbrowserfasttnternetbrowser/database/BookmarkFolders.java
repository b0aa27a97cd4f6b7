/*
 * A type that BookmarkTabFragment constructs from a BookmarkSource; its constructor keeps nothing
 * from the source.
 */
package ash.vrtextteam.gspeedtnternetbrowserfasttnternetbrowser.database;

/**
 * The folder tree of a BookmarkSource, whose currentFolder holds the path that is shown.
 * BookmarkTabFragment builds it and calls nothing on it.
 */
public class BookmarkFolders {
    public BookmarkFolders(BookmarkSource source) {
    }
}
