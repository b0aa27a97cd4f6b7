/*
 * Builds the history screen as a white ListView over the visits read from the history database
 * each time the view is created. Each row shows a page title and a delete control that removes the
 * visit from both the database and the adapter. Tapping a row loads its URL in the shared browsing
 * fragment, then switches the activity to the browser.
 */
package ash.vrtextteam.gspeedtnternetbrowserfasttnternetbrowser.history;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import ash.vrtextteam.gspeedtnternetbrowserfasttnternetbrowser.R;
import ash.vrtextteam.gspeedtnternetbrowserfasttnternetbrowser.TMVRXTVEAMVRTX_MainActivity;
import ash.vrtextteam.gspeedtnternetbrowserfasttnternetbrowser.database.HistoryDatabase;
import ash.vrtextteam.gspeedtnternetbrowserfasttnternetbrowser.database.VisitedPage;

import java.util.List;

/**
 * The History overlay of the main screen: the visited pages, newest first. A tap opens the page in
 * the browser, which closes the overlay; a row's delete control deletes that visit.
 */
public class HistoryFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final HistoryDatabase historyDatabase = new HistoryDatabase(getActivity());
        // ArrayAdapter keeps this list object itself, so the adapter and the item-click listener
        // share it.
        final List<VisitedPage> pages = historyDatabase.getVisitedPages();
        ListView list = new ListView(getActivity());
        list.setBackgroundColor(Color.WHITE);
        list.setAdapter(new ArrayAdapter<VisitedPage>(getActivity(), R.layout.tmvrxtveamvrtx_history_item, pages) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled row when one is offered, inflating only otherwise; the delete
                // listener is set again on every bind so it captures this position's page.
                View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(R.layout.tmvrxtveamvrtx_history_item, parent, false);
                final VisitedPage page = getItem(position);
                ((TextView) view.findViewById(R.id.visitedPageTitle)).setText(page.title);
                view.findViewById(R.id.visitedPageDelete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        historyDatabase.deleteVisitedPage(page);
                        // Removes the page from the shared list and refreshes the ListView,
                        // keeping later row positions aligned with the list.
                        remove(page);
                    }
                });
                return view;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexing pages by position is valid because deletions edit this same list.
                TMVRXTVEAMVRTX_MainActivity.getBrowsingFragment().loadUrl(pages.get(position).url);
                ((TMVRXTVEAMVRTX_MainActivity) getActivity()).showBrowser();
            }
        });
        return list;
    }
}
