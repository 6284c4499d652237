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

    public SuggestionEngine(Map normalizedWords, Map words, Context context) {
        super();
        this.normalizedWords = normalizedWords;
        this.words = words;
        this.context = context;
    }

    private String applyCase(String word, boolean isUpperCase, boolean majority) {
        if (majority) {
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
    private Set findMatches(String nextChar, ArrayList streamFrom, ArrayList streamTo,
                            int maxSuggestions, int maxLengthDiff, boolean majority) {
        // Case is read from the typed text before it is lowercased. Matching relies on the stored
        // lists being lowercase, and an empty input throws here.
        boolean isUpperCase = Character.isUpperCase(nextChar.charAt(0));
        Set morePushSet = new LinkedHashSet();
        Set suggestionSet = new LinkedHashSet();
        nextChar = nextChar.toLowerCase();
        int nextCharSize = nextChar.length();
        int streamFromSize = streamFrom.size();
        // streamFrom is searched and streamTo supplies the word shown at the same index, so both
        // lists must be index-aligned. A match counts as long when it is at least maxLengthDiff
        // characters longer than the prefix: "do" with maxLengthDiff 3 needs 5 or more characters.
        for (int i = 0; i < streamFromSize; i++) {
            if (((String) streamFrom.get(i)).startsWith(nextChar) == true) {
                if (((String) streamFrom.get(i)).length() >= (nextCharSize + maxLengthDiff)) {
                    String iterableWord = (String) streamTo.get(i);
                    if (iterableWord != null) {
                        iterableWord = applyCase(iterableWord, isUpperCase, majority);
                        suggestionSet.add(iterableWord);
                    }
                } else {
                    String iterableWord = (String) streamTo.get(i);
                    if (iterableWord != null) {
                        iterableWord = applyCase(iterableWord, isUpperCase, majority);
                        morePushSet.add(iterableWord);
                    }
                }
            }
            // Scanning stops once the long matches fill every slot, and short matches collected so
            // far are then dropped.
            if (suggestionSet.size() == maxSuggestions) {
                break;
            }
        }
        Iterator morePushIterator = morePushSet.iterator();
        while (morePushIterator.hasNext() == true && suggestionSet.size() < maxSuggestions) {
            suggestionSet.add(morePushIterator.next());
        }
        return suggestionSet;
    }

    private Set getSuggestionSet(String nextChar, int maxSuggestions, int maxLengthDiff,
                                 boolean isSuggestionModeEnabled, boolean majority, KeyboardLanguage currentLanguage) {
        String normalizedNextChar = DictionaryFiles.normalizeWord(nextChar);
        Character firstLetter = normalizedNextChar.toLowerCase().charAt(0);
        ArrayList preSuggestions = (ArrayList) normalizedWords.get(firstLetter);
        ArrayList suggestions = (ArrayList) words.get(firstLetter);
        Set suggestionSet = null;
        if (preSuggestions != null && suggestions != null) {
            // Unequal sizes break index alignment. Both files for the letter are restored from
            // resources and reread, which loses the user's changes for that letter.
            if (currentLanguage == KeyboardLanguage.PL
                    && preSuggestions.size() != suggestions.size()) {
                DictionaryFiles.deleteDictionaryFiles(context, firstLetter);
                DictionaryFiles.reloadDictionary(context, firstLetter);
                suggestions = DictionaryFiles.readWordList(firstLetter, context, true);
                preSuggestions = DictionaryFiles.readWordList(firstLetter, context, false);
                words.put(firstLetter, suggestions);
                normalizedWords.put(firstLetter, preSuggestions);
                Toast.makeText(context, context.getString(R.string.suggestions_reloading_toast_message), Toast.LENGTH_LONG).show();
            }
            if (currentLanguage != KeyboardLanguage.PL) {
                suggestionSet = findMatches(nextChar, suggestions, suggestions,
                        maxSuggestions, maxLengthDiff, majority);
            } else if (isSuggestionModeEnabled == true) {
                // Input with any character outside a to z searches the accented list. Plain input
                // searches the plain lines but shows their accented partners, so "zol" can suggest
                // "żółw".
                if (containsNonLatin(nextChar) == true) {
                    suggestionSet = findMatches(nextChar, suggestions, suggestions,
                            maxSuggestions, maxLengthDiff, majority);
                } else {
                    suggestionSet = findMatches(nextChar, preSuggestions, suggestions,
                            maxSuggestions, maxLengthDiff, majority);
                }
            } else {
                // With suggestion mode off, the normalized input matches plain lines and plain
                // words are shown.
                suggestionSet = findMatches(normalizedNextChar, preSuggestions, preSuggestions,
                        maxSuggestions, maxLengthDiff, majority);
            }
        }
        return suggestionSet;
    }

    /**
     * True when any character, after lowercasing, lies outside 'a' to 'z', including digits and
     * spaces.
     */
    private boolean containsNonLatin(String nextChar) {
        boolean result = false;
        char[] arr = nextChar.toLowerCase().toCharArray();
        for(char c : arr) {
            int diff = c - 'a';
            if(diff < 0 || diff > 25) {
                result = true;
                break;
            }
        }
        return result;
    }

    public ArrayList getSuggestions(String nextChar, int maxSuggestions, int maxLengthDiff,
                                    boolean isSuggestionModeEnabled, boolean majority, KeyboardLanguage currentLanguage) {
        ArrayList suggestionStream = new ArrayList();
        Set suggestionSet = getSuggestionSet(nextChar, maxSuggestions, maxLengthDiff, isSuggestionModeEnabled, majority,
                currentLanguage);
        if (suggestionSet != null) {
            suggestionStream.addAll(suggestionSet);
        }
        return suggestionStream;
    }

    public void removeSuggestionWord(String word, KeyboardLanguage language) {
        word = word.toLowerCase();
        String normalizedWord = DictionaryFiles.normalizeWord(word);
        Character firstLetter = normalizedWord.charAt(0);
        ArrayList suggestions = (ArrayList) words.get(firstLetter);
        ArrayList preSuggestions = (ArrayList) normalizedWords.get(firstLetter);
        int removeIndex;
        if (suggestions != null && preSuggestions != null) {
            if (language != KeyboardLanguage.PL) {
                suggestions.remove(word);
                preSuggestions.remove(normalizedWord);
            } else {
                // Polish lists must lose the same index to stay aligned, so the plain entry is
                // removed at the accented word's position. A word that is not found changes
                // neither list.
                removeIndex = suggestions.indexOf(word);
                if (removeIndex >= 0 && removeIndex < preSuggestions.size()) {
                    suggestions.remove(removeIndex);
                    preSuggestions.remove(removeIndex);
                }
            }
        }
    }

    /**
     * Checks only the accented list, using the lowercase form.
     */
    public boolean contains(String word) {
        word = word.toLowerCase();
        Character firstLetter = DictionaryFiles.normalizeWord(word).charAt(0);
        ArrayList suggestions = (ArrayList) words.get(firstLetter);
        return (suggestions != null && suggestions.contains(word));
    }

    /**
     * Appends to both lists in step, as addWord does to the files, which keeps them index-aligned.
     * A letter with no loaded list is skipped.
     */
    public void addSuggestionWord(String word) {
        word = word.toLowerCase();
        String normalizedWord = DictionaryFiles.normalizeWord(word);
        Character firstLetter = normalizedWord.charAt(0);
        ArrayList suggestions = (ArrayList) words.get(firstLetter);
        if (suggestions != null) {
            suggestions.add(word);
        }
        ArrayList preSuggestions = (ArrayList) normalizedWords.get(firstLetter);
        if (preSuggestions != null) {
            preSuggestions.add(normalizedWord);
        }
    }
}
