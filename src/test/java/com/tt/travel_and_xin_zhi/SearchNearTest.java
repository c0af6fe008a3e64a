/*
 * Exercises the place-search screens. SearchNearActivity picks a start or end point from typed
 * tips or from earlier picks and returns it to its caller with a result code. SearchNearActivity3
 * sets the home or company address and stores the chosen place through DBHelper. DBHelper is also
 * called directly, to check how the history table keeps and returns its values.
 */
package com.tt.travel_and_xin_zhi;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.tt.travel_and_xin_zhi.activity.SearchNearActivity;
import com.tt.travel_and_xin_zhi.activity.SearchNearActivity3;
import com.tt.travel_and_xin_zhi.bean.AddressInfo;
import com.tt.travel_and_xin_zhi.global.Constant;
import com.tt.travel_and_xin_zhi.util.DBHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.Map;

import static com.tt.travel_and_xin_zhi.HomeStartTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchNearTest extends AppTest {

    @Before
    public void locatedInBeijing() {
        // Constant.CurrentCity is a static field that the home screen fills after locating; no
        // home screen runs here, so it is set before each test, and tv_current_location must show
        // it.
        Constant.CurrentCity = "北京市";
    }

    private Activity open(Class<? extends Activity> screen, Intent intent) {
        // setClass keeps the caller's extras, so the same helper opens a fresh intent or one
        // captured by nextStarted.
        return Robolectric.buildActivity(screen, intent.setClass(app, screen)).setup().get();
    }

    private static ListView list(Activity screen) {
        return (ListView) screen.findViewById(R.id.main_search_pois);
    }

    @SuppressWarnings("unchecked")
    private static String address(Activity screen, int position) {
        // Each list item is a map of strings whose address key holds the place name shown in the
        // row.
        return ((Map<String, String>) list(screen).getAdapter().getItem(position)).get("address");
    }

    /** types into the search box and waits for the tips */
    private static void type(Activity screen, String text) {
        ((TextView) screen.findViewById(R.id.main_search_address)).setText(text);
        // Waiting for exactly one tip that contains the typed text ensures the list is the answer
        // to this text and not a stale one from an earlier query.
        waitFor(() -> list(screen).getAdapter() != null && list(screen).getAdapter().getCount() == 1
                && address(screen, 0).contains(text), 5000);
    }

    @Test
    public void aChosenPlaceIsStoredAndReturnedToHome() {
        app.getSharedPreferences("config", 0).edit().putString("homeaddress", "北京市海淀区中关村广场").commit();
        // addressType 2 asks for an end point: the end hint is shown, and a pick returns result
        // code 22 with address, latitude and longitude as strings; addressType 1 gives the start
        // hint and code 11.
        Activity end = open(SearchNearActivity.class, new Intent().putExtra("addressType", 2));
        assertEquals(app.getString(R.string.address_end), ((TextView) end.findViewById(R.id.main_search_address)).getHint());
        assertEquals("北京市", text(end, R.id.tv_current_location));
        assertEquals("北京市海淀区中关村广场", text(end, R.id.ctv_show_home));
        type(end, "国贸");
        @SuppressWarnings("unchecked")
        Map<String, String> tip = (Map<String, String>) list(end).getAdapter().getItem(0);
        assertEquals("北京市朝阳区", tip.get("city"));
        shadowOf(list(end)).performItemClick(0);
        assertTrue(end.isFinishing());
        assertEquals(22, shadowOf(end).getResultCode());
        Intent chosen = shadowOf(end).getResultIntent();
        assertEquals("国贸大厦", chosen.getStringExtra("address"));
        assertEquals("39.9087", chosen.getStringExtra("latitude"));
        assertEquals("116.4605", chosen.getStringExtra("longitude"));

        Activity start = open(SearchNearActivity.class, new Intent().putExtra("addressType", 1));
        assertEquals(app.getString(R.string.address_start), ((TextView) start.findViewById(R.id.main_search_address)).getHint());
        type(start, "大悦城");
        shadowOf(list(start)).performItemClick(0);
        assertEquals(11, shadowOf(start).getResultCode());

        Activity again = open(SearchNearActivity.class, new Intent().putExtra("addressType", 1));
        // Reopening lists the two earlier picks as history, the later one (西单大悦城) first.
        assertEquals(2, list(again).getAdapter().getCount());
        assertEquals("西单大悦城", address(again, 0));
        assertEquals("国贸大厦", address(again, 1));
        ((TextView) again.findViewById(R.id.main_search_address)).setText("朝阳"); // a district's tip has no point
        runFor(300);
        // A tip without a point is left out, so the list stays empty.
        assertEquals(0, list(again).getAdapter().getCount());
        type(again, "天安门");
        ((TextView) again.findViewById(R.id.main_search_address)).setText("");
        runFor(300);
        // Clearing the box empties the list instead of showing the history again.
        assertEquals(0, list(again).getAdapter().getCount());
        again.findViewById(R.id.tv_cancel).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void homeAddressSearchStoresAPlaceOnce() {
        Activity search = open(SearchNearActivity.class, new Intent().putExtra("addressType", 1));
        search.findViewById(R.id.iv_edit_home).performClick();
        Intent edit = nextStarted(search);
        assertEquals(SearchNearActivity3.class.getName(), edit.getComponent().getClassName());
        Activity home = open(SearchNearActivity3.class, edit);
        assertEquals(app.getString(R.string.edit_home_address), ((TextView) home.findViewById(R.id.main_search_address)).getHint());
        assertEquals("北京市", text(home, R.id.tv_current_location));
        ((TextView) home.findViewById(R.id.main_search_address)).setText("海淀"); // a district's tip has no point
        runFor(300);
        assertEquals(0, list(home).getAdapter().getCount());
        type(home, "中关村");
        shadowOf(list(home)).performItemClick(0);
        assertTrue(home.isFinishing());
        // Choosing a home address stores exactly one history row.
        assertEquals(1, DBHelper.queryAllData(app).size());

        search.findViewById(R.id.iv_edit_company).performClick();
        Activity company = open(SearchNearActivity3.class, nextStarted(search));
        assertEquals(app.getString(R.string.edit_company_address), ((TextView) company.findViewById(R.id.main_search_address)).getHint());
        // The company screen opens with the stored place already listed; choosing it again must
        // not add a second row, so the count stays 1.
        assertEquals("中关村广场", address(company, 0));
        shadowOf(list(company)).performItemClick(0);
        assertTrue(company.isFinishing());
        assertEquals(1, DBHelper.queryAllData(app).size());

        Activity again = open(SearchNearActivity.class, new Intent().putExtra("addressType", 1));
        // Both labels on the search screen now show the place chosen for home and for company.
        assertEquals("中关村广场", text(again, R.id.ctv_show_home));
        assertEquals("中关村广场", text(again, R.id.ctv_show_company));
    }

    @Test
    public void historyKeepsValuesAsGivenInInsertionOrder() {
        DBHelper.createTable(app);
        // The double quote and the apostrophe check that values reach the table unaltered and that
        // a lookup by an address with an apostrophe still matches.
        DBHelper.insertData(app, "王府井\"东方\"新天地", "北京市东城区", "116.4117", "39.9088");
        DBHelper.insertData(app, "O'Brien's 咖啡", "北京市朝阳区", "116.4551", "39.9339");
        List<AddressInfo> quoted = DBHelper.queryDatabyAddress(app, "O'Brien's 咖啡");
        assertEquals(1, quoted.size());
        // insertData takes longitude third and latitude fourth: 39.9339 comes back from getAdd_lat
        // and 116.4551 from getAdd_lon.
        assertEquals("39.9339", quoted.get(0).getAdd_lat());
        assertEquals("116.4551", quoted.get(0).getAdd_lon());
        // queryAllData returns rows in insertion order, whereas the search screen listed its later
        // pick first.
        List<AddressInfo> all = DBHelper.queryAllData(app);
        assertEquals("王府井\"东方\"新天地", all.get(0).getAddress());
        assertEquals("北京市朝阳区", all.get(1).getCity());
    }
}
