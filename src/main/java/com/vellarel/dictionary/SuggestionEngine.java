/*
 * Produces word completions from per-letter lists held in memory: one map of accented words and
 * one of plain words, both keyed by Character. getSuggestions picks the lists for the prefix's
 * first plain letter and decides, from the language and the accent setting, which list to search
 * and which to show. findMatches then ranks the hits and applies case. The add, remove and
 * contains methods read or edit those same lists in place, mirroring the file changes made by
 * DictionaryFiles. For Polish, the two lists of a letter must stay index-aligned.
 */
package com.vellarel.dictionary;

import android.content.Context;
import android.widget.Toast;

import com.vellarel.KeyboardLanguage;
import com.vellarel.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class SuggestionEngine {

    private Map words;
    private Map normalizedWords;
    Context context;

    /**
     * Takes the plain map before the accented one. Both maps are kept by reference and modified in
     * place.
     */
    public SuggestionEngine(Map normalizedWords, Map words, Context context) {
        super();
        this.normalizedWords = normalizedWords;
        this.words = words;
        this.context = context;
    }

    /**
     * Caps lock wins and uppercases the whole word. Otherwise a capitalized prefix capitalizes
     * only the first letter, so "zolw" becomes "ZOLW" or "Zolw".
     */
    private String applyCase(String word, boolean isUpperCase, boolean capsLocked) {
        if (capsLocked) {
            word = word.toUpperCase();
        } else if (isUpperCase) {
            if (word.length() == 1) {
                word = word.toUpperCase();
            } else {
                word = Character.toUpperCase(word.charAt(0)) + word.substring(1);
            }
        }
        return word;
    }

    // Longer matches come first; shorter ones only fill up the remaining slots.
    private Set findMatches(String prefix, ArrayList searchedList, ArrayList shownList,
                            int maxSuggestions, int maxLengthDiff, boolean capsLocked) {
        // Capitalization is read from the prefix before it is lowercased for matching, and an
        // empty prefix throws here.
        boolean isUpperCase = Character.isUpperCase(prefix.charAt(0));
        Set shortMatchSet = new LinkedHashSet();
        Set suggestionSet = new LinkedHashSet();
        prefix = prefix.toLowerCase();
        int prefixLength = prefix.length();
        int searchedListSize = searchedList.size();
        // searchedList is searched and shownList supplies the word shown at the same index, so both
        // lists must be index-aligned. A match counts as long when it is at least maxLengthDiff
        // characters longer than the prefix: "do" with maxLengthDiff 3 needs 5 or more characters.
        for (int i = 0; i < searchedListSize; i++) {
            if (((String) searchedList.get(i)).startsWith(prefix)) {
                if (((String) searchedList.get(i)).length() >= (prefixLength + maxLengthDiff)) {
                    String matchedWord = (String) shownList.get(i);
                    if (matchedWord != null) {
                        matchedWord = applyCase(matchedWord, isUpperCase, capsLocked);
                        suggestionSet.add(matchedWord);
                    }
                } else {
                    String matchedWord = (String) shownList.get(i);
                    if (matchedWord != null) {
                        matchedWord = applyCase(matchedWord, isUpperCase, capsLocked);
                        shortMatchSet.add(matchedWord);
                    }
                }
            }
            // Sets drop duplicates, so the cap counts distinct words. Once maxSuggestions long
            // matches exist, the scan stops and no short match is used.
            if (suggestionSet.size() == maxSuggestions) {
                break;
            }
        }
        Iterator shortMatchIterator = shortMatchSet.iterator();
        while (shortMatchIterator.hasNext() && suggestionSet.size() < maxSuggestions) {
            suggestionSet.add(shortMatchIterator.next());
        }
        return suggestionSet;
    }

    private Set getSuggestionSet(String prefix, int maxSuggestions, int maxLengthDiff,
                                 boolean suggestAccents, boolean capsLocked, KeyboardLanguage currentLanguage) {
        String normalizedPrefix = DictionaryFiles.normalizeWord(prefix);
        // The letter comes from the plain, lowercased prefix, so "Żó" is looked up under 'z'.
        Character firstLetter = normalizedPrefix.toLowerCase().charAt(0);
        ArrayList normalizedSuggestions = (ArrayList) normalizedWords.get(firstLetter);
        ArrayList suggestions = (ArrayList) words.get(firstLetter);
        Set suggestionSet = null;
        // With no list for that letter, such as a digit, the result stays null and getSuggestions
        // returns an empty list.
        if (normalizedSuggestions != null && suggestions != null) {
            // Unequal Polish list sizes break index alignment. The letter's files are restored
            // from resources, reread and put back into the maps, and a toast is shown. Words added
            // for that letter are lost.
            if (currentLanguage == KeyboardLanguage.PL
                    && normalizedSuggestions.size() != suggestions.size()) {
                DictionaryFiles.deleteDictionaryFiles(context, firstLetter);
                DictionaryFiles.reloadDictionary(context, firstLetter);
                suggestions = DictionaryFiles.readWordList(firstLetter, context, true);
                normalizedSuggestions = DictionaryFiles.readWordList(firstLetter, context, false);
                words.put(firstLetter, suggestions);
                normalizedWords.put(firstLetter, normalizedSuggestions);
                Toast.makeText(context, context.getString(R.string.suggestions_reloading_toast_message), Toast.LENGTH_LONG).show();
            }
            // Non-Polish input searches and shows the accented list. Polish with accents on
            // matches accents exactly when the prefix has any character outside a–z. Otherwise it
            // searches the plain list and shows the accented word at the same index, so "zol" can
            // offer "żółw". With accents off, plain words are both searched and shown.
            if (currentLanguage != KeyboardLanguage.PL) {
                suggestionSet = findMatches(prefix, suggestions, suggestions,
                        maxSuggestions, maxLengthDiff, capsLocked);
            } else if (suggestAccents) {
                if (containsNonLatin(prefix)) {
                    suggestionSet = findMatches(prefix, suggestions, suggestions,
                            maxSuggestions, maxLengthDiff, capsLocked);
                } else {
                    suggestionSet = findMatches(prefix, normalizedSuggestions, suggestions,
                            maxSuggestions, maxLengthDiff, capsLocked);
                }
            } else {
                suggestionSet = findMatches(normalizedPrefix, normalizedSuggestions, normalizedSuggestions,
                        maxSuggestions, maxLengthDiff, capsLocked);
            }
        }
        return suggestionSet;
    }

    /**
     * Returns true for any character outside a–z after lowercasing, digits and apostrophes
     * included, so "don't" counts.
     */
    private boolean containsNonLatin(String prefix) {
        boolean result = false;
        char[] arr = prefix.toLowerCase().toCharArray();
        for(char c : arr) {
            int diff = c - 'a';
            if(diff < 0 || diff > 25) {
                result = true;
                break;
            }
        }
        return result;
    }

    public ArrayList getSuggestions(String prefix, int maxSuggestions, int maxLengthDiff,
                                    boolean suggestAccents, boolean capsLocked, KeyboardLanguage currentLanguage) {
        ArrayList suggestionStream = new ArrayList();
        Set suggestionSet = getSuggestionSet(prefix, maxSuggestions, maxLengthDiff, suggestAccents, capsLocked,
                currentLanguage);
        if (suggestionSet != null) {
            suggestionStream.addAll(suggestionSet);
        }
        return suggestionStream;
    }

    /**
     * Polish removal deletes the same index from both lists, and only when the accented word is
     * found within the plain list's range. Other languages remove the first equal element from
     * each list separately.
     */
    public void removeSuggestionWord(String word, KeyboardLanguage language) {
        word = word.toLowerCase();
        String normalizedWord = DictionaryFiles.normalizeWord(word);
        Character firstLetter = normalizedWord.charAt(0);
        ArrayList suggestions = (ArrayList) words.get(firstLetter);
        ArrayList normalizedSuggestions = (ArrayList) normalizedWords.get(firstLetter);
        int removeIndex;
        if (suggestions != null && normalizedSuggestions != null) {
            if (language != KeyboardLanguage.PL) {
                suggestions.remove(word);
                normalizedSuggestions.remove(normalizedWord);
            } else {
                removeIndex = suggestions.indexOf(word);
                if (removeIndex >= 0 && removeIndex < normalizedSuggestions.size()) {
                    suggestions.remove(removeIndex);
                    normalizedSuggestions.remove(removeIndex);
                }
            }
        }
    }

    /**
     * Only the accented list is checked, after lowercasing.
     */
    public boolean contains(String word) {
        word = word.toLowerCase();
        Character firstLetter = DictionaryFiles.normalizeWord(word).charAt(0);
        ArrayList suggestions = (ArrayList) words.get(firstLetter);
        return (suggestions != null && suggestions.contains(word));
    }

    /**
     * Appends to the end of both lists, as DictionaryFiles.addWord does with the files, so Polish
     * indices stay aligned. A list missing for the letter is skipped.
     */
    public void addSuggestionWord(String word) {
        word = word.toLowerCase();
        String normalizedWord = DictionaryFiles.normalizeWord(word);
        Character firstLetter = normalizedWord.charAt(0);
        ArrayList suggestions = (ArrayList) words.get(firstLetter);
        if (suggestions != null) {
            suggestions.add(word);
        }
        ArrayList normalizedSuggestions = (ArrayList) normalizedWords.get(firstLetter);
        if (normalizedSuggestions != null) {
            normalizedSuggestions.add(normalizedWord);
        }
    }
}
