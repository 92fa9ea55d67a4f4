/*
 * Builds and stores a new album for the current user, then stores its member list. An analytics
 * event tagged with the album type is logged first. The owner fields and creation time come from
 * the TuApplication user. The album is saved through AlbumCache before the comma-separated contact
 * ids in members become Member rows, which replace the album's members in MemberCache.
 */
package com.calsavan.tuproject.utils;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.database.Album;
import com.calsavan.tuproject.database.Contact;
import com.calsavan.tuproject.database.Member;
import com.calsavan.tuproject.dao.user.UserInfo;
import com.calsavan.tuproject.manager.AlbumCache;
import com.calsavan.tuproject.manager.ContactManager;
import com.calsavan.tuproject.manager.MemberCache;
import com.calsavan.www.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AlbumCreator
{
    public static Album createAlbum(long uid, String name, String members, boolean rank
            , boolean noNotiImage, boolean noNotiComment, boolean sync, int sort, boolean uploadInWifi
            , int albumType, int gender, long birthday, int petType)
    {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", "" + albumType);
        com.umeng.analytics.MobclickAgent.onEvent(TuApplication.getInstance().getApplicationContext(), "New-CreateAlbum", map);
        UserInfo me = TuApplication.getInstance().getCurrentUser();
        // With an empty name, the localized all-type label is used, and count+1 is appended when
        // albums already match it; two matches give the label followed by 3.
        if(name.length() == 0){
            name = TuApplication.getInstance().getString(R.string.album_type_all);
            long count = AlbumCache.getInstance().countAlbumsMatching(name);
            if(count > 0){
                name += (count + 1);
            }
        }
        Album al = new Album();
        al.setName(name);
        al.setAlbumId(uid);
        al.setOwnerId(me.getUid());
        al.setType(albumType);
        al.setOwnerName(me.getName());
        al.setCreateTime(me.getCurrentTime());
        // Update time and member update time both start equal to the creation time.
        al.setUpdateTime(al.getCreateTime());
        al.setShareType(1);
        al.setUpdateName(0);
        al.setUpdateProperty(0);
        al.setMemberUpdateTime(al.getCreateTime());
        al.setPetType(petType);
        al.setGender(gender);
        al.setBirthdayOrAge(birthday);
        // The raw comma-separated id string is also kept as the album description.
        al.setDescription(members);
        al.setRank(rank ? 1 : 0);
        al.setNoNotiImage(noNotiImage ? 1 : 0);
        al.setNoNotiComment(noNotiComment ? 1 : 0);
        al.setSyncState(sync ? 1 : 0);
        al.setSort(sort);
        al.setUploadInWifi(uploadInWifi ? 1 : 0);

        AlbumCache.getInstance().saveAlbum(al);

        List<Member> memberList = new ArrayList<Member>();

        // Splitting an empty string yields one empty element, so the length check below still
        // passes and the empty-entry check ends the loop instead.
        String[] memn = members.split(",");

        long memuid;
        Contact cnt = null;
        Member memm = null;

        if(memn.length > 0) {
            for (String mem : memn) {
                if(mem.length() == 0){
                    // An empty entry stops the loop, so ids after it are not read; with "12,,34"
                    // only 12 is processed.
                    break;
                }
                memm = null;
                // A non-numeric entry, including one with spaces, makes Long.valueOf throw
                // NumberFormatException, which leaves createAlbum after the album is already
                // saved.
                memuid = Long.valueOf(mem);
                cnt = ContactManager.getInstance().getContactById(memuid);
                // Ids with no matching contact are skipped without any error.
                if (cnt != null) {
                    memm = new Member();

                    memm.setAlbumId(al.getAlbumId());
                    memm.setName(cnt.getName());
                    memm.setEmail(cnt.getEmail());
                    memm.setUserId(cnt.getUid());
                    memm.setContentVersion(cnt.getLastLoginTime());
                    memm.setTel(cnt.getTel());
                    memm.setRegionCode(cnt.getRegionCode());
                    memm.setShownId(cnt.getShownId());
                    memm.setThirdPartyId(cnt.getThirdPartyId());
                    memm.setRegType(cnt.getRegType());

                    memberList.add(memm);
                }
            }
        }

        // The list is passed even when empty, keyed by the uid given as the album id.
        MemberCache.getInstance().replaceMembers(memberList, al.getAlbumId());

        return al;
    }
}
