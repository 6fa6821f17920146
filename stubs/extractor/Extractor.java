// Stand-in for the media player's extractor (a marker here: extraction is not rebuilt).
package extractor;

public interface Extractor {
}
