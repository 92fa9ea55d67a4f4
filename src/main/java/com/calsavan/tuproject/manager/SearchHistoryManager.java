/*
 * Keeps a list of search keywords without duplicates in the SearchHistory table, through a lazily
 * created singleton whose DAO comes from the application's main DaoSession. addKeyword checks
 * containsKeyword before inserting, so each keyword is stored once, and removeKeyword deletes by
 * the same tag column.
 */
package com.calsavan.tuproject.manager;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.database.SearchHistory;
import com.calsavan.tuproject.database.SearchHistoryDao;
import com.calsavan.tuproject.utils.TimeUtils;

import java.util.List;

public class SearchHistoryManager {
  private static final String TAG = SearchHistoryManager.class.getSimpleName();

  private static SearchHistoryManager instance = null;

  private SearchHistoryDao searchHistoryDao;

  public static SearchHistoryManager getInstance() {
    if (instance == null) {
      instance = new SearchHistoryManager();
    }

    return instance;
  }

  private SearchHistoryManager() {
    if (searchHistoryDao == null) {
      searchHistoryDao = TuApplication.getInstance().getMainDaoSession().getSearchHistoryDao();
    }
  }

  /**
   * After release, the next getInstance builds a new manager and fetches the DAO from the
   * DaoSession again.
   */
  public void release() {
    searchHistoryDao = null;
    instance = null;
  }

  public List getAll() {
    return searchHistoryDao.queryBuilder().build().forCurrentThread().list();
  }

  /**
   * Returns false and inserts nothing when the keyword is already stored; otherwise the new row's
   * tagID comes from TimeUtils.now().
   */
  public boolean addKeyword(String keyword) {
    if (!containsKeyword(keyword)) {
      SearchHistory history = new SearchHistory();

      history.setTagID(TimeUtils.now());
      history.setTag(keyword);

      searchHistoryDao.insert(history);
      return true;
    }

    return false;
  }

  /**
   * Deletes every row whose tag equals the keyword, not just the first one.
   */
  public void removeKeyword(String keyword) {
    searchHistoryDao.queryBuilder()
        .where(SearchHistoryDao.Properties.tag.eq(keyword))
        .buildDelete()
        .forCurrentThread().executeDeleteWithoutDetachingEntities();
  }

  public boolean containsKeyword(String keyword) {
    return (searchHistoryDao.queryBuilder()
        .where(SearchHistoryDao.Properties.tag.eq(keyword))
        .count() > 0);
  }
}
