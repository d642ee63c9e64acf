/*
 * Shows a help screen whose title bar back button is handled by HelpCloseListener. The pager part
 * builds one full-size ImageView page per bitmap, drives a ViewPager through ViewPagerAdapter, and
 * keeps a row of indicator images in step with the current page. The current page's indicator is
 * disabled and the others are enabled. Page swipes (onPageSelected) and indicator taps (onClick)
 * both end in selectIndicator, which swaps those states and updates currentPage. bindViews needs
 * bitmaps to be set and the indicator layout to have at least as many children as there are
 * bitmaps.
 */
package com.zenvonix.mg.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvonix.mg.R;
import com.zenvonix.mg.appliation.InitApplication;
import com.zenvonix.mg.slidemenu.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class HelpFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener
{
    private View backButton;
    private TextView titleView;

    private ViewPager viewPager;
    private ViewPagerAdapter pagerAdapter;
    private List<View> pageViews = new ArrayList<View>();
    private ImageView[] indicatorViews;
    /**
     * Both the pages and the indicators are built from this list, so its size sets the page count
     * and the number of indicator children needed.
     */
    private List<Bitmap> bitmaps = null;
    /**
     * Index of the page whose indicator is currently disabled.
     */
    private int currentPage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        com.mobclick.android.MobclickAgent.c(getHostContext());

        View contentView = inflater.inflate(R.layout.fragment_skintouch_reference_main, null);
        titleView = (TextView) contentView.findViewById(R.id.second_title_bar_center_title);
        titleView.setText(getString(R.string.skintouch_test_reference));
        backButton = contentView.findViewById(R.id.second_title_bar_left_btn);
        titleView.setText(R.string.slide_meun_help);
        // Back clicks go to a HelpCloseListener that is given this fragment.
        backButton.setOnClickListener(new HelpCloseListener(this));
        return contentView;
    }

    /**
     * bitmaps must be set before this runs, because loadPages and setupIndicators both iterate
     * over it.
     */
    private void bindViews(View view)
    {
        viewPager = (ViewPager) view.findViewById(R.id.user_guide_viewpager);
        pagerAdapter = new ViewPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);

        loadPages();

        setupIndicators(view);
    }

    private void loadPages()
    {
        // A single full-size LayoutParams object is shared by every page.
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        for (int i = 0; i < bitmaps.size(); i++)
        {
            ImageView imageView = new ImageView(InitApplication.getInstance());
            imageView.setLayoutParams(layout);
            // CENTER_CROP fills the page and crops the image edges when the aspect ratios differ.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageBitmap(bitmaps.get(i));
            pageViews.add(imageView);
        }

        // Needed so that the pager, whose adapter was set before the pages were added, picks up
        // the new count.
        pagerAdapter.notifyDataSetChanged();
    }

    private void setupIndicators(View view)
    {
        LinearLayout indicator = (LinearLayout) view.findViewById(R.id.user_guide_indicator);
        indicatorViews = new ImageView[bitmaps.size()];
        for (int i = 0; i < bitmaps.size(); i++)
        {
            // The indicator layout must have at least bitmaps.size() ImageView children; for a
            // missing child, getChildAt returns null.
            indicatorViews[i] = (ImageView) indicator.getChildAt(i);
            indicatorViews[i].setEnabled(true);
            indicatorViews[i].setOnClickListener(this);
            // The tag is the page index that onClick reads back.
            indicatorViews[i].setTag(i);
        }
        currentPage = 0;
        // Page 0 starts as current, so its indicator is the disabled one.
        indicatorViews[currentPage].setEnabled(false);
    }

    private void goToPage(int position)
    {
        // Out-of-range indexes are ignored.
        if (position < 0 || position >= bitmaps.size())
        {
            return;
        }

        viewPager.setCurrentItem(position);
    }

    private void selectIndicator(int newPage)
    {
        // A page that is out of range or already current leaves the indicators unchanged.
        if (newPage < 0 || newPage > bitmaps.size()-1 || currentPage == newPage)
        {
            return;
        }

        // Moves the disabled state. For example, going from page 0 to page 2 disables indicator 2,
        // re-enables indicator 0, and then sets currentPage to 2.
        indicatorViews[newPage].setEnabled(false);
        indicatorViews[currentPage].setEnabled(true);

        currentPage = newPage;
    }

    public class ViewPagerAdapter extends PagerAdapter
    {

        @Override
        public int getCount() {

            return (pageViews != null) ? pageViews.size() : 0;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {

            ((ViewPager) container).removeView(pageViews.get(position));
        }

        /**
         * Adds the page at child index 0 and returns the view itself as the key, which
         * isViewFromObject matches by identity.
         */
        @Override
        public Object instantiateItem(View container, int position) {

            ((ViewPager) container).addView(pageViews.get(position), 0);
            return pageViews.get(position);
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            return view == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // Returning null means no pager state is saved.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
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

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position)
    {
        // Keeps the indicators in step when the user swipes.
        selectIndicator(position);
    }

    @Override
    public void onClick(View v)
    {
        int position = (Integer) v.getTag();

        goToPage(position);
        // If the pager has already reported the page change through onPageSelected, this call
        // returns early because currentPage already equals position.
        selectIndicator(position);
    }
}
