/*
 * Named section whose expanded flag starts true and can be changed through the public field or its
 * setter.
 */
package com.mivilia.wizteachealite.utils;

public class Section {
    private final String _name;
    public boolean _isExpanded;

    public Section(String sectionName) {
        _name = sectionName;
        _isExpanded = true;

    }

    public String get_name() {
        return _name;
    }

    public void set_isExpanded(boolean isExpanded) {
        this._isExpanded = isExpanded;
    }
}
