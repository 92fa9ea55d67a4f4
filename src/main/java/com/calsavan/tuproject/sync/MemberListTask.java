/*
 * Fetches the member list of one album over HTTP as a Callable, using the signed pairs built in
 * AlbumSyncThread.syncMembers, and returns the raw reply.
 */
package com.calsavan.tuproject.sync;

import com.calsavan.tuproject.utils.HttpUtils;

import java.util.List;
import java.util.concurrent.Callable;

class MemberListTask implements Callable {
    final AlbumSyncThread thread;
    final List params;

    MemberListTask(AlbumSyncThread thread, List params) {
        this.thread = thread;
        this.params = params;
    }

    @Override
    public Object call() {
        return fetchMembers();
    }

    public String fetchMembers(){
        String response = null;
        try {
            response = HttpUtils.request(true, "http://user.photoshare.example/server_v4/album/getMemberList_v3.php", params);
        } catch (Exception e){
            e.printStackTrace();
        }
        // Null after any exception; syncMembers then leaves the album at the head of its queue and
        // stops.
        return response;
    }
}
