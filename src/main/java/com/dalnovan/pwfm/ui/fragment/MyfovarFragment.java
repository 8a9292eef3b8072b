/*
 * Lists the current user's favourite tracks, read from the "myfavoriteAr" entry of the user's
 * dictionary when the view is created. If the entry is missing or empty, an error message is shown
 * and the list stays without an adapter. Otherwise a FavorListAdapter displays the entries. Like
 * the other screens, the fragment is retained and its view rebuilt.
 */
package com.dalnovan.pwfm.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalnovan.pwfm.R;
import com.dalnovan.pwfm.adapter.FavorListAdapter;
import com.dalnovan.pwfm.fuser.FUser;
import com.dalnovan.pwfm.utility.MyUtils;

import java.util.ArrayList;
import java.util.Map;

public class MyfovarFragment extends Fragment{

    public static final String TAG = MyfovarFragment.class.getSimpleName();
    @BindView(R.id.lv_favor) ListView lv_favor;
    private View view;
    /**
     * Starts as an empty list but is replaced in onCreateView by the dictionary's value, which may
     * be null.
     */
    private ArrayList<Map> favers = new ArrayList<>();

    public static MyfovarFragment newInstance(String str) {

        MyfovarFragment fragment = new MyfovarFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_myfavor, container, false);
        ButterKnife.bind(this, view);
        // The cast is unchecked: the entry must be an ArrayList or this throws ClassCastException,
        // and a missing key gives null.
        favers = (ArrayList<Map>) FUser.currentUser().dictionary.get("myfavoriteAr");
        if (favers == null){
            MyUtils.showError(getActivity(), "Sorry, you have no any favor track.");
        }else if (favers.size() == 0){
            MyUtils.showError(getActivity(), "Sorry, you have no any favor track.");
        }else{
            lv_favor.setAdapter(new FavorListAdapter(getActivity(), favers));
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        System.gc();
        view=null;
    }
}
