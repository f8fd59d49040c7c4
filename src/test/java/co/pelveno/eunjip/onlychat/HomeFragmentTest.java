/*
 * Runs HomeFragment inside MainActivity against the in-memory database. open seeds the preferences
 * LoginActivity would write and the user's friend list, then builds the activity and idles so
 * queued reads land. row renders one adapter position, and searchFor clicks the add button, picks
 * the first choice and types into the search dialog. Each test signs in as its own email, which
 * keeps their lists in the shared tree apart.
 */
package co.pelveno.eunjip.onlychat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    /**
     * Set by open, which each test must call before touching the activity.
     */
    private MainActivity activity;

    /** Signs in as me (as LoginActivity saves it), with these saved friends, and opens MainActivity. */
    private ListView open(String me, Friends... friends) {
        // commit writes synchronously, so the values are in place before the activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("email", Context.MODE_PRIVATE)
                .edit().putString("email", me).putString("uid", "uid-" + me).commit();
        FirebaseDatabase.getInstance().getReference("users").child(me.replace(".", " ") + "의 친구")
                .child("FriendsList").setValue(Arrays.asList(friends));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs whatever the fragment queued on the main looper, such as its list read, so the list
        // view is filled before it is returned.
        Db.idle();
        return activity.findViewById(R.id.list_contact);
    }

    private static String row(ListView listView, int position) {
        // No recycled view is passed, so each call inflates a fresh row.
        View row = listView.getAdapter().getView(position, null, listView);
        return ((TextView) row.findViewById(R.id.FriendsName)).getText() + " "
                + ((TextView) row.findViewById(R.id.FriendsEmail)).getText();
    }

    private AlertDialog searchFor(String email) {
        activity.findViewById(R.id.AddFriendsBtn).performClick();
        // The first dialog lists choices; position 0 opens the email search dialog, which is then
        // the latest one.
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(choice.getListView()).performItemClick(0);
        AlertDialog search = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup custom = search.findViewById(android.support.v7.appcompat.R.id.custom);
        ((EditText) custom.getChildAt(0)).setText(email);
        return search;
    }

    @Test
    public void savedFriendsShowInStoredOrder() {
        // Stored as a List, so 하나 sits under key 0 and 둘 under key 1, and the rows must keep that
        // order.
        ListView listView = open("yoon@mail.com",
                new Friends("하나", R.drawable.logo, "one@mail.com"),
                new Friends("둘", R.drawable.logo, "two@mail.com"));

        assertEquals(2, listView.getCount());
        assertEquals("하나 one@mail.com", row(listView, 0));
        assertEquals("둘 two@mail.com", row(listView, 1));
    }

    private static void registerKang() {
        Map<String, String> user = new HashMap<>();
        user.put("UserEmail", "kang@mail.com");
        user.put("UserName", "강감찬");
        FirebaseDatabase.getInstance().getReference("Users/kang@mail com").setValue(user);
    }

    @Test
    public void addingRegisteredEmailPutsRowOnTopAndSaves() {
        registerKang();
        ListView listView = open("seo@mail.com", new Friends("하나", R.drawable.logo, "one@mail.com"));
        // A friend saved elsewhere after this screen read the list.
        FirebaseDatabase.getInstance().getReference("users/seo@mail com의 친구/FriendsList/1")
                .setValue(new Friends("둘", R.drawable.logo, "two@mail.com"));

        // The expected tree puts 강감찬 at 0 and shifts 하나 to 1 and 둘 to 2. Because 둘 was written
        // after the screen read its list, adding must rebuild from the stored list rather than
        // from the rows shown.
        searchFor("kang@mail.com").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Db.idle();

        assertEquals("강감찬 kang@mail.com", row(listView, 0));
        assertEquals("추가되었습니다", ShadowToast.getTextOfLatestToast());
        String saved = "users/seo@mail com의 친구/FriendsList/";
        assertEquals("강감찬", Db.read(saved + "0/friendsName"));
        assertEquals("kang@mail.com", Db.read(saved + "0/friendsEmail"));
        assertEquals("하나", Db.read(saved + "1/friendsName"));
        assertEquals("둘", Db.read(saved + "2/friendsName"));
    }

    @Test
    public void addingStillSavesWhenTheScreenIsLeftBeforeTheReply() {
        registerKang();
        open("jung@mail.com");

        searchFor("kang@mail.com").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // commitNow removes the fragment before idling, so the search reply runs only after the
        // fragment is gone, yet the toast and the save must still happen.
        activity.getSupportFragmentManager().beginTransaction()
                .remove(activity.getSupportFragmentManager().findFragmentById(android.R.id.content)).commitNow();
        Db.idle();

        assertEquals("추가되었습니다", ShadowToast.getTextOfLatestToast());
        assertEquals("강감찬", Db.read("users/jung@mail com의 친구/FriendsList/0/friendsName"));
    }

    @Test
    public void noFriendsAndUnknownEmailAreToldAndCancelCloses() {
        ListView listView = open("oh@mail.com");
        assertEquals("친구 없음", ShadowToast.getTextOfLatestToast());

        searchFor("nobody@mail.com").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Db.idle();
        assertEquals("없는 이메일입니다.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, listView.getCount());
        // The unknown email writes nothing, so the friend list node stays absent rather than
        // becoming empty.
        assertNull(Db.read("users/oh@mail com의 친구/FriendsList"));

        AlertDialog search = searchFor("x@mail.com");
        search.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Db.idle();
        assertFalse(search.isShowing());
    }

    @Test
    public void tappingFriendOpensFriendDialog() {
        ListView listView = open("moon@mail.com", new Friends("하나", R.drawable.logo, "one@mail.com"));

        listView.performItemClick(listView.getAdapter().getView(0, null, listView), 0, 0);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("친구", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText());
        assertEquals("친구와 채팅하기", dialog.getListView().getAdapter().getItem(0));
    }
}
