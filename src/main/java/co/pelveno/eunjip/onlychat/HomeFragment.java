/*
 * Shows the signed-in user's friend list and lets the user add friends by email. On view creation
 * it reads the user's friend node once and fills the adapter. The add button opens a chooser, then
 * an email search that looks up the matching Users profile; on a hit, the friend goes to the top
 * of the shown list and the stored list is rewritten with that friend first. Reads go through
 * myRef and the final write through mDatabase, both at the database root. Tapping a friend opens a
 * one-option dialog.
 */
package co.pelveno.eunjip.onlychat;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment {
    private DatabaseReference mDatabase;
    Button addFriendsBtn;
    ListView listView;
    /**
     * stName is overwritten by every successful search; stEmail and stUid are filled from
     * preferences in onCreateView.
     */
    String stEmail, stName, stUid; //stName = 화면에 보여줄 친구들 이름
    FriendsAdapter adapter;
    /**
     * Backs the adapter; rows are added through the adapter, never directly to this list.
     */
    List<Friends> list;
    String TAG = "HomeFragment";
    /**
     * Both of these are created when the fragment object is constructed, before onCreateView runs,
     * and point at the database root.
     */
    final FirebaseDatabase database = FirebaseDatabase.getInstance();
    final DatabaseReference myRef = database.getReference();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //fragment_home 레이아웃을 inflate로 가져옴
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        //fragment홈페이지 안에 있는 listview
        listView = view.findViewById(R.id.list_contact);
        addFriendsBtn = view.findViewById(R.id.AddFriendsBtn);
        // The private preferences file named "email" holds the signed-in user's uid and email;
        // getActivity() is non-null here because the view is being created for an attached
        // activity.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("email", Context.MODE_PRIVATE);
        stUid = sharedPreferences.getString("uid", ""); //uid키의 데이터값을 가져온다 데이터 값이 없을떈 디폴트 ""
        stEmail = sharedPreferences.getString("email", ""); //email키의 데이터값을 가져온다 데이터 값이 없을떈 디폴트 ""
        // Database replies may come after this screen is left, when getActivity() is null.
        final Context context = getActivity().getApplicationContext();

        list = new ArrayList<Friends>();
        adapter = new FriendsAdapter(getActivity(), R.layout.list_item, list);
        listView.setAdapter(adapter);
        mDatabase = FirebaseDatabase.getInstance().getReference();
        String meEmail = stEmail.replace(".", " ");

        // A single-value read fetches the node once; later changes to it are not pushed here, so
        // rows added on this screen come only from the add flow below.
        myRef.child("users").child(meEmail + "의 친구").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // With no FriendsList child, only a toast is shown and the list stays empty.
                if(dataSnapshot.child("FriendsList").getValue() == null){
                    Toast.makeText(context, "친구 없음", Toast.LENGTH_SHORT).show();
                }
                else {
                    // Entries are read by index keys "0" up to count minus one, the same list form
                    // the add flow writes.
                    for (int i = 0; i < dataSnapshot.child("FriendsList").getChildrenCount(); i++) {
                        String temp = Integer.toString(i);
                        //friendsName은 친구의 이름을 값으로 갖는다(메일아님)
                        String friendsName = dataSnapshot.child("FriendsList").child(temp).child("friendsName").getValue().toString();
                        String friendsEmail = dataSnapshot.child("FriendsList").child(temp).child("friendsEmail").getValue().toString();
                        // The image is always the logo drawable; the stored image value is not
                        // read back.
                        Friends friends = new Friends(friendsName, R.drawable.logo, friendsEmail);
                        // Appended in stored order, the order in which the list was last shown.
                        adapter.add(friends);

                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On a refused or failed read the list stays empty and only this toast appears.
                Toast.makeText(context, "친구 목록을 불러오지 못했습니다", Toast.LENGTH_SHORT).show();
            }
        });

        // 친구 추가하기 버튼
        addFriendsBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Only one option exists, so the handler below acts only on index 0.
                String items[] = { "이메일로 추가" };

                final AlertDialog.Builder ab = new AlertDialog.Builder(getActivity());
                ab.setTitle("친구 추가");
                // Item 0 starts checked, but the listener runs only when the user taps it, so the
                // search dialog opens on that tap.
                ab.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        switch (whichButton) {
                            case 0:
                                //엔터티 선언하고 값을 엔터블에 넣을때 점에대해 구분할 수 없기때문에 . 은 띄어쓰기로 변환
                                final AlertDialog.Builder emailAdd = new AlertDialog.Builder(getActivity());
                                emailAdd.setTitle("이메일 검색");
                                // The typed email is read from this EditText when the search
                                // button is pressed.
                                final EditText emailSearch = new EditText(getActivity());
                                emailAdd.setView(emailSearch);
                                emailAdd.setPositiveButton("검색", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, int which) {
                                        final String friendEmail = emailSearch.getText().toString(); //입력한 이메일값 받아옴
                                        String newEmail = friendEmail.replace(".", " ");
                                        // Looks under capitalised "Users", the node where the
                                        // sign-up screen stores profiles.
                                        myRef.child("Users").child(newEmail).addListenerForSingleValueEvent(new ValueEventListener() {
                                            @Override
                                            // 위에서 받은 이메일값이 새로운 엔터티 값으로 들어갔을때 결과를 받아오는 함수
                                            public void onDataChange(DataSnapshot dataSnapshot) {
                                                //디비의 email값이 null값을 리턴하면 해당 유저는 없는 유저임
                                                if(dataSnapshot.child("UserEmail").getValue() == null) {
                                                    Toast.makeText(context, "없는 이메일입니다.", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    // stName은 친구 리스트에 보여줄 이름
                                                    stName = dataSnapshot.child("UserName").getValue().toString();
                                                    if(stName != null) {
                                                        // The shown name is the user's stored name; the
                                                        // email field keeps the text exactly as typed.
                                                        Friends friends = new Friends(stName, R.drawable.logo, friendEmail);
                                                        // Inserting at position 0 makes the shown order
                                                        // match the stored order after the write below.
                                                        adapter.insert(friends, 0);
                                                        // The write starts from the stored list, which this
                                                        // screen may not have read in full.
                                                        myRef.child("users").child(meEmail + "의 친구").addListenerForSingleValueEvent(new ValueEventListener() {
                                                            @Override
                                                            public void onDataChange(DataSnapshot dataSnapshot) {
                                                                // The new friend goes first, then every stored
                                                                // entry in its stored order.
                                                                List<Object> stored = new ArrayList<Object>();
                                                                stored.add(friends);
                                                                // Each stored entry is copied as its raw value, so
                                                                // existing entries keep whatever keys they had; for
                                                                // example stored "0"=A and "1"=B become [new, A, B]
                                                                // under keys 0, 1 and 2.
                                                                for (int i = 0; i < dataSnapshot.child("FriendsList").getChildrenCount(); i++) {
                                                                    stored.add(dataSnapshot.child("FriendsList").child(Integer.toString(i)).getValue());
                                                                }
                                                                // setValue replaces the whole FriendsList with the
                                                                // new list, so the order built above becomes the
                                                                // stored order.
                                                                mDatabase.child("users").child(meEmail + "의 친구")
                                                                        .child("FriendsList").setValue(stored);
                                                            }

                                                            // If this read is cancelled nothing is written,
                                                            // though the friend is already shown at the top.
                                                            @Override
                                                            public void onCancelled(DatabaseError databaseError) {

                                                            }
                                                        });

                                                        // The toast and dismiss run right after the read is
                                                        // started, before the stored list is rewritten.
                                                        Toast.makeText(context, "추가되었습니다", Toast.LENGTH_SHORT).show();
                                                        dialog.dismiss();
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onCancelled(DatabaseError databaseError) {
                                                // A failed lookup closes the search dialog with no
                                                // message.
                                                dialog.cancel();
                                            }
                                        });
                                    }
                                }).setNegativeButton("취소", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Cancel closes the search dialog without any lookup.
                                        dialog.cancel();
                                    }
                                });
                                emailAdd.show();
                                break;

                        }
                    }
                });
                ab.show();
            }
        });

        // Tapping any row opens the same one-item dialog, whatever the tapped position.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String items[] = { "친구와 채팅하기" };
                AlertDialog.Builder alertdialog = new AlertDialog.Builder(getActivity());
                alertdialog.setTitle("친구");
                alertdialog.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
                alertdialog.show();
            }
        });

        // The listeners set above stay attached to views inside this returned layout.
        return view;
    }


    /**
     * Does nothing beyond the default fragment creation; all setup happens in onCreateView.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

}
