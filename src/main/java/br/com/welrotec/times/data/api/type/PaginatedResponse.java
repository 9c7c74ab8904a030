/*
 * Generic Gson shape of a paged API list holding a count, next and previous page references, and
 * the page's items. Only results and next are readable.
 */
package br.com.welrotec.times.data.api.type;

import java.util.List;

public class PaginatedResponse<T> {

    private int count;
    private String next;
    private String previous;
    private List<T> results;

    public List<T> getResults() {
        return results;
    }

    public String getNext() {
        return next;
    }
}
