/*
 * Keeps message rows in the Message table, where the Type column separates the kinds: 0 for one
 * insert method, 1 or 2 for another, and 3 for a third. Each insert method first counts the rows
 * that already match its key columns and inserts only when the count is zero, so repeating a call
 * adds no duplicate. The count, delete and list methods filter on Type, Shown and AlbumId, and
 * some of them exclude rows whose AlbumId equals the current user's uid. The count methods return
 * 0 when anything throws.
 */
package com.calsavan.tuproject.manager;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.database.AlbumDao;
import com.calsavan.tuproject.database.Message2;
import com.calsavan.tuproject.database.MessageDao;

import java.util.List;

public class MessageCache {

    private static final String TAG = MessageCache.class.getSimpleName();
    private static MessageCache INSTANCE = null;

    private MessageDao messageDao;

    public static MessageCache getInstance(){
        if(null == INSTANCE){
            INSTANCE = new MessageCache();
        }

        return INSTANCE;
    }

    private MessageCache(){
        if(null == messageDao) {
            messageDao = TuApplication.getInstance().getMainDaoSession().getMessageDao();
        }

    }

    public void clearInstance() {
        messageDao = null;
        INSTANCE = null;
    }

    /**
     * Counts the rows that are unshown (Shown 0) and of type 0 for this channel, matched through
     * AlbumId.
     */
    public long countUnread(long channelId){
        long result = 0;
        try{
            result = messageDao.queryBuilder().where(MessageDao.Properties.Shown.eq(0), MessageDao.Properties.Type.eq(0), MessageDao.Properties.AlbumId.eq(channelId)).count();
        }
        catch(Exception e){

        }

        return result;
    }

    /**
     * Duplicates are found by PhotoId = fromUserId, AlbumId = toUserId, ContentId = createTime,
     * UserId = updateTime and Type 0. The arguments reach the entity through setters with other
     * names: toUserId goes to setFromUserId, fromUserId to setToUserId, createTime to
     * setUpdateTime, updateTime to setContentId, type to setReadFlag and recType to setExtra.
     */
    public void insertMessage(long fromUserId, long toUserId, long createTime, long updateTime, long readTime, int type, int recType){

        long countInDb = messageDao.queryBuilder().where(MessageDao.Properties.PhotoId.eq(fromUserId), MessageDao.Properties.AlbumId.eq(toUserId), MessageDao.Properties.ContentId.eq(createTime), MessageDao.Properties.Type.eq(0), MessageDao.Properties.UserId.eq(updateTime)).count();
        if(countInDb == 0) {
            Message2 newMessage = new Message2();
            newMessage.setReadTime(readTime);
            newMessage.setUpdateTime(createTime);
            newMessage.setFromUserId(toUserId);
            newMessage.setToUserId(fromUserId);
            newMessage.setContentId(updateTime);
            newMessage.setType(0);
            newMessage.setReadFlag(type);
            newMessage.setExtra(recType);

            messageDao.insert(newMessage);
        }
    }

    public void insertMessageWithType(long fromUserId, long toUserId, long createTime, long updateTime, long readTime, int type, int recType, int extra){

        // Example: type 1 is stored as Type 1; type 0, 2 or any other value is stored as Type 2.
        // The same value is used in the duplicate check.
        int msgRecType = (type == 1) ? 1 : 2;
        long countInDb = messageDao.queryBuilder().where(MessageDao.Properties.PhotoId.eq(fromUserId), MessageDao.Properties.AlbumId.eq(toUserId), MessageDao.Properties.ContentId.eq(createTime), MessageDao.Properties.Type.eq(msgRecType), MessageDao.Properties.UserId.eq(updateTime)).count();
        if(countInDb == 0) {
            Message2 newMessage = new Message2();
            newMessage.setReadTime(readTime);
            newMessage.setFromUserId(toUserId);
            newMessage.setUpdateTime(createTime);
            newMessage.setToUserId(fromUserId);
            newMessage.setContentId(updateTime);
            newMessage.setType(msgRecType);
            newMessage.setReadFlag(recType);
            newMessage.setExtra(extra);

            messageDao.insert(newMessage);
        }
    }

    /**
     * Type is always 3, and the duplicate check also compares Createtime with latestMsgId.
     * Arguments go to the setters as follows: createTime to ReadTime, cmtId to UpdateTime, startNo
     * to ContentId, latestMsgId to CreateTime, extra to ReadFlag and readFlag to Extra.
     */
    public void insertMessageWithFlag(long channelId, long fromUserId, long cmtId, long startNo, long createTime, boolean oneUser, long latestMsgId, int extra, int readFlag){

        long countInDb = messageDao.queryBuilder().where(MessageDao.Properties.PhotoId.eq(channelId), MessageDao.Properties.AlbumId.eq(fromUserId), MessageDao.Properties.ContentId.eq(cmtId), MessageDao.Properties.Type.eq(3), MessageDao.Properties.UserId.eq(startNo), MessageDao.Properties.Createtime.eq(latestMsgId)).count();
        if(countInDb == 0) {
            Message2 newMessage = new Message2();
            newMessage.setReadTime(createTime);
            newMessage.setFromUserId(fromUserId);
            newMessage.setUpdateTime(cmtId);
            newMessage.setToUserId(channelId);
            newMessage.setContentId(startNo);
            newMessage.setCreateTime(latestMsgId);
            newMessage.setType(3);
            newMessage.setReadFlag(extra);
            newMessage.setExtra(readFlag);

            messageDao.insert(newMessage);
        }
    }

    /**
     * Deletes this channel's type-0 rows whether they have been shown or not.
     */
    public void deleteUnreadByUser(long channelId){
        messageDao.queryBuilder().where(MessageDao.Properties.AlbumId.eq(channelId),
                MessageDao.Properties.Type.eq(0)).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Deletes every row whose Type is not 0, in all channels.
     */
    public void deleteReadMessages(int readTime){
        messageDao.queryBuilder().where(MessageDao.Properties.Type.notEq(0)).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
    }

    public void deleteUnread(){
        messageDao.queryBuilder().where(MessageDao.Properties.Type.eq(0)).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Deletes the rows of this channel with a non-zero Type and the given PhotoId.
     */
    public void deleteReadByChannel(long channelId, long contentId){
        messageDao.queryBuilder().where(
                MessageDao.Properties.AlbumId.eq(channelId),
                MessageDao.Properties.Type.notEq(0),
                MessageDao.Properties.PhotoId.eq(contentId)).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
    }

    /**
     * greenDAO puts "SELECT T.* FROM <message table> T" in front of this text, so it joins ALBUM
     * as a and keeps unshown messages whose album Type is neither 255 nor 4. The rows are counted
     * by loading them all and taking the list size.
     */
    public long countAlbumMessages(){
        long result = 0;
        try {
            StringBuilder str = new StringBuilder();
            str.append(",")
               .append("ALBUM")
               .append(" a where a.")
               .append(AlbumDao.Properties.AlbumID.columnName).append(" = T.").append(MessageDao.Properties.AlbumId.columnName).append(" and a.").append(AlbumDao.Properties.Type.columnName).append(" <> ").append(255)
                .append(" and a.").append(AlbumDao.Properties.Type.columnName).append(" <> ").append(4)
               .append(" and T.").append(MessageDao.Properties.Shown.columnName).append("=0");
            result = messageDao.queryRawCreate(str.toString()).forCurrentThread().list().size();
        }
        catch(Exception e){

        }

        return result;
    }

    /**
     * Always returns 0.
     */
    public long countNone(){
        long result = 0;
        return result;
    }

    public long countUnreadOthers(){
        long result = 0;
        try{
            // Counts unshown rows with a non-zero Type whose AlbumId is not the current user's
            // uid.
            result = messageDao.queryBuilder().where(MessageDao.Properties.Shown.eq(0),MessageDao.Properties.Type.notEq(0), MessageDao.Properties.AlbumId.notEq(TuApplication.getInstance().getCurrentUser().getUid())).count();
        }
        catch(Exception e){

        }

        return result;
    }

    public List listUnreadOthers(){

        // Same filter as countUnreadOthers, newest first by Createtime; here exceptions are not
        // caught.
        return messageDao.queryBuilder().where(MessageDao.Properties.Shown.eq(0), MessageDao.Properties.Type.notEq(0), MessageDao.Properties.AlbumId.notEq(TuApplication.getInstance().getCurrentUser().getUid())).orderDesc(MessageDao.Properties.Createtime).build().forCurrentThread().list();
    }

}
