/*
 * One-method callback; loadMore runs on the UI thread while scrolling.
 */
package app.eltadex.royalvas.tools;

/**
 * Told by InfiniteScrollHelper when the list has scrolled near its end.
 */
public interface DataReadyCallback {
    void loadMore();
}
