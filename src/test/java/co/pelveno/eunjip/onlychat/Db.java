/*
 * idle runs everything queued on the main looper now. read registers a single-value listener and
 * then idles, so the posted callback has filled the result before it is returned.
 */
package co.pelveno.eunjip.onlychat;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/** Test helper: runs what waits on the main thread, and reads a database value as the app does. */
final class Db {
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Object read(String path) {
        // One-element array so the anonymous listener can write the result; it stays null when
        // nothing is stored at path.
        final Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                value[0] = dataSnapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        idle();
        return value[0];
    }
}
