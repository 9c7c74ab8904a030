/*
 * Shows a push topic as a labelled switch and turns user toggles into EventBus Subscribe or
 * Unsubscribe events that carry the bound topic. afterViews installs the listener once the
 * layout's views are injected, and bind runs after that. The listener reads mTopic, which bind
 * clears while it sets the switch state.
 */
package br.com.welrotec.times.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;

import br.com.welrotec.times.R;
import br.com.welrotec.times.data.api.type.PushTopic;
import br.com.welrotec.times.ui.event.TopicSwitchEvent;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(value = R.layout.topic_item)
public class PushTopicItemView extends RelativeLayout{

    @ViewById
    Switch topicSwitch;

    /**
     * The topic the switch stands for. While it is null, toggles post nothing.
     */
    PushTopic mTopic;

    public PushTopicItemView(Context context) {
        super(context);
    }

    public PushTopicItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterViews
    void afterViews(){
        topicSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Drops the change when no topic is bound, or while bind is setting the switch.
                if(mTopic != null){
                    if (isChecked) {
                        EventBus.getDefault().post(new TopicSwitchEvent.Subscribe(mTopic));
                    } else {
                        EventBus.getDefault().post(new TopicSwitchEvent.Unsubscribe(mTopic));
                    }
                }
            }
        });
    }

    public void bind(PushTopic pushTopic){
        mTopic = null;  // the switch follows the new topic without a change of the old one
        topicSwitch.setText(pushTopic.getDisplayType());
        topicSwitch.setChecked(pushTopic.isSubscribed());
        // Assigned only after setChecked, so any later checked change comes from the user and
        // posts an event for this topic.
        mTopic = pushTopic;
    }
}
