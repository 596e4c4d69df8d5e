/*
 * One intro page built from the arguments that IntroBuilder.addPage puts in its bundle: a title, a
 * caption, an image resource and an optional link. onCreate copies the arguments into fields, and
 * onActivityCreated puts them on the views once the layout inflated in onCreateView exists.
 */
package com.beldeza.customrommanager.components.appintro;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import com.beldeza.customrommanager.free.R;
import com.beldeza.customrommanager.util.LinkOpener;

public class IntroPageFragment extends Fragment {

    private String title;
    private String caption;
    private int imageRes;
    private String link;
    private String linkUrl;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        TextView textViewTitle = requireView().findViewById(R.id.textViewTitle);
        TextView textViewCaption = requireView().findViewById(R.id.textViewCaption);

        textViewTitle.setText(title);
        textViewCaption.setText(caption);
        // Lets a caption longer than its view scroll inside the text view.
        textViewCaption.setMovementMethod(new ScrollingMovementMethod());
        // A link page shows its link under the caption; a tap opens it.
        if (link != null) {
            TextView textViewLink = requireView().findViewById(R.id.textViewLink);
            textViewLink.setText(link);
            textViewLink.setVisibility(View.VISIBLE);
            textViewLink.setOnClickListener(v -> LinkOpener.openUrl(requireContext(), linkUrl));
        }
        // A missing image resource only leaves the image empty; it does not stop the page from
        // showing.
        try {
            AppCompatImageView imageView = requireView().findViewById(R.id.image);
            imageView.setImageResource(imageRes);
        } catch (Resources.NotFoundException exception) {
            // Ignored. Image not provided maybe
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getArguments().getString("title");
        caption = getArguments().getString("caption");
        // getInt gives 0 when no image was put in the bundle.
        imageRes = getArguments().getInt("image");
        // Both values are null for pages added without a link, which keeps the link view hidden.
        link = getArguments().getString("link");
        linkUrl = getArguments().getString("linkURL");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_app_intro_v2, container, false);
    }
}
