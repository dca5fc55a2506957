/*
 * Shows the feed as a vertical list loaded from the server each time the view is built.
 * onCreateView sets up the RecyclerView and calls getData, which posts the token and the app
 * version to /feedMob. The reply is parsed into FeedHolder items, wrapped in a new FeedAdapter and
 * attached. Adapter callbacks pass on to this fragment's iDorfak2 listener, and request or parse
 * failures end in an error message.
 */
package com.privano.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.privano.MainActivity;
import com.privano.R;
import com.privano.adapter.FeedAdapter;
import com.privano.data.Persistence;
import com.privano.domain.Action;
import com.privano.domain.FeedHolder;
import com.galdatro.DorfakFragment;
import com.galdatro.domain.IDorfak2;
import com.galdatro.network.volley.RequestHelper;
import com.galdatro.network.volley.ResponseListener;
import com.galdatro.utils.LogHelper;
import com.galdatro.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FeedFragment extends DorfakFragment {
    private static final String EX_TYPE = "EX_TYPE";
    private RecyclerView rvMain;
    private FeedAdapter feedAdapter;
    private Action openedAction;

    ArrayList<FeedHolder> feedHolders = new ArrayList<>();

    private boolean loading=false;

    int spanCount=3;
    public FeedFragment() {
    }

    /**
     * Stores the action by its enum name in the arguments, so openedAction must not be null.
     */
    public static FeedFragment getInstance(Action openedAction) {
        FeedFragment fragment = new FeedFragment();
        Bundle args = new Bundle();
        args.putString(EX_TYPE,openedAction.name());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_feed, container, false);


        rvMain = view.findViewById(R.id.rvMain);
        // Tells the RecyclerView that adapter changes do not alter its own size, so it can skip
        // resizing itself when items change.
        rvMain.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(dorfakActivity, LinearLayoutManager.VERTICAL, false);
        rvMain.setLayoutManager(linearLayoutManager);

        getData();
        return view;
    }

    /**
     * Lets go of the adapter, which stops its slide show.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rvMain.setAdapter(null);
    }

    private void getData() {

        ResponseListener responseListener = new ResponseListener() {
            @Override
            public void onResponse(String response) {
                loading = false;

                try {
                    feedHolders = FeedHolder.getList(response);

                    // Each reply builds a fresh adapter over the new list, replacing whatever list
                    // was shown before.
                    feedAdapter = new FeedAdapter((MainActivity) dorfakActivity, feedHolders);
                    rvMain.setAdapter(feedAdapter);
                    feedAdapter.setiDorfak2(new IDorfak2() {
                        @Override
                        public void call(Object o1, Object o2) {
                            // iDorfak2 is read at call time, so a listener set on the fragment
                            // after the data arrives still receives the adapter's events.
                            if (iDorfak2 != null) {
                                iDorfak2.call(o1, o2);
                            }
                        }
                    });

                    feedAdapter.notifyData();

                } catch (Exception e) {
                    // Any failure while parsing or binding logs the exception and shows one
                    // generic error message.
                    LogHelper.d(" /feedMob:" + e.toString());
                    showErrorMessage(R.string.error_happend);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorMessage(error);
            }
        };

        Map<String, String> params = new HashMap<>();
        // The token is read from Persistence on every call, so the next load uses a changed token.
        params.put("token", Persistence.getToken(dorfakActivity));
        params.put("version", Utils.getAppVersion(dorfakActivity) + "");

        new RequestHelper("https://app.example").post(getActivity(), "/feedMob", responseListener, params);
    }
}
