/*
 * Opens BBSViewTopicActivity for a tapped forum row and passes the tapped post's id under the
 * "topicid" extra, the same key BBSReplyActivity reads.
 */
package com.zenvonix.mg.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenvonix.mg.fragment.second.BBSViewTopicActivity;

class TopicItemClickListener implements AdapterView.OnItemClickListener {
    final BBSFragment fragment;

    TopicItemClickListener(BBSFragment bbsFragment) {
        this.fragment = bbsFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(this.fragment.getHostContext(), BBSViewTopicActivity.class);
        // position indexes fragment.posts directly, so the list's rows must map one to one onto
        // posts.
        intent.putExtra("topicid", this.fragment.posts.get(position).getId());
        this.fragment.getHostContext().startActivity(intent);
    }
}
