/*
 * Gates the member screen behind login: on a fresh start it either opens the login activity for a
 * result or adds the member fragment at once, and onActivityResult adds that same fragment after a
 * successful login or finishes the activity when login returns any other result.
 */
package com.midalio.plugin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.melreria.it.view.LoginActivity;
import com.melreria.it.view.fragment.FragmentMember;
import com.solvano.travel.R;
import com.solvano.travel.action.user.UserManager;

public class UserActivity extends FragmentActivity {
    /**
     * Request code that ties the login launch in onCreate to the matching branch in
     * onActivityResult.
     */
    private final int REQUEST_LOGIN = 1000;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        // Only on a fresh start, because after recreation the fragment manager restores the
        // fragment already added, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            if (UserManager.getInstance().getUserInfo() == null) {
                //跳转到登录界面
                Intent intent = new Intent(this, LoginActivity.class);
                startActivityForResult(intent, REQUEST_LOGIN);
            } else {
                //会员信息界面
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.user_fragment_container, new FragmentMember());
                transaction.commit();
            }
        }
    }

    public void backClick(View view) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_LOGIN:
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.add(R.id.user_fragment_container, new FragmentMember());
                    // Allows state loss because this result can arrive while the activity's state
                    // is already saved, and a plain commit would throw there.
                    transaction.commitAllowingStateLoss();
                    break;
                default:
                    break;
            }
        } else {
            switch (requestCode) {
                case REQUEST_LOGIN:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }
}
