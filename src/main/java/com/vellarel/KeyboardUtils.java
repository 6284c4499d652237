/*
 * Static helpers used by the keyboard: angle normalisation for slide directions, reading a raw
 * resource into text, and deciding whether a character code separates words.
 */
package com.vellarel;

import android.content.Context;
import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class KeyboardUtils {

    public static double normalizeAngle(double angle) {

        // Adds only one full turn. -π/2 becomes 3π/2, but values below -2π stay negative and
        // values at or above 2π are returned unchanged.
        if (angle < 0) {
            angle = 2 * Math.PI + angle;
        }

        return angle;

    }

    public static StringBuilder readRawResource(Context context, int raw) {

        StringBuilder out = new StringBuilder(); 

        try {
            Resources res = context.getResources();
            InputStream in = res.openRawResource(raw);

            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String newLine = System.getProperty("line.separator");
            String line;
            // Each line is re-terminated with the platform line separator, so the result ends with
            // one.
            while ((line = reader.readLine()) != null) {
                out.append(line);
                out.append(newLine);
            }

            reader.close();
             
        } catch (IOException e) { 
             
        } 

        return out;

    }

    /**
     * Checks if character makes logical separator for letters (space or punctuation)
     * 
     * @param code
     *            UTF character code
     */
    static public boolean isSeparator(int code) {
        // non-letter characters that are not treated as separators
        String chars = String.valueOf((char) 0xffff);
        chars += String.valueOf((char) 0xfffe);

        char composite = 0xffea;
        chars += String.valueOf(composite);

        composite = 0xfffb;
        chars += String.valueOf(composite);

        composite = 0xfffd;
        chars += String.valueOf(composite);

        composite = '\n';
        chars += String.valueOf(composite);

        composite = 0xff9c;
        chars += String.valueOf(composite);

        composite = 0xff9b;
        chars += String.valueOf(composite);

        composite = 0xff9a;
        chars += String.valueOf(composite);

        composite = 0xff99;
        chars += String.valueOf(composite);

        composite = 0xff98;
        chars += String.valueOf(composite);

        composite = 0xff97;
        chars += String.valueOf(composite);

        // Any code that is not a letter and not in the list above counts as a separator. For
        // example, ' ' and '5' give true, while 'a' and '\n' give false.
        if (!Character.isLetter(code) && !chars.contains(String.valueOf((char) code))) {
            return true;
        }
        return false;
    }

}
