package tts.project.a52live.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import tts.project.a52live.R;
import tts.project.a52live.view.InputPanel;

/**
 * Bottom bar of the live screen, declared in activity_live as the bottom_bar fragment: the chat
 * input panel plus the gift (btn_gift) and heart (btn_heart) buttons, whose clicks the activity
 * sets itself. The bar stays hidden until its host wires the input (LiveLandScapeActivity does;
 * LiveActivity has a bar of its own and leaves it hidden).
 */
public class BottomPanelFragment extends Fragment {
    private InputPanel inputPanel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bottom_panel, container, false);
        inputPanel = (InputPanel) view.findViewById(R.id.input_panel);
        return view;
    }

    public void setInputPanelListener(InputPanel.InputPanelListener listener) {
        // Valid only after onCreateView. Before that, inputPanel and getView() are null and this
        // call throws.
        inputPanel.setPanelListener(listener);
        // Visibility is tied to wiring here, so a host that never sets a listener keeps the bar
        // hidden.
        getView().setVisibility(View.VISIBLE);
    }

    /**
     * Closes the input panel's typing state.
     *
     * @return true if something was closed
     */
    public boolean onBackAction() {
        // The same rule applies: calling this before the view exists throws.
        return inputPanel.onBackAction();
    }
}
