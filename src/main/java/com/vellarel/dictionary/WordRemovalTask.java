package com.vellarel.dictionary;

import android.content.Context;
import android.os.AsyncTask;

import com.vellarel.KeyboardLanguage;

/**
 * Background wrapper around DictionaryFiles.removeWord. Because the class extends raw AsyncTask,
 * doInBackground delegates to a typed helper.
 */
final class WordRemovalTask extends AsyncTask {

    final Context context;
    final KeyboardLanguage language;
    final String word;

    WordRemovalTask(Context context, String word, KeyboardLanguage language) {
        this.context = context;
        this.word = word;
        this.language = language;
    }

    protected Void removeWordInBackground(Void... unused) {
        DictionaryFiles.removeWord(context, word, language);
        return null;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return removeWordInBackground((Void[]) params);
    }
}
