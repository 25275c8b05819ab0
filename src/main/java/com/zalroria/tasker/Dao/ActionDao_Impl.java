/*
 * Room data access for the Action table. Writes go through two adapters or two shared update
 * statements, each wrapped in its own transaction, and reads run a pooled query and turn each
 * cursor row back into an Action. Every method first asserts it is not inside a suspending Room
 * transaction on this thread, so every call blocks the calling thread. The four list reads and the
 * two single-row reads repeat the same row mapping: five columns go through the Action
 * constructor, then _id and itemId are set through setters. The only state is the database handle
 * and the four statement objects built once in the constructor.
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

/**
 * Implementation of ActionDao on Room. Every read maps the seven Action columns by name; the three
 * typed lists filter on the action_type literals 2, 5 and 7.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ActionDao_Impl implements ActionDao {
  // Database every statement runs against; passed to each adapter and shared statement built in
  // the constructor.
  private final RoomDatabase __db;

  // Binds all seven Action columns in the order listed in its INSERT and is reused for every
  // insert call.
  private final EntityInsertionAdapter<Action> __insertionAdapterOfAction;

  // Deletes by primary key only, so every field of the passed Action except _id is ignored.
  private final EntityDeletionOrUpdateAdapter<Action> __deletionAdapterOfAction;

  // Compiled once and reused through acquire and release; SharedSQLiteStatement hands out a fresh
  // statement if the shared one is already in use.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Parameter 1 is the new name and parameter 2 the _id to match, so callers bind in that order.
  private final SharedSQLiteStatement __preparedStmtOfUpdateName;

  // Only creates the statement objects; the SQL is compiled lazily the first time each one is
  // acquired.
  public ActionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAction = new EntityInsertionAdapter<Action>(__db) {
      @Override
      protected String createQuery() {
        // Both inserts are declared with OnConflictStrategy.REPLACE: a row with the same _id, or
        // the same action_name under the unique index, is replaced rather than aborting.
        return "INSERT OR REPLACE INTO `Action` (`uid`,`message`,`action_type`,`action_name`,`http_token`,`_id`,`itemId`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Action value) {
        // Nullable String fields bind as SQL NULL through a separate branch rather than passing
        // null to bindString.
        if (value.getUid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUid());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMessage());
        }
        // action_type is a primitive int, so it is bound directly with no null branch.
        stmt.bindLong(3, value.getAction_type());
        if (value.getAction_name() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAction_name());
        }
        if (value.getHttp_token() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getHttp_token());
        }
        // A null _id is bound as NULL, and the value the row then gets depends on the table
        // definition.
        if (value.get_id() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.get_id());
        }
        // itemId is a primitive int and is always written, with no null branch.
        stmt.bindLong(7, value.getItemId());
      }
    };
    this.__deletionAdapterOfAction = new EntityDeletionOrUpdateAdapter<Action>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `Action` WHERE `_id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Action value) {
        // With a null _id the clause becomes _id = NULL, which SQL never treats as true, so no row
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
        // Lowercase action names the same table as `Action`, because SQLite matches table names
        // case-insensitively; with no WHERE clause every row is removed.
        final String _query = "DELETE FROM action ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE action SET action_name = ? WHERE _id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final Action... actions) {
    // Throws before any work starts if called from inside a suspending Room transaction on this
    // thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole varargs array is written in one transaction, so a failure on any row rolls back
      // the rows written before it; an empty array writes nothing and the empty transaction still
      // commits.
      __insertionAdapterOfAction.insert(actions);
      // Marking success before endTransaction is what commits; if an exception skips this line,
      // the finally block rolls back instead.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final Action action) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A single insert still gets its own transaction, so it commits on its own, separately from
      // any other call.
      __insertionAdapterOfAction.insert(action);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Action action) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the _id and runs the delete; a row that no longer exists is not an error and
      // simply affects zero rows.
      __deletionAdapterOfAction.handle(action);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired outside the transaction and released in the outer finally, so the compiled
    // statement goes back for reuse whether or not the delete succeeds.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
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

  @Override
  public void updateName(final String action_name, final int id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateName.acquire();
    int _argIndex = 1;
    // A null name writes NULL into action_name rather than failing.
    if (action_name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, action_name);
    }
    _argIndex = 2;
    // The int id widens to a long without loss; an id that matches no row makes the update a no-op
    // with no error.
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
      __preparedStmtOfUpdateName.release(_stmt);
    }
  }

  @Override
  public List<Action> getAll() {
    // No ORDER BY is applied, so rows come back in the order SQLite scans them.
    final String _sql = "SELECT * FROM Action";
    // Pooled query with zero bind arguments; it is returned to the pool in the finally block after
    // the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first, and null means no cancellation
    // signal is used.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indices are looked up once by column name rather than by position, so the table's column
      // order does not matter; a missing column throws before any row is read.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfActionType = CursorUtil.getColumnIndexOrThrow(_cursor, "action_type");
      final int _cursorIndexOfActionName = CursorUtil.getColumnIndexOrThrow(_cursor, "action_name");
      final int _cursorIndexOfHttpToken = CursorUtil.getColumnIndexOrThrow(_cursor, "http_token");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "itemId");
      // Presized to the row count; an empty table yields an empty list, never null.
      final List<Action> _result = new ArrayList<Action>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Action _item;
        final String _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(_cursorIndexOfUid);
        }
        final String _tmpMessage;
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _tmpMessage = null;
        } else {
          _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        }
        final int _tmpAction_type;
        // Read with getInt and no isNull check, unlike the String columns around it.
        _tmpAction_type = _cursor.getInt(_cursorIndexOfActionType);
        final String _tmpAction_name;
        if (_cursor.isNull(_cursorIndexOfActionName)) {
          _tmpAction_name = null;
        } else {
          _tmpAction_name = _cursor.getString(_cursorIndexOfActionName);
        }
        final String _tmpHttp_token;
        if (_cursor.isNull(_cursorIndexOfHttpToken)) {
          _tmpHttp_token = null;
        } else {
          _tmpHttp_token = _cursor.getString(_cursorIndexOfHttpToken);
        }
        // The constructor takes uid, message, action_type, action_name and http_token in that
        // order; _id and itemId are filled through setters afterward.
        _item = new Action(_tmpUid,_tmpMessage,_tmpAction_type,_tmpAction_name,_tmpHttp_token);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          // _id is boxed as Integer, so a NULL column stays null instead of being read as a
          // number.
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.set_id(_tmpId);
        final int _tmpItemId;
        // itemId is read without a null check, like action_type.
        _tmpItemId = _cursor.getInt(_cursorIndexOfItemId);
        _item.setItemId(_tmpItemId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor and pooled query are both released even when the mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Action> getHttpAction() {
    // Same mapping as getAll; only the fixed WHERE clause differs, so any change to the Action
    // columns must be repeated in all six read methods.
    final String _sql = "SELECT * FROM Action where action_type = 2";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfActionType = CursorUtil.getColumnIndexOrThrow(_cursor, "action_type");
      final int _cursorIndexOfActionName = CursorUtil.getColumnIndexOrThrow(_cursor, "action_name");
      final int _cursorIndexOfHttpToken = CursorUtil.getColumnIndexOrThrow(_cursor, "http_token");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "itemId");
      final List<Action> _result = new ArrayList<Action>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Action _item;
        final String _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(_cursorIndexOfUid);
        }
        final String _tmpMessage;
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _tmpMessage = null;
        } else {
          _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        }
        final int _tmpAction_type;
        _tmpAction_type = _cursor.getInt(_cursorIndexOfActionType);
        final String _tmpAction_name;
        if (_cursor.isNull(_cursorIndexOfActionName)) {
          _tmpAction_name = null;
        } else {
          _tmpAction_name = _cursor.getString(_cursorIndexOfActionName);
        }
        final String _tmpHttp_token;
        if (_cursor.isNull(_cursorIndexOfHttpToken)) {
          _tmpHttp_token = null;
        } else {
          _tmpHttp_token = _cursor.getString(_cursorIndexOfHttpToken);
        }
        _item = new Action(_tmpUid,_tmpMessage,_tmpAction_type,_tmpAction_name,_tmpHttp_token);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.set_id(_tmpId);
        final int _tmpItemId;
        _tmpItemId = _cursor.getInt(_cursorIndexOfItemId);
        _item.setItemId(_tmpItemId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Action> getFoxGramAction() {
    // Same as getHttpAction except for the action_type value matched; no rows give an empty list.
    final String _sql = "SELECT * FROM Action where action_type = 5";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfActionType = CursorUtil.getColumnIndexOrThrow(_cursor, "action_type");
      final int _cursorIndexOfActionName = CursorUtil.getColumnIndexOrThrow(_cursor, "action_name");
      final int _cursorIndexOfHttpToken = CursorUtil.getColumnIndexOrThrow(_cursor, "http_token");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "itemId");
      final List<Action> _result = new ArrayList<Action>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Action _item;
        final String _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(_cursorIndexOfUid);
        }
        final String _tmpMessage;
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _tmpMessage = null;
        } else {
          _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        }
        final int _tmpAction_type;
        _tmpAction_type = _cursor.getInt(_cursorIndexOfActionType);
        final String _tmpAction_name;
        if (_cursor.isNull(_cursorIndexOfActionName)) {
          _tmpAction_name = null;
        } else {
          _tmpAction_name = _cursor.getString(_cursorIndexOfActionName);
        }
        final String _tmpHttp_token;
        if (_cursor.isNull(_cursorIndexOfHttpToken)) {
          _tmpHttp_token = null;
        } else {
          _tmpHttp_token = _cursor.getString(_cursorIndexOfHttpToken);
        }
        _item = new Action(_tmpUid,_tmpMessage,_tmpAction_type,_tmpAction_name,_tmpHttp_token);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.set_id(_tmpId);
        final int _tmpItemId;
        _tmpItemId = _cursor.getInt(_cursorIndexOfItemId);
        _item.setItemId(_tmpItemId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Action> getAllWOLAction() {
    // Same pattern again, with only the literal changed; an empty match returns an empty list, not
    // null.
    final String _sql = "SELECT * FROM Action where action_type = 7";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfActionType = CursorUtil.getColumnIndexOrThrow(_cursor, "action_type");
      final int _cursorIndexOfActionName = CursorUtil.getColumnIndexOrThrow(_cursor, "action_name");
      final int _cursorIndexOfHttpToken = CursorUtil.getColumnIndexOrThrow(_cursor, "http_token");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "itemId");
      final List<Action> _result = new ArrayList<Action>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Action _item;
        final String _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(_cursorIndexOfUid);
        }
        final String _tmpMessage;
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _tmpMessage = null;
        } else {
          _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        }
        final int _tmpAction_type;
        _tmpAction_type = _cursor.getInt(_cursorIndexOfActionType);
        final String _tmpAction_name;
        if (_cursor.isNull(_cursorIndexOfActionName)) {
          _tmpAction_name = null;
        } else {
          _tmpAction_name = _cursor.getString(_cursorIndexOfActionName);
        }
        final String _tmpHttp_token;
        if (_cursor.isNull(_cursorIndexOfHttpToken)) {
          _tmpHttp_token = null;
        } else {
          _tmpHttp_token = _cursor.getString(_cursorIndexOfHttpToken);
        }
        _item = new Action(_tmpUid,_tmpMessage,_tmpAction_type,_tmpAction_name,_tmpHttp_token);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.set_id(_tmpId);
        final int _tmpItemId;
        _tmpItemId = _cursor.getInt(_cursorIndexOfItemId);
        _item.setItemId(_tmpItemId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Action getById(final int id) {
    // There is no LIMIT; moveToFirst takes only the first row, so at most one Action is returned.
    final String _sql = "SELECT *  FROM action WHERE _id = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int id is bound as a long, which widens it without loss.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfActionType = CursorUtil.getColumnIndexOrThrow(_cursor, "action_type");
      final int _cursorIndexOfActionName = CursorUtil.getColumnIndexOrThrow(_cursor, "action_name");
      final int _cursorIndexOfHttpToken = CursorUtil.getColumnIndexOrThrow(_cursor, "http_token");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "itemId");
      final Action _result;
      // When no row matches, the result is null rather than an exception, so callers must check
      // for null.
      if(_cursor.moveToFirst()) {
        final String _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(_cursorIndexOfUid);
        }
        final String _tmpMessage;
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _tmpMessage = null;
        } else {
          _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        }
        final int _tmpAction_type;
        _tmpAction_type = _cursor.getInt(_cursorIndexOfActionType);
        final String _tmpAction_name;
        if (_cursor.isNull(_cursorIndexOfActionName)) {
          _tmpAction_name = null;
        } else {
          _tmpAction_name = _cursor.getString(_cursorIndexOfActionName);
        }
        final String _tmpHttp_token;
        if (_cursor.isNull(_cursorIndexOfHttpToken)) {
          _tmpHttp_token = null;
        } else {
          _tmpHttp_token = _cursor.getString(_cursorIndexOfHttpToken);
        }
        _result = new Action(_tmpUid,_tmpMessage,_tmpAction_type,_tmpAction_name,_tmpHttp_token);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _result.set_id(_tmpId);
        final int _tmpItemId;
        _tmpItemId = _cursor.getInt(_cursorIndexOfItemId);
        _result.setItemId(_tmpItemId);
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
  public Action getActionByName(final String name) {
    // LIMIT 1 makes the first matching row the result if several rows share a name.
    final String _sql = "SELECT * FROM action WHERE action_name = ?  LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binding null makes the clause action_name = NULL, which never matches, so a null name always
    // returns null, even when rows have a NULL name.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfActionType = CursorUtil.getColumnIndexOrThrow(_cursor, "action_type");
      final int _cursorIndexOfActionName = CursorUtil.getColumnIndexOrThrow(_cursor, "action_name");
      final int _cursorIndexOfHttpToken = CursorUtil.getColumnIndexOrThrow(_cursor, "http_token");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "itemId");
      final Action _result;
      if(_cursor.moveToFirst()) {
        final String _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(_cursorIndexOfUid);
        }
        final String _tmpMessage;
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _tmpMessage = null;
        } else {
          _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        }
        final int _tmpAction_type;
        _tmpAction_type = _cursor.getInt(_cursorIndexOfActionType);
        final String _tmpAction_name;
        if (_cursor.isNull(_cursorIndexOfActionName)) {
          _tmpAction_name = null;
        } else {
          _tmpAction_name = _cursor.getString(_cursorIndexOfActionName);
        }
        final String _tmpHttp_token;
        if (_cursor.isNull(_cursorIndexOfHttpToken)) {
          _tmpHttp_token = null;
        } else {
          _tmpHttp_token = _cursor.getString(_cursorIndexOfHttpToken);
        }
        _result = new Action(_tmpUid,_tmpMessage,_tmpAction_type,_tmpAction_name,_tmpHttp_token);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _result.set_id(_tmpId);
        final int _tmpItemId;
        _tmpItemId = _cursor.getInt(_cursorIndexOfItemId);
        _result.setItemId(_tmpItemId);
      } else {
        _result = null;
      }
      // Built the same way as in getById, including null when nothing matches.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Empty because every column maps to a String, int or Integer, so no type converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
