// Stand-in for the media player's extractor factory.
package extractor;

public interface ExtractorFactory {
    Extractor[] createExtractors();
}
