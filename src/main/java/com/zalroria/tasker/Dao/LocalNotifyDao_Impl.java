/*
 * Room DAO implementation for the LocalNotify table that stores and reads notification records.
 * Inserts bind seven fields in a fixed order. An id of 0 is turned into NULL during insert.
 * Deletes match on id alone, and a shared statement clears the whole table. Reads build each
 * entity from title and text, then set the remaining fields from cursor columns looked up by name.
 * Every write runs in its own transaction on the database passed to the constructor.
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

@SuppressWarnings("unchecked")
public final class LocalNotifyDao_Impl implements LocalNotifyDao {
  private final RoomDatabase __db;

  /**
   * Insert adapter; its bind positions 1 to 7 follow the column list of its INSERT text, not the
   * order of the entity's fields.
   */
  private final EntityInsertionAdapter<LocalNotify> __insertionAdapterOfLocalNotify;

  private final EntityDeletionOrUpdateAdapter<LocalNotify> __deletionAdapterOfLocalNotify;

  /**
   * Shared prepared statement for deleteAll, reused across calls through acquire and release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public LocalNotifyDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalNotify = new EntityInsertionAdapter<LocalNotify>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) writes NULL into id when the bound id is 0, so 0 acts as "no id yet"; any
        // other id, such as 7, is inserted unchanged.
        return "INSERT OR ABORT INTO `LocalNotify` (`notifyTitle`,`notifyText`,`id`,`notifyRingtone`,`notifyIcon`,`notifyType`,`autoRemove`) VALUES (?,?,nullif(?, 0),?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, LocalNotify value) {
        if (value.getNotifyTitle() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getNotifyTitle());
        }
        if (value.getNotifyText() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNotifyText());
        }
        // The id is a primitive int, so it is always bound as a number; the SQL above does the
        // 0-to-NULL mapping, not this code.
        stmt.bindLong(3, value.getId());
        if (value.getNotifyRingtone() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNotifyRingtone());
        }
        if (value.getNotifyIcon() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNotifyIcon());
        }
        if (value.getNotifyType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNotifyType());
        }
        final int _tmp;
        // autoRemove is stored as 1 or 0; the readers map any nonzero value back to true.
        _tmp = value.getAutoRemove() ? 1 : 0;
        stmt.bindLong(7, _tmp);
      }
    };
    this.__deletionAdapterOfLocalNotify = new EntityDeletionOrUpdateAdapter<LocalNotify>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `LocalNotify` WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, LocalNotify value) {
        // Deletion matches on id only; an entity whose id was never loaded from the table keeps 0
        // and matches only a row whose id is 0.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM LocalNotify";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final LocalNotify... localNotifies) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction for the whole array, so an aborted insert in the middle rolls back every
      // row inserted before it.
      __insertionAdapterOfLocalNotify.insert(localNotifies);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final LocalNotify localNotify) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocalNotify.insert(localNotify);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final LocalNotify item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A missing row is not an error; the delete simply affects no row.
      __deletionAdapterOfLocalNotify.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired outside the transaction and released in the outer finally, so the statement returns
    // to the pool even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        // One DELETE with no WHERE removes every row in a single statement.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<LocalNotify> getAll() {
    // Newest first, assuming larger ids were assigned later; an empty table gives an empty list.
    final String _sql = "SELECT * FROM LocalNotify ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfNotifyTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "notifyTitle");
      final int _cursorIndexOfNotifyText = CursorUtil.getColumnIndexOrThrow(_cursor, "notifyText");
      // A column missing from the result set throws before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNotifyRingtone = CursorUtil.getColumnIndexOrThrow(_cursor, "notifyRingtone");
      final int _cursorIndexOfNotifyIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "notifyIcon");
      final int _cursorIndexOfNotifyType = CursorUtil.getColumnIndexOrThrow(_cursor, "notifyType");
      final int _cursorIndexOfAutoRemove = CursorUtil.getColumnIndexOrThrow(_cursor, "autoRemove");
      final List<LocalNotify> _result = new ArrayList<LocalNotify>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LocalNotify _item;
        final String _tmpNotifyTitle;
        if (_cursor.isNull(_cursorIndexOfNotifyTitle)) {
          _tmpNotifyTitle = null;
        } else {
          _tmpNotifyTitle = _cursor.getString(_cursorIndexOfNotifyTitle);
        }
        final String _tmpNotifyText;
        if (_cursor.isNull(_cursorIndexOfNotifyText)) {
          _tmpNotifyText = null;
        } else {
          _tmpNotifyText = _cursor.getString(_cursorIndexOfNotifyText);
        }
        // The constructor takes only title and text; id, ringtone, icon, type and autoRemove are
        // filled in afterwards with setters.
        _item = new LocalNotify(_tmpNotifyTitle,_tmpNotifyText);
        final int _tmpId;
        // Read as a plain int into the entity's int id.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpNotifyRingtone;
        if (_cursor.isNull(_cursorIndexOfNotifyRingtone)) {
          _tmpNotifyRingtone = null;
        } else {
          _tmpNotifyRingtone = _cursor.getString(_cursorIndexOfNotifyRingtone);
        }
        _item.setNotifyRingtone(_tmpNotifyRingtone);
        final String _tmpNotifyIcon;
        if (_cursor.isNull(_cursorIndexOfNotifyIcon)) {
          _tmpNotifyIcon = null;
        } else {
          _tmpNotifyIcon = _cursor.getString(_cursorIndexOfNotifyIcon);
        }
        _item.setNotifyIcon(_tmpNotifyIcon);
        final String _tmpNotifyType;
        if (_cursor.isNull(_cursorIndexOfNotifyType)) {
          _tmpNotifyType = null;
        } else {
          _tmpNotifyType = _cursor.getString(_cursorIndexOfNotifyType);
        }
        _item.setNotifyType(_tmpNotifyType);
        final boolean _tmpAutoRemove;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAutoRemove);
        // A stored 0 reads as false and any other value as true.
        _tmpAutoRemove = _tmp != 0;
        _item.setAutoRemove(_tmpAutoRemove);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query happen on every path, including
      // exceptions during mapping.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LocalNotify getById(final int id) {
    final String _sql = "SELECT * FROM LocalNotify WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfNotifyTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "notifyTitle");
      final int _cursorIndexOfNotifyText = CursorUtil.getColumnIndexOrThrow(_cursor, "notifyText");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNotifyRingtone = CursorUtil.getColumnIndexOrThrow(_cursor, "notifyRingtone");
      final int _cursorIndexOfNotifyIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "notifyIcon");
      final int _cursorIndexOfNotifyType = CursorUtil.getColumnIndexOrThrow(_cursor, "notifyType");
      final int _cursorIndexOfAutoRemove = CursorUtil.getColumnIndexOrThrow(_cursor, "autoRemove");
      final LocalNotify _result;
      // Only the first row is mapped; a missing id yields null, so callers must check for null.
      if(_cursor.moveToFirst()) {
        final String _tmpNotifyTitle;
        if (_cursor.isNull(_cursorIndexOfNotifyTitle)) {
          _tmpNotifyTitle = null;
        } else {
          _tmpNotifyTitle = _cursor.getString(_cursorIndexOfNotifyTitle);
        }
        final String _tmpNotifyText;
        if (_cursor.isNull(_cursorIndexOfNotifyText)) {
          _tmpNotifyText = null;
        } else {
          _tmpNotifyText = _cursor.getString(_cursorIndexOfNotifyText);
        }
        _result = new LocalNotify(_tmpNotifyTitle,_tmpNotifyText);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpNotifyRingtone;
        if (_cursor.isNull(_cursorIndexOfNotifyRingtone)) {
          _tmpNotifyRingtone = null;
        } else {
          _tmpNotifyRingtone = _cursor.getString(_cursorIndexOfNotifyRingtone);
        }
        _result.setNotifyRingtone(_tmpNotifyRingtone);
        final String _tmpNotifyIcon;
        if (_cursor.isNull(_cursorIndexOfNotifyIcon)) {
          _tmpNotifyIcon = null;
        } else {
          _tmpNotifyIcon = _cursor.getString(_cursorIndexOfNotifyIcon);
        }
        _result.setNotifyIcon(_tmpNotifyIcon);
        final String _tmpNotifyType;
        if (_cursor.isNull(_cursorIndexOfNotifyType)) {
          _tmpNotifyType = null;
        } else {
          _tmpNotifyType = _cursor.getString(_cursorIndexOfNotifyType);
        }
        _result.setNotifyType(_tmpNotifyType);
        final boolean _tmpAutoRemove;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAutoRemove);
        _tmpAutoRemove = _tmp != 0;
        _result.setAutoRemove(_tmpAutoRemove);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No type converters are needed, because every column is a string, an int or a 0/1 boolean
   * mapped by hand.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
