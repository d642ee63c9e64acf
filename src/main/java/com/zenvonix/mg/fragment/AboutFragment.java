/*
 * The fragment itself is the one click listener for the title's left button and the FAQ and
 * feedback rows, and onClick tells them apart by view id. The version shown is read from the
 * package manager each time the view is built.
 */
package com.zenvonix.mg.fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvonix.mg.R;
import com.zenvonix.mg.fragment.second.FaqActivity;
import com.zenvonix.mg.fragment.second.FeedbackActivity;
import com.zenvonix.mg.slidemenu.BaseFragment;

/**
 * About page: opens the FAQ and the feedback form, and shows the app's version.
 */
public class AboutFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_about_main, null);
        ((TextView) contentView.findViewById(R.id.title_bar_center_view)).setText(R.string.slide_meun_about);
        contentView.findViewById(R.id.title_bar_right_btn).setVisibility(View.GONE);
        contentView.findViewById(R.id.title_bar_left_btn).setOnClickListener(this);
        contentView.findViewById(R.id.about_faq_ly).setOnClickListener(this);
        contentView.findViewById(R.id.about_feedback_ly).setOnClickListener(this);
        // If the app's own package cannot be looked up, the trace is printed and the version view
        // keeps its layout text, so the page still opens.
        try {
            String version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            ((TextView) contentView.findViewById(R.id.app_version)).setText(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return contentView;
    }

    @Override
    public void onClick(View v) {
        // A view id not listed here is ignored.
        switch (v.getId()) {
            case R.id.title_bar_left_btn:
                // The left title button opens or closes the slide menu of the hosting activity.
                activity.toggleMenu();
                break;
            case R.id.about_faq_ly:
                FaqActivity.start(activity);
                break;
            case R.id.about_feedback_ly:
                FeedbackActivity.start(activity);
                break;
        }
    }
}
