package progression.bodytracker.entries;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import progression.bodytracker.AppTest;
import progression.bodytracker.R;
import progression.bodytracker.data.entry.service.EntryInteractorService;
import progression.bodytracker.data.provider.EntryContract;
import progression.bodytracker.ui.home.HomeActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class EntryJobsTest extends AppTest {

  @Test
  public void addEntryFromHome() throws Exception {
    Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    home.findViewById(R.id.fab).performClick();
    Intent intent = next(home);
    System.out.println("INTENT " + intent + " " + intent.getExtras());
    Activity editor = Robolectric.buildActivity(
        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    EditText input = editor.findViewById(R.id.input_value);
    Button positive = editor.findViewById(R.id.positive);
    System.out.println("VALUE " + input.getText() + " enabled " + positive.isEnabled());
    input.setText("80.5");
    System.out.println("enabled " + positive.isEnabled());
    positive.performClick();
    ShadowLooper.idleMainLooper();
    Intent service;
    do { service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(); }
    while (!service.getComponent().getClassName().equals(EntryInteractorService.class.getName()));
    System.out.println("SERVICE " + service + " " + service.getExtras());
    Robolectric.buildIntentService(EntryInteractorService.class, service).handleIntent();
    ShadowLooper.idleMainLooper();
    try (Cursor c = home.getContentResolver().query(EntryContract.Entries.CONTENT_URI, null, null, null, null)) {
      while (c.moveToNext()) {
        StringBuilder b = new StringBuilder("ROW");
        for (int i = 0; i < c.getColumnCount(); i++) b.append(' ').append(c.getColumnName(i)).append('=').append(c.getString(i));
        System.out.println(b);
      }
    }
    System.out.println("finishing " + editor.isFinishing());
    for (int i = 0; i < 40; i++) { ShadowLooper.idleMainLooper(); Thread.sleep(50); }
    dump(home.getWindow().getDecorView());
  }

  static long at(int daysAgo, int hour, int minute) {
    java.util.Calendar c = java.util.Calendar.getInstance();
    c.add(java.util.Calendar.DAY_OF_MONTH, -daysAgo);
    c.set(java.util.Calendar.HOUR_OF_DAY, hour); c.set(java.util.Calendar.MINUTE, minute);
    c.set(java.util.Calendar.SECOND, 0); c.set(java.util.Calendar.MILLISECOND, 0);
    return c.getTimeInMillis();
  }

  static void put(String id, int m, long t, float v) {
    android.content.ContentValues values = new android.content.ContentValues();
    values.put("entry_id", id); values.put("measurement", m); values.put("timestamp", t); values.put("value", v);
    RuntimeEnvironment.getApplication().getContentResolver().insert(EntryContract.Entries.CONTENT_URI, values);
  }

  static void settle() throws Exception { for (int i = 0; i < 20; i++) { ShadowLooper.idleMainLooper(); Thread.sleep(50); } }

  static android.view.View find(android.view.View v, Class<?> c) {
    if (c.isInstance(v) && v.isShown()) return v;
    if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) { android.view.View r = find(((android.view.ViewGroup) v).getChildAt(i), c); if (r != null) return r; }
    return null;
  }

  @Test
  public void explore() throws Exception {
    put("e1", 0, at(1, 8, 0), 80f); put("e2", 3, at(1, 8, 30), 90f); put("e3", 0, at(1, 10, 30), 79f);
    put("e4", 0, at(2, 9, 0), 81f); put("e5", 3, at(2, 9, 0), 92f);
    Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    settle();
    dump(home.getWindow().getDecorView());
    android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) find(home.getWindow().getDecorView(), android.support.v7.widget.RecyclerView.class);
    System.out.println("LIST rows " + list.getChildCount());
    list.getChildAt(0).performLongClick();
    Intent intent = next(home);
    System.out.println("EDIT " + intent + " " + intent.getExtras());
    Activity editor = Robolectric.buildActivity(
        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    dump(editor.getWindow().getDecorView());
    try { editor.findViewById(R.id.timestamp).performClick(); settle(); System.out.println("DIALOG " + org.robolectric.shadows.ShadowDialog.getLatestDialog()); } catch (Throwable t) { t.printStackTrace(System.out); }
    list.getChildAt(0).performClick();
    Intent day = next(home);
    System.out.println("DAY " + day + " " + day.getExtras());
    android.content.pm.ResolveInfo ri = home.getPackageManager().resolveActivity(day, 0);
    System.out.println("RESOLVED " + ri);
    Activity details = Robolectric.buildActivity(progression.bodytracker.ui.daydetails.DayDetailsActivity.class, day).setup().get();
    settle();
    System.out.println("TITLE " + details.getTitle());
    dump(details.getWindow().getDecorView());
    try { details.findViewById(R.id.show_empty_toggle).performClick(); settle(); dump(details.getWindow().getDecorView()); } catch (Throwable t) { t.printStackTrace(System.out); }
    try { details.findViewById(R.id.fab).performClick(); Intent add = next(details); System.out.println("FABADD " + add + " " + add.getExtras()); } catch (Throwable t) { t.printStackTrace(System.out); }
    try {
      details.findViewById(R.id.compare_text).performClick(); settle();
      android.widget.PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
      System.out.println("POPUP " + pw);
      android.widget.ListView lv = (android.widget.ListView) find(pw.getContentView(), android.widget.ListView.class);
      System.out.println("POPUP rows " + lv.getAdapter().getCount());
      for (int i = 0; i < lv.getChildCount(); i++) dump(lv.getChildAt(i));
      ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
      Thread.sleep(600);
      lv.getChildAt(1).performClick();
      ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
      settle();
      System.out.println("COMPARED");
      dump(details.getWindow().getDecorView());
      details.findViewById(R.id.compare_clear).performClick(); settle();
      System.out.println("CLEARED");
      dump(details.getWindow().getDecorView());
    } catch (Throwable t) { t.printStackTrace(System.out); }
  }

  @Test
  public void explore2() throws Exception {
    put("e1", 0, at(1, 8, 0), 80f); put("e2", 3, at(1, 8, 30), 90f); put("e3", 0, at(1, 10, 30), 79f);
    Activity details = Robolectric.buildActivity(progression.bodytracker.ui.daydetails.DayDetailsActivity.class,
        progression.bodytracker.ui.daydetails.DayDetailsActivity.createIntent(at(1, 10, 30))).setup().get();
    settle();
    android.view.View fab = details.findViewById(R.id.fab);
    System.out.println("FAB shown " + fab.isShown() + " click " + fab.performClick());
    java.lang.reflect.Field f = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled"); f.setAccessible(true);
    System.out.println("DEBOUNCE " + f.get(null));
    settle();
    System.gc();
    Intent add = next(details); System.out.println("FABADD " + add + " " + add.getExtras());
  }

  @Test
  public void explore3() throws Exception {
    put("e1", 0, at(1, 8, 0), 80f); put("e2", 3, at(1, 8, 30), 90f); put("e3", 0, at(1, 10, 30), 79f);
    Activity details = Robolectric.buildActivity(progression.bodytracker.ui.daydetails.DayDetailsActivity.class,
        progression.bodytracker.ui.daydetails.DayDetailsActivity.createIntent(at(1, 10, 30))).setup().get();
    settle();
    details.findViewById(R.id.show_empty_toggle).performClick(); settle();
    android.view.View fab = details.findViewById(R.id.fab);
    System.out.println("FAB shown " + fab.isShown() + " click " + fab.performClick());
    try { Intent add = next(details); System.out.println("FABADD " + add + " " + add.getExtras()); } catch (Throwable t) { t.printStackTrace(System.out); }
    android.support.v7.widget.RecyclerView list = details.findViewById(android.R.id.list);
    for (int i = 0; i < list.getChildCount(); i++) {
      android.view.View row = list.getChildAt(i);
      StringBuilder b = new StringBuilder("ROW" + i + " clickable=" + row.isClickable());
      System.out.println(b);
      dump(row);
    }
    for (int i : new int[] {1, 3}) {
      list.getChildAt(i).performClick(); settle();
      Intent in = shadowOf(details).getNextStartedActivity();
      System.out.println("CLICK" + i + " " + in + " " + (in == null ? "" : in.getExtras()));
      if (in != null && i == 3) {
        Activity ed = Robolectric.buildActivity(Class.forName(in.getComponent().getClassName()).asSubclass(Activity.class), in).setup().get();
        dump(ed.getWindow().getDecorView());
        android.widget.Spinner ms = ed.findViewById(R.id.measurements_spinner);
        System.out.println("MSPIN " + ms.getAdapter().getCount() + " sel " + ms.getSelectedItemPosition() + " enabled " + ms.isEnabled());
        android.widget.Spinner us = ed.findViewById(R.id.unit_spinner);
        System.out.println("USPIN " + us.getAdapter().getCount() + " sel " + us.getSelectedItem() + " enabled " + us.isEnabled());
        us.setSelection(1); settle();
        System.out.println("UNIT now " + progression.bodytracker.common.AppDependencies.getInstance().getCategoryFactory().getUnitName(2));
        ms.setSelection(0); settle();
        System.out.println("USPIN after meas " + us.getSelectedItem() + " count " + us.getAdapter().getCount());
        dump(ed.getWindow().getDecorView());
      }
    }
  }

  @Test
  public void explore4() throws Exception {
    put("e1", 0, at(1, 8, 0), 80f);
    Intent in = new Intent(RuntimeEnvironment.getApplication(), progression.bodytracker.ui.entrymanager.activity.CreateEntryManagerActivity.class);
    in.putExtra("progression.bodytracker.ui.entrymanager.AbstractEntryManagerActivity.MEASUREMENT", 0);
    in.putExtra("progression.bodytracker.ui.entrymanager.AbstractEntryManagerActivity.VALUE", 80f);
    in.putExtra("progression.bodytracker.ui.entrymanager.AbstractEntryManagerActivity.TIMESTAMP", at(0, 1, 23));
    Activity ed = Robolectric.buildActivity(progression.bodytracker.ui.entrymanager.activity.CreateEntryManagerActivity.class, in).setup().get();
    EditText input = ed.findViewById(R.id.input_value);
    Button positive = ed.findViewById(R.id.positive);
    for (String v : new String[] {"", "0", "-1", "999.9", "1000", "0.1", "abc", "80,5"}) { input.setText(v); System.out.println("RANGE '" + v + "' " + positive.isEnabled()); }
    android.widget.Spinner ms = ed.findViewById(R.id.measurements_spinner);
    ms.setSelection(13); settle();
    for (String v : new String[] {"99.9", "100"}) { input.setText(v); System.out.println("FAT '" + v + "' " + positive.isEnabled()); }
    ms.setSelection(0); settle();
    input.setText("50");
    float d = ed.getResources().getDisplayMetrics().density;
    long t0 = android.os.SystemClock.uptimeMillis();
    input.dispatchTouchEvent(android.view.MotionEvent.obtain(t0, t0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
    input.dispatchTouchEvent(android.view.MotionEvent.obtain(t0, t0 + 10, android.view.MotionEvent.ACTION_MOVE, 10 + 8 * d * 5, 10, 0));
    input.dispatchTouchEvent(android.view.MotionEvent.obtain(t0, t0 + 20, android.view.MotionEvent.ACTION_UP, 10 + 8 * d * 5, 10, 0));
    System.out.println("DRAG " + input.getText());
    ed.findViewById(R.id.timestamp).performClick(); settle();
    progression.bodytracker.ui.DateDialog dlg = (progression.bodytracker.ui.DateDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
    System.out.println("MAXDATE " + new java.util.Date(dlg.getDatePicker().getMaxDate()) + " shown " + dlg.getDatePicker().getYear() + "/" + dlg.getDatePicker().getMonth() + "/" + dlg.getDatePicker().getDayOfMonth());
    java.util.Calendar c = java.util.Calendar.getInstance(); c.add(java.util.Calendar.DAY_OF_MONTH, -3);
    dlg.getDatePicker().updateDate(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH), c.get(java.util.Calendar.DAY_OF_MONTH));
    System.out.println("DLG showing " + dlg.isShowing());
    if (dlg.isShowing()) dlg.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    settle();
    System.out.println("DATE text " + ((android.widget.TextView) ed.findViewById(R.id.timestamp)).getText());
    android.widget.Spinner us = ed.findViewById(R.id.unit_spinner);
    us.setSelection(1); settle();
    System.out.println("UNIT " + us.getSelectedItem() + " stored " + progression.bodytracker.common.AppDependencies.getInstance().getCategoryFactory().getUnitName(1));
    input.setText("176.37");
    positive.performClick(); settle();
    Intent service;
    do { service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(); }
    while (!service.getComponent().getClassName().equals(EntryInteractorService.class.getName()));
    Robolectric.buildIntentService(EntryInteractorService.class, service).handleIntent();
    try (Cursor cur = ed.getContentResolver().query(EntryContract.Entries.CONTENT_URI, null, null, null, null)) {
      while (cur.moveToNext()) System.out.println("ROW " + cur.getString(0) + " " + cur.getInt(1) + " " + new java.util.Date(cur.getLong(2)) + " " + cur.getFloat(3));
    }
  }

  static android.view.View text(android.view.View v, String t) {
    if (v instanceof android.widget.TextView && t.contentEquals(((android.widget.TextView) v).getText()) && v.isShown()) return v;
    if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) { android.view.View r = text(((android.view.ViewGroup) v).getChildAt(i), t); if (r != null) return r; }
    return null;
  }

  @Test
  public void explore5() throws Exception {
    Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    settle();
    android.support.v4.view.ViewPager pager = home.findViewById(R.id.pager);
    System.out.println("PAGES " + pager.getAdapter().getCount());
    pager.setCurrentItem(pager.getAdapter().getCount() - 1); settle();
    for (int i = 0; i < 10; i++) { ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS); Thread.sleep(100); }
    android.support.v7.widget.RecyclerView rv = (android.support.v7.widget.RecyclerView) ((android.support.v4.app.FragmentActivity) home).getSupportFragmentManager().getFragments().get(pager.getAdapter().getCount() - 1).getView().findViewById(android.R.id.list);
    System.out.println("PROFILE rv " + rv + " children " + (rv == null ? -1 : rv.getChildCount()) + " items " + (rv == null ? -1 : rv.getAdapter().getItemCount()));
    System.out.println("FRAGS " + ((android.support.v4.app.FragmentActivity) home).getSupportFragmentManager().getFragments());
    dump(home.getWindow().getDecorView());
    try {
      android.view.View empty = text(home.getWindow().getDecorView(), home.getString(R.string.empty_profile_overview));
      System.out.println("EMPTYVIEW " + empty);
      android.view.View row = empty; while (!row.isClickable()) row = (android.view.View) row.getParent();
      row.performClick();
      Intent in = next(home); System.out.println("PROFILEADD " + in + " " + in.getExtras());
    } catch (Throwable t) { t.printStackTrace(System.out); }
    try {
      android.view.View bmi = text(home.getWindow().getDecorView(), "BMI");
      bmi.performClick(); settle();
      dump(home.getWindow().getDecorView());
      android.view.View b = home.getWindow().getDecorView().findViewById(R.id.input_bodyweight);
      b.performClick();
      Intent in = next(home); System.out.println("BMIADD " + in + " " + in.getExtras());
    } catch (Throwable t) { t.printStackTrace(System.out); }
  }

  static void dump(android.view.View v) {
    if (v.getVisibility() != android.view.View.VISIBLE) return;
    if (v instanceof android.widget.TextView) System.out.println("TEXT " + ((android.widget.TextView) v).getText());
    if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i));
  }

  private static Intent next(Activity activity) throws Exception {
    for (int i = 0; i < 100; i++) {
      ShadowLooper.idleMainLooper();
      Intent intent = shadowOf(activity).getNextStartedActivity();
      if (intent != null) return intent;
      Thread.sleep(50);
    }
    throw new AssertionError("no activity started");
  }
}
