package evsalio;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface ItemAdapter {

    /**
     * Get a view that displays the item at the specified position.
     *
     * @param position
     *            position of the item within the adapter's data set
     * @param convertView
     *            the old view to reuse, if possible
     * @param parent
     *            the parent that this view will eventually be attached to
     * @return a view corresponding to the item at the specified position
     */
    View getView(int position, View convertView, ViewGroup parent);

    /**
     * Get the content view of this adapter.
     *
     * @param convertView
     *            the old view to reuse, if possible
     * @param parent
     *            the parent that this view will eventually be attached to
     * @return the content view
     */
    View getContentView(View convertView, ViewGroup parent);

    /**
     * How many items are in the data set represented by this Adapter.
     *
     * @return count of items in the adapter
     */
    int getCount();

    /**
     * Register an observer that is called when changes happen to the data used by this adapter.
     *
     * @param observer
     *            the observer to be notified.
     */
    void registerObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this adapter via
     * {@link #registerObserver(DataSetObserver)}.
     *
     * @param observer
     *            the observer to be unregistered.
     */
    void unregisterObserver(DataSetObserver observer);

}
