/*
 * End-to-end tests of the feed on the main screen, reached through AppBase.launch against the test
 * server: what the slide show and product list render, where a product click leads, the slide
 * timer across a screen change, and FeedAdapter binding each feed type. The first two tests rely
 * on the server's feed putting the slide show at child 0 of rvMain and the product list at child
 * 1. The third builds FeedHolders from /feedMob itself and binds them through a new adapter, with
 * no screen flow.
 */
package com.privano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.privano.adapter.FeedAdapter;
import com.privano.domain.Action;
import com.privano.domain.FeedHolder;
import com.privano.fragment.OpenModalFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;

public class FeedTest extends AppBase {

    // The feed shows its slide show and product list; a product opens its page; the list's ok.finish() ends the screen.
    @Test
    public void feedShowsSlidesAndProductsThatOpenTheirPages() throws Exception {
        MainActivity main = launch();
        RecyclerView feed = main.findViewById(R.id.rvMain);
        ViewPager pager = feed.getChildAt(0).findViewById(R.id.pager);
        // The server's slide show has three pages.
        assertEquals(3, pager.getAdapter().getCount());
        String shown = text(feed);
        // Name, then two prices with thousands separators and the currency word, one per line in
        // the order the text walk collects them.
        assertTrue(shown.contains("ترموستات یخچال\n450,000 تومان\n520,000 تومان"));

        RecyclerView products = feed.getChildAt(1).findViewById(R.id.rvItem);
        WebView list = feed.getChildAt(1).findViewById(R.id.wvBody);
        products.getChildAt(0).findViewById(R.id.cvItem).performClick();
        // The card click opens OpenModalFragment, whose WebView loads the product's path through
        // the server's redirect page.
        assertEquals("https://service.example/redirectApp?r=/product/12", fragment(main, OpenModalFragment.class).wvBody.getUrl());
        // finish() is called on the product list's own WebView bridge, not a modal's, and it
        // finishes the whole activity.
        callFinish(list);
        assertTrue(main.isFinishing());
    }

    // The slide show turns while the feed is shown and stops once the feed is left.
    @Test
    public void slideShowStopsWhenTheFeedIsLeft() {
        MainActivity main = launch();
        ViewPager pager = ((RecyclerView) main.findViewById(R.id.rvMain)).getChildAt(0).findViewById(R.id.pager);
        // Second by second, so that each turn posts the next one in time.
        for (int second = 1; second <= 19; second++) {
            // One second per step lets each posted turn run and post the next; by second 7 the
            // pager has reached page 1.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            if (second == 7) {
                assertEquals(1, pager.getCurrentItem());
                // Opening Register replaces the feed; the remaining twelve seconds must not turn
                // the pager again.
                main.loadAction(Action.Register, null);
            }
        }
        // Still on page 1 after 19 seconds shows the timer stopped with the feed.
        assertEquals(1, pager.getCurrentItem());
    }

    // Every feed type gets its holder, and a holder that showed an empty feed shows the next feed again.
    @Test
    public void everyFeedTypeBindsAndARecycledHolderShowsAgain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView parent = main.findViewById(R.id.rvMain);
        ArrayList<FeedHolder> holders = new ArrayList<>();
        // An empty PRODUCTS holder, with "d" an empty JSON array, sits at index 0; its bound view
        // is expected hidden.
        holders.add(new FeedHolder("{\"t\":\"\",\"d\":\"[]\",\"dt\":\"PRODUCTS\"}"));
        // The feed is fetched straight from the server with an empty form; its second item is
        // parsed again on each pass and given one of the three types.
        String feed = post("/feedMob", "");
        for (int type : new int[] {FeedHolder.DATA_TYPE_PRODUCT_LIST, FeedHolder.DATA_TYPE_BANNER_LIST, FeedHolder.DATA_TYPE_USER_LIST}) {
            FeedHolder holder = FeedHolder.getList(feed).get(1);
            holder.setType(type);
            holders.add(holder);
        }
        FeedAdapter adapter = new FeedAdapter(main, holders);
        // Starting at 2 binds only the banner and user list holders at indexes 2 and 3; index 1 is
        // kept for the reused holder below.
        for (int i = 2; i < holders.size(); i++)
            adapter.bindViewHolder(adapter.createViewHolder(parent, adapter.getItemViewType(i)), i);
        // One product-list holder is bound first to the empty feed and then to the full one, as
        // RecyclerView does when it reuses a holder.
        RecyclerView.ViewHolder recycled = adapter.createViewHolder(parent, adapter.getItemViewType(0));
        adapter.bindViewHolder(recycled, 0);
        assertEquals(View.GONE, recycled.itemView.getVisibility());
        // Binding real data must undo the hiding: the item view and imgBG go back to VISIBLE.
        adapter.bindViewHolder(recycled, 1);
        assertEquals(View.VISIBLE, recycled.itemView.getVisibility());
        assertEquals(View.VISIBLE, recycled.itemView.findViewById(R.id.imgBG).getVisibility());
    }
}
