/*
 * Shows the visited pages from HistoryDatabase in a RecyclerView, with an add button that swaps
 * the list for an entry form. The form turns its text into a search address and refuses text
 * containing "youtube". A tap on a page, or an accepted save, writes a title and address into
 * PrivateDbHelper before leaving. The view fields are bound in onCreateView and read by the
 * listeners afterwards.
 */
package ash.vrtextteam;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ash.vrtextteam.gspeedtnternetbrowserfasttnternetbrowser.R;
import ash.vrtextteam.gspeedtnternetbrowserfasttnternetbrowser.database.HistoryDatabase;
import ash.vrtextteam.gspeedtnternetbrowserfasttnternetbrowser.database.VisitedPage;
import ash.vrtextteam.gspeedtnternetbrowserfasttnternetbrowser.utils.DividerDecoration;

import java.util.List;

/**
 * Lists visited pages and lets the user open one or type a new entry. Both paths save to
 * PrivateDbHelper, start TMVRXTVEAMVRTX_PrivateSite and finish the host activity.
 */
public final class HistoryTabFragment extends androidx.fragment.app.Fragment {

    /**
     * Row i of the list shows historyItems.get(i), and a tap on that row reads the url of the same
     * entry.
     */
    List<VisitedPage> historyItems;
    RecyclerView historyList;
    /**
     * Used only to read the list once. BrowserFragment adds a page to it each time a page finishes
     * loading.
     */
    HistoryDatabase historyDb;

    /**
     * The ids for these come from the layout shared with the bookmark tab.
     */
    Button addButton,saveButton;
    EditText titleInput,urlInput;
    RelativeLayout pageLayout;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.tmvrxtveamvrtx_fragment_history, container, false);

        addButton    = v.findViewById(R.id.btnAdd);

        titleInput    = v.findViewById(R.id.edtTitle);
        urlInput      = v.findViewById(R.id.edtUrl);
        saveButton    = v.findViewById(R.id.btnSave);
        pageLayout   = v.findViewById(R.id.relativePage);


        historyDb = new HistoryDatabase(getActivity());
        // Loaded once when the view is built. The adapter reads this list directly, so later
        // database changes show only after the view is recreated.
        historyItems = historyDb.getVisitedPages();

        historyList = v.findViewById(R.id.listHistory);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());


        historyList.setLayoutManager(linearLayoutManager);

        historyList.addItemDecoration(DividerDecoration.createDivider(getActivity()));

        // Holds no data. It reads historyItems through the enclosing fragment.
        HistoryAdapter adapter = new HistoryAdapter();
        historyList.setAdapter(adapter);

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Swaps the list for the entry form. Nothing in this class switches it back.
                addButton.setVisibility(View.GONE);
                historyList.setVisibility(View.GONE);
                pageLayout.setVisibility(View.VISIBLE);
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both values are read when the button is tapped, so edits made after an earlier
                // refusal are seen.
                String Title = titleInput.getText().toString();
                String Url = urlInput.getText().toString();

                // Both fields must be non-empty. isEmpty checks only for length 0, so
                // whitespace-only input passes.
                if(!TextUtils.isEmpty(Title) && !TextUtils.isEmpty(Url))
                {
                    // The text is encoded into the search query. For example, "a b" becomes
                    // "...search?q=a%20b".
                    String inputUrl = "https://www.google.com/search?q=" + Uri.encode(Url) ;

                    PrivateDbHelper dbHelper = new PrivateDbHelper(getActivity());

                    // A case-sensitive substring test on the whole built string. On a match only a
                    // toast is shown and nothing is saved.
                    if (inputUrl.contains("youtube"))
                    {
                        Toast.makeText(getActivity(), "youtube not allow", Toast.LENGTH_SHORT).show();
                    }

                    else if (inputUrl.contains("https://m.youtube.com"))
                    {
                        Toast.makeText(getActivity(), "youtube not allow", Toast.LENGTH_SHORT).show();
                    }
                    else if (inputUrl.contains("https://youtube.com"))
                    {
                        Toast.makeText(getActivity(), "youtube not allow", Toast.LENGTH_SHORT).show();
                    }

                    else {

                        // The title goes to name and the full search URL goes to designation.
                        dbHelper.addHistory(Title,inputUrl);

                        Intent intent = new Intent(getActivity(), TMVRXTVEAMVRTX_PrivateSite.class);
                        startActivity(intent);
                        // Finishing the host means back navigation from the private site does not
                        // return to this form.
                        getActivity().finish();

                    }
                }
                else
                    {
                    // Shown when either field is empty. The form stays visible so the user can
                    // fill it in.
                    Toast.makeText(getActivity(), "Field Required", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return v;
    }

    /**
     * Adapter over historyItems. Positions and the item count come straight from that list, so it
     * must not change without notifying the adapter.
     */
    final class HistoryAdapter extends RecyclerView.Adapter {

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(HistoryTabFragment.this.getActivity());
            View view = inflater.inflate(R.layout.tmvrxtveamvrtx_history_item,
                    parent,
                    false);
            // Each holder sets its own click listener once, when it is created.
            return new HistoryViewHolder(view);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            HistoryViewHolder viewHolder = (HistoryViewHolder) holder;
            // position runs from 0 to size minus 1, because getItemCount returns
            // historyItems.size().
            VisitedPage currentItem = historyItems.get(position);

            // Only the title is shown. The url stays in the item and is used when the row is
            // tapped.
            viewHolder.title.setText(currentItem.title);


            // Rows here only open pages, so the delete control is always hidden.
            viewHolder.deleteIcon.setVisibility(View.GONE);
        }

        @Override
        public final int getItemCount() {
            return (historyItems.size());
        }

        final class HistoryViewHolder extends RecyclerView.ViewHolder {
            TextView title;

            ImageView deleteIcon;


            HistoryViewHolder(View h) {
                super(h);

                // Looked up once per holder and reused on every rebind.
                title = h.findViewById(R.id.visitedPageTitle);
                deleteIcon = h.findViewById(R.id.visitedPageDelete);
                h.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        PrivateDbHelper dbHelper = new PrivateDbHelper(HistoryTabFragment.this.getActivity());
                        // Saves the displayed title together with the matching page's url. Then it
                        // opens the private site the same way the save button does.
                        dbHelper.addHistory(title.getText().toString(), historyItems.get(HistoryViewHolder.this.getAdapterPosition()).url);

                        Intent intent = new Intent(HistoryTabFragment.this.getActivity(), TMVRXTVEAMVRTX_PrivateSite.class);
                        HistoryTabFragment.this.startActivity(intent);
                        HistoryTabFragment.this.getActivity().finish();


                    }
                });
            }
        }
    }
}
