/*
 * Shows the rows saved through PrivateDbHelper as a list and opens the selected one in the
 * browser. The rows are read once, when the view is created. SimpleAdapter binds "name" to
 * txtTitle and "designation" to txtHistory. Tapping a row passes its designation to the browsing
 * fragment's loadUrl, sets DividerDecoration.fromPrivateSite, and calls showBrowser on the main
 * activity. The new page button starts the TMVRXTVEAMVRTX_HistoryBookmark activity.
 */
package ash.vrtextteam.a;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import ash.vrtextteam.PrivateDbHelper;
import ash.vrtextteam.TMVRXTVEAMVRTX_HistoryBookmark;
import ash.vrtextteam.gspeedtnternetbrowserfasttnternetbrowser.BaseFragment;
import ash.vrtextteam.gspeedtnternetbrowserfasttnternetbrowser.R;
import ash.vrtextteam.gspeedtnternetbrowserfasttnternetbrowser.TMVRXTVEAMVRTX_MainActivity;
import ash.vrtextteam.gspeedtnternetbrowserfasttnternetbrowser.utils.DividerDecoration;

import java.util.ArrayList;
import java.util.HashMap;

public final class PrivateSiteFragment extends BaseFragment {

    ListView privateList;
    ImageView newPageButton ;


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view  =inflater.inflate(R.layout.tmvrxtveamvrtx_activity_private_site,container,false);

        privateList = view.findViewById(R.id.recyclerPrivate);
        PrivateDbHelper dbHelper = new PrivateDbHelper(getActivity());
        // This is a snapshot, so rows added later appear only when the view is created again. It
        // is final so the click listener can read from it.
        final ArrayList<HashMap<String,String>> history = dbHelper.getHistory();

        SimpleAdapter adapter = new SimpleAdapter(getActivity(),history,R.layout.tmvrxtveamvrtx_history_items,
                new String[]{"name","designation"},
                new int[]{R.id.txtTitle,R.id.txtHistory});

        privateList.setAdapter(adapter);

        newPageButton = view.findViewById(R.id.btnNewpage);
        newPageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), TMVRXTVEAMVRTX_HistoryBookmark.class);

                startActivity(intent);
            }
        });

        privateList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The adapter shows this same list in order, so position i maps to the i-th row's
                // map.
                String designation = history.get(i).get("designation");

                TMVRXTVEAMVRTX_MainActivity.getBrowsingFragment().loadUrl(designation);


                // The flag is set after the URL is loaded and before the browser is shown.
                DividerDecoration.fromPrivateSite = true;

                // The main activity comes from a static field on DividerDecoration rather than
                // from getActivity().
                TMVRXTVEAMVRTX_MainActivity mainActivity = DividerDecoration.tmvrxtveamvrtx_MainActivity;
                mainActivity.showBrowser();


            }
        });

        return view;

    }

}
