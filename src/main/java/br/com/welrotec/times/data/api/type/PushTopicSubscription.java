/*
 * Pairs a subscription flag with an ARN string. GCMService builds one per topic as a request with
 * a null ARN, and reads both fields from replies to store or remove the topic's preference key.
 */
package br.com.welrotec.times.data.api.type;

public class PushTopicSubscription {

    boolean signed;
    String arn;


    public PushTopicSubscription(boolean signed, String endPointArn) {
        this.signed = signed;
        this.arn = endPointArn;
    }

    public boolean isSigned() {
        return signed;
    }

    public void setSigned(boolean signed) {
        this.signed = signed;
    }

    public String getArn() {
        return arn;
    }

    public void setArn(String arn) {
        this.arn = arn;
    }
}
