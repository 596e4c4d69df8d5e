/*
 * Last intro page, with a start button that ends the intro as a success and a language picker. The
 * stored language index is read when the activity is created. Each pick in the bottom sheet
 * changes it, and it is written back to preferences when the sheet is dismissed.
 */
package com.beldeza.customrommanager.components.appintro;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import com.beldeza.customrommanager.design.ThemeManager;
import com.beldeza.customrommanager.design.dialogs.SingleChoiceBottomSheet;
import com.beldeza.customrommanager.free.R;
import com.beldeza.customrommanager.locale.LanguageManager;

import java.util.List;

public class FinalScreenFragment extends Fragment {

    /**
     * Position in the language list; 0 when no language has been stored.
     */
    private int languageIndex = 0;

    /**
     * Casts the host, so this page works only inside an IntroBaseActivity such as
     * AppIntroActivity.
     */
    private void onStartClicked(View view) {
        ((IntroBaseActivity) getActivity()).finishIntro(true);
    }

    /**
     * Language chosen
     */
    private void onLanguageChosen(View view, int mark) {
        // Held only in memory; saveLanguage writes it when the sheet closes.
        languageIndex = mark;
    }

    /**
     * Save language to preference
     */
    private void saveLanguage() {
        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putInt("pref_language", languageIndex).apply();
    }

    private void showLanguageDialog(List languages, View view) {
        SingleChoiceBottomSheet singleChoiceBottomSheet = new SingleChoiceBottomSheet(requireContext(),
                ThemeManager.getInstance().isDarkTheme(requireContext()) ?
                        R.style.BottomSheetDialogDark :
                        R.style.BottomSheetDialogLight
        );
        singleChoiceBottomSheet.setTitle(R.string.language);
        // Passing the current index preselects it, so reopening the sheet shows the last pick.
        singleChoiceBottomSheet.showItems(languages, null, languageIndex, this::onLanguageChosen);
        // Because saving happens on dismiss, closing the sheet without a pick writes the unchanged
        // index.
        singleChoiceBottomSheet.setDismissListener(this::saveLanguage);
        singleChoiceBottomSheet.show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        View startButton = requireView().findViewById(R.id.start);
        View languageSelection = requireView().findViewById(R.id.language_selection);

        AppCompatImageView imageView = requireView().findViewById(R.id.image);
        imageView.setImageResource(R.drawable.ic_android_bordered);

        startButton.setOnClickListener(this::onStartClicked);

        // Load language
        List languageList = LanguageManager.getLanguages(requireContext());
        // Read here so that the first opening of the dialog starts from the saved choice.
        languageIndex = PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("pref_language", 0);

        // Set listener
        languageSelection.setOnClickListener(view -> showLanguageDialog(languageList, view));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_app_intro_final_screen, container, false);
    }
}
