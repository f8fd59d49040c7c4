/*
 * Adds HomeFragment as the whole content only when savedInstanceState is null, because after
 * recreation the fragment manager restores the earlier one and a second add would stack a
 * duplicate.
 */
package co.pelveno.eunjip.onlychat;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

/**
 * Main screen after sign-in: shows HomeFragment, the friends list.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new HomeFragment())
                    .commit();
        }
    }
}
