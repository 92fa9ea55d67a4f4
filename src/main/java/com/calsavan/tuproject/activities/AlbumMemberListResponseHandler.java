/*
 * Handles the server reply to an album member-list request. On status 200 the nonce is stored as
 * the album's member update time and the album is saved. MemberCache's members for the album are
 * then replaced, and AlbumCache refreshes its album members. The list from listOthers is reordered
 * for display, owner first and the given user next, and handed to the activity's adapter. An empty
 * body, another status, a JSON error or a network failure leaves the list unchanged.
 */
package com.calsavan.tuproject.activities;

import android.text.TextUtils;

import com.calsavan.tuproject.database.Album;
import com.calsavan.tuproject.database.Member;
import com.calsavan.tuproject.dao.user.UserInfo;
import com.calsavan.tuproject.manager.AlbumCache;
import com.calsavan.tuproject.manager.MemberCache;
import com.calsavan.tuproject.response.UserListResponseParser;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

class AlbumMemberListResponseHandler extends AsyncHttpResponseHandler {
    final AlbumMemberActivity activity;
    final Album album;
    /**
     * The user whose name and uid form the extra display entry added below.
     */
    final UserInfo member;

    AlbumMemberListResponseHandler(final AlbumMemberActivity activity, final Album album, final UserInfo member) {
        this.activity = activity;
        this.album = album;
        this.member = member;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String json = new String(responseBody);
        boolean success = false;
        if (!TextUtils.isEmpty(json)) {
            final UserListResponseParser parser = new UserListResponseParser();
            final HashMap<String, Object> response = new HashMap<String, Object>();
            try {
                parser.parse(json, response);
                int status = Integer.valueOf((String) response.get("status"));
                long nonce = Long.valueOf((String) response.get("nonce"));
                if (status == 200) {
                    success = true;
                    final List<Member> memberList = (List<Member>) response.get("list");
                    album.setMemberUpdateTime(nonce);
                    AlbumCache.getInstance().saveAlbum(album);
                    MemberCache.getInstance().replaceMembers(memberList, album.getAlbumId());
                    AlbumCache.getInstance().refreshAlbumMembers();
                    final List<Member> memberCopyList = MemberCache.getInstance().listOthers(album.getAlbumId());
                    Member owner = null;
                    // The removal inside the for-each is followed at once by break, so the
                    // iterator never advances past the change.
                    for (Member m : memberCopyList) {
                        if (m.getUserId() == album.getOwnerId()) {
                            owner = m;
                            memberCopyList.remove(m);
                            break;
                        }
                    }
                    // Example: with [A, B, C] from listOthers, B as owner and user U, the result
                    // is [B, U, A, C]. With no owner in the list it is [U, A, B, C]. If the owner
                    // found is U itself, U is not added a second time.
                    if (owner != null) {
                        memberCopyList.add(0, owner);
                        if (owner.getUserId().longValue() != member.getUid().longValue()) {
                            final Member mem = new Member();
                            mem.setName(member.getName());
                            mem.setUserId(member.getUid());
                            memberCopyList.add(1, mem);
                        }
                    } else {
                        final Member mem = new Member();
                        mem.setName(member.getName());
                        mem.setUserId(member.getUid());
                        memberCopyList.add(0, mem);
                    }
                    activity.memberAdapter.setMembers(memberCopyList);
                    activity.memberAdapter.notifyDataSetChanged();
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {}
}
