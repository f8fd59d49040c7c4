/*
 * Reads both fields on each click and refuses an empty one with a toast. Otherwise loginUser asks
 * FirebaseAuth to sign in, and its callback either toasts the failure or writes the preferences
 * and opens MainActivity. The sign-up button just opens RegisterActivity.
 */
package co.pelveno.eunjip.onlychat;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

/**
 * Sign-in screen, where the app starts: signs in with email and password, saves the email and uid
 * in the private "email" preferences that HomeFragment reads, then opens MainActivity.
 */
public class LoginActivity extends AppCompatActivity {

    EditText id, pw;
    Button loginBtn, registerBtn;
    /**
     * Field text captured at the moment of each click; only the email is needed again later, and
     * it reaches the callback through loginUser's final parameter.
     */
    String stEmail, stPassword;
    String TAG = "LoginActivity";

    private FirebaseAuth mAuth;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        //id값은 이메일
        id = findViewById(R.id.ID_Login);
        pw = findViewById(R.id.PW_Login);
        loginBtn = findViewById(R.id.SignInBtn);
        registerBtn = findViewById(R.id.SignUpBtn);

        mAuth = FirebaseAuth.getInstance();

        //로그인 버튼 클릭하면 로그인 진행
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stEmail = id.getText().toString();
                stPassword = pw.getText().toString();

                // isEmpty does not trim, so input made only of spaces passes this check and goes
                // on to the sign-in call.
                if (!stEmail.isEmpty() && !stPassword.isEmpty()) {
                    loginUser(stEmail, stPassword);
                } else {
                    Toast.makeText(LoginActivity.this, "입력해주세요", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //회원가입 버튼 클릭하면 회원가입 화면
        registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            }
        });
    }

    public void loginUser(final String email, String password) {
        // Registering the listener with this activity ties it to the activity, so it is removed at
        // onStop and a reply arriving after that is dropped.
        mAuth.signInWithEmailAndPassword(email, password)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        Log.d(TAG, "signInWithEmail:onComplete:" + task.isSuccessful());
                        //로그인 실패했을때
                        if (!task.isSuccessful()) {
                            Toast.makeText(getApplicationContext(), "로그인 실패", Toast.LENGTH_SHORT).show();
                        } else {
                            //HomeFragment가 읽을 email, uid 저장 후 메인 화면
                            SharedPreferences.Editor editor = getSharedPreferences("email", MODE_PRIVATE).edit();
                            editor.putString("email", email);
                            // Read only in the success branch, where the current user is the
                            // account just signed in.
                            editor.putString("uid", mAuth.getCurrentUser().getUid());
                            // apply writes to disk in the background but updates the in-memory
                            // preferences at once, so the next screen already reads these values.
                            editor.apply();
                            // This screen is not finished, so Back from MainActivity returns to
                            // it.
                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        }
                    }
                });
    }
}
