// Stand-in for the media player's subtitle parser factory (only passed on).
package parsing;

public final class ParserFactory {
}
