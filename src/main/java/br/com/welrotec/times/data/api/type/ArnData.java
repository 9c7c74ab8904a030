/*
 * Holds one arn string; nothing here sets it, so only reflective mapping such as Gson's fills it.
 */
package br.com.welrotec.times.data.api.type;

public class ArnData {

	String arn;

	public String getArn() {
		return arn;
	}
}
