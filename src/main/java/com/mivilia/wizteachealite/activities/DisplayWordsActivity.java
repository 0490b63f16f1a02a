/*
 * Shows a list of words passed in by the launching intent as a grid, plus a search box that
 * autocompletes English words, and opens SpeechActivity for the chosen word. onCreate reads three
 * parallel string arrays from the intent extras "words", "english" and "arabic". It maps each
 * English word to its Arabic counterpart and then has initRecyclerView fill the grid. A tapped
 * suggestion finds its Arabic text in that map. A tapped grid item arrives at itemClicked, which
 * splits the item's text on a newline to get both parts.
 */
package com.mivilia.wizteachealite.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.mivilia.wizteachealite.R;
import com.mivilia.wizteachealite.adapters.CategoryGridViewLayoutHelper;
import com.mivilia.wizteachealite.interfaces.ICategoryClickListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.HashMap;

public class DisplayWordsActivity extends AppCompatActivity implements ICategoryClickListener {

    String[] _ary;
    String[] _arabic;
    String[] _english;
    AutoCompleteTextView _search;
    String[] _aryWords;
    CategoryGridViewLayoutHelper sectionedExpandableLayoutHelper;
    RecyclerView mRecyclerView;
    ArrayList<String> arrayList = new ArrayList<>();

    /**
     * Keyed by each English word, holding the Arabic entry at the same index; if an English word
     * repeats, put keeps the Arabic entry of its last occurrence.
     */
    HashMap<String, String> _hash = new HashMap<>();

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.words_description);
        MobileAds.initialize(this,getResources().getString(R.string.app_id));
        AdView mAdView = findViewById(R.id.adView_word_description);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mRecyclerView = findViewById(R.id.recycler_view_category);

        // The intent must carry "english" and "arabic" arrays, and "arabic" must be at least as
        // long as "english", because the loop below indexes both by the same i.
        _ary = getIntent().getStringArrayExtra("words");
        _english = getIntent().getStringArrayExtra("english");
        _arabic = getIntent().getStringArrayExtra("arabic");
        for (int i = 0; i < _english.length;i++)
            _hash.put(_english[i],_arabic[i]);
        _search = findViewById(R.id.searchView);
        initRecyclerView();
        // Suggestions come from _english, and the adapter's filter narrows them as the user types.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_expandable_list_item_1, _english);
        _search.setAdapter(adapter);
        _search.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent _intnet = new Intent(DisplayWordsActivity.this, SpeechActivity.class);
                try {

                // The cast holds because each row of simple_expandable_list_item_1 is a TextView;
                // any exception in this block is caught and simply leaves SpeechActivity unopened.
                _intnet.putExtra("english", ((TextView)view).getText().toString());
                // The tapped suggestion is an item of _english, so its exact text is a key in
                // _hash.
                _intnet.putExtra("arabic",_hash.get(((TextView)view).getText().toString()));
                startActivity(_intnet);
                }catch (Exception exc){
                }
            }
        });
    }

    private void initRecyclerView() {

        // This activity is passed both as context and as the ICategoryClickListener, so taps on
        // grid items come back to itemClicked.
        sectionedExpandableLayoutHelper = new CategoryGridViewLayoutHelper(this,mRecyclerView,this,2);

        arrayList = new ArrayList<>();
        // _aryWords is filled with "ENGLISH : arabic" lines, for example "CAT : x" for the English
        // word "cat" paired with "x".
        _aryWords = new String[_arabic.length];
        // Positions of "words" index _english, _arabic and _aryWords, so those must be at least as
        // long as "words".
        for (int i = 0; i < _ary.length; i++) {
            // The grid shows each entry of "words" upper-cased.
            arrayList.add(_ary[i].toUpperCase());
            _aryWords[i] = _english[i].toUpperCase() + " : " + _arabic[i];
        }

        // All words go into a single section under a fixed Arabic heading.
        sectionedExpandableLayoutHelper.addSection("الكلمات الانكليزية",arrayList);

        // The section is only shown once the helper is told that its data changed.
        sectionedExpandableLayoutHelper.notifyDataSetChanged();
    }

    @Override
    public void itemClicked(String category) {
        Intent _intnet = new Intent(DisplayWordsActivity.this, SpeechActivity.class);
        try {
            // Expects the text as "english\narabic", so "CAT\nx" sends "CAT" and "x"; text without
            // a newline makes ary[1] throw, and the catch then skips the launch.
            String[] ary = category.split("\n");
            _intnet.putExtra("english", ary[0]);
            _intnet.putExtra("arabic",ary[1]);
            startActivity(_intnet);
        }catch (Exception exc){
        }
    }

    public void onClickSearch(View v){
        activateEditText();
    }

    private void activateEditText() {
        // The search field is switched to plain text input before the keyboard is requested.
        _search.setInputType(InputType.TYPE_CLASS_TEXT);
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput shows the keyboard if it is hidden and hides it if it is already
        // showing.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }
}
