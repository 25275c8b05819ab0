/*
 * Stores and reads Scenes rows in SQLite through a RoomDatabase handed in by the caller. The
 * constructor prepares one insert adapter, one delete-by-_id adapter and three reusable
 * statements. Each write method runs one of these inside its own transaction, so a write that
 * throws is rolled back. Each read builds a query, maps every cursor row into a Scenes object by
 * looking up the four columns by name, and closes the cursor and releases the query in finally.
 * getAllStatus and getAllActions split the table by iconSet, so every row lands in exactly one of
 * the two lists.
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
public final class ScenesDao_Impl implements ScenesDao {
  // Shared by every adapter, statement and query below; all reads and writes go through this one
  // database.
  private final RoomDatabase __db;

  // Binds the four columns in the order named in its SQL. With OR ABORT, a row that breaks a table
  // constraint makes the insert throw instead of replacing or skipping the row.
  private final EntityInsertionAdapter<Scenes> __insertionAdapterOfScenes;

  // Finds the row to delete by _id alone; the other fields of the passed Scenes play no part.
  private final EntityDeletionOrUpdateAdapter<Scenes> __deletionAdapterOfScenes;

  // A SharedSQLiteStatement compiles its SQL once and hands the same statement out again on later
  // calls, so every acquire below is paired with a release in finally.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfUpdate;

  private final SharedSQLiteStatement __preparedStmtOfUpdateIcon;

  public ScenesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfScenes = new EntityInsertionAdapter<Scenes>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR ABORT INTO `Scenes` (`scenes_name`,`scenes_actions`,`_id`,`iconSet`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Scenes value) {
        // Each nullable field is sent through bindNull when absent, because bindString does not
        // accept a null value.
        if (value.getScenes_name() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getScenes_name());
        }
        if (value.getScenes_actions() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getScenes_actions());
        }
        if (value.get_id() == null) {
          stmt.bindNull(3);
        } else {
          // get_id returns an Integer, which is unboxed and widened to long for bindLong.
          stmt.bindLong(3, value.get_id());
        }
        if (value.getIconSet() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getIconSet());
        }
      }
    };
    this.__deletionAdapterOfScenes = new EntityDeletionOrUpdateAdapter<Scenes>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `Scenes` WHERE `_id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Scenes value) {
        // A Scenes with a null _id binds NULL, and since _id = NULL is never true in SQL, no row
        // is deleted.
        if (value.get_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.get_id());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM Scenes";
        return _query;
      }
    };
    this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Replaces only scenes_actions for the given _id; an id with no row changes nothing and
        // raises no error.
        String _query = "UPDATE Scenes SET scenes_actions = ? WHERE _id =?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateIcon = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Replaces only iconSet, leaving name and actions as they are.
        String _query = "UPDATE Scenes SET iconSet = ? WHERE _id =?";
        return _query;
      }
    };
  }

  @Override
  public void insert(Scenes scenes) {
    // Begins a transaction so the insert commits only if setTransactionSuccessful is reached; if
    // insert throws, endTransaction in finally rolls it back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfScenes.insert(scenes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Scenes scenes) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the _id and runs the delete; a missing row is not treated as an error.
      __deletionAdapterOfScenes.handle(scenes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is released in the outer finally, after endTransaction, so it goes back for
    // reuse even when the delete throws.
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

  // Takes the new actions text first and the id second, the reverse of updateIcon, so callers must
  // watch the argument order. A null value stores NULL in scenes_actions.
  @Override
  public void update(String value, int id) {
    __db.assertNotSuspendingTransaction();
    // Arguments are bound before the transaction starts: position 1 is the SET value and position
    // 2 the _id in the WHERE clause.
    SupportSQLiteStatement _stmt = __preparedStmtOfUpdate.acquire();
    if (value == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, value);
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

  // Because getAllStatus and getAllActions filter on iconSet, this call can move a scene between
  // the two lists. For example, setting 'default' puts the row in getAllActions, while setting 'x'
  // puts it in getAllStatus.
  @Override
  public void updateIcon(int id, String value) {
    __db.assertNotSuspendingTransaction();
    SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIcon.acquire();
    if (value == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, value);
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
      __preparedStmtOfUpdateIcon.release(_stmt);
    }
  }

  @Override
  public List<Scenes> getAll() {
    final String _sql = "SELECT * FROM Scenes";
    // Zero bind arguments, since the SQL has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cursor stays open until the finally block, so every row must be read inside the try.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. A missing column throws
      // IllegalArgumentException rather than letting the loop read the wrong field.
      final int _cursorIndexOfScenesName = CursorUtil.getColumnIndexOrThrow(_cursor, "scenes_name");
      final int _cursorIndexOfScenesActions = CursorUtil.getColumnIndexOrThrow(_cursor, "scenes_actions");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfIconSet = CursorUtil.getColumnIndexOrThrow(_cursor, "iconSet");
      // Presized from getCount. An empty table yields an empty list, never null.
      final List<Scenes> _result = new ArrayList<Scenes>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Scenes _item;
        final String _tmpScenes_name;
        if (_cursor.isNull(_cursorIndexOfScenesName)) {
          _tmpScenes_name = null;
        } else {
          _tmpScenes_name = _cursor.getString(_cursorIndexOfScenesName);
        }
        final String _tmpScenes_actions;
        if (_cursor.isNull(_cursorIndexOfScenesActions)) {
          _tmpScenes_actions = null;
        } else {
          _tmpScenes_actions = _cursor.getString(_cursorIndexOfScenesActions);
        }
        // Only name and actions go through the constructor; _id and iconSet are filled in
        // afterwards through setters.
        _item = new Scenes(_tmpScenes_name,_tmpScenes_actions);
        final Integer _tmp__id;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmp__id = null;
        } else {
          // _id is read into an Integer only when the column is not NULL, so an absent id stays
          // null rather than becoming 0.
          _tmp__id = _cursor.getInt(_cursorIndexOfId);
        }
        _item.set_id(_tmp__id);
        final String _tmpIconSet;
        if (_cursor.isNull(_cursorIndexOfIconSet)) {
          _tmpIconSet = null;
        } else {
          _tmpIconSet = _cursor.getString(_cursorIndexOfIconSet);
        }
        _item.setIconSet(_tmpIconSet);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Scenes> getAllStatus() {
    // Keeps rows whose iconSet holds some other text. A row with iconSet 'x' is kept, while NULL,
    // '' and 'default' are left out. Here "not null" is SQLite's postfix NOT NULL test.
    final String _sql = "SELECT * FROM Scenes where iconSet not null and iconSet <> '' and iconSet <> 'default'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfScenesName = CursorUtil.getColumnIndexOrThrow(_cursor, "scenes_name");
      final int _cursorIndexOfScenesActions = CursorUtil.getColumnIndexOrThrow(_cursor, "scenes_actions");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfIconSet = CursorUtil.getColumnIndexOrThrow(_cursor, "iconSet");
      final List<Scenes> _result = new ArrayList<Scenes>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Scenes _item;
        final String _tmpScenes_name;
        if (_cursor.isNull(_cursorIndexOfScenesName)) {
          _tmpScenes_name = null;
        } else {
          _tmpScenes_name = _cursor.getString(_cursorIndexOfScenesName);
        }
        final String _tmpScenes_actions;
        if (_cursor.isNull(_cursorIndexOfScenesActions)) {
          _tmpScenes_actions = null;
        } else {
          _tmpScenes_actions = _cursor.getString(_cursorIndexOfScenesActions);
        }
        _item = new Scenes(_tmpScenes_name,_tmpScenes_actions);
        final Integer _tmp__id;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmp__id = null;
        } else {
          _tmp__id = _cursor.getInt(_cursorIndexOfId);
        }
        _item.set_id(_tmp__id);
        final String _tmpIconSet;
        if (_cursor.isNull(_cursorIndexOfIconSet)) {
          _tmpIconSet = null;
        } else {
          _tmpIconSet = _cursor.getString(_cursorIndexOfIconSet);
        }
        _item.setIconSet(_tmpIconSet);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Scenes> getAllActions() {
    // The exact complement of getAllStatus: NULL, '' and 'default' are kept here, so together the
    // two queries cover every row exactly once.
    final String _sql = "SELECT * FROM Scenes where iconSet is null or iconSet = '' or iconSet = 'default'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfScenesName = CursorUtil.getColumnIndexOrThrow(_cursor, "scenes_name");
      final int _cursorIndexOfScenesActions = CursorUtil.getColumnIndexOrThrow(_cursor, "scenes_actions");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfIconSet = CursorUtil.getColumnIndexOrThrow(_cursor, "iconSet");
      final List<Scenes> _result = new ArrayList<Scenes>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Scenes _item;
        final String _tmpScenes_name;
        if (_cursor.isNull(_cursorIndexOfScenesName)) {
          _tmpScenes_name = null;
        } else {
          _tmpScenes_name = _cursor.getString(_cursorIndexOfScenesName);
        }
        final String _tmpScenes_actions;
        if (_cursor.isNull(_cursorIndexOfScenesActions)) {
          _tmpScenes_actions = null;
        } else {
          _tmpScenes_actions = _cursor.getString(_cursorIndexOfScenesActions);
        }
        _item = new Scenes(_tmpScenes_name,_tmpScenes_actions);
        final Integer _tmp__id;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmp__id = null;
        } else {
          _tmp__id = _cursor.getInt(_cursorIndexOfId);
        }
        _item.set_id(_tmp__id);
        final String _tmpIconSet;
        if (_cursor.isNull(_cursorIndexOfIconSet)) {
          _tmpIconSet = null;
        } else {
          _tmpIconSet = _cursor.getString(_cursorIndexOfIconSet);
        }
        _item.setIconSet(_tmpIconSet);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Scenes getScenes(int id) {
    // Placeholders in RoomSQLiteQuery count from 1, so the id binds at position 1.
    final String _sql = "SELECT * FROM Scenes where _id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfScenesName = CursorUtil.getColumnIndexOrThrow(_cursor, "scenes_name");
      final int _cursorIndexOfScenesActions = CursorUtil.getColumnIndexOrThrow(_cursor, "scenes_actions");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfIconSet = CursorUtil.getColumnIndexOrThrow(_cursor, "iconSet");
      final Scenes _result;
      // Only the first matching row is read. If no row has this _id, the method returns null
      // instead of throwing.
      if(_cursor.moveToFirst()) {
        final String _tmpScenes_name;
        if (_cursor.isNull(_cursorIndexOfScenesName)) {
          _tmpScenes_name = null;
        } else {
          _tmpScenes_name = _cursor.getString(_cursorIndexOfScenesName);
        }
        final String _tmpScenes_actions;
        if (_cursor.isNull(_cursorIndexOfScenesActions)) {
          _tmpScenes_actions = null;
        } else {
          _tmpScenes_actions = _cursor.getString(_cursorIndexOfScenesActions);
        }
        _result = new Scenes(_tmpScenes_name,_tmpScenes_actions);
        final Integer _tmp__id;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmp__id = null;
        } else {
          _tmp__id = _cursor.getInt(_cursorIndexOfId);
        }
        _result.set_id(_tmp__id);
        final String _tmpIconSet;
        if (_cursor.isNull(_cursorIndexOfIconSet)) {
          _tmpIconSet = null;
        } else {
          _tmpIconSet = _cursor.getString(_cursorIndexOfIconSet);
        }
        _result.setIconSet(_tmpIconSet);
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
  public Scenes getScenes(String title) {
    // A null title binds NULL, and scenes_name = NULL never matches in SQL, so a null title always
    // returns null.
    final String _sql = "SELECT * FROM Scenes where scenes_name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (title == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, title);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfScenesName = CursorUtil.getColumnIndexOrThrow(_cursor, "scenes_name");
      final int _cursorIndexOfScenesActions = CursorUtil.getColumnIndexOrThrow(_cursor, "scenes_actions");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfIconSet = CursorUtil.getColumnIndexOrThrow(_cursor, "iconSet");
      final Scenes _result;
      // If several scenes share a name, only the first row the cursor returns is used. The query
      // has no ORDER BY, so SQLite sets no order for which one that is.
      if(_cursor.moveToFirst()) {
        final String _tmpScenes_name;
        if (_cursor.isNull(_cursorIndexOfScenesName)) {
          _tmpScenes_name = null;
        } else {
          _tmpScenes_name = _cursor.getString(_cursorIndexOfScenesName);
        }
        final String _tmpScenes_actions;
        if (_cursor.isNull(_cursorIndexOfScenesActions)) {
          _tmpScenes_actions = null;
        } else {
          _tmpScenes_actions = _cursor.getString(_cursorIndexOfScenesActions);
        }
        _result = new Scenes(_tmpScenes_name,_tmpScenes_actions);
        final Integer _tmp__id;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmp__id = null;
        } else {
          _tmp__id = _cursor.getInt(_cursorIndexOfId);
        }
        _result.set_id(_tmp__id);
        final String _tmpIconSet;
        if (_cursor.isNull(_cursorIndexOfIconSet)) {
          _tmpIconSet = null;
        } else {
          _tmpIconSet = _cursor.getString(_cursorIndexOfIconSet);
        }
        _result.setIconSet(_tmpIconSet);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query in finally runs on every path, including when a
      // column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list, because every column here maps to String or Integer and none needs a
  // type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
