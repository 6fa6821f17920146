// Stand-in for the media player's defaults: the default parser factory.
package defaults;

import parsing.ParserFactory;

public final class Defaults {
    public static final ParserFactory parserFactory = new ParserFactory();
}
