/*
 * Record of one graded quiz answer: date, time, question, answer and a status string, each set by
 * the constructor.
 */
package com.mivilia.wizteachealite.utils;

public class QuizGrade {
    String _time;
    String _question;
    String _answer;
    String _status;
    String _date;

    public QuizGrade(String date, String time, String strQuestion, String strAnswer, String status) {
        _date = date;
        _status = status;
        _question = strQuestion;
        _answer = strAnswer;
        _time = time;
    }

}
