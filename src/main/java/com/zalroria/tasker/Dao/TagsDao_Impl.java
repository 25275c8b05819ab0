/*
 * Stores and reads Tags rows in SQLite through a RoomDatabase handed in by the caller. The
 * constructor prepares an insert adapter, a delete-by-_id adapter and three reusable statements:
 * one replaces the actions, one renames and one clears the table. Each write runs in its own
 * transaction and is rolled back if it throws. Each read maps cursor rows into Tags objects by
 * column name and always closes the cursor and releases the query in finally. getTag finds a row
 * by the string tag_id column, while update, rename and delete target the integer _id.
 */
package com.zalroria.tasker.Dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TagsDao_Impl implements TagsDao {
  private final RoomDatabase __db;

  // Binds tag_id, tag_name, tag_actions and _id in that order. With OR ABORT, a constraint
  // conflict makes the insert throw, and the surrounding transaction in insert rolls back.
  private final EntityInsertionAdapter<Tags> __insertionAdapterOfTags;

  // Matches on _id only. A Tags with a null _id binds NULL, which matches no row, so nothing is
  // deleted.
  private final EntityDeletionOrUpdateAdapter<Tags> __deletionAdapterOfTags;

  // Each shared statement is compiled once and reused across calls, so every acquire below is
  // paired with a release in finally.
  private final SharedSQLiteStatement __preparedStmtOfUpdate;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfRename;

  public TagsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTags = new EntityInsertionAdapter<Tags>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR ABORT INTO `Tags` (`tag_id`,`tag_name`,`tag_actions`,`_id`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Tags value) {
        if (value.getTag_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTag_id());
        }
        if (value.getTag_name() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTag_name());
        }
        if (value.getTag_actions() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTag_actions());
        }
        if (value.get_id() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.get_id());
        }
      }
    };
    this.__deletionAdapterOfTags = new EntityDeletionOrUpdateAdapter<Tags>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `Tags` WHERE `_id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Tags value) {
        if (value.get_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.get_id());
        }
      }
    };
    this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "UPDATE Tags SET tag_actions = ? WHERE _id =?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM Tags";
        return _query;
      }
    };
    this.__preparedStmtOfRename = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "UPDATE Tags SET tag_name = ? WHERE _id =?";
        return _query;
      }
    };
  }

  @Override
  public void insert(Tags tag) {
    // Checks that this blocking call is not made from inside a suspending transaction before the
    // transaction below begins.
    __db.assertNotSuspendingTransaction();
    // The insert is committed only when setTransactionSuccessful runs; an exception skips that
    // call, and endTransaction then rolls back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfTags.insert(tag);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Tags tag) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfTags.handle(tag);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Replaces tag_actions for one _id. A null action stores NULL, and an id with no row changes
  // nothing.
  @Override
  public void update(String action, int id) {
    __db.assertNotSuspendingTransaction();
    SupportSQLiteStatement _stmt = __preparedStmtOfUpdate.acquire();
    if (action == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, action);
    }
    _stmt.bindLong(2, id);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdate.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is released after endTransaction in the outer finally, so it is returned for
    // reuse even if the delete fails.
    SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Changes only tag_name. tag_id, which getTag searches by, stays the same, so lookups by tag_id
  // still find the renamed row.
  @Override
  public void rename(String newName, int id) {
    __db.assertNotSuspendingTransaction();
    SupportSQLiteStatement _stmt = __preparedStmtOfRename.acquire();
    if (newName == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, newName);
    }
    _stmt.bindLong(2, id);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfRename.release(_stmt);
    }
  }

  @Override
  public List<Tags> getAll() {
    final String _sql = "SELECT * FROM Tags";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTagId = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_id");
      final int _cursorIndexOfTagName = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_name");
      final int _cursorIndexOfTagActions = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_actions");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      // Presized from getCount. An empty table returns an empty list rather than null.
      final List<Tags> _result = new ArrayList<Tags>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Tags _item;
        final String _tmpTag_id;
        if (_cursor.isNull(_cursorIndexOfTagId)) {
          _tmpTag_id = null;
        } else {
          _tmpTag_id = _cursor.getString(_cursorIndexOfTagId);
        }
        final String _tmpTag_name;
        if (_cursor.isNull(_cursorIndexOfTagName)) {
          _tmpTag_name = null;
        } else {
          _tmpTag_name = _cursor.getString(_cursorIndexOfTagName);
        }
        final String _tmpTag_actions;
        if (_cursor.isNull(_cursorIndexOfTagActions)) {
          _tmpTag_actions = null;
        } else {
          _tmpTag_actions = _cursor.getString(_cursorIndexOfTagActions);
        }
        // tag_id, tag_name and tag_actions go through the constructor. _id is set afterwards
        // through set_id and stays null when the column is NULL.
        _item = new Tags(_tmpTag_id,_tmpTag_name,_tmpTag_actions);
        final Integer _tmp__id;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmp__id = null;
        } else {
          _tmp__id = _cursor.getInt(_cursorIndexOfId);
        }
        _item.set_id(_tmp__id);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Tags getTag(String tag_id) {
    final String _sql = "SELECT * FROM Tags where tag_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null tag_id binds NULL, and tag_id = NULL is never true in SQL, so the method then returns
    // null.
    if (tag_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tag_id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTagId = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_id");
      final int _cursorIndexOfTagName = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_name");
      final int _cursorIndexOfTagActions = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_actions");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final Tags _result;
      // Only the first matching row is mapped. If no row matches, the method returns null rather
      // than throwing.
      if(_cursor.moveToFirst()) {
        final String _tmpTag_id;
        if (_cursor.isNull(_cursorIndexOfTagId)) {
          _tmpTag_id = null;
        } else {
          _tmpTag_id = _cursor.getString(_cursorIndexOfTagId);
        }
        final String _tmpTag_name;
        if (_cursor.isNull(_cursorIndexOfTagName)) {
          _tmpTag_name = null;
        } else {
          _tmpTag_name = _cursor.getString(_cursorIndexOfTagName);
        }
        final String _tmpTag_actions;
        if (_cursor.isNull(_cursorIndexOfTagActions)) {
          _tmpTag_actions = null;
        } else {
          _tmpTag_actions = _cursor.getString(_cursorIndexOfTagActions);
        }
        _result = new Tags(_tmpTag_id,_tmpTag_name,_tmpTag_actions);
        final Integer _tmp__id;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmp__id = null;
        } else {
          _tmp__id = _cursor.getInt(_cursorIndexOfId);
        }
        _result.set_id(_tmp__id);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs on every path, including when a column lookup throws, so no cursor or query is left
      // open.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list, because every column maps to String or Integer and none needs a type
  // converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
