// Stand-in for the typeface compat implementation, whose h builds the typeface of the first font's file.
package android.support.v4.media.session;

import android.content.Context;
import android.graphics.Typeface;

import java.io.File;

import fonts.FontResult;

public class a_2 {
    public Typeface h(Context context, FontResult[] fonts, int style) {
        return Typeface.createFromFile(new File(fonts[0].uri.getPath()));
    }
}
