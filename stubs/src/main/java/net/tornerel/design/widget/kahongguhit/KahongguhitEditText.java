package net.tornerel.design.widget.kahongguhit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the KahongguhitEditText widget of the maker's design library, which no registry
 * serves: a label above an editable text, with only the members that the toolbox calls.
 */
public class KahongguhitEditText extends LinearLayout {
    private final TextView label;
    private final EditText input;

    public KahongguhitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        label = new TextView(context);
        input = new EditText(context);
        addView(label);
        addView(input);
    }

    public void setLabel(String label) {
        this.label.setText(label);
    }

    public void setHint(String hint) {
        input.setHint(hint);
    }

    public CharSequence getText() {
        return input.getText();
    }

    public void setText(CharSequence text) {
        input.setText(text);
    }
}
