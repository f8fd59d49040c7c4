/*
 * Runs sign-up in a fixed order: the button handler reads the form, checks that email, password,
 * phone and name are filled, and asks Firebase Auth to create the account. Only when that succeeds
 * does writeNewUser store four profile fields, then upload the logo as a JPEG; when the upload
 * succeeds, the profile node is rewritten with the photo's download URL added. The form values
 * live in fields captured at click time, and the later callbacks read those fields rather than
 * their own parameters. After a successful sign-up the login screen is started.
 */
package co.pelveno.eunjip.onlychat;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.ByteArrayOutputStream;
import java.util.Hashtable;

/**
 * Sign-up screen: creates the auth account, then stores the profile under Users/<email with dots
 * as spaces> and uploads the logo as a default photo.
 */
public class RegisterActivity extends AppCompatActivity {

    EditText id, pw, phone, name;
    Spinner subway;
    Button registerBtn;
    ArrayAdapter<String> spinnerAdapter = null;
    /**
     * Set on each click and read later by the auth and upload callbacks, so they hold the values
     * from the most recent click.
     */
    String stEmail, stPassword, stPhone, stName, stSubway;
    String TAG = "RegisterActivity";
    FirebaseUser u;
    ImageView img;

    private StorageReference mStorageRef;
    private DatabaseReference mDatabase;
    private FirebaseAuth mAuth;
    private FirebaseAuth.AuthStateListener mAuthListener;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        //id값은 이메일 저장하는 값
        id = findViewById(R.id.ID_Register);
        pw = findViewById(R.id.PW_Register);
        phone = findViewById(R.id.Phone_Register);
        name = findViewById(R.id.Name_Register);
        subway = findViewById(R.id.NeaybySubway_Register);

        registerBtn = findViewById(R.id.SignUpBtn);


        mStorageRef = FirebaseStorage.getInstance().getReference();

        mDatabase = FirebaseDatabase.getInstance().getReference();

        mAuth = FirebaseAuth.getInstance();

        //회원가입 버튼 클릭하면 가입 진행, 성공하면 회원정보 저장
        registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 회원가입 정보를 변수에 저장
                 stEmail = id.getText().toString();
                 stPassword = pw.getText().toString();
                 stPhone = phone.getText().toString();
                 stName = name.getText().toString();
                 // The spinner is filled at the end of onCreate, which always finishes before any
                 // click can reach this line.
                 stSubway = subway.getSelectedItem().toString();

                // isEmpty() and equals("") test the same thing here; the station is not checked at
                // all.
                if(!stEmail.isEmpty() && !stEmail.equals("")
                        && !stPassword.isEmpty() && !stPassword.equals("")
                            && !stPhone.isEmpty() && !stPhone.equals("")
                                && !stName.isEmpty() && !stName.equals("")) {
                    // The profile is written only once the account is created (see registerUser),
                    // so a refused sign-up leaves any stored profile as it was.
                    registerUser(stEmail, stPassword);
                } else {
                    Toast.makeText(
                            RegisterActivity.this,
                            "입력해주세요",
                            Toast.LENGTH_SHORT
                    ).show();

                }

            }
        });

        // Fills the spinner from the subway_station string array using the stock one-line item
        // layout.
        spinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.subway_station));
        subway.setAdapter(spinnerAdapter);

    }

    //회원 정보 디비에 저장하는 부분
    private void writeNewUser(String email, String phone, String name, String subway) {
        new RegisterDB(email, phone, name, subway);
        String newemail = email.replace(".", " ");

        // Each call writes one child on its own, so the four fields are four separate writes
        // rather than one update.
        mDatabase.child("Users").child(newemail).child("UserEmail").setValue(email);
        mDatabase.child("Users").child(newemail).child("UserName").setValue(name);
        mDatabase.child("Users").child(newemail).child("UserStation").setValue(subway);
        mDatabase.child("Users").child(newemail).child("UserPhone").setValue(phone);

        // Built from the field stEmail rather than the parameter; the two match when called from
        // registerUser, which passes stEmail.
        String newEmail = stEmail.replace(".", " ");
        StorageReference photoRef = mStorageRef.child("Users").child(newEmail + ".jpg");
        // Decodes the logo drawable and compresses it as a JPEG at quality 100 into memory; these
        // bytes are the default photo.
        Bitmap bigPictureBitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(),R.drawable.logo);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bigPictureBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        byte[] data = baos.toByteArray();
        // The photo goes to Storage at Users/<key>.jpg, using the same key as the profile node.
        UploadTask uploadTask = photoRef.putBytes(data);
        uploadTask.addOnFailureListener(new OnFailureListener() {
            // On upload failure nothing happens, so the profile keeps only the four fields written
            // above and no UserProfile.
            @Override
            public void onFailure(@NonNull Exception exception) {
            }

        }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {

            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                // String.valueOf turns the download Uri into the text stored as UserProfile.
                Uri downloadUrl = taskSnapshot.getDownloadUrl();
                String photoUri = String.valueOf(downloadUrl);
                Log.d("url", photoUri);

                DatabaseReference myRef = FirebaseDatabase.getInstance().getReference("Users");

                // Hashtable refuses null values; all five values here are strings from toString()
                // or String.valueOf, so none is null.
                Hashtable<String, String> profile = new Hashtable<>();
                profile.put("UserEmail", stEmail);
                profile.put("UserProfile", photoUri);
                profile.put("UserName", stName);
                profile.put("UserPhone", stPhone);
                profile.put("UserStation", stSubway);

                // setValue replaces the whole Users/<key> node with these five keys, overwriting
                // the four separate writes made earlier.
                myRef.child(newEmail).setValue(profile);
                // Reads the entire Users node once, logs it, and then shows the toast prompting
                // the user to log in.
                myRef.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        String s = dataSnapshot.getValue().toString();
                        Log.d("Profile", s);
                        if (dataSnapshot != null) {
                            Toast.makeText(getApplicationContext(), "로그인해보세요!", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }

                });
            }
        });

    }



    public void registerUser(String email, String password) {

        // The listener is bound to this activity, so it is removed if the activity stops before
        // the call completes.
        mAuth.createUserWithEmailAndPassword(email, password)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        Log.d(TAG, "createUserWithEmail:onComplete:" + task.isSuccessful());
                        // Reads the password box again when the task completes, not the value
                        // passed to this method.
                        String stPassword = pw.getText().toString();
                        // 6자 이상 조건
                        if (stPassword.length() < 6){
                            Toast.makeText(getApplicationContext(), "비밀번호 6자 이상 입력해주세요.", Toast.LENGTH_SHORT).show();
                        }
                        //회원정보 실패했을때
                        else if (!task.isSuccessful()) {
                            Toast.makeText(getApplicationContext(), "실패", Toast.LENGTH_SHORT).show();

                        } else {
                            //성공시 회원정보 저장 후 로그인 화면
                            writeNewUser(
                                    stEmail,
                                    stPhone,
                                    stName,
                                    stSubway
                            );
                            Toast.makeText(getApplicationContext(), "회원가입 성공", Toast.LENGTH_SHORT).show();
                            // Starts the login screen without finishing this one, so sign-up stays
                            // on the back stack.
                            Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }
                    }
                });
    }




}
