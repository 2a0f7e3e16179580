/*
 * Writes and counts ad event rows in the `reward_video` table. The constructor prepares insert,
 * delete and update adapters plus a shared delete-by-time statement, all bound to one
 * RoomDatabase. Each write method wraps its work in a transaction that commits only if no
 * exception escapes. The three count methods run the same filter over event type, ad type, a time
 * window, ad source and a price band, and differ only in the event type and an optional click
 * flag. The owning database creates one instance and shares it.
 */
package com.cy.business.incentive.datebase;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CTRDao_Impl implements CTRDao {
  // Database that every adapter, statement and query in this class runs against; transactions are
  // opened and closed through it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CTREntry> __insertionAdapterOfCTREntry;

  private final EntityDeletionOrUpdateAdapter<CTREntry> __deletionAdapterOfCTREntry;

  private final EntityDeletionOrUpdateAdapter<CTREntry> __updateAdapterOfCTREntry;

  private final SharedSQLiteStatement __preparedStmtOfDeleteBeforeTime;

  public CTRDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds the nine columns in the order of the INSERT column list, writing NULL for each absent
    // boxed value.
    this.__insertionAdapterOfCTREntry = new EntityInsertionAdapter<CTREntry>(__db) {
      @Override
      public String createQuery() {
        // `nullif(?, 0)` turns an id of 0 into NULL so SQLite assigns the next autoincrement key;
        // an entry with id 0 gets a fresh id, and a nonzero id is inserted as given. OR ABORT
        // makes a duplicate id throw rather than overwrite.
        return "INSERT OR ABORT INTO `reward_video` (`expose_pos`,`ad_source`,`pid`,`type`,`price`,`time`,`is_ctr_click`,`ad_type`,`id`) VALUES (?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CTREntry value) {
        if (value.getExposePos() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getExposePos());
        }
        if (value.getAdSource() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAdSource());
        }
        if (value.getPid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPid());
        }
        if (value.getEventType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEventType());
        }
        if (value.getPrice() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getPrice());
        }
        if (value.getTime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getTime());
        }
        // The nullable Boolean becomes NULL, 1 or 0, matching the INTEGER `is_ctr_click` column:
        // null to NULL, true to 1, false to 0.
        final Integer _tmp;
        if (value.isCtrClick() == null) {
          _tmp = null;
        } else {
          _tmp = value.isCtrClick() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp);
        }
        if (value.getAd_type() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAd_type());
        }
        // The id is bound last because it is the ninth placeholder, the one wrapped in nullif.
        stmt.bindLong(9, value.getId());
      }
    };
    this.__deletionAdapterOfCTREntry = new EntityDeletionOrUpdateAdapter<CTREntry>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by primary key only, so the other fields of the passed entry play no
        // part.
        return "DELETE FROM `reward_video` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CTREntry value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfCTREntry = new EntityDeletionOrUpdateAdapter<CTREntry>(__db) {
      @Override
      public String createQuery() {
        // The id is both set and matched: placeholder 9 rewrites it and placeholder 10 selects the
        // row, so both get the same value and the key stays unchanged.
        return "UPDATE OR ABORT `reward_video` SET `expose_pos` = ?,`ad_source` = ?,`pid` = ?,`type` = ?,`price` = ?,`time` = ?,`is_ctr_click` = ?,`ad_type` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CTREntry value) {
        if (value.getExposePos() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getExposePos());
        }
        if (value.getAdSource() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAdSource());
        }
        if (value.getPid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPid());
        }
        if (value.getEventType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEventType());
        }
        if (value.getPrice() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getPrice());
        }
        if (value.getTime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getTime());
        }
        final Integer _tmp;
        if (value.isCtrClick() == null) {
          _tmp = null;
        } else {
          _tmp = value.isCtrClick() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp);
        }
        if (value.getAd_type() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAd_type());
        }
        // Binding the same id into both slots keeps the update from moving the row to another key.
        stmt.bindLong(9, value.getId());
        stmt.bindLong(10, value.getId());
      }
    };
    this.__preparedStmtOfDeleteBeforeTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Strictly less than: a row whose time equals the cutoff is kept.
        final String _query = "DELETE FROM 'reward_video' WHERE time<?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final CTREntry... entry) {
    // Room's guard against a blocking call made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All entries go into one transaction; if any insert throws, setTransactionSuccessful is
      // skipped and endTransaction rolls back the whole batch.
      __insertionAdapterOfCTREntry.insert(entry);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final CTREntry entry) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows removed, 0 when no row has the entry's id.
      _total +=__deletionAdapterOfCTREntry.handle(entry);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final CTREntry... entry) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // Sum of rows changed over all entries; entries whose id matches no row add 0.
      _total +=__updateAdapterOfCTREntry.handleMultiple(entry);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteBeforeTime(final long time) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is reused across calls, so it is bound fresh each time and handed back
    // in the finally block even when execution fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBeforeTime.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, time);
    __db.beginTransaction();
    try {
      // Returns how many rows were older than the cutoff.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteBeforeTime.release(_stmt);
    }
  }

  @Override
  public Long getClickCountByAdSource(final String adSource, final String adType,
      final long startTime, final long endTime, final long startEcpm, final long endEcpm) {
    // Counts clicks with time inclusive at both ends and price half-open: with startEcpm 100 and
    // endEcpm 200, prices 100 and 199 count but 200 does not. A null adType or adSource binds
    // NULL, and `= NULL` is never true, so such a call counts nothing.
    final String _sql = "SELECT COUNT(type) FROM 'reward_video' WHERE type = 'ad_click' AND ad_type =?  AND time>=? AND time<=? AND ad_source == ? AND price>=? AND price<?";
    // The second argument is the number of placeholders, six here; binding stops at index 6.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    if (adType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, adType);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, startTime);
    _argIndex = 3;
    _statement.bindLong(_argIndex, endTime);
    _argIndex = 4;
    if (adSource == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, adSource);
    }
    _argIndex = 5;
    _statement.bindLong(_argIndex, startEcpm);
    _argIndex = 6;
    _statement.bindLong(_argIndex, endEcpm);
    __db.assertNotSuspendingTransaction();
    // COUNT always yields exactly one non-null row, so the branches below in practice return the
    // count, 0 when nothing matches.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Long _result;
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getLong(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query happen even when reading throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Long getCtrClickCountByAdSource(final String adSource, final String adType,
      final long startTime, final long endTime, final long startEcpm, final long endEcpm,
      final boolean isCtrClick) {
    // Same filter as getClickCountByAdSource plus the stored click flag, so one call counts either
    // flagged or unflagged clicks in the band.
    final String _sql = "SELECT COUNT(type) FROM 'reward_video' WHERE type = 'ad_click' AND ad_type =?  AND time>=? AND time<=? AND ad_source == ? AND price>=? AND price<? AND is_ctr_click=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 7);
    int _argIndex = 1;
    if (adType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, adType);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, startTime);
    _argIndex = 3;
    _statement.bindLong(_argIndex, endTime);
    _argIndex = 4;
    if (adSource == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, adSource);
    }
    _argIndex = 5;
    _statement.bindLong(_argIndex, startEcpm);
    _argIndex = 6;
    _statement.bindLong(_argIndex, endEcpm);
    _argIndex = 7;
    // The flag is compared as stored by the adapters: true as 1, false as 0; rows with a NULL flag
    // match neither.
    final int _tmp = isCtrClick ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Long _result;
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getLong(0);
        }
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
  public Long getShowCountByAdSource(final String adSource, final String adType,
      final long startTime, final long endTime, final long startEcpm, final long endEcpm) {
    // Same filter as the click count but over `ad_show` rows, so the two results share a window
    // and price band for a ratio.
    final String _sql = "SELECT COUNT(type) FROM 'reward_video' WHERE type = 'ad_show' AND ad_type =?  AND time>=? AND time<=? AND ad_source == ? AND price>=? AND price<?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    if (adType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, adType);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, startTime);
    _argIndex = 3;
    _statement.bindLong(_argIndex, endTime);
    _argIndex = 4;
    if (adSource == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, adSource);
    }
    _argIndex = 5;
    _statement.bindLong(_argIndex, startEcpm);
    _argIndex = 6;
    _statement.bindLong(_argIndex, endEcpm);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Long _result;
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getLong(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // This DAO uses no type converters; the database reports this list for the DAO class when asked
  // for required converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
