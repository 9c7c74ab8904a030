/*
 * Type with no fields or methods, so an instance carries no data.
 */
package br.com.welrotec.times.data.api.type;

public class Media {
}
