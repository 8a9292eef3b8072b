/*
 * Shows a fixed about screen. After the layout is inflated, the radio name in the title is styled
 * as a link, the description gets a font loaded from the app's assets, and the web address in the
 * URL line becomes a link that opens the site in a viewer app. The instance is retained across
 * activity re-creation, so onCreateView rebuilds the views each time while the fragment object is
 * reused, and onDestroyView drops the stored root view.
 */
package com.dalnovan.pwfm.ui.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;
import com.dalnovan.pwfm.R;

public class AboutusFragment extends Fragment{

    public static final String TAG = AboutusFragment.class.getSimpleName();
    @BindView(R.id.tv_title_about) TextView tv_title;
    @BindView(R.id.tv_des_about) TextView tv_des;
    @BindView(R.id.tv_url_about) TextView tv_url;
    private View view;

    /**
     * Builds a fragment with an empty arguments bundle, so nothing later depends on arguments.
     */
    public static AboutusFragment newInstance(String str) {

        AboutusFragment fragment = new AboutusFragment();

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
        // Keeps this object alive when the activity is re-created, so its fields survive but
        // onCreateView runs again for the new activity.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_about, container, false);
        // Fills the three @BindView fields from the inflated view; the link and font setup below
        // needs them set.
        ButterKnife.bind(this, view);

        // LinkBuilder styles each occurrence of this exact text inside tv_title. With highlight
        // alpha 0 and no click handler, a press shows nothing and the title link is only
        // decoration.
        Link link = new Link("Sample Radio")
                .setTextColor(Color.parseColor("#3F51B5"))
                .setTextColorOfHighlightedLink(Color.parseColor("#0D3D0C"))
                .setHighlightAlpha(0)
                .setUnderlined(true)
                .setBold(true);
        LinkBuilder.on(tv_title)
                .addLink(link)
                .build();
        // Read from the APK assets on every view creation; createFromAsset throws if the font file
        // is missing.
        Typeface furtherfont=Typeface.createFromAsset(getActivity().getAssets(),"fonts/desyrel.ttf");
        tv_des.setTypeface(furtherfont);
        Link link2 = new Link("www.sample-radio.example")
                .setTextColor(Color.parseColor("#3F51B5"))
                .setTextColorOfHighlightedLink(Color.parseColor("#00FFFF"))
                .setHighlightAlpha(0.4f)
                .setUnderlined(true)
                .setBold(true)
                .setOnLongClickListener(new Link.OnLongClickListener() {
                    @Override
                    public void onLongClick(String clickedText) {
                    }
                })
                .setOnClickListener(new Link.OnClickListener() {
                    @Override
                    public void onClick(String clickedText) {
                        // Opens the address with whatever app handles ACTION_VIEW for https;
                        // startActivity throws ActivityNotFoundException if no such app is
                        // installed.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.sample-radio.example"));
                        startActivity(intent);
                    }
                });
        LinkBuilder.on(tv_url)
                .addLink(link2)
                .build();


        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        System.gc();
        view=null;
    }

}
