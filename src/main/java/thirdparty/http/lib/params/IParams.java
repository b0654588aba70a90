package thirdparty.http.lib.params;

import okhttp3.Request;

/**
 * The params of one request, as a query string or as a POST body.
 */
public interface IParams {
    /**
     * URL-encoded "k=v&..." without a leading '?'.
     */
    String buildGetUrl();

    /**
     * A Request.Builder that already carries the POST body; the caller sets the URL.
     */
    Request.Builder buildPostBody();

    Object getFormValue(String key);
}
