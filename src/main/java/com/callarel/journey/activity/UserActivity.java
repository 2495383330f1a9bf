/*
 * Hosts a HomeFragment under a title bar that has a back button. On first creation it adds a new
 * fragment whose arguments are the intent extras. After recreation it fetches the restored
 * fragment from the saved state under key "f", which onSaveInstanceState writes, and setTitleText
 * lets other code change the title.
 */
package com.callarel.journey.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.callarel.journey.R;
import com.callarel.journey.v2.activities.HomeFragment;

/**
 * 用户主页
 */
public class UserActivity extends BaseActivity {

    private HomeFragment fragment;
    private ImageView navLeft;
    private TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_home);
        findViewById(android.R.id.content).setBackgroundColor(getResources().getColor(R.color.v2_window_bg));
        navLeft = (ImageView) findViewById(R.id.user_home_navi_left);
        navLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleView = (TextView) findViewById(R.id.user_home_navi_title);

        // Reusing the restored fragment avoids adding a second HomeFragment on top of the one the
        // fragment manager puts back.
        if (savedInstanceState != null) {
            fragment = (HomeFragment) getSupportFragmentManager().getFragment(savedInstanceState, "f");
        } else {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            fragment = new HomeFragment();
            fragment.setArguments(getIntent().getExtras());
            ft.add(R.id.user_home_content, fragment).commit();
        }
    }

    /**
     * titleView is only set in onCreate, so this must not be called before then.
     */
    public void setTitleText(String str) {
        titleView.setText(str);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        getSupportFragmentManager().putFragment(outState, "f", fragment);
    }
}
