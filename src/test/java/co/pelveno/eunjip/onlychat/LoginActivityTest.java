/*
 * Builds a fresh LoginActivity for each test and drives it through its package-visible fields;
 * signIn types, clicks and idles so the sign-in callback has run before anything is checked.
 * Accounts persist in the process-wide FirebaseAuth, so each test uses a different email.
 */
package co.pelveno.eunjip.onlychat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Initialized per instance, and JUnit makes a new instance for each test, so no activity is
     * shared between tests.
     */
    private final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

    private void signIn(String email, String password) {
        activity.id.setText(email);
        activity.pw.setText(password);
        activity.loginBtn.performClick();
        // The auth Task is already complete, yet its listener is posted to the main looper, so
        // without idling no toast or preference would exist yet.
        Db.idle();
    }

    private String nextActivity() {
        // Throws if nothing was started, because the Intent is then null.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void signInSavesEmailAndUidAndOpensMain() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("jung@mail.com", "secret1");
        // Creating the account also makes it current, so this uid is the one sign-in should save.
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        signIn("jung@mail.com", "secret1");

        SharedPreferences preferences = activity.getSharedPreferences("email", Context.MODE_PRIVATE);
        assertEquals("jung@mail.com", preferences.getString("email", null));
        assertNotNull(uid);
        assertEquals(uid, preferences.getString("uid", null));
        assertEquals(MainActivity.class.getName(), nextActivity());
    }

    @Test
    public void wrongPasswordAndEmptyFieldAreRefused() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("han@mail.com", "secret1");
        signIn("han@mail.com", "secret9");
        assertEquals("로그인 실패", ShadowToast.getTextOfLatestToast());

        // Refused before any auth call; the null next activity also shows that the wrong-password
        // attempt opened nothing.
        signIn("han@mail.com", "");
        assertEquals("입력해주세요", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void signUpButtonOpensRegister() {
        activity.registerBtn.performClick();
        assertEquals(RegisterActivity.class.getName(), nextActivity());
    }
}
