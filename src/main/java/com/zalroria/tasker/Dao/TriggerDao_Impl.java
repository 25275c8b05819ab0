/*
 * Room data access for the Trigger table, built the same way as the Action DAO. Single and batch
 * inserts and delete by key go through adapters built once, delete-all and the icon update use
 * shared statements, and two queries turn rows back into Trigger objects. Each write runs in its
 * own transaction and commits only if its statement finishes without throwing. Reads build each
 * Trigger from type, name, filter text and action_id, then set _id, validTime and iconName through
 * setters. action_id is stored as a plain integer, and no method here looks up a matching Action.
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
 * Implementation of TriggerDao on Room. The entity field text is stored in the column
 * trigger_filter, so every write binds getText() there and every read fills the text constructor
 * argument from it. The table name is quoted because TRIGGER is an SQL keyword.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TriggerDao_Impl implements TriggerDao {
  private final RoomDatabase __db;

  // Binds the seven Trigger columns in the order listed in its INSERT and is reused for single and
  // batch inserts.
  private final EntityInsertionAdapter<Trigger> __insertionAdapterOfTrigger;

  // Removes the row whose _id equals the passed Trigger's _id; every other field is ignored.
  private final EntityDeletionOrUpdateAdapter<Trigger> __deletionAdapterOfTrigger;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Changes only iconName and leaves every other column of the row as it was.
  private final SharedSQLiteStatement __preparedStmtOfUpdateIcon;

  public TriggerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTrigger = new EntityInsertionAdapter<Trigger>(__db) {
      @Override
      protected String createQuery() {
        // A second trigger with an existing trigger_name violates the unique index and aborts.
        return "INSERT OR ABORT INTO `Trigger` (`trigger_type`,`trigger_name`,`trigger_filter`,`action_id`,`_id`,`validTime`,`iconName`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Trigger value) {
        // trigger_type and action_id are primitive ints and are bound without a null branch, while
        // the nullable fields bind NULL when unset.
        stmt.bindLong(1, value.getTrigger_type());
        if (value.getTrigger_name() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTrigger_name());
        }
        if (value.getText() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getText());
        }
        stmt.bindLong(4, value.getAction_id());
        if (value.get_id() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.get_id());
        }
        // validTime is stored as text, and its format is not checked here.
        if (value.getValidTime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getValidTime());
        }
        if (value.getIconName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getIconName());
        }
      }
    };
    this.__deletionAdapterOfTrigger = new EntityDeletionOrUpdateAdapter<Trigger>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `Trigger` WHERE `_id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Trigger value) {
        // A null _id makes the clause _id = NULL, which matches no row.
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
        // With no WHERE clause, one statement removes every trigger row.
        final String _query = "DELETE FROM `Trigger`";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateIcon = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE `Trigger` SET iconName = ? WHERE _id= ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final Trigger trigger) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Under INSERT OR ABORT a constraint failure throws here, which skips
      // setTransactionSuccessful so endTransaction rolls back.
      __insertionAdapterOfTrigger.insert(trigger);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final Trigger... triggers) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All triggers share one transaction: if the third of three fails a constraint, the
      // exception skips the success mark and the first two are rolled back as well.
      __insertionAdapterOfTrigger.insert(triggers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Trigger trigger) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deleting a trigger whose row is already gone affects zero rows and does not throw.
      __deletionAdapterOfTrigger.handle(trigger);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in the outer finally, so the compiled statement
    // returns for reuse even if the delete throws.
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
  public void updateIcon(final int id, final String icon) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIcon.acquire();
    // Placeholders follow the SQL order: icon fills iconName first, then id fills _id.
    int _argIndex = 1;
    if (icon == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, icon);
    }
    _argIndex = 2;
    // An id with no row makes the update affect zero rows without error, and a null icon stores
    // NULL.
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
      __preparedStmtOfUpdateIcon.release(_stmt);
    }
  }

  @Override
  public List<Trigger> getAll() {
    // No ORDER BY is applied, so triggers come back in SQLite scan order.
    final String _sql = "SELECT * FROM `Trigger`";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTriggerType = CursorUtil.getColumnIndexOrThrow(_cursor, "trigger_type");
      final int _cursorIndexOfTriggerName = CursorUtil.getColumnIndexOrThrow(_cursor, "trigger_name");
      // Columns are looked up once per query by name; a renamed column throws here before any row
      // is mapped.
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "trigger_filter");
      final int _cursorIndexOfActionId = CursorUtil.getColumnIndexOrThrow(_cursor, "action_id");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfValidTime = CursorUtil.getColumnIndexOrThrow(_cursor, "validTime");
      final int _cursorIndexOfIconName = CursorUtil.getColumnIndexOrThrow(_cursor, "iconName");
      // Presized to the row count; an empty table gives an empty list, not null.
      final List<Trigger> _result = new ArrayList<Trigger>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Trigger _item;
        final int _tmpTrigger_type;
        _tmpTrigger_type = _cursor.getInt(_cursorIndexOfTriggerType);
        final String _tmpTrigger_name;
        if (_cursor.isNull(_cursorIndexOfTriggerName)) {
          _tmpTrigger_name = null;
        } else {
          _tmpTrigger_name = _cursor.getString(_cursorIndexOfTriggerName);
        }
        final String _tmpText;
        if (_cursor.isNull(_cursorIndexOfText)) {
          _tmpText = null;
        } else {
          _tmpText = _cursor.getString(_cursorIndexOfText);
        }
        final int _tmpAction_id;
        _tmpAction_id = _cursor.getInt(_cursorIndexOfActionId);
        // The constructor takes the first four columns, and the other three are set right after
        // it.
        _item = new Trigger(_tmpTrigger_type,_tmpTrigger_name,_tmpText,_tmpAction_id);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          // _id is boxed as Integer, so a NULL column stays null.
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.set_id(_tmpId);
        final String _tmpValidTime;
        if (_cursor.isNull(_cursorIndexOfValidTime)) {
          _tmpValidTime = null;
        } else {
          _tmpValidTime = _cursor.getString(_cursorIndexOfValidTime);
        }
        _item.setValidTime(_tmpValidTime);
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

  @Override
  public List<Trigger> getByType(final int type) {
    // type is a bound argument, so any integer may be passed, and one with no triggers returns an
    // empty list.
    final String _sql = "SELECT * FROM `Trigger` WHERE trigger_type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTriggerType = CursorUtil.getColumnIndexOrThrow(_cursor, "trigger_type");
      final int _cursorIndexOfTriggerName = CursorUtil.getColumnIndexOrThrow(_cursor, "trigger_name");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "trigger_filter");
      final int _cursorIndexOfActionId = CursorUtil.getColumnIndexOrThrow(_cursor, "action_id");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfValidTime = CursorUtil.getColumnIndexOrThrow(_cursor, "validTime");
      final int _cursorIndexOfIconName = CursorUtil.getColumnIndexOrThrow(_cursor, "iconName");
      final List<Trigger> _result = new ArrayList<Trigger>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Trigger _item;
        final int _tmpTrigger_type;
        _tmpTrigger_type = _cursor.getInt(_cursorIndexOfTriggerType);
        final String _tmpTrigger_name;
        if (_cursor.isNull(_cursorIndexOfTriggerName)) {
          _tmpTrigger_name = null;
        } else {
          _tmpTrigger_name = _cursor.getString(_cursorIndexOfTriggerName);
        }
        final String _tmpText;
        if (_cursor.isNull(_cursorIndexOfText)) {
          _tmpText = null;
        } else {
          _tmpText = _cursor.getString(_cursorIndexOfText);
        }
        final int _tmpAction_id;
        _tmpAction_id = _cursor.getInt(_cursorIndexOfActionId);
        _item = new Trigger(_tmpTrigger_type,_tmpTrigger_name,_tmpText,_tmpAction_id);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.set_id(_tmpId);
        final String _tmpValidTime;
        if (_cursor.isNull(_cursorIndexOfValidTime)) {
          _tmpValidTime = null;
        } else {
          _tmpValidTime = _cursor.getString(_cursorIndexOfValidTime);
        }
        _item.setValidTime(_tmpValidTime);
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

  // Empty because every column maps to a String, int or Integer, so no type converters are
  // registered.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
