/*
 * Shows a history page and a bookmark page as swipeable pages with a tab strip kept in step in
 * both directions. onCreate fills a FragmentTabAdapter with each fragment and its title, and the
 * order of those calls sets page and tab order, so index 0 is history and index 1 is bookmark. A
 * page swipe updates the tab through the page-change listener, and a tab tap moves the pager
 * through the tab-selected listener.
 */
package ash.vrtextteam;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import ash.vrtextteam.gspeedtnternetbrowserfasttnternetbrowser.R;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts two tabs in one pager. The "History" tab shows HistoryTabFragment and the "Bookmark" tab
 * shows BookmarkTabFragment.
 */
public class TMVRXTVEAMVRTX_HistoryBookmark extends androidx.appcompat.app.AppCompatActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Runs the default back handling and then finishes this activity.
     */
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.tmvrxtveamvrtx_activity_history_bookmark);
        this.viewPager = (ViewPager) findViewById(R.id.viewpager);
        this.tabLayout = (TabLayout) findViewById(R.id.tabs);
        this.tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        ViewPager viewPager = this.viewPager;
        // Both fragments are registered before setAdapter, so getCount already returns 2 when the
        // pager first asks the adapter.
        FragmentTabAdapter fragmentTabAdapter = new FragmentTabAdapter(getSupportFragmentManager());
        fragmentTabAdapter.addFragment(new HistoryTabFragment(), "History");
        fragmentTabAdapter.addFragment(new BookmarkTabFragment(), "Bookmark");
        viewPager.setAdapter(fragmentTabAdapter);
        this.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(this.tabLayout));
        // setupWithViewPager builds the tabs from the adapter, taking each label from
        // getPageTitle, so tab i reads "History" or "Bookmark" to match page i.
        this.tabLayout.setupWithViewPager(this.viewPager);
        this.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public final void onTabSelected(TabLayout.Tab tab) {
                // The tab index is used directly as the page index, which holds because the tabs
                // were built from this same adapter.
                TMVRXTVEAMVRTX_HistoryBookmark.this.viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public final void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public final void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Keeps fragments and titles in two parallel lists that only addFragment appends to, so index
     * i in one always matches index i in the other; getItem and getPageTitle throw
     * IndexOutOfBoundsException for any i outside 0 to getCount() - 1.
     */
    final class FragmentTabAdapter extends FragmentPagerAdapter {
        private final List<androidx.fragment.app.Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public FragmentTabAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public final androidx.fragment.app.Fragment getItem(int i) {
            return this.fragments.get(i);
        }

        public final void addFragment(androidx.fragment.app.Fragment fragment, String title) {
            this.fragments.add(fragment);
            this.titles.add(title);
        }

        @Override
        public final int getCount() {
            return this.fragments.size();
        }

        @Override
        public final CharSequence getPageTitle(int i) {
            return this.titles.get(i);
        }
    }
}
