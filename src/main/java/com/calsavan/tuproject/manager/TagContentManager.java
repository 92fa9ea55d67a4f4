/*
 * Stores links between tags and content items in the TagContent table through a lazily created
 * singleton, tracking each link with two flags. status 0 means active and 1 means marked removed;
 * local 1 means newly added. New links get status 0 and local 1. Removing a local link deletes its
 * row, while removing any other link only sets status 1. findPendingEntry and findOtherEntry each
 * pick one row from those two groups. queryPhotosByTag joins against the content table and also
 * refreshes the content index through ContentIndexManager.
 */
package com.calsavan.tuproject.manager;

import android.database.Cursor;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.database.Content;
import com.calsavan.tuproject.database.ContentDao;
import com.calsavan.tuproject.database.ContentIndex;
import com.calsavan.tuproject.database.TagContent;
import com.calsavan.tuproject.database.TagContentDao;
import com.calsavan.tuproject.dao.user.UserInfo;
import com.calsavan.tuproject.utils.ListPhotoItem;
import com.calsavan.tuproject.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class TagContentManager {
  private static final String TAG = TagContentManager.class.getSimpleName();

  private static TagContentManager instance = null;

  private TagContentDao tagContentDao;

  public static TagContentManager getInstance() {
    if (instance == null) {
      instance = new TagContentManager();
    }

    return instance;
  }

  private TagContentManager() {
    if (tagContentDao == null) {
      tagContentDao = TuApplication.getInstance().getMainDaoSession().getTagContentDao();
    }
  }

  public void release() {
    tagContentDao = null;
    instance = null;
  }

  /**
   * Returns the rows for the content id that have status 0; links marked removed are left out.
   */
  public List getActiveEntries(long contentId) {
    return tagContentDao.queryBuilder()
        .where(TagContentDao.Properties.status.eq(0),
            TagContentDao.Properties.contentID.eq(contentId))
        .build().forCurrentThread().list();
  }

  /**
   * The duplicate check looks only at active rows with the same content id and tag, so a link
   * already marked removed does not block the insert.
   */
  public boolean addIfAbsent(TagContent entry) {
    if (!containsEntry(entry)) {
      tagContentDao.insert(entry);
      return true;
    }
    return false;
  }

  /**
   * Requires a current user, whose getCurrentTime becomes updatetime. Returns false when an active
   * link with this tag already exists.
   */
  public boolean addTagIfAbsent(long contentId, String tag) {
    if (!containsTag(contentId, tag)) {
      UserInfo info = TuApplication.getInstance().getCurrentUser();
      TagContent tagContent = new TagContent();

      tagContent.setTagID(TimeUtils.now());
      tagContent.setTag(tag);
      tagContent.setContentID(contentId);
      tagContent.setStatus(0);
      tagContent.setLocal(1);//表示新添加
      tagContent.setUpdatetime(info.getCurrentTime());
      tagContentDao.insert(tagContent);

      return true;
    }
    return false;
  }

  public void removeEntry(TagContent entry) {
    deleteById(entry.getTagID());
  }

  public void deleteById(long id) {
    tagContentDao.deleteByKey(id);
  }

  /**
   * Only removes. It takes the first row that matches the tag and content, whatever its status. If
   * local is 1 the row is deleted; otherwise it is set to status 1 and saved with insertOrReplace,
   * so findOtherEntry can return it. No match does nothing.
   */
  public void toggleTag(long contentId, String tag) {
    TagContent entry;
    List<TagContent> result = tagContentDao.queryBuilder()
        .where(TagContentDao.Properties.tag.eq(tag),
            TagContentDao.Properties.contentID.eq(contentId))
        .limit(1)
        .build().forCurrentThread().list();

    if (result.size() > 0) {
      entry = result.get(0);

      if (entry.getLocal() == 1) {
        //表示新添加
        deleteById(entry.getTagID());
      } else {
        entry.setStatus(1);
        save(entry);
      }
    }
  }

  public boolean containsEntry(TagContent entry) {
    return containsTag(entry.getContentID(), entry.getTag());
  }

  public boolean containsTag(long contentId, String tag) {
    return (tagContentDao.queryBuilder()
        .where(TagContentDao.Properties.tag.eq(tag),
            TagContentDao.Properties.status.eq(0),
            TagContentDao.Properties.contentID.eq(contentId))
        .count() > 0);
  }

  /**
   * Selects the CONTENT rows linked to the tag, skipping those with svrStatus 1, oldest shoottime
   * first. The link's own status is not filtered. It builds two parallel lists: ContentIndex
   * entries passed to replaceIndexes with false, and ListPhotoItem entries that are returned. With
   * no matches, both lists are empty and replaceIndexes still receives the empty list.
   */
  public List queryPhotosByTag(String tag) {
    List<ListPhotoItem> items = new ArrayList<ListPhotoItem>();
    List<ContentIndex> indexList = new ArrayList<ContentIndex>();

    String sql = "select a.* from CONTENT as a,TAG_CONTENT as b where "
        + "a." + ContentDao.Properties.svrStatus.columnName + " <> 1"
        + " and a." + ContentDao.Properties.photoId.columnName + " = b."
        + TagContentDao.Properties.contentID.columnName
        + " AND b." + TagContentDao.Properties.tag.columnName + "=? "
        + "order by a." + ContentDao.Properties.shoottime.columnName + " asc";

    // the tag is bound as a query argument instead of being concatenated into the SQL
    Cursor cursor = ContentManager.getInstance().getContentDao().getDatabase()
        .rawQuery(sql, new String[] {String.valueOf(tag)});

    if (cursor.moveToFirst()) {
      do {
        // Offset 0 works because select a.* puts the CONTENT columns first in each result row.
        Content content = ContentManager.getInstance().getContentDao().readEntity(cursor, 0);

        ContentIndex contentIndex = new ContentIndex();
        contentIndex.setAlbumId(content.getAlbumId());
        contentIndex.setContentId(content.getContentId());
        indexList.add(contentIndex);

        ListPhotoItem photoItem = new ListPhotoItem();
        photoItem.setContentId(content.getContentId());
        photoItem.setAlbumId(content.getAlbumId());
        photoItem.setActualPhotoId(content.getActualPhotoId());
        photoItem.setContentType(content.getContentType());
        photoItem.setContentDuration(content.getContentDuration());
        items.add(photoItem);
      } while (cursor.moveToNext());
    }

    cursor.close();

    ContentIndexManager.getInstance().replaceIndexes(indexList, false);

    return items;
  }

  /**
   * Returns the first active row with local 1, or null when there is none.
   */
  public TagContent findPendingEntry() {
    TagContent entry = null;
    List<TagContent> result = tagContentDao.queryBuilder()
        .where(TagContentDao.Properties.status.eq(0),
            TagContentDao.Properties.local.eq(1))
        .limit(1)
        .build().forCurrentThread().list();

    if (result.size() > 0) {
      entry = result.get(0);
    }

    return entry;
  }

  /**
   * Returns the first non-local row with status 1, or null when there is none.
   */
  public TagContent findOtherEntry() {
    TagContent entry = null;
    List<TagContent> result = tagContentDao.queryBuilder()
        .where(TagContentDao.Properties.status.eq(1),
            TagContentDao.Properties.local.eq(0))
        .limit(1)
        .build().forCurrentThread().list();

    if (result.size() > 0) {
      entry = result.get(0);
    }

    return entry;
  }

  public void save(TagContent entry) {
    tagContentDao.insertOrReplace(entry);
  }

  /**
   * Each element must be a TagContent, or the cast throws ClassCastException; links already active
   * for the same content and tag are skipped.
   */
  public void addAll(List list) {
    for (Object object : list) {
      TagContent entry = (TagContent) object;
      addIfAbsent(entry);
    }
  }

  /**
   * Deletes every row for the content id whose local is 0, whatever its status; rows with local 1
   * are kept.
   */
  public void removeByTag(long contentId, boolean all) {
    tagContentDao.queryBuilder()
        .where(TagContentDao.Properties.contentID.eq(contentId),
            TagContentDao.Properties.local.eq(0))
        .buildDelete()
        .forCurrentThread().executeDeleteWithoutDetachingEntities();
  }

  /**
   * The parameter is an album id. Deletes the links whose contentID is the photoId of any CONTENT
   * row in that album. Example: for album 7 holding photos 11 and 12, all links for content 11 and
   * 12 are removed.
   */
  public void deleteByContentId(long albumId) {
    String sql = "delete from TAG_CONTENT where "
        + TagContentDao.Properties.contentID.columnName + " in ("
        + "select a." + ContentDao.Properties.photoId.columnName
        + " from CONTENT as a where a." + ContentDao.Properties.albumId.columnName + "=" + String.valueOf(
        albumId)
        + ")";
    tagContentDao.getDatabase().execSQL(sql);
  }
}
