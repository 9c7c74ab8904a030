/*
 * Event types for switching a push topic on or off. Subscribe and Unsubscribe each carry one
 * PushTopic through a private shared base, so handlers tell the action apart by the event's class.
 */
package br.com.welrotec.times.ui.event;

import br.com.welrotec.times.data.api.type.PushTopic;

public class TopicSwitchEvent {
    private static class BaseEvent {
        final PushTopic mTopic;

        public BaseEvent(PushTopic topic) {
            mTopic = topic;
        }

        public PushTopic getTopic() {
            return mTopic;
        }
    }

    public static class Subscribe extends BaseEvent {
        public Subscribe(PushTopic topic) {
            super(topic);
        }
    }

    public static class Unsubscribe extends BaseEvent {
        public Unsubscribe(PushTopic topic) {
            super(topic);
        }
    }
}
