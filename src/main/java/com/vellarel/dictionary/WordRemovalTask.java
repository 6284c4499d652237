/*
 * Captures its arguments at construction so the removal can run later on a worker thread,
 * reporting no progress and no result.
 */
package com.vellarel.dictionary;

import android.content.Context;
import android.os.AsyncTask;

import com.vellarel.KeyboardLanguage;

/**
 * Background wrapper around DictionaryFiles.removeWord.
 */
final class WordRemovalTask extends AsyncTask<Void, Void, Void> {

    final Context context;
    final KeyboardLanguage language;
    final String word;

    WordRemovalTask(Context context, String word, KeyboardLanguage language) {
        this.context = context;
        this.word = word;
        this.language = language;
    }

    @Override
    protected Void doInBackground(Void... unused) {
        // The file rewrite may still be running after the call that started the task returns.
        DictionaryFiles.removeWord(context, word, language);
        return null;
    }
}
