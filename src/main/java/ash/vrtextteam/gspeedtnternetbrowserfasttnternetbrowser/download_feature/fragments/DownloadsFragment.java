/*
 * Builds its view once, on creation. It queries the system DownloadManager, maps each row to a
 * file name and a state label, and shows the results in a two-line ListView. The list is a
 * snapshot taken when the view is created and does not update while shown.
 */
package ash.vrtextteam.gspeedtnternetbrowserfasttnternetbrowser.download_feature.fragments;

import android.app.DownloadManager;
import android.app.Fragment;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Downloads overlay of the main screen: a row for each download that the browser handed to
 * the DownloadManager, with its file name and state.
 */
public class DownloadsFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        List<Map<String, String>> rows = new ArrayList<>();
        // An empty Query has no filter, so every download the manager reports is listed, in any
        // state.
        Cursor cursor = ((DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE)).query(new DownloadManager.Query());
        while (cursor.moveToNext()) {
            Map<String, String> row = new HashMap<>();
            row.put("name", cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE)));
            // The status column holds the manager's integer code, and state turns it into the
            // label shown under the name.
            row.put("state", state(cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))));
            rows.add(row);
        }
        cursor.close();
        ListView list = new ListView(getActivity());
        list.setBackgroundColor(Color.WHITE);
        // simple_list_item_2 has two text views, so the keys name and state fill text1 and text2
        // in that order.
        list.setAdapter(new SimpleAdapter(getActivity(), rows, android.R.layout.simple_list_item_2,
                new String[]{"name", "state"}, new int[]{android.R.id.text1, android.R.id.text2}));
        return list;
    }

    /**
     * Package-private and static, so it needs no fragment. Any code not listed, such as
     * STATUS_PENDING, reads "Waiting".
     */
    static String state(int status) {
        switch (status) {
            case DownloadManager.STATUS_SUCCESSFUL:
                return "Done";
            case DownloadManager.STATUS_FAILED:
                return "Failed";
            case DownloadManager.STATUS_PAUSED:
                return "Paused";
            case DownloadManager.STATUS_RUNNING:
                return "Downloading";
            default:
                return "Waiting";
        }
    }
}
