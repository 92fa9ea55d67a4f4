/*
 * Runnable that, when run, logs out through TuApplication.getInstance().logout().
 */
package com.calsavan.tuproject.sync;

import com.calsavan.tuproject.app.TuApplication;

class RefreshAppTask implements Runnable {
	final SyncThread owner;
	
	RefreshAppTask (SyncThread owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		TuApplication.getInstance().logout();
	}
	
}
