/*
 * Wraps a status code and one PushTopicSubscription per topic; GCMService reads only the data
 * part.
 */
package br.com.welrotec.times.data.api.type;

public class PushTopicSubscriptionResponse {


    int status;
    PushTopicSubscription data;


    public int getStatus() {
        return status;
    }

    public PushTopicSubscription getData() {
        return data;
    }
}
