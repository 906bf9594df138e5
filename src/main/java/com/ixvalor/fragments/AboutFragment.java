/*
 * Builds the about screen: it inflates the layout, sets the action bar subtitle, shows the build's
 * version name and makes three follow cards open their profiles through the Methods helpers.
 */
package com.ixvalor.fragments;

import android.graphics.text.LineBreaker;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.ixvalor.BuildConfig;
import com.ixvalor.R;
import com.ixvalor.utils.Methods;

public class AboutFragment extends Fragment {

    public View view;

    TextView textView_about_version, about_desc;
    CardView follow_facebook, follow_twitter, follow_insta;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_about, container, false);
        Methods.getActionBar(getActivity()).setSubtitle(getString(R.string.nav_item_about_us));

        textView_about_version = view.findViewById(R.id.textView_about_version);
        about_desc = view.findViewById(R.id.about_desc);

        // setJustificationMode exists only from API 26 (O), so older devices keep the default text
        // alignment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            about_desc.setJustificationMode(LineBreaker.JUSTIFICATION_MODE_INTER_WORD);
        }

        // The version name comes from the generated BuildConfig constants, so it always matches
        // the installed build, e.g. "1.0.2".
        textView_about_version.setText(BuildConfig.VERSION_NAME);

        follow_facebook = view.findViewById(R.id.follow_facebook);
        follow_twitter = view.findViewById(R.id.follow_twitter);
        follow_insta = view.findViewById(R.id.follow_insta);

        follow_facebook.setOnClickListener(view -> Methods.gotoFB(getActivity()));
        follow_twitter.setOnClickListener(view -> Methods.gotoTwitter(getActivity()));
        follow_insta.setOnClickListener(view -> Methods.gotoinstagram(getActivity()));

        return view;
    }
}
