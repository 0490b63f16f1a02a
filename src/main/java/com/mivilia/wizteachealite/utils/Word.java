/*
 * Immutable pair of a word and its meaning, both fixed at construction.
 */
package com.mivilia.wizteachealite.utils;

public class Word {
    final String _word;
    final String _meaning;

    public Word(String strWord, String strMeaning) {
        _meaning = strMeaning;
        _word = strWord;
    }

    public String get_meaning() {
        return _meaning;
    }

    public String get_word() {
        return _word;
    }
}
