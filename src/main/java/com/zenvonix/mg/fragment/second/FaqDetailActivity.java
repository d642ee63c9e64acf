/*
 * Reads the faqId extra in onCreate and fills the question and answer views with one of four
 * string pairs, for ids 1001 to 1004. Any other id, including the default 0 when the extra is
 * absent, matches no case and leaves both views as the layout sets them. start() builds the intent
 * this screen reads: it puts that extra on it and adds FLAG_ACTIVITY_NEW_TASK, which lets a
 * non-Activity Context launch the screen. The title bar gets the back drawable and the FAQ title,
 * and resume and pause are reported to MobclickAgent.
 */
package com.zenvonix.mg.fragment.second;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvonix.mg.R;

/**
 * Shows one question and its answer, chosen by the "faqId" extra of the intent that started it.
 */
public class FaqDetailActivity extends Activity {

    /**
     * 返回上一页按钮
     */
    private View backBtn;

    /**
     * 标题栏标题显示
     */
    private TextView titleView;

    /**
     * 问题文本
     */
    private TextView questionView;

    /**
     * 回答详细文本
     */
    private TextView detailView;

    /**
     * 菜单栏
     */
    private LinearLayout menuLayout;

    /**
     * 当前显示的FAQ
     */
    private int faqId;

    public static void start(Context context, int id) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, FaqDetailActivity.class);
        // The id travels with the intent, so each screen, also one made again, keeps its own.
        intent.putExtra("faqId", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        com.mobclick.android.MobclickAgent.c(getApplicationContext());

        setContentView(R.layout.fragment_about_faq_detail_main);

        menuLayout = (LinearLayout) findViewById(R.id.second_title_bar_left_meun_ly);
        // The menu area and the back button each get their own FaqDetailClickListener, both bound
        // to this activity.
        menuLayout.setOnClickListener(new FaqDetailClickListener(this));
        backBtn = findViewById(R.id.second_title_bar_left_btn);
        backBtn.setOnClickListener(new FaqDetailClickListener(this));
        backBtn.setBackgroundResource(0);
        backBtn.setBackgroundResource(R.drawable.skintouch_back);
        titleView = (TextView) findViewById(R.id.second_title_bar_center_title);
        titleView.setText(getString(R.string.about_item_faq));
        questionView = (TextView) findViewById(R.id.about_faq_text_question);
        detailView = (TextView) findViewById(R.id.about_faq_text_detail);
        // Read only after both text views are found, since the switch below writes into them. A
        // missing extra gives 0, which no case matches.
        faqId = getIntent().getIntExtra("faqId", 0);

        // Each case sets the question and its answer together, so the two views show a matching
        // pair. For example, 1003 shows the always-verify question with its own answer.
        switch (faqId) {
            case 1001:
                questionView.setText(getString(R.string.about_item_faq_how_use));
                detailView.setText(getString(R.string.about_item_answer_how_use));
                break;
            case 1002:
                questionView.setText(getString(R.string.about_item_faq_not_work));
                detailView.setText(getString(R.string.about_item_answer_not_work));
                break;
            case 1003:
                questionView.setText(getString(R.string.about_item_faq_always_verify));
                detailView.setText(getString(R.string.about_item_answer_always_verify));
                break;
            case 1004:
                questionView.setText(getString(R.string.about_item_faq_when_use));
                detailView.setText(getString(R.string.about_item_answer_when_use));
                break;
        }
    }

    @Override
    public void onResume() {
        // Resume and pause are reported to MobclickAgent after the super call.
        super.onResume();
        com.mobclick.android.MobclickAgent.onResume(getApplicationContext());
    }

    /**
     * 页面暂停运行
     */
    @Override
    public void onPause() {
        super.onPause();
        com.mobclick.android.MobclickAgent.onPause(getApplicationContext());
    }
}
