/*
 * An empty class with no members; whatever it signals comes from its type alone.
 */
package br.com.welrotec.times.data.api.event;

public class PreRollPlayback {
}
