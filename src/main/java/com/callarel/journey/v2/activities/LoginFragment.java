/*
 * Builds the sign-in screen: it inflates the layout, sends each sign-in button's click to one
 * shared handler, and renders a footer whose trailing terms text is an underlined link. Three
 * extra buttons are held in fields so that a separate expand button can reveal them and then hide
 * itself. Every click calls a sign-in method on the host activity, which must be a MainActivity,
 * and then logs a named event through MobclickAgent.
 */
package com.callarel.journey.v2.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callarel.journey.R;
import com.umeng.analytics.MobclickAgent;

public class LoginFragment extends Fragment implements View.OnClickListener {

    /**
     * These three are fields, unlike the buttons that are always shown, because the expand
     * listener changes their visibility after onCreateView has returned.
     */
    private View renrenButton;
    private View doubanButton;
    private View kaixinButton;
    private View expandButton;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.v2_login, container, false);
        View weibo = view.findViewById(R.id.v2_login_weibo);
        weibo.setOnClickListener(this);
        View qq = view.findViewById(R.id.v2_login_qq);
        qq.setOnClickListener(this);
        View vida = view.findViewById(R.id.v2_login_vida);
        vida.setOnClickListener(this);
        renrenButton = view.findViewById(R.id.v2_login_renren);
        renrenButton.setOnClickListener(this);
        doubanButton = view.findViewById(R.id.v2_login_douban);
        doubanButton.setOnClickListener(this);
        kaixinButton = view.findViewById(R.id.v2_login_kaixin);
        kaixinButton.setOnClickListener(this);
        expandButton = view.findViewById(R.id.v2_login_expand);
        // The reveal only goes one way: the three extra buttons become visible and the expand
        // button is removed from layout with GONE, so it cannot be pressed again on this view.
        expandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                renrenButton.setVisibility(View.VISIBLE);
                doubanButton.setVisibility(View.VISIBLE);
                kaixinButton.setVisibility(View.VISIBLE);
                expandButton.setVisibility(View.GONE);
            }
        });
        TextView terms = (TextView) view.findViewById(R.id.v2_login_terms);
        String termsStr = getActivity().getString(R.string.v2_login_terms);
        // The terms text is appended last, so its span range can be found by counting back from
        // the end of the combined string.
        String str = getActivity().getString(R.string.v2_login_privacy) + termsStr;
        SpannableString span = new SpannableString(str);
        // The range starts at str.length() minus termsStr.length(). With a 10-char privacy part
        // and a 4-char terms part it covers indices 10 to 14, which is only the terms text.
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the span.
        span.setSpan(new UnderlineSpan(), str.length() - termsStr.length(), str.length(),  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new URLSpan("vidajourney-http://journey.example:80/terms"), str.length() - termsStr.length(), str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        terms.setText(span);
        // Without LinkMovementMethod the TextView would still draw the URLSpan, but taps on it
        // would not open it.
        terms.setMovementMethod(LinkMovementMethod.getInstance());
        return view;
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here fall through with no action. The expand button has its own listener,
        // so its clicks never reach this switch.
        switch (v.getId()) {
            // Each case casts the host to MainActivity, so any other host activity throws
            // ClassCastException. The sign-in call runs before the analytics event is logged.
            case R.id.v2_login_qq:
                ((MainActivity)getActivity()).loginWithQq();
                MobclickAgent.onEvent(getActivity(), "login_qq");
                break;
            case R.id.v2_login_weibo:
                ((MainActivity)getActivity()).loginWithWeibo();
                MobclickAgent.onEvent(getActivity(), "login_weibo");
                break;
            case R.id.v2_login_vida:
                ((MainActivity)getActivity()).loginWithOwnAccount();
                MobclickAgent.onEvent(getActivity(), "login_vida");
                break;
            // Two platforms share loginWithPlatform and are told apart only by the string passed
            // in.
            case R.id.v2_login_renren:
                ((MainActivity)getActivity()).loginWithPlatform("renren");
                MobclickAgent.onEvent(getActivity(), "login_renren");
                break;
            case R.id.v2_login_kaixin:
                ((MainActivity)getActivity()).loginWithKaixin();
                MobclickAgent.onEvent(getActivity(), "login_kaixin");
                break;
            case R.id.v2_login_douban:
                ((MainActivity)getActivity()).loginWithPlatform("douban");
                MobclickAgent.onEvent(getActivity(), "Login_douban");
                break;
        }
    }
}
