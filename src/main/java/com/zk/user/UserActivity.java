/*
 * Hosts the member area in a fragment container and lets the user reach it only after login. On a
 * fresh start it adds a FragmentMember at once when UserManager already holds user info. Otherwise
 * it launches LoginActivity and adds the fragment only after login returns RESULT_OK, and any
 * other login result closes this screen.
 */
package com.zk.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.melreria.it.view.LoginActivity;
import com.solvano.travel.R;
import com.solvano.travel.action.user.UserManager;

public class UserActivity extends FragmentActivity {
    private final int REQUEST_LOGIN = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        // Skipped on recreation, because the fragment manager restores the existing fragment and
        // adding another would stack a duplicate.
        if (savedInstanceState == null) {
            if (UserManager.getInstance().getUserInfo() == null) {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivityForResult(intent, REQUEST_LOGIN);
            } else {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.add(R.id.user_fragment_container, new FragmentMember());
                ft.commit();
            }
        }
    }

    public void backClick(View v) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_LOGIN:
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.add(R.id.user_fragment_container, new FragmentMember());
                    // Allows the commit even if the activity's state has already been saved, since
                    // this callback can run before the activity is resumed.
                    ft.commitAllowingStateLoss();
                    break;
            }
        } else {
            switch (requestCode) {
                case REQUEST_LOGIN:
                    finish();
                    break;
            }
        }
    }

}
