/*
 * Reads the contact list on a background thread and gathers the contacts with status 1 into a
 * SyncState created with the task. It also counts the whole list and flags a conflict when any
 * contact has status 2. Back on the UI thread it posts that state on the event bus as a local
 * contact-list refresh event.
 */
package com.calsavan.tuproject.task;

import android.os.AsyncTask;
import android.os.Build;

import com.calsavan.tuproject.database.Contact;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.event.BusEvent.EventType;
import com.calsavan.tuproject.manager.ContactManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ContactSyncTask extends AsyncTask<Object, Integer, Integer>
{
	private ContactSyncTask.SyncState	state;

	public ContactSyncTask()
	{
		this.state = new ContactSyncTask.SyncState();
	}

	@Override
	protected void onPostExecute(Integer result)
	{
		onTaskDone(result);
	}

	@Override
	protected Integer doInBackground(Object... args)
	{
		return loadContacts(args);
	}

	@Override
	protected void onPreExecute()
	{}

	protected Integer loadContacts(final Object... params)
	{
		List<Contact> list = ContactManager.getInstance().getContacts(true);
		// count is the size of the whole list, not of the gathered items; five contacts with two
		// at status 1 give count 5 and two items.
		state.count = list.size();
		for (Contact contact : list)
			if (contact.getStatus() == 1)
				state.items.add(contact);
			else if (contact.getStatus() == 2)
				state.hasConflict = true;
		// The result is always 1, and onPostExecute posts the refresh whatever it is.
		return 1;
	}

	protected void onTaskDone(Integer result)
	{
		postRefreshEvent();
	}

	public void startTask(Object... params)
	{
		if (Build.VERSION.SDK_INT > 10)
			this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		else
			this.execute(params);
	}

	protected void postRefreshEvent()
	{
		EventBus.getDefault().post(new BusEvent(EventType.REFRESH_CONTACT_LOCAL_LIST, this.state));
	}

	public static class SyncState
	{
		public List<Contact>	items		= new ArrayList<Contact>();
		public boolean			hasConflict	= false;
		public int				count		= 0;

		public SyncState()
		{}

	}

}
