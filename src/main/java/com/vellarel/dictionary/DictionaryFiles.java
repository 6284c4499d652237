/*
 * Keeps one accented and one plain (accent-stripped) word list per letter a–z as app-private
 * files, one word per line, named by the current locale's language code and seeded from raw
 * resources. initDictionaryFiles has to run before the read, add, remove, reload and per-letter
 * delete methods, because it fills the static letter-to-file-name maps they look up. Adding a word
 * appends a line to both files. Removing a word rewrites a file through a "_temp" copy that is
 * then renamed over the original. For Polish, removal treats the two files as line-aligned.
 */
package com.vellarel.dictionary;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.vellarel.KeyboardLanguage;
import com.vellarel.R;
import com.vellarel.SoftKeyboard;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class DictionaryFiles {

    /**
     * Maps each letter to the raw resource id of its accented dictionary, keyed by Character.
     * initDictionaryMaps fills it once for a to z.
     */
    static HashMap accentResIds = new HashMap();
    /**
     * Same keys as accentResIds, pointing at the accent-free resources.
     */
    static HashMap plainResIds = new HashMap();

    /**
     * Maps each letter to its private file name, such as "user_dictionary_k_plwith_acc" for
     * Polish. It stays empty until initDictionaryFiles runs, so any lookup before then returns
     * null.
     */
    static HashMap accentFileNames = new HashMap();
    /**
     * Plain counterpart, for example "user_dictionary_k_pl".
     */
    static HashMap plainFileNames = new HashMap();

    // Removes the first line equal to the word; returns its index, or -1 if it was not found.
    private static int removeWordLine(Context context, String word, String fileName) throws IOException {
        FileInputStream inputStream = context.openFileInput(fileName);
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        FileOutputStream outputStream = context.openFileOutput(fileName + "_temp", Context.MODE_PRIVATE);
        OutputStreamWriter writer = new OutputStreamWriter(outputStream);
        String lineSeparator = System.getProperty("line.separator");
        // wordIndex counts every line read, the removed one included, so it is the zero-based
        // position in the original file that removeWordAt later drops from the plain file.
        int wordIndex = -1;
        int counter = 0;
        boolean hasWord = false;
        String line;
        while ((line = reader.readLine()) != null) {
            if (line.equals(word) && !hasWord) {
                hasWord = true;
                wordIndex = counter;
            } else {
                // readLine drops line endings, so each kept line is rewritten with the platform
                // separator.
                writer.write(line);
                writer.write(lineSeparator);
            }
            counter++;
        }
        // Both streams are closed before the rename, so the temp file is fully written when it
        // replaces the original.
        reader.close();
        writer.close();

        File tempFile = new File(context.getFilesDir() + "/" + fileName + "_temp");
        File file = new File(context.getFilesDir() + "/" + fileName);
        // openFileOutput wrote the temp copy into getFilesDir, so this moves it over the file of
        // the same name there.
        tempFile.renameTo(file);
        return wordIndex;
    }

    /**
     * Strips accents without changing case: "Żółw" gives "Zolw", and characters with no mapping
     * pass through.
     */
    public static String normalizeWord(String word) {
        char[] arr = word.toCharArray();
        for (int i = 0; i < arr.length; i++) {
            if (arr[i] < 'ł' && arr[i] > 'ż') {
                continue;
            }
            // removeAccent handles only lowercase letters and toUpperNoAccent only uppercase ones,
            // and neither output is an input of the other, so the order of the two calls does not
            // matter.
            arr[i] = removeAccent(arr[i]);
            arr[i] = toUpperNoAccent(arr[i]);
        }
        return String.valueOf(arr);
    }

    /**
     * Reads every line of one letter's accented file (accentOnly true) or plain file into a list.
     * Any IOException, such as a missing file, ends reading and returns the lines read so far,
     * which may be none.
     */
    public static ArrayList readWordList(char letter, Context context, boolean accentOnly) {
        ArrayList result = new ArrayList();
        String line;
        try {
            FileInputStream inputStream;
            if (accentOnly) {
                inputStream = context.openFileInput((String) accentFileNames.get(letter));
            } else {
                inputStream = context.openFileInput((String) plainFileNames.get(letter));
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            while ((line = reader.readLine()) != null) {
                result.add(line);
            }
            reader.close();
        } catch (IOException e) {

        }
        return result;
    }

    /**
     * Maps each letter to its line list. The loop stops as soon as
     * SoftKeyboard.isSuggestionLoadingCancelled() returns true, so the result may lack some letters.
     */
    public static HashMap readAllWordLists(Context context, boolean accentOnly) {
        HashMap result = new HashMap();
        ArrayList wordList;
        Iterator iterator;
        if (accentOnly) {
            // The iteration runs over the file-name map, so only letters registered by
            // initDictionaryFiles appear, and none appear before it has run.
            iterator = accentFileNames.entrySet().iterator();
        } else {
            iterator = plainFileNames.entrySet().iterator();
        }
        Map.Entry fileEntry;
        while (iterator.hasNext() && !SoftKeyboard.isSuggestionLoadingCancelled()) {
            fileEntry = (Map.Entry) iterator.next();
            wordList = readWordList((char) fileEntry.getKey(), context, accentOnly);
            // The keys stay Character objects, which is what SuggestionEngine looks up.
            result.put(fileEntry.getKey(), wordList);
        }
        return result;
    }

    /**
     * Fills each resource map only when it is empty, so repeated calls from initDictionaryFiles do
     * no work after the first.
     */
    private static void initDictionaryMaps() {
        if (plainResIds.isEmpty()) {
            plainResIds.put('a', R.raw.dictionary_a_no_acc);
            plainResIds.put('b', R.raw.dictionary_b_no_acc);
            plainResIds.put('c', R.raw.dictionary_c_no_acc);
            plainResIds.put('d', R.raw.dictionary_d_no_acc);
            plainResIds.put('e', R.raw.dictionary_e_no_acc);
            plainResIds.put('f', R.raw.dictionary_f_no_acc);
            plainResIds.put('g', R.raw.dictionary_g_no_acc);
            plainResIds.put('h', R.raw.dictionary_h_no_acc);
            plainResIds.put('i', R.raw.dictionary_i_no_acc);
            plainResIds.put('j', R.raw.dictionary_j_no_acc);
            plainResIds.put('k', R.raw.dictionary_k_no_acc);
            plainResIds.put('l', R.raw.dictionary_l_no_acc);
            plainResIds.put('m', R.raw.dictionary_m_no_acc);
            plainResIds.put('n', R.raw.dictionary_n_no_acc);
            plainResIds.put('o', R.raw.dictionary_o_no_acc);
            plainResIds.put('p', R.raw.dictionary_p_no_acc);
            plainResIds.put('q', R.raw.dictionary_q_no_acc);
            plainResIds.put('r', R.raw.dictionary_r_no_acc);
            plainResIds.put('s', R.raw.dictionary_s_no_acc);
            plainResIds.put('t', R.raw.dictionary_t_no_acc);
            plainResIds.put('u', R.raw.dictionary_u_no_acc);
            plainResIds.put('v', R.raw.dictionary_v_no_acc);
            plainResIds.put('w', R.raw.dictionary_w_no_acc);
            plainResIds.put('x', R.raw.dictionary_x_no_acc);
            plainResIds.put('y', R.raw.dictionary_y_no_acc);
            plainResIds.put('z', R.raw.dictionary_z_no_acc);
        }
        if (accentResIds.isEmpty()) {
            accentResIds.put('a', R.raw.dictionary_a);
            accentResIds.put('b', R.raw.dictionary_b);
            accentResIds.put('c', R.raw.dictionary_c);
            accentResIds.put('d', R.raw.dictionary_d);
            accentResIds.put('e', R.raw.dictionary_e);
            accentResIds.put('f', R.raw.dictionary_f);
            accentResIds.put('g', R.raw.dictionary_g);
            accentResIds.put('h', R.raw.dictionary_h);
            accentResIds.put('i', R.raw.dictionary_i);
            accentResIds.put('j', R.raw.dictionary_j);
            accentResIds.put('k', R.raw.dictionary_k);
            accentResIds.put('l', R.raw.dictionary_l);
            accentResIds.put('m', R.raw.dictionary_m);
            accentResIds.put('n', R.raw.dictionary_n);
            accentResIds.put('o', R.raw.dictionary_o);
            accentResIds.put('p', R.raw.dictionary_p);
            accentResIds.put('q', R.raw.dictionary_q);
            accentResIds.put('r', R.raw.dictionary_r);
            accentResIds.put('s', R.raw.dictionary_s);
            accentResIds.put('t', R.raw.dictionary_t);
            accentResIds.put('u', R.raw.dictionary_u);
            accentResIds.put('v', R.raw.dictionary_v);
            accentResIds.put('w', R.raw.dictionary_w);
            accentResIds.put('x', R.raw.dictionary_x);
            accentResIds.put('y', R.raw.dictionary_y);
            accentResIds.put('z', R.raw.dictionary_z);
        }
    }

    /**
     * Copies a raw resource only when its file does not exist yet, so words a user added or
     * removed survive later calls. The file name is recorded whether or not a copy was made.
     */
    public static void initDictionaryFiles(Context context) {
        initDictionaryMaps();

        Set<Map.Entry> entrySet = plainResIds.entrySet();
        Iterator<Map.Entry> entrySetIterator = entrySet.iterator();
        Map.Entry entrySetEntry;
        // Holds a value such as "_pl". The file names carry it, so each language code gets its own
        // set of files.
        String language = "_" + context.getResources().getConfiguration().locale.getLanguage();
        try {
            // An IOException ends the whole loop, so letters not yet reached, in HashMap order,
            // get no file name.
            while (entrySetIterator.hasNext()) {
                entrySetEntry = entrySetIterator.next();
                String fileName = "user_dictionary_" + (char) entrySetEntry.getKey() + language;
                if (!context.getFileStreamPath(fileName).exists()) {
                    copyRawResource(context, fileName, (int) entrySetEntry.getValue());
                }
                plainFileNames.put((char) entrySetEntry.getKey(), fileName);
            }
        } catch (IOException e) {

        }
        entrySet = accentResIds.entrySet();
        entrySetIterator = entrySet.iterator();
        try {
            while (entrySetIterator.hasNext()) {
                entrySetEntry = entrySetIterator.next();
                String fileName = "user_dictionary_" + (char) entrySetEntry.getKey() + language + "with_acc";
                if (!context.getFileStreamPath(fileName).exists()) {
                    copyRawResource(context, fileName, (int) entrySetEntry.getValue());
                }
                accentFileNames.put((char) entrySetEntry.getKey(), fileName);
            }
        } catch (IOException e) {

        }
    }

    /**
     * Overwrites both files of the letter with their raw resources, dropping user changes for that
     * letter. The letter must have entries in all four maps, because unboxing a missing resource
     * id throws a NullPointerException that is not caught. If the accented copy fails, the plain
     * copy is not attempted.
     */
    public static void reloadDictionary(Context context, char letter) {
        try {
            copyRawResource(context, (String) accentFileNames.get(letter), (int) accentResIds.get(letter));
            copyRawResource(context, (String) plainFileNames.get(letter), (int) plainResIds.get(letter));
        } catch (FileNotFoundException e) {

        } catch (IOException e) {
        }
    }

    /**
     * Rewrites the file without the line at index skipLine, using the same temp-and-rename steps
     * as removeWordLine. An index of -1, or one past the end, removes nothing.
     */
    private static void removeWordAt(Context context, int skipLine, String fileName) throws IOException {
        FileInputStream inputStream = context.openFileInput(fileName);
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        FileOutputStream outputStream = context.openFileOutput(fileName + "_temp", Context.MODE_PRIVATE);
        OutputStreamWriter writer = new OutputStreamWriter(outputStream);
        String lineSeparator = System.getProperty("line.separator");
        String line;
        int counter = 0;
        while ((line = reader.readLine()) != null) {
            if (counter != skipLine) {
                writer.write(line);
                writer.write(lineSeparator);
            }
            counter++;
        }
        reader.close();
        writer.close();
        File tempFile = new File(context.getFilesDir() + "/" + fileName + "_temp");
        File file = new File(context.getFilesDir() + "/" + fileName);
        tempFile.renameTo(file);
    }

    /**
     * Appends the lowercased word to the accented file of its first plain letter, and its
     * normalized form to the matching plain file. For example, "Łódź" is stored as "łódź" and
     * "lodz" in the l files. Appending to the end of both keeps a Polish word and its plain form
     * at the same line index.
     */
    public static void addWord(Context context, String word) {
        word = word.toLowerCase();
        String normalWord = normalizeWord(word);
        try {
            // An empty word throws StringIndexOutOfBoundsException here, and that exception is not
            // caught. A first letter with no file, such as a digit or 'ß', stores nothing.
            if (!accentFileNames.containsKey(normalWord.charAt(0))) {
                return;
            }
            FileOutputStream accentOutputStream = context.openFileOutput((String) accentFileNames.get(normalWord.charAt(0)), Context.MODE_APPEND);
            FileOutputStream plainOutputStream = context.openFileOutput((String) plainFileNames.get(normalWord.charAt(0)), Context.MODE_APPEND);
            writeLine(word, accentOutputStream);
            writeLine(normalWord, plainOutputStream);
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void removeWordAsync(Context context, String word, KeyboardLanguage language) {
        AsyncTask<Void, Void, Void> wordRemover = new WordRemovalTask(context, word, language);
        // From HONEYCOMB on, the thread-pool executor lets the removal run beside other AsyncTasks
        // instead of queueing on the serial executor. Below DONUT neither branch runs and nothing
        // is removed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.DONUT && Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            wordRemover.execute();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            wordRemover.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Streams the resource into the private file in 1024-byte chunks, and MODE_PRIVATE replaces
     * any existing content. The finally block closes both streams even when a read or write
     * throws, and the exception still propagates.
     */
    private static void copyRawResource(Context context, String fileName, Integer resourceId) throws IOException {
        InputStream raw = context.getResources().openRawResource(resourceId);
        FileOutputStream outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
        byte buff[] = new byte[1024];
        int length;
        try {
            while ((length = raw.read(buff)) > 0) {
                outputStream.write(buff, 0, length);
            }
        } finally {
            raw.close();
            outputStream.close();
        }
    }

    /**
     * Closing the writer flushes it and also closes the given stream, so each stream serves one
     * call.
     */
    private static void writeLine(String line, FileOutputStream fileOutputStream) throws IOException {
        OutputStreamWriter writer = new OutputStreamWriter(fileOutputStream);
        writer.write(line);
        String lineSeparator = System.getProperty("line.separator");
        writer.write(lineSeparator);
        writer.close();
    }

    /**
     * Maps the uppercase Polish letters and Ä, Ë, Ö, Ü to their plain uppercase base. Any other
     * character, lowercase ones included, comes back unchanged.
     */
    public static char toUpperNoAccent(char letter) {
        switch (letter) {
            case 'Ą':
                letter = 'A';
                break;
            case 'Ę':
                letter = 'E';
                break;
            case 'Ć':
                letter = 'C';
                break;
            case 'Ń':
                letter = 'N';
                break;
            case 'Ł':
                letter = 'L';
                break;
            case 'Ó':
                letter = 'O';
                break;
            case 'Ś':
                letter = 'S';
                break;
            case 'Ż':
                letter = 'Z';
                break;
            case 'Ź':
                letter = 'Z';
                break;
            case 'Ä':
                letter = 'A';
                break;
            case 'Ë':
                letter = 'E';
                break;
            case 'Ö':
                letter = 'O';
                break;
            case 'Ü':
                letter = 'U';
        }

        return letter;
    }

    /**
     * Lowercase counterpart of toUpperNoAccent; uppercase input comes back unchanged.
     */
    public static char removeAccent(char letter) {
        switch (letter) {
            case 'ą':
                letter = 'a';
                break;
            case 'ę':
                letter = 'e';
                break;
            case 'ć':
                letter = 'c';
                break;
            case 'ń':
                letter = 'n';
                break;
            case 'ł':
                letter = 'l';
                break;
            case 'ó':
                letter = 'o';
                break;
            case 'ś':
                letter = 's';
                break;
            case 'ż':
                letter = 'z';
                break;
            case 'ź':
                letter = 'z';
                break;
            case 'ä':
                letter = 'a';
                break;
            case 'ë':
                letter = 'e';
                break;
            case 'ö':
                letter = 'o';
                break;
            case 'ü':
                letter = 'u';
        }
        return letter;
    }

    /**
     * Deletes every file that fileList reports for this context, whether dictionary or not and for
     * every language.
     */
    public static void deleteAllDictionaryFiles(Context context) {
        String[] files = context.fileList();
        for (int i = 0; i < files.length; i++) {
            context.deleteFile(files[i]);
        }
    }

    /**
     * Keeps the two map entries, so reloadDictionary can recreate the files under the same names.
     */
    public static void deleteDictionaryFiles(Context context, char letter) {
        context.deleteFile((String) accentFileNames.get(letter));
        context.deleteFile((String) plainFileNames.get(letter));
    }

    /**
     * Both files are found by the first letter of the normalized, lowercased word. Outside Polish,
     * the first equal line is removed from each file separately. An empty word throws a
     * StringIndexOutOfBoundsException that is not caught.
     */
    public static void removeWord(Context context, String word, KeyboardLanguage language) {
        word = word.toLowerCase();
        String normalWord = normalizeWord(word);
        int wordIndex;
        try {
            String accentFileName = (String) accentFileNames.get(normalWord.charAt(0));
            String plainFileName = (String) plainFileNames.get(normalWord.charAt(0));
            if (language != KeyboardLanguage.PL) {
                removeWordLine(context, word, accentFileName);
                removeWordLine(context, normalWord, plainFileName);
            } else {
                // Polish files are kept line-aligned, so the plain file loses the same line index
                wordIndex = removeWordLine(context, word, accentFileName);
                // If the word is absent, wordIndex is -1 and no line is dropped, so the files stay
                // aligned.
                removeWordAt(context, wordIndex, plainFileName);
            }
        } catch (FileNotFoundException e) {

        } catch (IOException e) {
        }
    }

    /**
     * With every file gone, initDictionaryFiles recopies all 52 dictionaries for the current
     * language. Files of other language codes are removed and not recreated here.
     */
    public static void resetDictionary(Context context) {
        deleteAllDictionaryFiles(context);
        initDictionaryFiles(context);
    }

    /**
     * Deletes the dictionary files of the current language code, then recopies the dictionaries
     * that are now missing.
     */
    public static void resetLanguageDictionary(Context context) {
        deleteLanguageFiles(context);
        initDictionaryFiles(context);
    }

    private static void deleteLanguageFiles(Context context) {
        String[] files = context.fileList();
        String language = context.getResources().getConfiguration().locale.getLanguage();
        for (int i = 0; i < files.length; i++) {
            // The pattern must match the whole name. The "." takes any single letter and the
            // optional group covers the accented file, so "user_dictionary_q_pl" and
            // "user_dictionary_q_plwith_acc" match but their "_temp" copies do not.
            if (files[i].matches("user_dictionary_._" + language + "(with_acc)?")) {
                context.deleteFile(files[i]);
            }
        }
    }

}
