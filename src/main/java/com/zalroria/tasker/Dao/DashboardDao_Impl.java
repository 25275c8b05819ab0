/*
 * Room DAO implementation for the Dashboard table that turns Dashboard objects into SQL rows and
 * back. Inserts and deletes go through Room adapters that bind each field to a fixed placeholder
 * position. The index and lock updates reuse shared prepared statements. Reads map cursor columns
 * by name onto the entity: the constructor takes the first four fields and setters fill in the
 * rest. Every method runs on the database passed to the constructor, and each write is wrapped in
 * its own transaction.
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
public final class DashboardDao_Impl implements DashboardDao {
  /**
   * Database that every adapter, statement and query in this class runs against; it also supplies
   * the transaction calls.
   */
  private final RoomDatabase __db;

  /**
   * Insert adapter; its bind order must match the column list in its INSERT text, position 1
   * through 8.
   */
  private final EntityInsertionAdapter<Dashboard> __insertionAdapterOfDashboard;

  /**
   * Delete adapter; it matches rows only on `_id`, so the other fields of the passed entity are
   * ignored.
   */
  private final EntityDeletionOrUpdateAdapter<Dashboard> __deletionAdapterOfDashboard;

  /**
   * Shared statement for reordering; one compiled UPDATE is acquired and released around each call
   * instead of being rebuilt.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateIndex;

  private final SharedSQLiteStatement __preparedStmtOfUpdateLock;

  /**
   * Builds all adapters and statements up front. They compile their SQL on first use, not here.
   */
  public DashboardDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDashboard = new EntityInsertionAdapter<Dashboard>(__db) {
      @Override
      protected String createQuery() {
        // OR ABORT makes a constraint conflict fail the statement with an exception, which the
        // callers' transactions then roll back.
        return "INSERT OR ABORT INTO `Dashboard` (`dashboard_name`,`dashboard_action`,`action_id`,`dashboard_action_type`,`_id`,`isLock`,`indexNumber`,`iconName`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Dashboard value) {
        // Nullable strings must be bound with bindNull, because bindString does not take a null
        // value.
        if (value.getDashboard_name() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDashboard_name());
        }
        if (value.getDashboard_action() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDashboard_action());
        }
        stmt.bindLong(3, value.getAction_id());
        stmt.bindLong(4, value.getDashboard_action_type());
        // `_id` is a boxed Integer, so an entity without an id is written with SQL NULL in that
        // column.
        if (value.get_id() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.get_id());
        }
        final int _tmp;
        // The boolean is stored as an integer, 1 for locked and 0 for unlocked; the readers below
        // turn any nonzero value back into true.
        _tmp = value.isLock() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        stmt.bindLong(7, value.getIndexNumber());
        if (value.getIconName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getIconName());
        }
      }
    };
    this.__deletionAdapterOfDashboard = new EntityDeletionOrUpdateAdapter<Dashboard>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `Dashboard` WHERE `_id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Dashboard value) {
        // A null id binds NULL, and `_id = NULL` is never true in SQL, so deleting an entity
        // without an id removes no row.
        if (value.get_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.get_id());
        }
      }
    };
    this.__preparedStmtOfUpdateIndex = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder order is value first, then id; updateIndex binds them in that same order.
        final String _query = "UPDATE Dashboard SET  indexNumber = ? WHERE _id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLock = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Dashboard SET  isLock = ? WHERE _id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final Dashboard... dashboards) {
    // Fails fast if called from inside a suspending Room transaction, before any transaction is
    // opened here.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows go in one transaction, so if the third of five inserts aborts, the first two are
      // rolled back as well.
      __insertionAdapterOfDashboard.insert(dashboards);
      // endTransaction commits only if this line was reached; an exception before it skips the
      // flag and the transaction rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final Dashboard dashboard) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDashboard.insert(dashboard);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Dashboard dashboard) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle issues the delete by `_id`; a missing row is not an error.
      __deletionAdapterOfDashboard.handle(dashboard);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateIndex(final int id, final int index) {
    __db.assertNotSuspendingTransaction();
    // Acquire comes before the transaction and release sits in the outer finally, so the statement
    // is handed back even when the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIndex.acquire();
    int _argIndex = 1;
    // Position 1 is the new indexNumber and position 2 the row id; swapping them would write the
    // id into indexNumber and match the wrong row.
    _stmt.bindLong(_argIndex, index);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Releasing lets the next call reuse this compiled statement; calling bind again before
      // release would overwrite these arguments.
      __preparedStmtOfUpdateIndex.release(_stmt);
    }
  }

  @Override
  public void updateLock(final int id, final boolean lock) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLock.acquire();
    int _argIndex = 1;
    final int _tmp;
    // Stored as 1 or 0, matching the encoding the insert adapter uses for isLock.
    _tmp = lock ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateLock.release(_stmt);
    }
  }

  @Override
  public List<Dashboard> getAll() {
    // Rows come back sorted by indexNumber ascending; rows with equal indexNumber have no defined
    // order among themselves.
    final String _sql = "SELECT * FROM Dashboard ORDER BY indexNumber";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query directly, without copying the cursor and without a cancellation signal; the
    // cursor must be closed in the finally below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once per query; a missing column throws here,
      // before any row is read.
      final int _cursorIndexOfDashboardName = CursorUtil.getColumnIndexOrThrow(_cursor, "dashboard_name");
      final int _cursorIndexOfDashboardAction = CursorUtil.getColumnIndexOrThrow(_cursor, "dashboard_action");
      final int _cursorIndexOfActionId = CursorUtil.getColumnIndexOrThrow(_cursor, "action_id");
      final int _cursorIndexOfDashboardActionType = CursorUtil.getColumnIndexOrThrow(_cursor, "dashboard_action_type");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfLock = CursorUtil.getColumnIndexOrThrow(_cursor, "isLock");
      final int _cursorIndexOfIndexNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "indexNumber");
      final int _cursorIndexOfIconName = CursorUtil.getColumnIndexOrThrow(_cursor, "iconName");
      // The list is presized to the row count; an empty table gives an empty list, never null.
      final List<Dashboard> _result = new ArrayList<Dashboard>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Dashboard _item;
        final String _tmpDashboard_name;
        if (_cursor.isNull(_cursorIndexOfDashboardName)) {
          _tmpDashboard_name = null;
        } else {
          _tmpDashboard_name = _cursor.getString(_cursorIndexOfDashboardName);
        }
        final String _tmpDashboard_action;
        if (_cursor.isNull(_cursorIndexOfDashboardAction)) {
          _tmpDashboard_action = null;
        } else {
          _tmpDashboard_action = _cursor.getString(_cursorIndexOfDashboardAction);
        }
        final int _tmpAction_id;
        _tmpAction_id = _cursor.getInt(_cursorIndexOfActionId);
        final int _tmpDashboard_action_type;
        _tmpDashboard_action_type = _cursor.getInt(_cursorIndexOfDashboardActionType);
        // Only name, action, action id and action type go through the constructor; id, lock, index
        // and icon are applied afterwards with setters.
        _item = new Dashboard(_tmpDashboard_name,_tmpDashboard_action,_tmpAction_id,_tmpDashboard_action_type);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.set_id(_tmpId);
        final boolean _tmpLock;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfLock);
        // Any nonzero stored value counts as locked, so 2 would also read as true.
        _tmpLock = _tmp != 0;
        _item.setLock(_tmpLock);
        final int _tmpIndexNumber;
        _tmpIndexNumber = _cursor.getInt(_cursorIndexOfIndexNumber);
        _item.setIndexNumber(_tmpIndexNumber);
        final String _tmpIconName;
        if (_cursor.isNull(_cursorIndexOfIconName)) {
          _tmpIconName = null;
        } else {
          _tmpIconName = _cursor.getString(_cursorIndexOfIconName);
        }
        _item.setIconName(_tmpIconName);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released on both the normal path and the
      // exception path.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Dashboard getById(final int id) {
    final String _sql = "SELECT * FROM Dashboard WHERE _id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDashboardName = CursorUtil.getColumnIndexOrThrow(_cursor, "dashboard_name");
      final int _cursorIndexOfDashboardAction = CursorUtil.getColumnIndexOrThrow(_cursor, "dashboard_action");
      final int _cursorIndexOfActionId = CursorUtil.getColumnIndexOrThrow(_cursor, "action_id");
      final int _cursorIndexOfDashboardActionType = CursorUtil.getColumnIndexOrThrow(_cursor, "dashboard_action_type");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfLock = CursorUtil.getColumnIndexOrThrow(_cursor, "isLock");
      final int _cursorIndexOfIndexNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "indexNumber");
      final int _cursorIndexOfIconName = CursorUtil.getColumnIndexOrThrow(_cursor, "iconName");
      final Dashboard _result;
      // Only the first matching row is mapped. When no row has that id, the method returns null
      // instead of throwing.
      if(_cursor.moveToFirst()) {
        final String _tmpDashboard_name;
        if (_cursor.isNull(_cursorIndexOfDashboardName)) {
          _tmpDashboard_name = null;
        } else {
          _tmpDashboard_name = _cursor.getString(_cursorIndexOfDashboardName);
        }
        final String _tmpDashboard_action;
        if (_cursor.isNull(_cursorIndexOfDashboardAction)) {
          _tmpDashboard_action = null;
        } else {
          _tmpDashboard_action = _cursor.getString(_cursorIndexOfDashboardAction);
        }
        final int _tmpAction_id;
        _tmpAction_id = _cursor.getInt(_cursorIndexOfActionId);
        final int _tmpDashboard_action_type;
        _tmpDashboard_action_type = _cursor.getInt(_cursorIndexOfDashboardActionType);
        _result = new Dashboard(_tmpDashboard_name,_tmpDashboard_action,_tmpAction_id,_tmpDashboard_action_type);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _result.set_id(_tmpId);
        final boolean _tmpLock;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfLock);
        _tmpLock = _tmp != 0;
        _result.setLock(_tmpLock);
        final int _tmpIndexNumber;
        _tmpIndexNumber = _cursor.getInt(_cursorIndexOfIndexNumber);
        _result.setIndexNumber(_tmpIndexNumber);
        final String _tmpIconName;
        if (_cursor.isNull(_cursorIndexOfIconName)) {
          _tmpIconName = null;
        } else {
          _tmpIconName = _cursor.getString(_cursorIndexOfIconName);
        }
        _result.setIconName(_tmpIconName);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Dashboard> getByType(final int type) {
    // No ORDER BY here, so unlike getAll the rows come back in whatever order the database yields.
    final String _sql = "SELECT * FROM Dashboard where dashboard_action_type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDashboardName = CursorUtil.getColumnIndexOrThrow(_cursor, "dashboard_name");
      final int _cursorIndexOfDashboardAction = CursorUtil.getColumnIndexOrThrow(_cursor, "dashboard_action");
      final int _cursorIndexOfActionId = CursorUtil.getColumnIndexOrThrow(_cursor, "action_id");
      final int _cursorIndexOfDashboardActionType = CursorUtil.getColumnIndexOrThrow(_cursor, "dashboard_action_type");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfLock = CursorUtil.getColumnIndexOrThrow(_cursor, "isLock");
      final int _cursorIndexOfIndexNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "indexNumber");
      final int _cursorIndexOfIconName = CursorUtil.getColumnIndexOrThrow(_cursor, "iconName");
      final List<Dashboard> _result = new ArrayList<Dashboard>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Dashboard _item;
        final String _tmpDashboard_name;
        if (_cursor.isNull(_cursorIndexOfDashboardName)) {
          _tmpDashboard_name = null;
        } else {
          _tmpDashboard_name = _cursor.getString(_cursorIndexOfDashboardName);
        }
        final String _tmpDashboard_action;
        if (_cursor.isNull(_cursorIndexOfDashboardAction)) {
          _tmpDashboard_action = null;
        } else {
          _tmpDashboard_action = _cursor.getString(_cursorIndexOfDashboardAction);
        }
        final int _tmpAction_id;
        _tmpAction_id = _cursor.getInt(_cursorIndexOfActionId);
        final int _tmpDashboard_action_type;
        _tmpDashboard_action_type = _cursor.getInt(_cursorIndexOfDashboardActionType);
        _item = new Dashboard(_tmpDashboard_name,_tmpDashboard_action,_tmpAction_id,_tmpDashboard_action_type);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.set_id(_tmpId);
        final boolean _tmpLock;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfLock);
        _tmpLock = _tmp != 0;
        _item.setLock(_tmpLock);
        final int _tmpIndexNumber;
        _tmpIndexNumber = _cursor.getInt(_cursorIndexOfIndexNumber);
        _item.setIndexNumber(_tmpIndexNumber);
        final String _tmpIconName;
        if (_cursor.isNull(_cursorIndexOfIconName)) {
          _tmpIconName = null;
        } else {
          _tmpIconName = _cursor.getString(_cursorIndexOfIconName);
        }
        _item.setIconName(_tmpIconName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No type converters are needed, because every column is mapped by hand as a string, an integer
   * or a 0/1 boolean.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
