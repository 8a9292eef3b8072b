/*
 * Shows the events list. Each time its view is created, it sets an EventListAdapter over the
 * shared Global.eventsModels list on the ListView. The fragment is retained across activity
 * re-creation, while its view and adapter are rebuilt.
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
import com.dalnovan.pwfm.adapter.EventListAdapter;
import com.dalnovan.pwfm.global.Global;

public class EventsFragment extends Fragment{

    public static final String TAG = EventsFragment.class.getSimpleName();
    @BindView(R.id.lv_events) ListView lv_events;
    private View view;

    public static EventsFragment newInstance(String str) {

        EventsFragment fragment = new EventsFragment();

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
        view = inflater.inflate(R.layout.fragment_events, container, false);
        ButterKnife.bind(this, view);
        // The list is read from Global, so its contents must be set elsewhere before this view is
        // created. A new adapter is made on every view creation.
        lv_events.setAdapter(new EventListAdapter(getActivity(), Global.eventsModels));
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        System.gc();
        view=null;
    }

}
