// Stands in for the wheel widget library's (evsalio) abstract text adapter, under the short name the app extends:
// item views come from a layout, and each item's text goes into the layout's text view.
package evsalio;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class b implements ItemAdapter {

    protected final Context context;
    protected final LayoutInflater inflater;
    /** Layout of one item; 0 gives a plain TextView. */
    protected final int itemResource;
    /** Id of the text view inside the item layout; 0 when the layout itself is the text view. */
    protected final int itemTextResource;

    private final DataSetObservable observers = new DataSetObservable();

    protected b(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
    }

    /** Number of items. */
    public abstract int a();

    /** Text of the item at index. */
    protected abstract CharSequence a(int index);

    /** View of the item at index, reusing convertView when given, with the item's text set. */
    public View a(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= a()) {
            return null;
        }
        View view = convertView != null ? convertView : createItemView(parent);
        TextView text = findTextView(view);
        if (text != null) {
            text.setText(a(index));
        }
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return a(position, convertView, parent);
    }

    @Override
    public View getContentView(View convertView, ViewGroup parent) {
        return convertView != null ? convertView : createItemView(parent);
    }

    @Override
    public int getCount() {
        return a();
    }

    @Override
    public void registerObserver(DataSetObserver observer) {
        observers.registerObserver(observer);
    }

    @Override
    public void unregisterObserver(DataSetObserver observer) {
        observers.unregisterObserver(observer);
    }

    private View createItemView(ViewGroup parent) {
        if (itemResource != 0) {
            return inflater.inflate(itemResource, parent, false);
        }
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    private TextView findTextView(View view) {
        if (itemTextResource == 0) {
            return view instanceof TextView ? (TextView) view : null;
        }
        View text = view.findViewById(itemTextResource);
        return text instanceof TextView ? (TextView) text : null;
    }
}
