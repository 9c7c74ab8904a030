/*
 * Holds the single arn string of a push registration reply.
 */
package br.com.welrotec.times.data.api.type;

public class PushRegisterResponse {

    String arn;

    public String getArn() {
        return arn;
    }
}
