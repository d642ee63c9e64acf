/*
 * Lazily created singleton that keeps statistics on the user's test records. computeSlope sorts
 * the dataType 1 values from SkinRecordManager into bands and fits a least-squares slope, and the
 * getters report the results. fetchCompareData loads comparison ranges into MeasureFileStore,
 * either from the server or from the cached copy.
 */
package com.zenvonix.mg.data;

import android.content.Context;
import android.text.TextUtils;

import com.zenvonix.mg.appliation.InitApplication;
import com.zenvonix.mg.model.Item;
import com.zenvonix.mg.network.DataTableRequest;
import com.zenvonix.mg.network.ServerResponseHandler;
import com.zenvonix.mg.view.NetworkUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDataManager {

    public static final String USER_DATA_KEY = "cos_user_data";
    private static final String COMPARE_DATA_KEY = "compare_data";
    private static UserDataManager instance = null;

    /**
     * Starts at 1 and is never set below 1, so the percent getters never divide by zero, even
     * before computeSlope has run.
     */
    private int halfCount = 1;
    private int testType = 0;
    private int savedCount = 0;


    /**
     * Counts of the last computeSlope call that found records; each such call starts them at 0.
     */
    private int midCount = 0;  //测试结果在[40,55]之间的次数
    private int highCount = 0;  //测试结果大于55的次数
    private int lowCount = 0;  //测试结果小于40的次数
    private float slope = 0f;

    private ServerResponseHandler callback = new CompareDataCallback(this);

    private UserDataManager() {
    }

    public static UserDataManager getInstance() {
        if (instance == null) {
            instance = new UserDataManager();
        }
        return instance;
    }

    public void computeSlope(int testType) {

        savedCount = InitApplication.getInstance().getPreferences().getInt(USER_DATA_KEY, 0);

        this.testType = testType;

        List<Item> itemList = SkinRecordManager.getInstance().getRecords();

        // Returning here leaves halfCount and slope from the last call that had records; testType
        // and savedCount are already updated.
        if (itemList == null || itemList.isEmpty()) return;

        // This is the n used in the slope and the percent divisor: 10 records give 5, whatever
        // their dataType, and a single record gives 1.
        halfCount = Math.max(1, itemList.size() / 2);
        lowCount = midCount = highCount = 0;
        // If no record has dataType 1, all sums stay 0 and the float division gives NaN rather
        // than throwing.
        float xySum = 0f;
        float xSquareSum = 0f;
        float xSum = 0f;
        float ySum = 0f;

        for (int i = 0; i < itemList.size(); i++) {

            Item item = itemList.get(i);

            if (item == null) continue;

            if (item.dataType == 1) {
                if (item.value < 40) {
                    lowCount++;
                } else if ((item.value >= 40) && (item.value <= 55)) {
                    midCount++;
                } else if (item.value > 55) {
                    highCount++;
                }
                ySum += item.value;
                // x steps by 15 per list position, and i also counts null entries and other
                // dataTypes. Example: three records give halfCount 1; values 40, 50 and 60 at
                // positions 0, 1 and 2 give xSum 45, ySum 150, xySum 2550 and xSquareSum 1125, so
                // slope = (2550 - 6750) / (1125 - 2025) ≈ 4.67.
                float x = 15 * i;
                xSum += x;
                xySum += x * item.value;
                xSquareSum += x * x;

            }
        }
        //最小二乘法计算斜率
        slope = (halfCount * xySum - xSum * ySum) / (halfCount * xSquareSum - xSum * xSum);
    }

    public void fetchCompareData(Context context) {

        boolean isNetworkConnect = NetworkUtils.isNetworkAvailable(context);

        if (isNetworkConnect) {

            new DataTableRequest().execute(callback);
        } else {
            restoreFromPrefs();
        }
    }

    /**
     * Called by CompareDataCallback on a non-200 status or a failed request. An empty cache does
     * nothing, and a cached string that is not valid JSON is only printed.
     */
    final void restoreFromPrefs() {
        try {
            String compareRangeInfo = InitApplication.getInstance().getPreferences().getString(COMPARE_DATA_KEY, "");
            if (!TextUtils.isEmpty(compareRangeInfo)) {
                JSONObject jsonObject = new JSONObject(compareRangeInfo);
                MeasureFileStore.getInstance().parseRanges(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getTestType() {
        return testType;
    }

    public int getSavedCount() {
        return savedCount;
    }

    public void setSavedCount(int savedCount) {
        this.savedCount = savedCount;
    }

    /**
     * The percentage is of halfCount, not of all records, so it can pass 100: 10 records all in
     * the mid band give 10 * 100 / 5 = 200.
     */
    public int getMidPercent() {
        return midCount * 100 / halfCount;
    }

    public int getHighPercent() {
        return highCount * 100 / halfCount;
    }

    public int getLowPercent() {
        return lowCount * 100 / halfCount;
    }

    public float getSlope() {
        return slope;
    }
}
