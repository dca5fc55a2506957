/*
 * Supplies the rows of the navigation drawer, each row pairing an action with a title and an icon.
 * The constructor calls initItems once, which adds account rows only when the stored login state
 * says the user is logged in and ends with either a logout or a login row. getView fills a new or
 * recycled row and sends its click to the listener set through setMainMenuListener, which must be
 * set before the first click.
 */
package com.privano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.privano.R;
import com.privano.data.Persistence;
import com.privano.domain.Action;
import com.galdatro.ui.RippleView;

import java.util.ArrayList;

public class NavDrawerListAdapter extends BaseAdapter {

    private MainMenuListener mainMenuListener;
    private Context context;
    /**
     * Public and filled by initItems, which only appends, so a second call would add a second copy
     * of every row.
     */
    public ArrayList<NavDrawerItem> navDrawerItems = new ArrayList<>();

    /**
     * The order is fixed: home and scan, four account rows when logged in, five information rows,
     * then one login-state row, giving 8 rows when logged out and 12 when logged in.
     */
    public void initItems() {
        navDrawerItems.add(new NavDrawerItem(Action.Feed, context.getString(R.string.desktop), R.drawable.ic_home_24dp));
        navDrawerItems.add(new NavDrawerItem(Action.Scan, context.getString(R.string.scan_barcode), R.drawable.ic_barcode_scan_24dp));
        // Login state is read only while the list is built, so the rows show the state at that
        // moment.
        if (Persistence.isLogin(context)) {
            navDrawerItems.add(new NavDrawerItem(Action.ReceiveAward, context.getString(R.string.receive_award), R.drawable.ic_giftcard_24dp));
            navDrawerItems.add(new NavDrawerItem(Action.Profile, context.getString(R.string.profile), R.drawable.account_circle_24dp));
            navDrawerItems.add(new NavDrawerItem(Action.MyOrders, context.getString(R.string.my_order), R.drawable.ic_cart_24dp));
            navDrawerItems.add(new NavDrawerItem(Action.Notifications, context.getString(R.string.notifications), R.drawable.ic_message_24dp));

        }
        navDrawerItems.add(new NavDrawerItem(Action.AboutRepairmans, context.getString(R.string.about_repairmans), R.drawable.ic_hammer_wrench_24dp));
        navDrawerItems.add(new NavDrawerItem(Action.SelectedRepairmans, context.getString(R.string.selected_repairmans), R.drawable.ic_account_check_24dp));
        navDrawerItems.add(new NavDrawerItem(Action.About, context.getString(R.string.about), R.drawable.ic_about_24dp));
        navDrawerItems.add(new NavDrawerItem(Action.ContactUs, context.getString(R.string.contact_us), R.drawable.ic_contact_24dp));
        navDrawerItems.add(new NavDrawerItem(Action.Agency, context.getString(R.string.agency), R.drawable.ic_office_building_marker_24dp));

        if (Persistence.isLogin(context)) {
            navDrawerItems.add(new NavDrawerItem(Action.Logout, context.getString(R.string.logout), R.drawable.ic_logout_24dp));
        } else {
            navDrawerItems.add(new NavDrawerItem(Action.Login, context.getString(R.string.login_register), R.drawable.ic_login_24dp));
        }
    }


    public NavDrawerListAdapter(Context context) {
        this.context = context;
        initItems();
    }

    @Override
    public int getCount() {
        return navDrawerItems.size();
    }

    @Override
    public Object getItem(int position) {
        return navDrawerItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so layout parameters on the row's root element in the
            // layout file are not applied.
            convertView = mInflater.inflate(R.layout.drawer_list_item, null);
        }

        RippleView txtTitle = convertView.findViewById(R.id.txtTitle);

        // The icon is placed to the right of the title at the drawable's own size.
        txtTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, navDrawerItems.get(position).getIcon(), 0);
        txtTitle.setText(navDrawerItems.get(position).getTitle());
        // A new listener is set on every call so that a recycled row reports its current position.
        txtTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainMenuListener.onMainMenuClick(navDrawerItems.get(position).getAction(), null);
            }
        });
        return convertView;
    }

    public class NavDrawerItem {
        private Action action;
        private String title;
        private int icon;

        public Action getAction() {
            return action;
        }

        public void setAction(Action action) {
            this.action = action;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public NavDrawerItem(Action action, String title, int icon) {
            this.action = action;
            this.title = title;
            this.icon = icon;
        }
    }


    /**
     * Receives the tapped row's action; the drawer passes null as the item id.
     */
    public interface MainMenuListener {
        void onMainMenuClick(Action action, String itemId);
    }

    public void setMainMenuListener(MainMenuListener mainMenuListener) {
        this.mainMenuListener = mainMenuListener;
    }
}
