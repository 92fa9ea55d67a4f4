/*
 * Keeps the members of each album in the Member table, where AlbumId links each row to its group.
 * replaceMembers rewrites one group's members and then updates other caches: ContactManager gets
 * each member's name, and AlbumCache stores a name list and a count on the group's Album. Several
 * methods compare rows against TuApplication's current user, so they need a logged-in user. The
 * other methods read, rename or delete rows by UserId, by AlbumId or by both.
 */
package com.calsavan.tuproject.manager;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.database.Album;
import com.calsavan.tuproject.database.Member;
import com.calsavan.tuproject.database.MemberDao;
import com.calsavan.tuproject.dao.user.UserInfo;

import java.util.List;

public class MemberCache {

    private static final String TAG = MemberCache.class.getSimpleName();
    private static MemberCache INSTANCE = null;

    private MemberDao memberDao;

    public static MemberCache getInstance(){
        if(null == INSTANCE){
            INSTANCE = new MemberCache();
        }

        return INSTANCE;
    }

    private MemberCache(){
        if(null == memberDao) {
            memberDao = TuApplication.getInstance().getMainDaoSession().getMemberDao();
        }

    }

    public void clearInstance() {
        memberDao = null;
        INSTANCE = null;
    }

    /**
     * Deletes the group's rows first, so members missing from memberList are gone afterwards. Each
     * element must be a Member. The names of members other than the current user are joined with
     * commas. Example: for me, Ann and Bo, the album's coverUrl becomes "Ann,Bo" and its
     * visibility 2. An empty list gives "" and 0.
     */
    public void replaceMembers(List memberList, long groupId){
        // executeDeleteWithoutDetachingEntities deletes the rows in SQL but leaves any cached
        // entity objects in greenDAO's identity scope.
        memberDao.queryBuilder().where(MemberDao.Properties.AlbumId.eq(groupId)).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();

        Member member = null;
        int memberCount = memberList.size();
        String coverUrl = "";
        int memberCountNoMe = 0;
        UserInfo currentUser = TuApplication.getInstance().getCurrentUser();
        for(int i = 0; i<memberCount; i++) {
            member = (Member)memberList.get(i);
            member.setAlbumId(groupId);

            // insertOrReplace allows the same member to already exist under its key, for example
            // in another group.
            memberDao.insertOrReplace(member);

            if(member.getUserId().longValue() != currentUser.getUid().longValue()) {
                coverUrl += member.getName() + ",";
                memberCountNoMe ++;
            }

            //update contact note
            ContactManager.getInstance().updateContactNote(member.getUserId(), member.getName());
        }

        // Removes the trailing comma left after the last name that was added.
        if(coverUrl.endsWith(",")){
            coverUrl = coverUrl.substring(0, coverUrl.length() - 1);
        }

        //update the cover url
        Album update = AlbumCache.getInstance().findAlbumById(groupId);
        // When no album has this id, the members are saved but no cover data is written.
        if(null != update) {
            update.setCoverUrl(coverUrl);
            update.setVisibility(memberCountNoMe);
            AlbumCache.getInstance().saveAlbum(update);
        }
    }

    /**
     * Returns the group's members except the current user.
     */
    public List listOthers(long groupId){
        UserInfo currentUser = TuApplication.getInstance().getCurrentUser();
        List memberList = memberDao.queryBuilder().where(MemberDao.Properties.AlbumId.eq(groupId),
                MemberDao.Properties.UserId.notEq(currentUser.getUid())).build().forCurrentThread().list();

        return memberList;
    }

    public void removeMember(long groupId, long userId){
        memberDao.queryBuilder().where(MemberDao.Properties.AlbumId.eq(groupId),
                MemberDao.Properties.UserId.eq(userId)).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Looks across all groups and returns the name from the first row found for this user, or ""
     * when there is none.
     */
    public String getMemberName(long userId){
        String name = "";
        List memberList = memberDao.queryBuilder().where(MemberDao.Properties.UserId.eq(userId)).build().forCurrentThread().list();
        if(null != memberList && memberList.size() > 0){
            Member member = (Member)memberList.get(0);
            name = member.getName();
        }

        return name;
    }

    /**
     * Returns the first row for this user from any group, or null.
     */
    public Member getMember(long userId){
        Member member = null;
        List memberList = memberDao.queryBuilder().where(MemberDao.Properties.UserId.eq(userId)).build().forCurrentThread().list();
        if(null != memberList && memberList.size() > 0){
            member = (Member)memberList.get(0);
        }

        return member;
    }

    public void deleteAllByGroup(long groupId){
        memberDao.queryBuilder().where(MemberDao.Properties.AlbumId.eq(groupId)).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Renames the user in every group they belong to, in one transaction.
     */
    public void updateName(long userId, String name){
        List memberList = memberDao.queryBuilder().where(MemberDao.Properties.UserId.eq(userId)).build().forCurrentThread().list();
        for(Object anyMember : memberList){
            Member member = (Member)anyMember;
            member.setName(name);
        }

        memberDao.updateInTx(memberList);
    }

    /**
     * Compares name with the Tel column. If more than one row matches, unique throws; that
     * exception and any other are caught, and null is returned.
     */
    public Member findByGroupAndName(long groupId, String name){
        Member member = null;
        try{
            member = memberDao.queryBuilder().where(MemberDao.Properties.AlbumId.eq(groupId), MemberDao.Properties.Tel.eq(name)).build().unique();
        }
        catch (Exception e){

        }

        return member;
    }
}
