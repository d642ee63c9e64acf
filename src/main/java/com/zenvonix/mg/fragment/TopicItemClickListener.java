package com.zenvonix.mg.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenvonix.mg.fragment.second.BBSViewTopicActivity;
import com.zenvonix.mg.model.PostItem;

class TopicItemClickListener implements AdapterView.OnItemClickListener {
    final BBSFragment fragment;

    TopicItemClickListener(BBSFragment bbsFragment) {
        this.fragment = bbsFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long remainder) {
        Intent intent = new Intent();
        // 268435456 is FLAG_ACTIVITY_NEW_TASK, which lets startActivity run from a context that is
        // not an Activity.
        intent.setFlags(268435456);
        intent.setClass(this.fragment.getHostContext(), BBSViewTopicActivity.class);
        // position indexes posts directly, so the list must show posts in the same order, with no
        // header rows before them.
        intent.putExtra("topicid", ((PostItem) this.fragment.posts.get(position)).getId());
        this.fragment.getHostContext().startActivity(intent);
    }
}
