/*
 * Shows push topics in a RecyclerView, one PushTopicItemView per topic, and tracks the
 * subscription changes the user makes. Each Subscribe or Unsubscribe event takes the topic out of
 * the opposite pending list and appends it to its own, so the two getters tell a caller what to
 * subscribe to and what to drop. The handlers run only while the adapter is registered with an
 * event bus that delivers these events.
 */
package br.com.welrotec.times.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import br.com.welrotec.times.data.api.type.PushTopic;
import br.com.welrotec.times.ui.event.TopicSwitchEvent;
import br.com.welrotec.times.ui.view.PushTopicItemView;
import br.com.welrotec.times.ui.view.PushTopicItemView_;

import java.util.ArrayList;
import java.util.List;

public class PushTopicAdapter extends RecyclerView.Adapter<PushTopicAdapter.ViewHolder> {
    private final List<PushTopic> mTopics;
    private final Context mContext;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public PushTopicAdapter(List<PushTopic> topics, Context context) {
        mTopics = topics;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are built through the generated PushTopicItemView_ from the stored context;
        // viewType is ignored because every row is the same kind.
        PushTopicItemView itemView = PushTopicItemView_.build(mContext);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ((PushTopicItemView) holder.itemView).bind(mTopics.get(position));
    }

    @Override
    public int getItemCount() {
        return mTopics.size();
    }


    List<PushTopic> mTopicsToSubscribe = new ArrayList<PushTopic>();
    List<PushTopic> mTopicsToUnsubscribe = new ArrayList<PushTopic>();

    /**
     * Dropping the topic from the unsubscribe list first means switching a topic off and then on
     * leaves it only in mTopicsToSubscribe. The add is unconditional, so two Subscribe events in a
     * row list the topic twice; contains and remove use PushTopic's equals and remove only the
     * first match.
     */
    public void onEventMainThread(TopicSwitchEvent.Subscribe e) {
        if (mTopicsToUnsubscribe.contains(e.getTopic())) {
            mTopicsToUnsubscribe.remove(e.getTopic());
        }

        mTopicsToSubscribe.add(e.getTopic());
    }

    public void onEventMainThread(TopicSwitchEvent.Unsubscribe e) {
        if (mTopicsToSubscribe.contains(e.getTopic())) {
            mTopicsToSubscribe.remove(e.getTopic());
        }

        mTopicsToUnsubscribe.add(e.getTopic());
    }

    /**
     * The field itself is returned, so changes made by the caller also change the adapter's
     * pending state.
     */
    public List<PushTopic> getTopicsToSubscribe() {
        return mTopicsToSubscribe;
    }

    public List<PushTopic> getTopicsToUnsubscribe() {
        return mTopicsToUnsubscribe;
    }
}
