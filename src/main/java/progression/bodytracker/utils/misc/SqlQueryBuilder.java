/*
 * Holds a table, a selection and its arguments, set through chained calls, and runs them as one
 * SQLiteDatabase.query without grouping; placeholders builds a parenthesised list of marks.
 */
package progression.bodytracker.utils.misc;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Arrays;

/**
 * Builds a query on one table, its selection values passed as arguments.
 */
public final class SqlQueryBuilder {

  private String table;
  private String selection;
  private String[] selectionArgs;

  public SqlQueryBuilder setTable(String table) {
    this.table = table;
    return this;
  }

  public SqlQueryBuilder where(String selection, String[] selectionArgs) {
    this.selection = selection;
    this.selectionArgs = selectionArgs;
    return this;
  }

  public Cursor query(SQLiteDatabase db, String[] projection, String sortOrder) {
    // Parts that were never set go in as null, and a null selection matches every row.
    return db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
  }

  /**
   * One "?" placeholder for each of the count arguments, in parentheses: "(?,?,?)".
   */
  public static String placeholders(int count) {
    // A count n needs n marks and n - 1 commas. E.g. 3 fills ",,,,," and then puts marks in the
    // even slots, giving "(?,?,?)"; a count of 0 or less gives "()".
    char[] marks = new char[Math.max(0, count * 2 - 1)];
    Arrays.fill(marks, ',');
    for (int i = 0; i < marks.length; i += 2) {
      marks[i] = '?';
    }
    return "(" + new String(marks) + ")";
  }
}
