package com.privano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.privano.fragment.OpenModalFragment;

import org.junit.Test;

public class FeedTest extends AppBase {

    // The feed shows its slide show and product list; a product opens its page; the list's ok.finish() ends the screen.
    @Test
    public void feedShowsSlidesAndProductsThatOpenTheirPages() throws Exception {
        MainActivity main = launch();
        RecyclerView feed = main.findViewById(R.id.rvMain);
        ViewPager pager = feed.getChildAt(0).findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        String shown = text(feed);
        assertTrue(shown.contains("ترموستات یخچال\n450,000 تومان\n520,000 تومان"));

        RecyclerView products = feed.getChildAt(1).findViewById(R.id.rvItem);
        products.getChildAt(0).findViewById(R.id.cvItem).performClick();
        assertEquals("https://service.example/redirectApp?r=/product/12", fragment(main, OpenModalFragment.class).wvBody.getUrl());
        callFinish(feed.getChildAt(1).findViewById(R.id.wvBody));
        assertTrue(main.isFinishing());
    }
}
