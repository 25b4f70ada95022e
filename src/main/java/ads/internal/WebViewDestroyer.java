package ads.internal;

/**
 * ResultCallback that casts a successful result to AdWebView and destroys it; failures are
 * ignored.
 */
public final class WebViewDestroyer implements ResultCallback {
    public WebViewDestroyer(Owner o) {
    }

    @Override
    public final void onSuccess(Object o) {
        ((AdWebView) o).destroy();
    }

    @Override
    public final void onFailure(Throwable t) {
    }
}
