/*
 * Fills a grid with one plain text cell per site name. A tap loads the matching address into the
 * browsing fragment that TMVRXTVEAMVRTX_MainActivity.getBrowsingFragment returns. The two string
 * arrays are paired by index, so name i goes with address i.
 */
package ash.vrtextteam.gspeedtnternetbrowserfasttnternetbrowser;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The home grid: a cell with the name of each site in the home_site_names array. A tap opens the
 * site's address, from home_site_urls, in the browser.
 */
public class HomeSitesAdapter extends RecyclerView.Adapter<HomeSitesAdapter.SiteHolder> {
    private final String[] names;
    /**
     * Must hold at least as many entries as names, because the count comes from names and a tap
     * indexes urls by the same position.
     */
    private final String[] urls;

    public HomeSitesAdapter(Activity activity) {
        names = activity.getResources().getStringArray(R.array.home_site_names);
        urls = activity.getResources().getStringArray(R.array.home_site_urls);
    }

    @Override
    public SiteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView cell = new TextView(parent.getContext());
        cell.setGravity(Gravity.CENTER);
        // setPadding takes pixels, not dp, so the cell's spacing varies with screen density.
        cell.setPadding(8, 48, 8, 48);
        cell.setTextColor(0xFF212121);
        return new SiteHolder(cell);
    }

    @Override
    public void onBindViewHolder(SiteHolder holder, int position) {
        ((TextView) holder.itemView).setText(names[position]);
    }

    @Override
    public int getItemCount() {
        return names.length;
    }

    final class SiteHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        SiteHolder(View view) {
            super(view);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            TMVRXTVEAMVRTX_MainActivity.getBrowsingFragment().loadUrl(urls[getAdapterPosition()]);
        }
    }
}
