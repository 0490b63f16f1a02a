/*
 * Holds one quiz question: the prompt word, its answer options and the correct answer.
 */
package com.mivilia.wizteachealite.utils;

import java.util.ArrayList;

public class Quiz {
    String _word;
    String _answer;
    ArrayList<String> _listOp = new ArrayList<String>();

    public Quiz(String word, ArrayList<String> options, String answer) {
        _answer = answer;
        // The options list is stored by reference, not copied, so later changes the caller makes
        // to it show through get_listOp.
        _listOp = options;
        _word = word;
    }

    public ArrayList<String> get_listOp() {
        return _listOp;
    }

    public String get_answer() {
        return _answer;
    }

    public void set_answer(String answer) {
        _answer = answer;
    }

    public void set_listOp(ArrayList<String> options) {
        _listOp = options;
    }

    public String get_word() {
        return _word;
    }
}
