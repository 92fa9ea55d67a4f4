/*
 * Serves one row of the contact pager: a click reads the contact at the stored position in
 * adapter.contacts and invites its phone number through adapter.activity.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

class ContactSelectClickListener implements View.OnClickListener {
	final InviteContactActivity.ContactPagerAdapter adapter;

	final int position;

	ContactSelectClickListener(InviteContactActivity.ContactPagerAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.inviteByPhone(adapter.contacts.get(position).phone);
	}
}
