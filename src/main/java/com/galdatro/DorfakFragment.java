package com.galdatro;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.galdatro.domain.IDorfak2;

/**
 * Base of the app's screens. dorfakActivity is the DorfakActivity the fragment is attached to;
 * progress and messages are handed on to it.
 */
public class DorfakFragment extends Fragment implements DorfakScreen {

    protected DorfakActivity dorfakActivity;
    protected IDorfak2 iDorfak2;

    public void setiDorfak2(IDorfak2 iDorfak2) {
        this.iDorfak2 = iDorfak2;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        dorfakActivity = (DorfakActivity) context;
    }

    @Override
    public DorfakActivity getDorfakActivity() {
        return dorfakActivity;
    }
}
