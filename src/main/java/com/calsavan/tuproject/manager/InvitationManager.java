/*
 * Persists invitations, saved with insert-or-replace and removed one at a time or per album id.
 * getFirstInvitation hands out a row whose album id is nonzero, and hasInvitation checks whether a
 * matching row is already stored.
 */
package com.calsavan.tuproject.manager;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.database.Invitation;
import com.calsavan.tuproject.database.InvitationDao;

import java.util.List;

public class InvitationManager {
	private static final String TAG = InvitationManager.class.getSimpleName();

	private static InvitationManager instance = null;
	private InvitationDao invitationDao = null;

	// the only one method to get the instance of the manager.
	public static InvitationManager getInstance() {
		if (instance == null)
			instance = new InvitationManager();

		return instance;
	}

	private InvitationManager() {
		if (invitationDao == null) {
			invitationDao = TuApplication.getInstance().getMainDaoSession().getInvitationDao();
		}
	}

	// the method to release all resource owned by the manager.
	public void release() {
		invitationDao = null;
		instance = null;
	}

	public void saveInvitation(Invitation invitation) {
		invitationDao.insertOrReplace(invitation);
	}

	public void deleteInvitation(Invitation invitation) {
		invitationDao.delete(invitation);
	}

	public void deleteInvitationsById(long albumId) {
		invitationDao.queryBuilder().where(InvitationDao.Properties.albumId.eq(albumId)).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
	}

	public Invitation getFirstInvitation() {
		Invitation result = null;
		// No order is set, so which nonzero-album row comes back follows database order; null if
		// none.
		List<Invitation> list = invitationDao.queryBuilder().where(InvitationDao.Properties.albumId.notEq(0)).limit(1).build().forCurrentThread().list();
		if (list.size() > 0) {
			result = list.get(0);
		}

		return result;
	}

	public boolean hasInvitation(Invitation invitation) {
		// The stored albumId is matched against the invitation's createTime, number against its
		// code and regCode against its name; a count above zero means true.
		long count = invitationDao.queryBuilder().where(InvitationDao.Properties.albumId.eq(invitation.getCreateTime()), InvitationDao.Properties.number.eq(invitation.getCode()),InvitationDao.Properties.regCode.eq(invitation.getName())).count();
		return (count != 0);
	}

}
