package ash.vrtextteam;

import android.os.Bundle;

import androidx.f.a.h;
import androidx.f.a.l;
import androidx.viewpager.widget.ViewPager;

import ash.vrtextteam.gspeedtnternetbrowserfasttnternetbrowser.R;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts two tabs in one pager. The "History" tab shows HistoryFragment2 and the "Bookmark" tab
 * shows HistoryFragment.
 */
public class TMVRXTVEAMVRTX_HistoryBookmark extends androidx.appcompat.app.c {
    private TabLayout tabLayout;
    private ViewPager viewPager;

    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.tmvrxtveamvrtx_activity_history_bookmark);
        this.viewPager = (ViewPager) findViewById(R.id.viewpager);
        this.tabLayout = (TabLayout) findViewById(R.id.tabs);
        this.tabLayout.setTabGravity(0);
        ViewPager viewPager = this.viewPager;
        FragmentTabAdapter fragmentTabAdapter = new FragmentTabAdapter(d());
        // Tab order follows the order of the addFragment calls. Swapping these two lines swaps the
        // tabs.
        fragmentTabAdapter.addFragment(new HistoryFragment2(), "History");
        fragmentTabAdapter.addFragment(new HistoryFragment(), "Bookmark");
        viewPager.setAdapter(fragmentTabAdapter);
        this.viewPager.a(new TabLayout.g(this.tabLayout));
        this.tabLayout.setupWithViewPager(this.viewPager);
        this.tabLayout.a(new TabLayout.c() {
            @Override
            public final void a(TabLayout.f tab) {
                TMVRXTVEAMVRTX_HistoryBookmark.this.viewPager.setCurrentItem(tab.e);
            }
        });
    }

    /**
     * Keeps fragments and titles in two parallel lists that share an index. Both lists must stay
     * the same length, so add only through addFragment.
     */
    final class FragmentTabAdapter extends l {
        private final List<androidx.f.a.c> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public FragmentTabAdapter(h fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public final androidx.f.a.c a(int i) {
            return this.fragments.get(i);
        }

        /**
         * Adds both entries together so that index i always pairs a fragment with its title.
         */
        public final void addFragment(androidx.f.a.c fragment, String title) {
            this.fragments.add(fragment);
            this.titles.add(title);
        }

        @Override
        public final int b() {
            return this.fragments.size();
        }

        @Override
        public final CharSequence b(int i) {
            return this.titles.get(i);
        }
    }
}
