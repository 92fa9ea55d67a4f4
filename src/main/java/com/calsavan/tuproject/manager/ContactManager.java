/*
 * Wraps the contact table behind a lazily created singleton that takes its DAO from the
 * application's main DAO session. Callers read contacts by user id or number, list them by status
 * in update-time order, and change status, name or whole rows. replaceAll also pushes each saved
 * name into MemberCache so that cache follows the table. The DAO and the static instance are
 * shared until release() clears both, after which getInstance() builds a new manager bound to the
 * session current at that time.
 */
package com.calsavan.tuproject.manager;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.database.Contact;
import com.calsavan.tuproject.database.ContactDao;

import java.util.ArrayList;
import java.util.List;

public class ContactManager {
	private static final String TAG = ContactManager.class.getSimpleName();

	private static ContactManager instance = null;
	private ContactDao contactDao = null;


	/**
	 * Clears both the DAO and the shared instance; the next getInstance() builds a fresh manager,
	 * while a reference kept from before now holds a null DAO.
	 */
	public void release()
	{
		contactDao = null;
		instance = null;
	}

	public static ContactManager getInstance()
	{
		if(instance==null)
			instance = new ContactManager();

		return instance;
	}

	private ContactManager()
	{
		if (contactDao == null)
		{
			contactDao = TuApplication.getInstance().getMainDaoSession().getContactDao();
		}
	}

	public void replaceAll(List<Contact> list,boolean clear)
	{
		try
		{
			// The table is emptied before inserting, so the list becomes its whole content.
			contactDao.deleteAll();
			int count = list.size();
			for (int i = 0; i < count; i++) {
                Contact c = list.get(i);
				contactDao.insertOrReplace(c);
				// Keeps MemberCache's name for this uid in step with the stored row; an exception
				// at any item stops the loop and is only printed, leaving the rows inserted so far
				// in place.
				MemberCache.getInstance().updateName(c.getUid(),c.getName());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public List<Contact>  getContacts(boolean all)
	{
		List<Contact> listContact;
		if(all)
		{
			// Loads every contact oldest update first, then puts status 2 rows ahead of all
			// others, each group keeping update-time order; e.g. statuses [1,2,1,2] by time come
			// back as [2,2,1,1].
			listContact = contactDao.queryBuilder().orderAsc(ContactDao.Properties.updatetime).build().forCurrentThread().list();
			List<Contact> requestList = new ArrayList<Contact>();
			List<Contact> requestedList = new ArrayList<Contact>();
			for (Contact contact : listContact) {
				if (contact.getStatus() == 2)
					requestList.add(contact);
				else
					requestedList.add(contact);
			}
			requestList.addAll(requestedList);
			listContact = requestList;
		}
		else
		{
			// Without all, only status 1 rows are returned, in the same update-time order.
			listContact = contactDao.queryBuilder().where(ContactDao.Properties.status.eq(1)).orderAsc(ContactDao.Properties.updatetime).build().forCurrentThread().list();
		}
		
		
		return listContact;
	}
	
	public Contact getContactById(long id)
	{
		Contact result = null;
		// limit(1) returns at most one row; null means no contact has this user id.
		List<Contact> listContact = contactDao.queryBuilder().where(ContactDao.Properties.userId.eq(id)).limit(1).build().forCurrentThread().list();
		if(listContact!=null&&listContact.size()>0)
		{
			result = listContact.get(0);
		}
		
		return result;
	}
	public Contact getContactByNumber(String number)
	{
		Contact result = null;
		List<Contact> listContact = contactDao.queryBuilder().where(ContactDao.Properties.number.eq(number)).limit(1).build().forCurrentThread().list();
		if(listContact!=null&&listContact.size()>0)
		{
			result = listContact.get(0);
		}
		
		return result;
	}
	public void deleteContact(long id)
	{
		// Deletes by user id directly in SQL without loading rows, so Contact objects already held
		// by the DAO are not detached.
		contactDao.queryBuilder().where(ContactDao.Properties.userId.eq(id)).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
	}
	
	public void saveContact(Contact c)
	{
        try
        {
            contactDao.insertOrReplace(c);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
	}

	public void updateContactStatus(long user,int status)
	{
		try
		{
			// Every row with this user id gets the status, written back in one transaction; an
			// empty match writes nothing.
			List<Contact> listContact = contactDao.queryBuilder().where(ContactDao.Properties.userId.eq(user)).build().forCurrentThread().list();
			for (Contact c:listContact) {
				c.setStatus(status);
			}
			contactDao.updateInTx(listContact);
		}
		catch (Exception e)
		{	
			e.printStackTrace();
		}
	}
	public long countPending()
	{
		long result = 0;
		try
		{
			// Counts status 2 rows, the same status getContacts(true) puts first; any failure
			// yields 0.
			result = contactDao.queryBuilder().where(ContactDao.Properties.status.eq(2)).count();
		}
		catch (Exception e)
		{
			
		}
		return result;
	}
	
	public String getContactName(long id)
	{
		String result = "";
		// Takes the first match's name; with no match the initial empty value is returned.
		List<Contact> listContact = contactDao.queryBuilder().where(ContactDao.Properties.userId.eq(id)).build().forCurrentThread().list();
		if(listContact!=null&&listContact.size()>0)
	    {
			result = listContact.get(0).getName();
		}
		
		return result;
	}

    public void updateContactNote(long uid,String note)
    {
        try
        {
            List<Contact> listContact = contactDao.queryBuilder().where(ContactDao.Properties.userId.eq(uid)).build().forCurrentThread().list();
            for(Contact c:listContact)
            {
                // The note is stored as the contact's name on every row with this uid.
                c.setName(note);
            }
            contactDao.updateInTx(listContact);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
