package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Checkable;
import android.widget.TextView;

/**
 * The rows of a single- or multi-choice list dialog: each row shows its item (and its summary,
 * when given, below it in a two-line row) with the checked state given for it.
 */
public class SingleChoiceAdapter extends ArrayAdapter<CharSequence> {
    private final CharSequence[] summaries;
    private final boolean[] checked;
    private final boolean multiChoice;

    public SingleChoiceAdapter(Context context, int resource, CharSequence[] items, CharSequence[] summaries,
                               boolean[] checked, boolean multiChoice) {
        super(context, resource, android.R.id.text1, items);
        this.summaries = summaries;
        this.checked = checked;
        this.multiChoice = multiChoice;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        TextView summary = view.findViewById(android.R.id.text2);
        if (summary != null) {
            summary.setText(summaries != null && position < summaries.length ? summaries[position] : null);
        }
        if (view instanceof Checkable && checked != null && position < checked.length) {
            ((Checkable) view).setChecked(checked[position]);
        }
        return view;
    }

    public boolean isMultiChoice() {
        return multiChoice;
    }
}
