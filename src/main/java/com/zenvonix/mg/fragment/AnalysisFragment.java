package com.zenvonix.mg.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.frontia.api.ShareData;
import com.baidu.frontia.api.ShareManager;
import com.zenvonix.mg.R;
import com.zenvonix.mg.data.UserDataManager;
import com.zenvonix.mg.database.UserDataDao;
import com.zenvonix.mg.model.Item;
import com.zenvonix.mg.slidemenu.BaseFragment;

import java.util.List;

/**
 * Shows, for forehead, face, eye and hand, the average of the last month's readings taken without
 * care (before) and with care (after). An area opens its DataMonthActivity, the title bar's right
 * button shares the averages and its left button toggles the menu. Opening the screen also
 * fetches the comparison table.
 */
public class AnalysisFragment extends BaseFragment
{
    /**
     * Whole-number averages; 0 where the area has no reading of that kind.
     */
    int foreheadBeforeAverage;
    int foreheadAfterAverage;
    int faceBeforeAverage;
    int faceAfterAverage;
    int eyeBeforeAverage;
    int eyeAfterAverage;
    int handBeforeAverage;
    int handAfterAverage;

    private View contentView;

    private View.OnClickListener clickListener = new AnalysisClickListener(this);

    private View.OnClickListener backListener = new TitleBackListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        contentView = inflater.inflate(R.layout.fragment_analysis_main, null);
        com.mobclick.android.MobclickAgent.c(getHostContext());

        ((TextView) contentView.findViewById(R.id.title_bar_center_view)).setText(R.string.slide_meun_analysis);
        contentView.findViewById(R.id.title_bar_left_btn).setOnClickListener(backListener);
        contentView.findViewById(R.id.title_bar_right_btn).setOnClickListener(clickListener);
        contentView.findViewById(R.id.analysis_forehead_ly).setOnClickListener(clickListener);
        contentView.findViewById(R.id.analysis_face_ly).setOnClickListener(clickListener);
        contentView.findViewById(R.id.analysis_eye_ly).setOnClickListener(clickListener);
        contentView.findViewById(R.id.analysis_hand_ly).setOnClickListener(clickListener);

        loadAverages();
        UserDataManager.getInstance().fetchCompareData(getHostContext());

        return contentView;
    }

    /**
     * Reads the last month's records of each area and shows their averages.
     */
    private void loadAverages()
    {
        UserDataDao dao = UserDataDao.getInstance(getHostContext());

        int[] averages = averages(dao.getRecordsLastMonth(4));
        foreheadBeforeAverage = averages[0];
        foreheadAfterAverage = averages[1];
        averages = averages(dao.getRecordsLastMonth(1));
        faceBeforeAverage = averages[0];
        faceAfterAverage = averages[1];
        averages = averages(dao.getRecordsLastMonth(5));
        eyeBeforeAverage = averages[0];
        eyeAfterAverage = averages[1];
        averages = averages(dao.getRecordsLastMonth(2));
        handBeforeAverage = averages[0];
        handAfterAverage = averages[1];

        showAverage(R.id.head_before, foreheadBeforeAverage);
        showAverage(R.id.head_after, foreheadAfterAverage);
        showAverage(R.id.face_before, faceBeforeAverage);
        showAverage(R.id.face_after, faceAfterAverage);
        showAverage(R.id.eye_before, eyeBeforeAverage);
        showAverage(R.id.eye_after, eyeAfterAverage);
        showAverage(R.id.hand_before, handBeforeAverage);
        showAverage(R.id.hand_after, handAfterAverage);
    }

    /**
     * Returns the average value of the records without care, then of those with care.
     */
    private int[] averages(List<Item> records)
    {
        int[] sums = new int[2];
        int[] counts = new int[2];
        for (Item item : records)
        {
            int index = item.ifCare == 0 ? 0 : 1;
            sums[index] += item.value;
            counts[index]++;
        }
        return new int[] { counts[0] == 0 ? 0 : sums[0] / counts[0], counts[1] == 0 ? 0 : sums[1] / counts[1] };
    }

    private void showAverage(int viewId, int average)
    {
        ((TextView) contentView.findViewById(viewId)).setText(average + "%");
    }

    /**
     * Opens the share dialog with the eight averages as text.
     */
    void share()
    {
        StringBuilder content = new StringBuilder();
        appendArea(content, R.string.data_forehead, foreheadBeforeAverage, foreheadAfterAverage);
        appendArea(content, R.string.data_face, faceBeforeAverage, faceAfterAverage);
        appendArea(content, R.string.data_eye, eyeBeforeAverage, eyeAfterAverage);
        appendArea(content, R.string.data_hand, handBeforeAverage, handAfterAverage);

        ShareData shareData = new ShareData();
        shareData.setTitle(getResString(R.string.slide_meun_analysis));
        shareData.setContent(content.toString());
        ShareManager.getInstance(getHostContext()).showShareDialog(contentView, shareData,
                ShareManager.ShareTheme.LIGHT, null);
    }

    /**
     * Appends a line such as "Face: Before care 40%, After care 52%".
     */
    private void appendArea(StringBuilder content, int nameId, int before, int after)
    {
        content.append(getResString(nameId)).append(": ")
                .append(getResString(R.string.analysis_before_care)).append(' ').append(before).append("%, ")
                .append(getResString(R.string.analysis_after_care)).append(' ').append(after).append("%\n");
    }

    @Override
    public void onResume() {
        super.onResume();
        com.mobclick.android.MobclickAgent.onResume(getHostContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        com.mobclick.android.MobclickAgent.onPause(getHostContext());
    }
}
