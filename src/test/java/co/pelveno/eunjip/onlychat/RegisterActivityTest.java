/*
 * signUp fills the four package-visible fields, clicks register and idles so queued callbacks
 * finish. A success must leave a profile node under Users with the email's dots turned to spaces,
 * a profile Uri naming a .jpg under the same key, a success toast and a start of LoginActivity.
 * Each refused case must write no node and start nothing.
 */
package co.pelveno.eunjip.onlychat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    private final RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();

    private void signUp(String email, String password, String phone, String name) {
        activity.id.setText(email);
        activity.pw.setText(password);
        activity.phone.setText(phone);
        activity.name.setText(name);
        activity.registerBtn.performClick();
        Db.idle();
    }

    @Test
    public void signUpStoresProfileCreatesAccountAndOpensSignIn() {
        // Position 1 of the station spinner is expected to be saved as 홍대입구.
        activity.subway.setSelection(1);
        signUp("kim@mail.com", "secret1", "01012345678", "김철수");

        Map<?, ?> user = (Map<?, ?>) Db.read("Users/kim@mail com");
        assertEquals("kim@mail.com", user.get("UserEmail"));
        assertEquals("김철수", user.get("UserName"));
        assertEquals("01012345678", user.get("UserPhone"));
        assertEquals("홍대입구", user.get("UserStation"));
        // The storage Uri carries the stored file's path, so its path must be /Users/kim@mail
        // com.jpg.
        assertEquals("/Users/kim@mail com.jpg", Uri.parse((String) user.get("UserProfile")).getPath());
        assertTrue(ShadowToast.showedToast("회원가입 성공"));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyFieldShortPasswordAndTakenEmailAreRefused() {
        signUp("lee@mail.com", "secret1", "01011112222", "");
        assertEquals("입력해주세요", ShadowToast.getTextOfLatestToast());
        assertNull(Db.read("Users/lee@mail com"));

        signUp("park@mail.com", "12345", "01033334444", "박영희");
        // showedToast searches every toast shown so far, not only the latest.
        assertTrue(ShadowToast.showedToast("비밀번호 6자 이상 입력해주세요."));
        assertNull(Db.read("Users/park@mail com"));

        FirebaseAuth.getInstance().createUserWithEmailAndPassword("choi@mail.com", "secret1");
        signUp("choi@mail.com", "secret2", "01055556666", "최민수");
        assertTrue(ShadowToast.showedToast("실패"));
        assertNull(Db.read("Users/choi@mail com"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
