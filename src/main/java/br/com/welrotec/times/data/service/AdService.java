/*
 * Keeps an in-memory set of screen names, so mustShow is true for a name only until registerShown
 * records it.
 */
package br.com.welrotec.times.data.service;

import java.util.HashSet;
import java.util.Set;

import org.androidannotations.annotations.EBean;

/**
 * Singleton scope shares one set across all injections. The set is never persisted, so it empties
 * when the process restarts.
 */
@EBean(scope = EBean.Scope.Singleton)
public class AdService {

    Set<String> shownScreens = new HashSet<>();

    public void registerShown(String name) {
        shownScreens.add(name);
    }

    public boolean mustShow(String name) {
        return !shownScreens.contains(name);
    }
}
