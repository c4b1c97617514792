/*
 * Builds ExoPlayer HTTP data sources with the library's default connect and read timeouts,
 * redirects allowed between HTTP and HTTPS, and a fixed player header on each request. The
 * constructor fixes these settings, and each createDataSourceInternal call makes a new source.
 */
package com.obleno.obfuscated.http;

import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

public class ObleNoHttpDataSourceFactory extends HttpDataSource.BaseFactory {

    /**
     * Holds only the most recently created source, and stays null until the first call.
     */
    public DefaultHttpDataSource dataSource;

    public final boolean allowCrossProtocolRedirects;
    public final int connectTimeoutMillis;
    public final int readTimeoutMillis;
    public final String userAgent;
    public final TransferListener transferListener;

    public ObleNoHttpDataSourceFactory(String userAgent, TransferListener transferListener) {
        this.userAgent = userAgent;
        this.transferListener = transferListener;

        connectTimeoutMillis = DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS;
        readTimeoutMillis = DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS;
        allowCrossProtocolRedirects = true;
    }

    public HttpDataSource createDataSourceInternal(
            HttpDataSource.RequestProperties defaultRequestProperties) {
        // A null content-type predicate turns off the response content-type check.
        dataSource = new DefaultHttpDataSource(userAgent,
                /* contentTypePredicate= */ null,
                transferListener,
                connectTimeoutMillis,
                readTimeoutMillis,
                allowCrossProtocolRedirects,
                defaultRequestProperties
        );

        // Set after construction, so this source sends the header on every request it opens,
        // alongside the default request properties.
        dataSource.setRequestProperty("X-ObleNo-Player", "6.11.12");

        return dataSource;
    }
}
