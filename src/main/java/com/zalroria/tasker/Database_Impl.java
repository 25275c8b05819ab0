/*
 * Defines the Room-backed SQLite store of six tables (Action, Trigger, Dashboard, Tags, Scenes,
 * LocalNotify) and hands out one lazily built DAO per table. createOpenHelper wires a
 * RoomOpenHelper delegate into the platform open helper. That delegate creates the tables on first
 * open, drops them on a destructive migration, records the opened database and starts invalidation
 * tracking on open, and checks the live schema against the expected one. createInvalidationTracker
 * lists the same six tables so change observers can be notified, and clearAllTables empties them
 * in one transaction before compacting the file. Every DAO accessor passes this same instance, so
 * all DAOs share one open helper and one transaction state.
 */
package com.zalroria.tasker;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.zalroria.tasker.Dao.ActionDao;
import com.zalroria.tasker.Dao.ActionDao_Impl;
import com.zalroria.tasker.Dao.DashboardDao;
import com.zalroria.tasker.Dao.DashboardDao_Impl;
import com.zalroria.tasker.Dao.LocalNotifyDao;
import com.zalroria.tasker.Dao.LocalNotifyDao_Impl;
import com.zalroria.tasker.Dao.ScenesDao;
import com.zalroria.tasker.Dao.ScenesDao_Impl;
import com.zalroria.tasker.Dao.TagsDao;
import com.zalroria.tasker.Dao.TagsDao_Impl;
import com.zalroria.tasker.Dao.TriggerDao;
import com.zalroria.tasker.Dao.TriggerDao_Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete subclass of the abstract Database; the protected methods below are hooks the
 * RoomDatabase base class calls while it is being set up.
 */
public final class Database_Impl extends Database {
   /**
    * Cached DAO instances, each null until its accessor is first called. They are volatile so the
    * unlocked first read in an accessor sees a fully constructed object even when another thread
    * published it.
    */
   private volatile ActionDao _actionDao;
   private volatile DashboardDao _dashboardDao;
   private volatile LocalNotifyDao _localNotifyDao;
   private volatile ScenesDao _scenesDao;
   private volatile TagsDao _tagsDao;
   private volatile TriggerDao _triggerDao;

   /**
    * Returns the helper through which all connections are opened. The version 12 given to the
    * delegate and the identity and legacy hashes given to RoomOpenHelper let it decide whether to
    * create, migrate or reject an existing file.
    */
   protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
      // This anonymous delegate is the only place the schema is spelled out. The SQL in
      // createAllTables and the TableInfo objects built in onValidateSchema must describe the same
      // columns and indexes, or a freshly created database would fail its own validation.
      final RoomOpenHelper openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(12) {
         // Runs only when the file has no schema yet. Four tables get a unique index on a name or
         // id column, so for example two Action rows with the same action_name cannot coexist;
         // Scenes and LocalNotify have no index.
         public void createAllTables(final SupportSQLiteDatabase _db) {
            _db.execSQL("CREATE TABLE IF NOT EXISTS `Action` (`uid` TEXT NOT NULL, `message` TEXT NOT NULL, `action_type` INTEGER NOT NULL, `action_name` TEXT NOT NULL, `http_token` TEXT, `_id` INTEGER PRIMARY KEY AUTOINCREMENT, `itemId` INTEGER NOT NULL)");
            _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_Action_action_name` ON `Action` (`action_name`)");
            _db.execSQL("CREATE TABLE IF NOT EXISTS `Trigger` (`trigger_type` INTEGER NOT NULL, `trigger_name` TEXT NOT NULL, `trigger_filter` TEXT NOT NULL, `action_id` INTEGER NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT, `validTime` TEXT NOT NULL, `iconName` TEXT NOT NULL)");
            _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_Trigger_trigger_name` ON `Trigger` (`trigger_name`)");
            _db.execSQL("CREATE TABLE IF NOT EXISTS `Dashboard` (`dashboard_name` TEXT NOT NULL, `dashboard_action` TEXT NOT NULL, `action_id` INTEGER NOT NULL, `dashboard_action_type` INTEGER NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT, `isLock` INTEGER NOT NULL, `indexNumber` INTEGER NOT NULL, `iconName` TEXT NOT NULL)");
            _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_Dashboard_dashboard_name` ON `Dashboard` (`dashboard_name`)");
            _db.execSQL("CREATE TABLE IF NOT EXISTS `Tags` (`tag_id` TEXT NOT NULL, `tag_name` TEXT NOT NULL, `tag_actions` TEXT NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT)");
            _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_Tags_tag_id` ON `Tags` (`tag_id`)");
            _db.execSQL("CREATE TABLE IF NOT EXISTS `Scenes` (`scenes_name` TEXT NOT NULL, `scenes_actions` TEXT NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT, `iconSet` TEXT NOT NULL)");
            _db.execSQL("CREATE TABLE IF NOT EXISTS `LocalNotify` (`notifyTitle` TEXT NOT NULL, `notifyText` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `notifyRingtone` TEXT NOT NULL, `notifyIcon` TEXT NOT NULL, `notifyType` TEXT NOT NULL, `autoRemove` INTEGER NOT NULL)");
            // room_master_table holds no app data; it keeps a single row keyed 42 with the
            // identity hash, which is compared with the hash passed to RoomOpenHelper on later
            // opens. INSERT OR REPLACE keeps that row single if this runs again.
            _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f8d561126ed9f02e45996d0765e73ca7')");
         }

         // Used for destructive migration: removes the six app tables but leaves room_master_table
         // in place, then notifies each registered callback. The tables are rebuilt by
         // createAllTables, not here.
         public void dropAllTables(final SupportSQLiteDatabase _db) {
            _db.execSQL("DROP TABLE IF EXISTS `Action`");
            _db.execSQL("DROP TABLE IF EXISTS `Trigger`");
            _db.execSQL("DROP TABLE IF EXISTS `Dashboard`");
            _db.execSQL("DROP TABLE IF EXISTS `Tags`");
            _db.execSQL("DROP TABLE IF EXISTS `Scenes`");
            _db.execSQL("DROP TABLE IF EXISTS `LocalNotify`");
            // mCallbacks is null when no callback was registered, which is why every loop over it
            // is guarded.
            if (Database_Impl.this.mCallbacks != null) {
               for(Object _item : Database_Impl.this.mCallbacks) {
                  ((RoomDatabase.Callback)_item).onDestructiveMigration(_db);
               }
            }

         }

         // Runs after createAllTables on a new file and only forwards the event to registered
         // callbacks.
         public void onCreate(final SupportSQLiteDatabase _db) {
            if (Database_Impl.this.mCallbacks != null) {
               for(Object _item : Database_Impl.this.mCallbacks) {
                  ((RoomDatabase.Callback)_item).onCreate(_db);
               }
            }

         }

         // Order matters: mDatabase is set and the invalidation tracker initialised on this
         // connection before user callbacks run, so callbacks already see a database with change
         // tracking set up.
         public void onOpen(final SupportSQLiteDatabase _db) {
            Database_Impl.this.mDatabase = _db;
            Database_Impl.this.internalInitInvalidationTracker(_db);
            if (Database_Impl.this.mCallbacks != null) {
               for(Object _item : Database_Impl.this.mCallbacks) {
                  ((RoomDatabase.Callback)_item).onOpen(_db);
               }
            }

         }

         // Full-text-search sync triggers are removed before migrations run; onPostMigrate has
         // nothing to restore because no FTS table is declared here.
         public void onPreMigrate(final SupportSQLiteDatabase _db) {
            DBUtil.dropFtsSyncTriggers(_db);
         }

         public void onPostMigrate(final SupportSQLiteDatabase _db) {
         }

         // Checks the tables in a fixed order and returns at the first mismatch, so a failure
         // message names only that table with its expected and found descriptions; success
         // requires all six to match.
         public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
            HashMap<String, TableInfo.Column> _columnsAction = new HashMap(7);
            // Column arguments are name, affinity, not-null flag, primary-key position, default
            // value and where the definition came from. For example _id is INTEGER, not-null false
            // and position 1, because its CREATE statement declares PRIMARY KEY AUTOINCREMENT
            // without NOT NULL.
            _columnsAction.put("uid", new TableInfo.Column("uid", "TEXT", true, 0, (String)null, 1));
            _columnsAction.put("message", new TableInfo.Column("message", "TEXT", true, 0, (String)null, 1));
            _columnsAction.put("action_type", new TableInfo.Column("action_type", "INTEGER", true, 0, (String)null, 1));
            _columnsAction.put("action_name", new TableInfo.Column("action_name", "TEXT", true, 0, (String)null, 1));
            // http_token is Action's only nullable non-key column, matching the missing NOT NULL
            // in its CREATE statement.
            _columnsAction.put("http_token", new TableInfo.Column("http_token", "TEXT", false, 0, (String)null, 1));
            _columnsAction.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, (String)null, 1));
            _columnsAction.put("itemId", new TableInfo.Column("itemId", "INTEGER", true, 0, (String)null, 1));
            // No foreign keys are declared for any table, so SQLite does not check an action_id in
            // Trigger or Dashboard against Action.
            HashSet<TableInfo.ForeignKey> _foreignKeysAction = new HashSet(0);
            HashSet<TableInfo.Index> _indicesAction = new HashSet(1);
            // The expected index must match the created one in name, uniqueness, column list and
            // ASC order.
            _indicesAction.add(new TableInfo.Index("index_Action_action_name", true, Arrays.asList("action_name"), Arrays.asList("ASC")));
            TableInfo _infoAction = new TableInfo("Action", _columnsAction, _foreignKeysAction, _indicesAction);
            // Reads the columns, keys and indexes the file actually has, for comparison with the
            // expected description.
            TableInfo _existingAction = TableInfo.read(_db, "Action");
            if (!_infoAction.equals(_existingAction)) {
               return new RoomOpenHelper.ValidationResult(false, "Action(com.zalroria.tasker.Dao.Action).\n Expected:\n" + _infoAction + "\n Found:\n" + _existingAction);
            } else {
               HashMap<String, TableInfo.Column> _columnsTrigger = new HashMap(7);
               _columnsTrigger.put("trigger_type", new TableInfo.Column("trigger_type", "INTEGER", true, 0, (String)null, 1));
               _columnsTrigger.put("trigger_name", new TableInfo.Column("trigger_name", "TEXT", true, 0, (String)null, 1));
               _columnsTrigger.put("trigger_filter", new TableInfo.Column("trigger_filter", "TEXT", true, 0, (String)null, 1));
               _columnsTrigger.put("action_id", new TableInfo.Column("action_id", "INTEGER", true, 0, (String)null, 1));
               _columnsTrigger.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, (String)null, 1));
               _columnsTrigger.put("validTime", new TableInfo.Column("validTime", "TEXT", true, 0, (String)null, 1));
               _columnsTrigger.put("iconName", new TableInfo.Column("iconName", "TEXT", true, 0, (String)null, 1));
               HashSet<TableInfo.ForeignKey> _foreignKeysTrigger = new HashSet(0);
               HashSet<TableInfo.Index> _indicesTrigger = new HashSet(1);
               // As in Action, trigger_name is unique, so a second trigger with the same name
               // violates this index.
               _indicesTrigger.add(new TableInfo.Index("index_Trigger_trigger_name", true, Arrays.asList("trigger_name"), Arrays.asList("ASC")));
               TableInfo _infoTrigger = new TableInfo("Trigger", _columnsTrigger, _foreignKeysTrigger, _indicesTrigger);
               TableInfo _existingTrigger = TableInfo.read(_db, "Trigger");
               if (!_infoTrigger.equals(_existingTrigger)) {
                  return new RoomOpenHelper.ValidationResult(false, "Trigger(com.zalroria.tasker.Dao.Trigger).\n Expected:\n" + _infoTrigger + "\n Found:\n" + _existingTrigger);
               } else {
                  // Dashboard has eight columns, hence the capacity of 8; isLock and indexNumber
                  // are plain INTEGER columns with no index or uniqueness.
                  HashMap<String, TableInfo.Column> _columnsDashboard = new HashMap(8);
                  _columnsDashboard.put("dashboard_name", new TableInfo.Column("dashboard_name", "TEXT", true, 0, (String)null, 1));
                  _columnsDashboard.put("dashboard_action", new TableInfo.Column("dashboard_action", "TEXT", true, 0, (String)null, 1));
                  _columnsDashboard.put("action_id", new TableInfo.Column("action_id", "INTEGER", true, 0, (String)null, 1));
                  _columnsDashboard.put("dashboard_action_type", new TableInfo.Column("dashboard_action_type", "INTEGER", true, 0, (String)null, 1));
                  _columnsDashboard.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, (String)null, 1));
                  _columnsDashboard.put("isLock", new TableInfo.Column("isLock", "INTEGER", true, 0, (String)null, 1));
                  _columnsDashboard.put("indexNumber", new TableInfo.Column("indexNumber", "INTEGER", true, 0, (String)null, 1));
                  _columnsDashboard.put("iconName", new TableInfo.Column("iconName", "TEXT", true, 0, (String)null, 1));
                  HashSet<TableInfo.ForeignKey> _foreignKeysDashboard = new HashSet(0);
                  HashSet<TableInfo.Index> _indicesDashboard = new HashSet(1);
                  _indicesDashboard.add(new TableInfo.Index("index_Dashboard_dashboard_name", true, Arrays.asList("dashboard_name"), Arrays.asList("ASC")));
                  TableInfo _infoDashboard = new TableInfo("Dashboard", _columnsDashboard, _foreignKeysDashboard, _indicesDashboard);
                  TableInfo _existingDashboard = TableInfo.read(_db, "Dashboard");
                  if (!_infoDashboard.equals(_existingDashboard)) {
                     return new RoomOpenHelper.ValidationResult(false, "Dashboard(com.zalroria.tasker.Dao.Dashboard).\n Expected:\n" + _infoDashboard + "\n Found:\n" + _existingDashboard);
                  } else {
                     HashMap<String, TableInfo.Column> _columnsTags = new HashMap(4);
                     _columnsTags.put("tag_id", new TableInfo.Column("tag_id", "TEXT", true, 0, (String)null, 1));
                     _columnsTags.put("tag_name", new TableInfo.Column("tag_name", "TEXT", true, 0, (String)null, 1));
                     _columnsTags.put("tag_actions", new TableInfo.Column("tag_actions", "TEXT", true, 0, (String)null, 1));
                     _columnsTags.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, (String)null, 1));
                     HashSet<TableInfo.ForeignKey> _foreignKeysTags = new HashSet(0);
                     HashSet<TableInfo.Index> _indicesTags = new HashSet(1);
                     _indicesTags.add(new TableInfo.Index("index_Tags_tag_id", true, Arrays.asList("tag_id"), Arrays.asList("ASC")));
                     TableInfo _infoTags = new TableInfo("Tags", _columnsTags, _foreignKeysTags, _indicesTags);
                     TableInfo _existingTags = TableInfo.read(_db, "Tags");
                     if (!_infoTags.equals(_existingTags)) {
                        return new RoomOpenHelper.ValidationResult(false, "Tags(com.zalroria.tasker.Dao.Tags).\n Expected:\n" + _infoTags + "\n Found:\n" + _existingTags);
                     } else {
                        HashMap<String, TableInfo.Column> _columnsScenes = new HashMap(4);
                        _columnsScenes.put("scenes_name", new TableInfo.Column("scenes_name", "TEXT", true, 0, (String)null, 1));
                        _columnsScenes.put("scenes_actions", new TableInfo.Column("scenes_actions", "TEXT", true, 0, (String)null, 1));
                        _columnsScenes.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, (String)null, 1));
                        _columnsScenes.put("iconSet", new TableInfo.Column("iconSet", "TEXT", true, 0, (String)null, 1));
                        HashSet<TableInfo.ForeignKey> _foreignKeysScenes = new HashSet(0);
                        // Scenes declares no index, so an empty set is expected; an extra index
                        // present in the file would make validation fail.
                        HashSet<TableInfo.Index> _indicesScenes = new HashSet(0);
                        TableInfo _infoScenes = new TableInfo("Scenes", _columnsScenes, _foreignKeysScenes, _indicesScenes);
                        TableInfo _existingScenes = TableInfo.read(_db, "Scenes");
                        if (!_infoScenes.equals(_existingScenes)) {
                           return new RoomOpenHelper.ValidationResult(false, "Scenes(com.zalroria.tasker.Dao.Scenes).\n Expected:\n" + _infoScenes + "\n Found:\n" + _existingScenes);
                        } else {
                           HashMap<String, TableInfo.Column> _columnsLocalNotify = new HashMap(7);
                           _columnsLocalNotify.put("notifyTitle", new TableInfo.Column("notifyTitle", "TEXT", true, 0, (String)null, 1));
                           _columnsLocalNotify.put("notifyText", new TableInfo.Column("notifyText", "TEXT", true, 0, (String)null, 1));
                           // Unlike the other tables, LocalNotify's key is named id and declared
                           // NOT NULL, so its not-null flag is true while it still sits at
                           // primary-key position 1.
                           _columnsLocalNotify.put("id", new TableInfo.Column("id", "INTEGER", true, 1, (String)null, 1));
                           _columnsLocalNotify.put("notifyRingtone", new TableInfo.Column("notifyRingtone", "TEXT", true, 0, (String)null, 1));
                           _columnsLocalNotify.put("notifyIcon", new TableInfo.Column("notifyIcon", "TEXT", true, 0, (String)null, 1));
                           _columnsLocalNotify.put("notifyType", new TableInfo.Column("notifyType", "TEXT", true, 0, (String)null, 1));
                           _columnsLocalNotify.put("autoRemove", new TableInfo.Column("autoRemove", "INTEGER", true, 0, (String)null, 1));
                           HashSet<TableInfo.ForeignKey> _foreignKeysLocalNotify = new HashSet(0);
                           HashSet<TableInfo.Index> _indicesLocalNotify = new HashSet(0);
                           TableInfo _infoLocalNotify = new TableInfo("LocalNotify", _columnsLocalNotify, _foreignKeysLocalNotify, _indicesLocalNotify);
                           TableInfo _existingLocalNotify = TableInfo.read(_db, "LocalNotify");
                           if (!_infoLocalNotify.equals(_existingLocalNotify)) {
                              return new RoomOpenHelper.ValidationResult(false, "LocalNotify(com.zalroria.tasker.Dao.LocalNotify).\n Expected:\n" + _infoLocalNotify + "\n Found:\n" + _existingLocalNotify);
                           } else {
                              // Reached only after all six comparisons pass; a valid result
                              // carries no message.
                              return new RoomOpenHelper.ValidationResult(true, (String)null);
                           }
                        }
                     }
                  }
               }
            }
         }
      }, "f8d561126ed9f02e45996d0765e73ca7", "10d94dd8c8e7835863bb57639494e958");
      // Builds the platform configuration from the Room configuration's context and file name,
      // with the RoomOpenHelper as callback so its delegate receives the create, upgrade and open
      // events.
      SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(openHelper).build();
      // The factory supplied in the configuration chooses the concrete helper; it is returned
      // without opening the database.
      SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
      return _helper;
   }

   /**
    * The six names must match the table names used by DAO queries for change observers to fire. No
    * shadow tables or views exist, so both maps stay empty.
    */
   protected InvalidationTracker createInvalidationTracker() {
      HashMap<String, String> _shadowTablesMap = new HashMap(0);
      HashMap<String, Set<String>> _viewTables = new HashMap(0);
      return new InvalidationTracker(this, _shadowTablesMap, _viewTables, new String[]{"Action", "Trigger", "Dashboard", "Tags", "Scenes", "LocalNotify"});
   }

   /**
    * Deletes every row but keeps the schema and room_master_table. Calling it on the main thread
    * fails the assertion.
    */
   public void clearAllTables() {
      super.assertNotMainThread();
      SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();

      // All six deletes share one transaction: if any throws, setTransactionSuccessful is skipped
      // and endTransaction rolls every delete back.
      try {
         super.beginTransaction();
         _db.execSQL("DELETE FROM `Action`");
         _db.execSQL("DELETE FROM `Trigger`");
         _db.execSQL("DELETE FROM `Dashboard`");
         _db.execSQL("DELETE FROM `Tags`");
         _db.execSQL("DELETE FROM `Scenes`");
         _db.execSQL("DELETE FROM `LocalNotify`");
         super.setTransactionSuccessful();
      } finally {
         // The finally block runs whether or not the deletes succeeded. A FULL checkpoint copies
         // logged pages back into the main file, and VACUUM then shrinks it; VACUUM is skipped
         // when the connection is still inside an outer transaction, since SQLite refuses to
         // vacuum inside one.
         super.endTransaction();
         // The query returns a cursor that is closed at once because its rows are not needed.
         _db.query("PRAGMA wal_checkpoint(FULL)").close();
         if (!_db.inTransaction()) {
            _db.execSQL("VACUUM");
         }

      }

   }

   /**
    * Maps each DAO interface to the converter classes its generated implementation needs, letting
    * the base class check that they were supplied.
    */
   protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
      HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap();
      _typeConvertersMap.put(ActionDao.class, ActionDao_Impl.getRequiredConverters());
      _typeConvertersMap.put(TriggerDao.class, TriggerDao_Impl.getRequiredConverters());
      _typeConvertersMap.put(DashboardDao.class, DashboardDao_Impl.getRequiredConverters());
      _typeConvertersMap.put(TagsDao.class, TagsDao_Impl.getRequiredConverters());
      _typeConvertersMap.put(ScenesDao.class, ScenesDao_Impl.getRequiredConverters());
      _typeConvertersMap.put(LocalNotifyDao.class, LocalNotifyDao_Impl.getRequiredConverters());
      return _typeConvertersMap;
   }

   /**
    * No auto-migrations are declared, so this set and the list below are empty, and a new empty
    * collection is returned on every call.
    */
   public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
      Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet();
      return _autoMigrationSpecsSet;
   }

   public List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
      List<Migration> _autoMigrations = new ArrayList();
      return _autoMigrations;
   }

   /**
    * Double-checked locking: the unsynchronized read returns the cached DAO quickly, and the check
    * is repeated under the lock so two threads racing on first use still end up sharing one
    * ActionDao_Impl.
    */
   public ActionDao actionDao() {
      if (this._actionDao != null) {
         return this._actionDao;
      } else {
         synchronized(this) {
            if (this._actionDao == null) {
               this._actionDao = new ActionDao_Impl(this);
            }

            return this._actionDao;
         }
      }
   }

   /**
    * Same scheme as actionDao. The lock is this database object, shared by all six accessors, so
    * first-time creation of different DAOs is serialized.
    */
   public TriggerDao triggerDao() {
      if (this._triggerDao != null) {
         return this._triggerDao;
      } else {
         synchronized(this) {
            if (this._triggerDao == null) {
               this._triggerDao = new TriggerDao_Impl(this);
            }

            return this._triggerDao;
         }
      }
   }

   public DashboardDao dashboardDao() {
      if (this._dashboardDao != null) {
         return this._dashboardDao;
      } else {
         synchronized(this) {
            if (this._dashboardDao == null) {
               this._dashboardDao = new DashboardDao_Impl(this);
            }

            return this._dashboardDao;
         }
      }
   }

   public TagsDao tagsDao() {
      if (this._tagsDao != null) {
         return this._tagsDao;
      } else {
         synchronized(this) {
            if (this._tagsDao == null) {
               this._tagsDao = new TagsDao_Impl(this);
            }

            return this._tagsDao;
         }
      }
   }

   public ScenesDao scenesDao() {
      if (this._scenesDao != null) {
         return this._scenesDao;
      } else {
         synchronized(this) {
            if (this._scenesDao == null) {
               this._scenesDao = new ScenesDao_Impl(this);
            }

            return this._scenesDao;
         }
      }
   }

   /**
    * Once the DAO exists, this accessor never takes the lock again, like the five before it.
    */
   public LocalNotifyDao localNotifyDao() {
      if (this._localNotifyDao != null) {
         return this._localNotifyDao;
      } else {
         synchronized(this) {
            if (this._localNotifyDao == null) {
               this._localNotifyDao = new LocalNotifyDao_Impl(this);
            }

            return this._localNotifyDao;
         }
      }
   }
}
