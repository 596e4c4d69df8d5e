/*
 * Inflates the about screen and fills its two version text views from fixed strings in the code.
 */
package com.beldeza.customrommanager.design.about;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.beldeza.customrommanager.free.R;

public class AboutFragment extends Fragment {

    private void showVersionInfo(View v) {
        // Splitting on hyphens and taking index 0 keeps only the text before the first hyphen. A
        // fixed number is appended in parentheses and a leading v is added; the second view shows
        // the whole string followed by another fixed string.
        String appVersion = "6.6.1.10-free-stable-minAPI21".split("-")[0] + " (1130490)";
        ((TextView) v.findViewById(R.id.about_flavor)).setText("v" + appVersion);
        ((TextView) v.findViewById(R.id.about_hash)).setText("6.6.1.10-free-stable-minAPI21" + " (" + "aecb6667" + ")");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_about, container, false);
        showVersionInfo(v);
        return v;
    }
}
