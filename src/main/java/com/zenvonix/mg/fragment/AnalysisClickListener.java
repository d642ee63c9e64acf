/*
 * Routes clicks on the analysis screen. The title bar's right button shares, and each body-area
 * row opens the monthly data screen with that area's before and after averages, read from the
 * fragment at the moment of the click.
 */
package com.zenvonix.mg.fragment;

import android.view.View;

import com.zenvonix.mg.R;
import com.zenvonix.mg.fragment.second.DataMonthActivity;

class AnalysisClickListener implements View.OnClickListener {
    final AnalysisFragment fragment;

    AnalysisClickListener(AnalysisFragment aAnalysisFragment) {
        fragment = aAnalysisFragment;
    }

    @Override
    public void onClick(View view) {
       switch(view.getId()){
           case R.id.title_bar_right_btn:
               fragment.share();
               return;

           case R.id.analysis_forehead_ly:
               // Each area passes its own integer code (forehead 4, face 1, eye 5, hand 2) along
               // with its pair of averages. Any other view id falls through the switch and does
               // nothing.
               DataMonthActivity.start(fragment.getActivity(), 4,
                       fragment.foreheadBeforeAverage, fragment.foreheadAfterAverage);
               return;

           case R.id.analysis_face_ly:
               DataMonthActivity.start(fragment.getActivity(), 1,
                       fragment.faceBeforeAverage, fragment.faceAfterAverage);
               return;

           case R.id.analysis_eye_ly:
               DataMonthActivity.start(fragment.getActivity(), 5,
                       fragment.eyeBeforeAverage, fragment.eyeAfterAverage);
               return;

           case R.id.analysis_hand_ly:
               DataMonthActivity.start(fragment.getActivity(), 2,
                       fragment.handBeforeAverage, fragment.handAfterAverage);
               return;
       }
    }
}
