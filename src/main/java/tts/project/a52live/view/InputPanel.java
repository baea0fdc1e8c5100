package tts.project.a52live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import tts.project.a52live.R;
import tts.project.a52live.Util.Utils;

/**
 * Chat input bar: a text field and a send button. Tapping send hands the typed text to the
 * listener, then clears the field and hides the keyboard. An empty text is not sent.
 */
public class InputPanel extends LinearLayout {

    /**
     * The listener gets the text exactly as typed, untrimmed, and only when it holds something
     * other than whitespace.
     */
    public interface InputPanelListener {
        void onSendClick(String text);
    }

    private EditText editor;
    private InputPanelListener listener;

    public InputPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.input_panel, this);
        editor = (EditText) findViewById(R.id.input_panel_editor);
        TextView send = (TextView) findViewById(R.id.input_panel_send);
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = editor.getText().toString();
                // Whitespace-only text counts as empty. Nothing is sent, and the field keeps what
                // was typed.
                if (text.trim().length() == 0) {
                    return;
                }
                // With no listener set, the text is still cleared and the keyboard hidden, so the
                // typed text is dropped.
                if (listener != null) {
                    listener.onSendClick(text);
                }
                editor.setText("");
                Utils.hideKeyboard(editor);
            }
        });
    }

    public void setPanelListener(InputPanelListener listener) {
        this.listener = listener;
    }

    /**
     * Closes the typing state: if the field has the focus it loses it and the keyboard hides.
     *
     * @return true if there was a typing state to close
     */
    public boolean onBackAction() {
        // Returning false lets the caller handle back itself when the field is not being typed in.
        if (!editor.hasFocus()) {
            return false;
        }
        editor.clearFocus();
        Utils.hideKeyboard(editor);
        return true;
    }
}
