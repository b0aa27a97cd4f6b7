/*
 * Lists rows from PrivateDbHelper.getHistory in a ListView and offers a button that opens the
 * history and bookmark screen. Each row map's "name" and "designation" values fill the row
 * layout's two text views, and tapping a row shows a toast.
 */
package ash.vrtextteam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import ash.vrtextteam.gspeedtnternetbrowserfasttnternetbrowser.R;

import java.util.ArrayList;
import java.util.HashMap;

public class TMVRXTVEAMVRTX_PrivateSite extends Activity {
    ListView listView;
    ImageView newPageButton;

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.tmvrxtveamvrtx_activity_private_site);
        this.listView = (ListView) findViewById(R.id.recyclerPrivate);
        // The list is final so the item-click listener can index into the same list the adapter
        // displays, which keeps a clicked position equal to its list index.
        final ArrayList<HashMap<String, String>> history = new PrivateDbHelper(this).getHistory();
        // SimpleAdapter pairs keys and view ids by array position: "name" goes to txtTitle and
        // "designation" goes to txtHistory.
        this.listView.setAdapter(new SimpleAdapter(this, history, R.layout.tmvrxtveamvrtx_history_items, new String[]{"name", "designation"}, new int[]{R.id.txtTitle, R.id.txtHistory}));
        this.newPageButton = (ImageView) findViewById(R.id.btnNewpage);
        this.newPageButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                Intent intent = new Intent(TMVRXTVEAMVRTX_PrivateSite.this, TMVRXTVEAMVRTX_HistoryBookmark.class);
                TMVRXTVEAMVRTX_PrivateSite.this.startActivity(intent);
                // Finishing here means pressing back from the history screen does not return to
                // this list.
                TMVRXTVEAMVRTX_PrivateSite.this.finish();
            }
        });
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                history.get(position).get("designation");
                history.get(position).get("name");
                Toast.makeText(TMVRXTVEAMVRTX_PrivateSite.this.getApplicationContext(), "Details Inserted Successfully", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
