// Stand-in for the typeface compat implementation, whose createFromFontInfo builds the typeface of the first font's file.
package typeface;

import android.content.Context;
import android.graphics.Typeface;

import java.io.File;

import fonts.FontResult;

public class TypefaceCompatBaseImpl {
    public Typeface createFromFontInfo(Context context, FontResult[] fonts, int style) {
        // Ignores style; androidx matches fonts to it.
        return Typeface.createFromFile(new File(fonts[0].uri.getPath()));
    }
}
