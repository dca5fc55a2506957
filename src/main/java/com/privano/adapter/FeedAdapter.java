/*
 * Fills a vertical feed list from FeedHolder entries. Each entry becomes either an auto-advancing
 * image slide show or a titled card whose body is a horizontal product row or an embedded web
 * page. getItemViewType maps each entry's type to one of four view types, and onCreateViewHolder
 * inflates either the header layout or the shared list layout. onBindViewHolder reads the entry's
 * data string as JSON or as a page address and shows or hides the card's parts to match. The slide
 * show's timer, page index and indicator are adapter fields shared by header holders, and each
 * image load is paired with a listener that retries a failed request once.
 */
package com.privano.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.privano.MainActivity;
import com.privano.R;
import com.privano.domain.Action;
import com.privano.domain.Content;
import com.privano.domain.FeedHolder;
import com.privano.domain.Product;
import com.privano.infrastructure.StringHelper;
import com.galdatro.domain.IDorfak2;
import com.galdatro.network.ImageLoaderHelper;
import com.galdatro.ui.CircleIndicator;
import com.galdatro.ui.DorfakToast;
import com.galdatro.ui.TextView;
import com.galdatro.utils.Convertor;
import com.galdatro.utils.LogHelper;
import com.galdatro.utils.UIHelper;
import com.nostra13.universalimageloader.core.assist.FailReason;

import java.util.ArrayList;

import org.json.JSONException;

public class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes that are also compared directly against FeedHolder.getType(), so the same
     * numbers serve as feed entry types.
     */
    private final static int SLIDE_SHOW_TYPE = 1;
    private final static int LIST_TYPE = 2;
    private final static int BANNER_LIST_TYPE = 3;
    private final static int LIST_USER_TYPE = 5;
    /**
     * Checked only against the entry type inside onBindViewHolder; getItemViewType never returns
     * it, so such entries are created and bound as LIST_TYPE holders.
     */
    private final static int WEBVIEW = 6;

    /**
     * Screen width in pixels, read once in the constructor; it sets the slide show card height and
     * the slide image request width.
     */
    private int screenWidth;
    /**
     * Held by reference to the caller's list, so reset clears the caller's list in place as well.
     */
    private ArrayList<FeedHolder> feedHolders = null;
    /**
     * Handler created on the thread that builds the adapter; it carries the slide show timer ticks
     * posted every 3000 ms.
     */
    private Handler handler = new Handler();
    /**
     * Slide show timer task, created on the first header bind and kept afterwards, so later header
     * binds do not start extra timers.
     */
    private Runnable runnable;
    /**
     * Next page the timer moves to; the pager's page-selected callback also writes it.
     */
    private int pageIndex = 0;
    private MainActivity activity;

    /**
     * Set by whichever header holder was constructed most recently, then attached to the pager
     * being bound.
     */
    private CircleIndicator slideShowIndicator = null;
    private int width;

    /**
     * One loader shared by the card images, product previews and slides.
     */
    private ImageLoaderHelper imageLoaderHelper;

    /**
     * Receiver for product and slide taps; while it is null those taps do nothing.
     */
    private IDorfak2 iDorfak2;

    public void setiDorfak2(IDorfak2 iDorfak2) {
        this.iDorfak2 = iDorfak2;
    }


    public FeedAdapter(MainActivity activity, ArrayList<FeedHolder> feedHolders) {
        this.activity = activity;

        screenWidth = UIHelper.getScreenWidth(activity);
        this.feedHolders = feedHolders;
        imageLoaderHelper = new ImageLoaderHelper(activity, false, true);
    }

    /**
     * Empties the list without notifying the view; call notifyData afterwards so the list redraws.
     */
    public void reset() {
        if (feedHolders != null)
            feedHolders.clear();
    }

    public void notifyData() {
        notifyDataSetChanged();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Three of the four view types share feed_list_item and ViewHolderProductListItem; which
        // parts of that card show is decided at bind time.
        if (viewType == SLIDE_SHOW_TYPE) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_header_item, parent, false);
            return new ViewHolderHeader(itemView);
        } else if (viewType == LIST_TYPE || viewType == BANNER_LIST_TYPE || viewType == LIST_USER_TYPE) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_list_item, parent, false);
            return new ViewHolderProductListItem(itemView);
        }
        return null;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder _holder, int position) {
        // A header bind builds a new pager adapter each time, while a list bind reuses the inner
        // row adapter owned by the holder.
        final FeedHolder feedHolder = feedHolders.get(position);
        if (_holder.getItemViewType() == SLIDE_SHOW_TYPE) {
            final ViewHolderHeader viewHolder = (ViewHolderHeader) _holder;

            try {
                // Data is a JSON array of slides; a parse failure skips the whole header setup and
                // only prints the stack trace.
                final ArrayList<Content> contents = Content.getList(feedHolder.getData());
                FeedSlideShowPagerAdapter feedSlideShowPagerAdapter = new FeedSlideShowPagerAdapter(contents);
                viewHolder.pager.setAdapter(feedSlideShowPagerAdapter);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.cardView.getLayoutParams();
                // Keeps a 3:2 card: for a 1080 px wide screen the height is (int)(1080 * 0.6667) =
                // 720 px.
                params.height = (int) (screenWidth * .6666666666666666);
                viewHolder.cardView.setLayoutParams(params);
                // Uses the indicator found by the newest header holder, which is not necessarily
                // this holder's own.
                slideShowIndicator.setViewPager(viewHolder.pager);

                // Only the first header bind creates the timer, and its closure keeps that bind's
                // holder and slide list, so the wrap point stays the first list's size.
                if (runnable == null) {
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Requests the page at pageIndex and then advances the index,
                                // wrapping to 0 once it reaches the slide count.
                                viewHolder.pager.setCurrentItem(pageIndex++, true);
                                if (pageIndex >= contents.size())
                                    pageIndex = 0;
                                // Reschedules itself; an exception thrown earlier in run skips
                                // this line, and the loop then stops.
                                handler.postDelayed(this, 3000);

                            } catch (Exception e) {
                            }
                        }
                    };

                    // Clears any pending post of this task before scheduling the first tick 3000
                    // ms out.
                    handler.removeCallbacks(runnable);
                    handler.postDelayed(runnable, 3000);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            final ViewHolderBase holderBase = (ViewHolderBase) _holder;
            // An entry counts as empty when its data is the empty string or the literal empty JSON
            // array, and empty entries hide the whole card.
            if (!feedHolder.getData().isEmpty() && !feedHolder.getData().equals("[]")) {
                // A recycled holder may have shown an empty feed, which hid these two.
                holderBase.flParent.setVisibility(View.VISIBLE);
                holderBase.imgBG.setVisibility(View.VISIBLE);
                // Optional fields are compared against the empty string, and each branch sets
                // visibility both ways because holders are recycled.
                if (!feedHolder.getTitle().equals("")) {
                    holderBase.tvTitle.setText(feedHolder.getTitle());
                    holderBase.tvTitle.setVisibility(View.VISIBLE);
                } else {
                    holderBase.tvTitle.setVisibility(View.GONE);
                }
                if (!feedHolder.getLogoImageUrl().equals("")) {
                    // The logo is requested as a square of 96 dp converted to pixels.
                    int size = Convertor.dpToPx(activity, 96);

                    // The relative logo path is prefixed with the feed server's base address; the
                    // retry listener repeats the same request once.
                    imageLoaderHelper.load(holderBase.imgLogo, null, null, "https://feed.example" + feedHolder.getLogoImageUrl(), size, size, ImageView.ScaleType.CENTER_CROP, getRetryImageListener("https://feed.example" + feedHolder.getLogoImageUrl(), size, size, holderBase.imgLogo));
                    holderBase.imgLogo.setVisibility(View.VISIBLE);
                } else {
                    holderBase.imgLogo.setVisibility(View.GONE);
                }
                if (!feedHolder.getAction().equals("")) {
                    holderBase.tvLink.setText(feedHolder.getActionTitle());
                    holderBase.tvLink.setVisibility(View.VISIBLE);
                    // Only list cards get a redirect on the link; user-list cards get a listener
                    // that does nothing.
                    if (_holder.getItemViewType() == LIST_TYPE) {
                        holderBase.tvLink.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Passes the entry's raw action string to the activity as the
                                // redirect target.
                                activity.loadAction(Action.Redirect, feedHolder.getAction());

                            }
                        });
                    } else if (_holder.getItemViewType() == LIST_USER_TYPE) {
                        holderBase.tvLink.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                    }
                } else {
                    holderBase.tvLink.setVisibility(View.GONE);
                }
                if (!feedHolder.getBgImageUrl().equals("")) {
                    // The background image is requested at only 50 by 50 pixels, and center-crop
                    // scaling then fills the view.
                    imageLoaderHelper.load(holderBase.imgBG, null, null, "https://feed.example" + feedHolder.getBgImageUrl(), 50, 50, ImageView.ScaleType.CENTER_CROP, getRetryImageListener("https://feed.example" + feedHolder.getBgImageUrl(), 50, 50, holderBase.imgBG));

                }
                // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
                // IllegalArgumentException for other text.
                if (!feedHolder.getBgColor().equals("")) {
                    holderBase.imgBG.setBackgroundColor(Color.parseColor(feedHolder.getBgColor()));
                }
                if (!feedHolder.getTitleColor().equals("")) {
                    holderBase.tvTitle.setTextColor(Color.parseColor(feedHolder.getTitleColor()));
                }
                if (!feedHolder.getActionTitleColor().equals("")) {
                    holderBase.tvLink.setTextColor(Color.parseColor(feedHolder.getActionTitleColor()));
                }

                // The body is chosen by entry type: web page, banner list, user list or product
                // list, and only the product list branch passes data to the inner row adapter.
                if (feedHolder.getType() != FeedHolder.DATA_TYPE_BANNER) {
                    if (feedHolder.getType() == WEBVIEW) {
                        holderBase.flWebView.setVisibility(View.VISIBLE);
                        holderBase.img.setVisibility(View.GONE);
                        holderBase.rvItem.setVisibility(View.GONE);
                        holderBase.vDivider.setVisibility(View.GONE);
                        // For web entries the data string is the page address itself rather than
                        // JSON.
                        holderBase.wvBody.loadUrl(feedHolder.getData());
                    } else if (feedHolder.getType() == BANNER_LIST_TYPE) {

                        holderBase.img.setVisibility(View.GONE);
                        holderBase.rvItem.setVisibility(View.VISIBLE);
                        holderBase.flWebView.setVisibility(View.GONE);
                        holderBase.vDivider.setVisibility(View.GONE);


                    } else if (feedHolder.getType() == LIST_USER_TYPE) {

                        holderBase.img.setVisibility(View.GONE);
                        holderBase.flWebView.setVisibility(View.GONE);
                        holderBase.rvItem.setVisibility(View.VISIBLE);
                        holderBase.vDivider.setVisibility(View.VISIBLE);

                    } else {
                        // Product list branch; the cast below holds because onCreateViewHolder
                        // builds every non-header holder as ViewHolderProductListItem.
                        holderBase.img.setVisibility(View.GONE);
                        holderBase.flWebView.setVisibility(View.GONE);
                        holderBase.rvItem.setVisibility(View.VISIBLE);
                        holderBase.vDivider.setVisibility(View.VISIBLE);
                        LogHelper.e("ddd:" + feedHolder.getTitle());
                        ((ViewHolderProductListItem) _holder).feedProductListItemAdapter.setFeedHolder(feedHolder);
                    }
                }
            } else {
                //feed has no data
                holderBase.img.setVisibility(View.GONE);
                // Parts are hidden rather than removed, so the same holder can later be rebound to
                // an entry that has data.
                holderBase.flWebView.setVisibility(View.GONE);
                holderBase.rvItem.setVisibility(View.GONE);
                holderBase.vDivider.setVisibility(View.GONE);
                holderBase.tvTitle.setVisibility(View.GONE);
                holderBase.tvLink.setVisibility(View.GONE);
                holderBase.flParent.setVisibility(View.GONE);
                holderBase.imgBG.setVisibility(View.GONE);
                holderBase.imgLogo.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public int getItemCount() {
        // Reads the live backing list, so a change made through reset or by the caller shows up
        // after the next notify.
        return feedHolders.size();
    }

    /**
     * The slide show stops turning once the list lets go of this adapter.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        handler.removeCallbacks(runnable);
    }

    @Override
    public int getItemViewType(int position) {
        // Entries of type 1, 3 or 5 keep their own type; every other type, WEBVIEW included, maps
        // to LIST_TYPE and the shared list layout.
        if (feedHolders.get(position).getType() == SLIDE_SHOW_TYPE)
            return SLIDE_SHOW_TYPE;
        else if (feedHolders.get(position).getType() == BANNER_LIST_TYPE)
            return BANNER_LIST_TYPE;
        else if (feedHolders.get(position).getType() == LIST_USER_TYPE)
            return LIST_USER_TYPE;
        else return LIST_TYPE;
    }

    /**
     * Its constructor replaces the adapter-wide indicator, so the newest header holder owns it.
     */
    private class ViewHolderHeader extends RecyclerView.ViewHolder {
        ViewPager pager;
        CardView cardView;

        ViewHolderHeader(View v) {
            super(v);
            pager = v.findViewById(R.id.pager);
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Keeps the timer's next index on the page last selected, whether the user
                    // swiped to it or the timer moved to it.
                    pageIndex = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            cardView = v.findViewById(R.id.card_view);
            slideShowIndicator = v.findViewById(R.id.indicator);
        }
    }


    /**
     * Row adapter inside a list card; each list holder owns one, and setFeedHolder replaces its
     * whole product list.
     */
    private class FeedProductListItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private ArrayList<Product> products = null;
        private FeedHolder feedHolder;

        public FeedProductListItemAdapter() {
        }

        public void setFeedHolder(FeedHolder feedHolder) {
            this.feedHolder = feedHolder;
            try {
                // Entry data is a JSON array of products; on a parse error products becomes null,
                // getItemCount reports 0 and the row stays empty.
                products = Product.getList(feedHolder.getData());
            } catch (JSONException e) {
                e.printStackTrace();
                products = null;
            }
            // A full refresh is used because the entire product list has just been replaced.
            notifyDataSetChanged();
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_product_list_item, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder _holder, int position) {
            final ViewHolder holder = (ViewHolder) _holder;
            final Product product = products.get(position);
            holder.flContent.setVisibility(View.VISIBLE);
            // The preview is requested 180 dp wide and 0.75 of that high: if 180 dp converts to
            // 540 px, the request is 540 by 405, while the retry asks for 540 by 540.
            int size = Convertor.dpToPx(activity, 180);
            imageLoaderHelper.load(holder.imgPreview, null, null, product.getImageUrl(), size, (int) (size * 0.75), ImageView.ScaleType.CENTER_CROP, getRetryImageListener(product.getImageUrl(), size, size, holder.imgPreview));
            holder.tvTitle.setText(product.getTitle());
            holder.tvPrice.setText(activity.getString(R.string.price_x, StringHelper.formatNumber(product.getPrice())));
            // The old price is shown struck through unless it is below the current price, so an
            // old price equal to the current one, for example 100 and 100, is still shown.
            if (product.getOldPrice() < product.getPrice())
                holder.tvOldPrice.setVisibility(View.GONE);
            else {
                holder.tvOldPrice.setVisibility(View.VISIBLE);
                holder.tvOldPrice.setText(activity.getString(R.string.price_x, StringHelper.formatNumber(product.getOldPrice())));
                // OR-ing the flag keeps the view's other paint flags.
                holder.tvOldPrice.setPaintFlags(holder.tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }

            holder.cvItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The product's wall path is forwarded as a redirect only when a receiver has
                    // been set through setiDorfak2.
                    if (iDorfak2 != null) {
                        iDorfak2.call(Action.Redirect, product.getWallPath());
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return products != null ? products.size() : 0;
        }


        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvTitle;
            TextView tvPrice;
            TextView tvOldPrice;
            CardView cvItem;
            ImageView imgPreview;

            FrameLayout flContent;

            ViewHolder(View view) {
                super(view);
                imgPreview = view.findViewById(R.id.imgPreview);
                tvTitle = view.findViewById(R.id.tvTitle);
                tvPrice = view.findViewById(R.id.tvPrice);
                tvOldPrice = view.findViewById(R.id.tvOldPrice);
                cvItem = view.findViewById(R.id.cvItem);
                flContent = view.findViewById(R.id.flContent);
            }
        }
    }

    /**
     * The row adapter is attached once in the constructor and refilled on each product-list bind.
     */
    private class ViewHolderProductListItem extends ViewHolderBase {
        FeedProductListItemAdapter feedProductListItemAdapter = new FeedProductListItemAdapter();

        ViewHolderProductListItem(View v) {
            super(v);
            feedProductListItemAdapter = new FeedProductListItemAdapter();
            rvItem.setAdapter(feedProductListItemAdapter);
        }
    }

    /**
     * Shared holder for every non-header type; each bind decides which of its parts are visible.
     */
    private class ViewHolderBase extends RecyclerView.ViewHolder {
        RecyclerView rvItem;

        FrameLayout flParent;
        FrameLayout flWebView;

        TextView tvTitle;
        WebView wvBody;
        TextView tvLink;
        ImageView img;

        AvatarImageView imgLogo;
        ImageView imgBG;
        View vDivider;

        ViewHolderBase(View v) {
            super(v);
            flParent = v.findViewById(R.id.flParent);
            flWebView = v.findViewById(R.id.flWebView);
            wvBody = v.findViewById(R.id.wvBody);

            rvItem = v.findViewById(R.id.rvItem);
            tvTitle = v.findViewById(R.id.tvTitle);
            tvLink = v.findViewById(R.id.tvLink);
            img = v.findViewById(R.id.img);

            imgLogo = v.findViewById(R.id.imgLogo);
            imgBG = v.findViewById(R.id.imgBG);
            vDivider = v.findViewById(R.id.vDivider);


            // The horizontal layout manager is reversed, so the first product sits at the end side
            // of the row.
            rvItem.setHasFixedSize(true);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, true);
            rvItem.setLayoutManager(linearLayoutManager);
            // JavaScript and DOM storage are enabled so that loaded pages can call the bridge
            // object registered below under the name "ok".
            wvBody.getSettings().setJavaScriptEnabled(true);
            wvBody.getSettings().setDomStorageEnabled(true);

            wvBody.addJavascriptInterface(new Object() {

                // Bridge methods run on a WebView background thread, so finish switches to the UI
                // thread before closing the activity.
                @JavascriptInterface
                public void finish() {
                    activity.runOnUiThread(activity::finish);
                }

                @JavascriptInterface
                public void openModal(String type, String data) {
                    // A login or register request shows a prompt and then closes the activity; any
                    // other type is ignored.
                    if (type.equals("login")) {
                        DorfakToast.show(activity, R.string.firstLogin);
                        finish();
                    }
                    if (type.equals("register")) {
                        DorfakToast.show(activity, R.string.firstRegister);
                        finish();
                    }
                }


                @JavascriptInterface
                public void login(String email) {
                    // Hands the email supplied by the page to the activity as a login action; this
                    // call arrives on the bridge thread, not the UI thread.
                    activity.loadAction(Action.Login, email);
                }


            }, "ok");

        }
    }

    /**
     * Builds a one-shot retry: after a failure it requests the same URL and size again with no
     * listener, so a second failure ends there.
     */
    private ImageLoaderHelper.IListener getRetryImageListener(final String imageUrl, final int width, final int height, final ImageView imgPreview) {

        return new ImageLoaderHelper.IListener() {
            @Override
            public void onLoadingFailed(String url, View view, FailReason failReason) {
                LogHelper.d("retry1 url image", imageUrl);
                imageLoaderHelper.load(imgPreview, null, null, imageUrl, width, height, ImageView.ScaleType.CENTER_CROP, null);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

            }
        };
    }

    /**
     * Header pager adapter; instantiateItem inflates each slide and adds it to the container, and
     * destroyItem removes it.
     */
    private class FeedSlideShowPagerAdapter extends PagerAdapter {
        private ArrayList<Content> contents = null;
        private LayoutInflater mLayoutInflater;

        FeedSlideShowPagerAdapter(ArrayList<Content> contents) {
            mLayoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.contents = contents;
        }

        @Override
        public int getCount() {
            return contents.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // This comparison works because instantiateItem returns the page view itself as its
            // key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ViewGroup newView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.feed_slide_show_item, container, false);
            ImageView imgSlide = newView.findViewById(R.id.imgSlide);
            TextView tvName = newView.findViewById(R.id.tvName);
            final Content content = contents.get(position);

            // The slide is first requested at screen width with a height of 0, while the retry
            // asks for a square of screen width.
            imageLoaderHelper.load(imgSlide, null, null, content.getImgSrc(), screenWidth, 0, ImageView.ScaleType.CENTER_CROP, getRetryImageListener(content.getImgSrc(), screenWidth, screenWidth, imgSlide));
            tvName.setText(content.getTitle());
            // The font is loaded from the assets again for every page created.
            Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/droid.ttf");
            tvName.setTypeface(font);

            imgSlide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iDorfak2 != null) {
                        iDorfak2.call(Action.Redirect, content.getLink());
                    }
                }
            });
            // PagerAdapter requires the page to be added to the container here and then returned
            // as its key.
            container.addView(newView);

            return newView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
