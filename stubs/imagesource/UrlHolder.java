// Stand-in for a bundled plugin's network image source: url is the address to fetch.
package imagesource;

public final class UrlHolder {
    public final String url;

    public UrlHolder(String url) {
        this.url = url;
    }
}
