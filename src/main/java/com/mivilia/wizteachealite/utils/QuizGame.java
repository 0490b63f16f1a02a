/*
 * Turns the 26 dictionary asset files into multiple-choice questions, where a prompt is shown and
 * its matching answer must be picked from a list that also holds decoys. Each file is read twice
 * through ReadDataFromAssetsFolder: the text before each colon becomes the answer and the text
 * after it the prompt, and the two arrays are paired by index. buildQuestions appends six-option
 * questions from every file to the shared _listQuestions, with the answer always first. init
 * replaces that list with shuffled nine-option questions from one file. Errors inside either
 * builder are swallowed, which leaves whatever questions were already added.
 */
package com.mivilia.wizteachealite.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class QuizGame {
    Context _context;
    ArrayList<Quiz> _listQuestions;
    HashMap<String,Quiz> _hashMapAllQuestions;
    /**
     * buildQuestions reads these asset names in order; init picks one by index, so valid indexes
     * are 0 to 25.
     */
    static String[] _aryFilePath = new String[]{"dic_eng_ea_a.txt",
            "dic_eng_ea_b.txt",
            "dic_eng_ea_c.txt",
            "dic_eng_ea_d.txt",
            "dic_eng_ea_e.txt",
            "dic_eng_ea_f.txt",
            "dic_eng_ea_g.txt",
            "dic_eng_ea_h.txt",
            "dic_eng_ea_i.txt",
            "dic_eng_ea_j.txt",
            "dic_eng_ea_k.txt",
            "dic_eng_ea_l.txt",
            "dic_eng_ea_m.txt",
            "dic_eng_ea_n.txt",
            "dic_eng_ea_o.txt",
            "dic_eng_ea_p.txt",
            "dic_eng_ea_q.txt",
            "dic_eng_ea_r.txt",
            "dic_eng_ea_s.txt",
            "dic_eng_ea_t.txt",
            "dic_eng_ea_u.txt",
            "dic_eng_ea_v.txt",
            "dic_eng_ea_w.txt",
            "dic_eng_ea_x.txt",
            "dic_eng_ea_y.txt",
            "dic_eng_ea_z.txt"};

    public QuizGame(Context context){

        _context = context;
        _listQuestions = new ArrayList<Quiz>();
        _hashMapAllQuestions = new HashMap<String, Quiz>();

    }

    /**
     * Appends to _listQuestions without clearing it, so a second call adds every question again.
     * One try block wraps all the files, so an exception in one file also skips every file after
     * it.
     */
    public void buildQuestions(){

        HashMap<String,ArrayList<String>> hashMapEngAr;
        try{

            for(int j=0; j < _aryFilePath.length; j++){

                // Built fresh for each file, this map links each prompt text to the answers that
                // share it.
                hashMapEngAr = new HashMap<String, ArrayList<String>>();

                String[] ary = new ReadDataFromAssetsFolder(_context).getEnglishWords(_aryFilePath[j]);
                String[] aryAr = new ReadDataFromAssetsFolder(_context).getArabicWords(_aryFilePath[j]);

                //arabic map as key and english words as values
                for(int i=0; i<aryAr.length; i++) {
                    ArrayList<String> engList = new ArrayList<String>();
                    // A comma-separated prompt only extends lists its pieces already have. A plain
                    // prompt starts a new one-answer list, which replaces any earlier list for the
                    // same text.
                    if (aryAr[i].contains(",")) {
                        for (String strOneAr : aryAr[i].split(",")) {
                            if (hashMapEngAr.containsKey(strOneAr)) {
                                engList = hashMapEngAr.remove(strOneAr);
                                engList.add(ary[i]);
                                hashMapEngAr.put(strOneAr, engList);
                            }
                        }
                    } else {
                        engList.add(ary[i]);
                        hashMapEngAr.put(aryAr[i], engList);
                    }
                }


                // One question per entry; i indexes both arrays, which the reader keeps aligned
                // line by line.
                for(int i=0; i<ary.length;i++){

                    // Fresh copies are made for each question, so removing the answer and the
                    // chosen decoys leaves ary and aryAr whole for the next one.
                    List<String> tempListAr = new ArrayList<String>(Arrays.asList(aryAr));
                    List<String> tempListEng = new ArrayList<String>(Arrays.asList(ary));

                    String word =  tempListAr.remove(i);
                    String op1 = tempListEng.remove(i);

                    // A multi-part prompt such as "x,y,z" is cut down to one random piece, each
                    // with a 1/3 chance.
                    if(word.contains(",")){
                        String[] aryWord = word.split(",");
                        word = aryWord[new Random().nextInt(aryWord.length)];
                    }

                    ArrayList<String> lst = new ArrayList<String>();
                    lst.add(op1);
                    // Five decoys follow the answer. Once entry i is removed, a file needs at
                    // least six entries, or nextInt(0) throws and the catch ends the whole build.
                    for(int k =0; k < 5; k++){
                        int _rand = new Random().nextInt(tempListAr.size());


                        // Entries whose prompt text contains op1 are discarded and a new index is
                        // drawn, so they never become decoys for this question.
                        while(tempListAr.get(_rand).contains(op1)){

                            tempListAr.remove(_rand);
                            tempListEng.remove(_rand);
                            _rand = new Random().nextInt(tempListAr.size());

                        }

                        lst.add(tempListEng.get(_rand));
                        // Removing the chosen entry from both lists keeps them aligned and stops
                        // the same entry from being drawn twice.
                        tempListAr.remove(_rand);
                        tempListEng.remove(_rand);
                    }

                    _listQuestions.add(new Quiz(word,lst,op1));


                }


            }



        }catch (Throwable e){}

    }

    public HashMap<String, Quiz> get_hashMapAllQuestions(){
        return this._hashMapAllQuestions;
    }
    /**
     * Returns the live list, not a copy. init swaps in a new list object, so a reference taken
     * before that call goes stale.
     */
    public ArrayList<Quiz> get_listQuestions(){
        return this._listQuestions;
    }

    /**
     * Rebuilds _listQuestions from the single file at _aryFilePath[index]. The list is replaced
     * before the file is read, so an out-of-range index throws ArrayIndexOutOfBoundsException, the
     * catch swallows it, and the list stays empty.
     */
    public void init(int index){

        HashMap<String,ArrayList<String>> hashMapEngAr;
        try{

            hashMapEngAr = new HashMap<String, ArrayList<String>>();
            this._listQuestions = new ArrayList<Quiz>();
            String[] ary = new ReadDataFromAssetsFolder(_context).getEnglishWords(_aryFilePath[index]);
            String[] aryAr = new ReadDataFromAssetsFolder(_context).getArabicWords(_aryFilePath[index]);

            //arabic map as key and english words as values
            for(int i=0; i<aryAr.length; i++) {
                ArrayList<String> engList = new ArrayList<String>();
                if(aryAr[i].contains(","))
                {
                    for(String strOneAr:aryAr[i].split(","))
                    {
                        if (hashMapEngAr.containsKey(strOneAr))
                        {
                            engList = hashMapEngAr.remove(strOneAr);
                            engList.add(ary[i]);
                            hashMapEngAr.put(strOneAr ,engList);
                        }

                    }
                }
                else
                {
                    engList.add(ary[i]);
                    hashMapEngAr.put(aryAr[i] ,engList);
                }

            }


            for(int i=0; i<ary.length;i++){

                List<String> tempListAr = new ArrayList<String>(Arrays.asList(aryAr));
                List<String> tempListEng = new ArrayList<String>(Arrays.asList(ary));

                String word =  tempListAr.remove(i);
                String op1 = tempListEng.remove(i);

                if(word.contains(",")){
                    String[] aryWord = word.split(",");
                    word = aryWord[new Random().nextInt(aryWord.length)];
                }

                ArrayList<String> lst = new ArrayList<String>();
                ArrayList<String> lstNew = new ArrayList<String>();
                lst.add(op1);
                // Eight decoys here, so a file needs at least nine entries. With exactly nine,
                // removing entry i leaves eight, and the while loop below cannot skip any of them
                // without nextInt(0) throwing.
                for(int k =0; k < 8; k++){
                    int _rand = new Random().nextInt(tempListAr.size());


                    while(tempListAr.get(_rand).contains(op1))
                    {

                        tempListAr.remove(_rand);
                        tempListEng.remove(_rand);
                        _rand = new Random().nextInt(tempListAr.size());
                    }

                    lst.add(tempListEng.get(_rand));
                    tempListAr.remove(_rand);
                    tempListEng.remove(_rand);
                }

                // shuffle the options
                for (int k=0; k < 9; k++)
                {
                    // Nine passes match the nine options in lst. Each pass moves a random survivor
                    // into lstNew, so lst ends empty and the answer can land in any position.
                    int _rand = new Random().nextInt(lst.size());
                    lstNew.add(lst.remove(_rand));
                }


                this._listQuestions.add(new Quiz(word,lstNew,op1));


            }

            // Shuffles the questions the same way, by moving a random survivor to a new list each
            // pass. If an exception stops the method before this point, _listQuestions keeps the
            // questions built so far in file order.
            ArrayList<Quiz> _listQuestionsNew = new ArrayList<Quiz>();

            while (this._listQuestions.size()>0)
            {
                int _rand = new Random().nextInt(this._listQuestions.size());
                _listQuestionsNew.add(this._listQuestions.remove(_rand));
            }

            this._listQuestions = _listQuestionsNew;

        }catch (Throwable e){}

    }
}
