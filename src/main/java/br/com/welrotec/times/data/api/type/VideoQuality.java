/*
 * Two quality levels, HD and SD, with no data or behavior attached.
 */
package br.com.welrotec.times.data.api.type;

public enum VideoQuality {
    HD,
    SD
}
