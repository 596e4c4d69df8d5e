/*
 * Inflates the about_graphics layout and makes its view with id legal open a fixed legal web page
 * through LinkOpener when tapped.
 */
package com.beldeza.customrommanager.design.about;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.beldeza.customrommanager.free.R;
import com.beldeza.customrommanager.util.LinkOpener;

public class LegalFragment extends Fragment {

    /**
     * The View parameter is unused; it is there so the method matches View.OnClickListener and can
     * be passed as this::openLegalPage.
     */
    private void openLegalPage(View v) {
        LinkOpener.openUrl(requireContext(), "https://legal.example/customrommanager/legal.html");
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View graphics = inflater.inflate(R.layout.about_graphics, container, false);
        graphics.findViewById(R.id.legal).setOnClickListener(this::openLegalPage);
        return graphics;
    }
}
