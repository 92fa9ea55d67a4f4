/*
 * Keeps a library of tag names in the TagLibrary table through a lazily created singleton, using
 * status 0 for active, 1 for marked removed and local 1 for newly added. Names are unique among
 * active rows only, because every duplicate check counts status 0 rows. Removing a newly added
 * name deletes its row, and removing any other name only marks it. findPendingLibrary and
 * findOtherLibrary each fetch one row from those two groups.
 */
package com.calsavan.tuproject.manager;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.database.Tag;
import com.calsavan.tuproject.database.TagLibraryDao;
import com.calsavan.tuproject.dao.user.UserInfo;
import com.calsavan.tuproject.utils.TimeUtils;

import java.util.List;

public class TagLibraryManager {
  private static final String TAG = TagLibraryManager.class.getSimpleName();

  private static TagLibraryManager instance = null;

  private TagLibraryDao tagLibraryDao;

  public static TagLibraryManager getInstance() {
    if (instance == null) {
      instance = new TagLibraryManager();
    }

    return instance;
  }

  private TagLibraryManager() {
    if (tagLibraryDao == null) {
      tagLibraryDao = TuApplication.getInstance().getMainDaoSession().getTagLibraryDao();
    }
  }

  public void release() {
    tagLibraryDao = null;
    instance = null;
  }

  public List getVisibleLibraries() {
    return tagLibraryDao.queryBuilder()
        .where(TagLibraryDao.Properties.status.eq(0))
        .build().forCurrentThread().list();
  }

  public void save(Tag tag) {
    tagLibraryDao.insertOrReplace(tag);
  }

  /**
   * Skips the insert when an active row already has this name; a row marked removed does not
   * count.
   */
  public boolean addIfAbsent(Tag library) {
    if (!containsLibrary(library.getTag())) {
      tagLibraryDao.insert(library);
      return true;
    }
    return false;
  }

  /**
   * Requires a current user, whose getCurrentTime becomes updateTime; the new tagId comes from
   * TimeUtils.now().
   */
  public boolean addLibrary(String library) {
    if (!containsLibrary(library)) {
      UserInfo info = TuApplication.getInstance().getCurrentUser();
      Tag entry = new Tag();

      entry.setTagId(TimeUtils.now());
      entry.setTag(library);
      entry.setStatus(0);
      entry.setLocal(1);
      entry.setUpdateTime(info.getCurrentTime());
      tagLibraryDao.insert(entry);

      return true;
    }
    return false;
  }

  public void removeEntry(Tag entry) {
    deleteById(entry.getTagId());
  }

  public void deleteById(long id) {
    tagLibraryDao.deleteByKey(id);
  }

  /**
   * The argument is the tag name. Only removes: the first row with that name is deleted if local
   * is 1, or else set to status 1 and saved with insertOrReplace. No match does nothing.
   */
  public void toggleLibrary(String status) {
    Tag entry;
    List<Tag> result = tagLibraryDao.queryBuilder()
        .where(TagLibraryDao.Properties.tag.eq(status))
        .limit(1)
        .build().forCurrentThread().list();

    if (result.size() > 0) {
      entry = result.get(0);
      if (entry.getLocal() == 1) {
        deleteById(entry.getTagId());
      } else {
        entry.setStatus(1);
        save(entry);
      }
    }
  }

  /**
   * Counts only rows with status 0, so a name marked removed reports false.
   */
  public boolean containsLibrary(String val) {
    return (tagLibraryDao.queryBuilder()
        .where(TagLibraryDao.Properties.tag.eq(val),
            TagLibraryDao.Properties.status.eq(0))
        .count() > 0);
  }

  /**
   * Returns the first active row with local 1, or null when there is none.
   */
  public Tag findPendingLibrary() {
    Tag entry = null;

    List<Tag> result = tagLibraryDao.queryBuilder()
        .where(TagLibraryDao.Properties.status.eq(0),
            TagLibraryDao.Properties.local.eq(1))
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
  public Tag findOtherLibrary() {
    Tag entry = null;

    List<Tag> result = tagLibraryDao.queryBuilder()
        .where(TagLibraryDao.Properties.status.eq(1),
            TagLibraryDao.Properties.local.eq(0))
        .limit(1)
        .build().forCurrentThread().list();
    if (result.size() > 0) {
      entry = result.get(0);
    }
    return entry;
  }

  /**
   * Each element must be a Tag, or the cast throws ClassCastException; names already active are
   * skipped.
   */
  public void addAll(List list) {
    for (Object object : list) {
      Tag tag = (Tag) object;
      addIfAbsent(tag);
    }
  }
}
